/*
 * Shows the user's points history as a paged list grouped by month. loadRecords fetches one page,
 * and convertRecords turns each entry into a RecordViewModel.Integral with a yyyy-MM-dd date. Each
 * row goes to IntegralBuilder, which labels its month and keeps a running total, so the first row
 * of each month carries that month's sum. Page 1 (first load, pull-to-refresh or refreshData)
 * starts a fresh builder; later pages from the list's load listener append to the same builder,
 * and its whole list is handed to the adapter each time. A title-bar button opens the rules page.
 */
package com.fennemex.activity.centre;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.google.common.collect.Lists;
import com.fennemex.R;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.UniversalListBinding;
import com.fennemex.model.bean.IntegralRecordBean;
import com.fennemex.model.view.RecordViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;
import com.fennemex.utils.Utils;
import com.fennemex.widget.ExRecyclerView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RecordActivity extends BaseActivity {

    private UniversalListBinding binding;
    private UniversalAdapter<RecordViewModel.Integral> adapter;
    /**
     * Accumulates every row across pages; it is replaced whenever page 1 loads.
     */
    private IntegralBuilder integralBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.universal_list);


        initViews();
        bindListeners();

        loadRecords(1);
    }

    private void initViews() {
        setTitle(this, "积分记录", true);

        setTitleOther("规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("积分规则", "http://api.backend.example/v1/grow/show/web");
            }
        });

        adapter = new UniversalAdapter<>(R.layout.item_integral_record, 34);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setItemDivider(getResources().getColor(R.color.line), 1, false);
    }


    private void bindListeners() {
        binding.refreshLayout.setOnRefreshListener(this);

        binding.recyclerView.setOnLoadListener(new ExRecyclerView.OnLoadListener() {
            @Override
            public void onLoad(ExRecyclerView v, ExRecyclerView.LoadInfo loadInfo) {
                // The next page number comes from the LoadInfo that page 1 sets through
                // setLoadInfo.
                loadRecords(loadInfo.getNextPage());
            }
        });
    }


    @Override
    public void onRefresh() {
        loadRecords(1);
    }

    private void loadRecords(final int page) {
        // A request is sent only for a logged-in user.
        if (MainApplication.getUserInfo().isLogin(this)) {
            new NetRequest<IntegralRecordBean>() {
                @Override
                public HashMap<String, String> addHeader(HashMap<String, String> map) {
                    map.put("access_token", MainApplication.getUserInfo().getToken());
                    return map;
                }

                @Override
                public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                    params.put("page_num", page);
                    return params;
                }
            }.requestBean("https://api.backend.example/v1/grow/record", new ResponseCallback() {
                @Override
                public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object data) {
                    handleRecords(requestInfo, (IntegralRecordBean) data);
                }

                /**
                 *  处理积分记录
                 */
                public void handleRecords(NetRequest.RequestInfo requestInfo, IntegralRecordBean bean) {
                    hintNotData();

                    //  获取积分记录数据
                    IntegralRecordBean.DataBean.RecordInfosBean recordInfos = bean.getData().getRecordInfos();

                    // Only page 1 sets the pager's page count and restarts the builder at index 0.
                    // Later pages continue from the current item count, so row indexes line up
                    // with the builder's list.
                    if (page == 1) {
                        binding.recyclerView.setLoadInfo(page, recordInfos.getTotal_pages());
                        adapter.setItems(convertRecords(recordInfos, getBuilder(true), 0));
                    } else {
                        // Depends on page 1 having created the builder, and on the adapter holding
                        // the same rows as builder.getItems().
                        adapter.setItems(convertRecords(recordInfos, getBuilder(false), adapter.getItemCount()));
                    }
                }

                @Override
                public void onNetFailure(int code, String reason) {
                    showNotData();
                }

                @Override
                public void onNetFinish() {
                    super.onNetFinish();
                    // Resets both spinners however the request ends.
                    binding.refreshLayout.setRefreshing(false);
                    binding.recyclerView.setLoading(false);
                }
            });
        }
    }


    /**
     *  转换积分记录
     */
    private List<RecordViewModel.Integral> convertRecords(IntegralRecordBean.DataBean.RecordInfosBean recordInfos, IntegralBuilder builder, int index) {
        for (int i = 0; i < recordInfos.getContent().size(); i++) {
            RecordViewModel.Integral record = new RecordViewModel.Integral();

            IntegralRecordBean.DataBean.RecordInfosBean.ContentBean content = recordInfos.getContent().get(i);
            // created_at goes to the Date(long) constructor, so it is read as epoch milliseconds.
            Date date = new Date(content.getCreated_at());
            record.setEvent(content.getRule_name());
            record.setValue(content.getRule_score());
            record.setDate(Utils.getFormatString("yyyy-MM-dd", date));
            // The index is offset by the rows already shown. The page's last entry is flagged so
            // that the current month's start row receives its total.
            builder.add(i + index, record, i == recordInfos.getContent().size() - 1);
        }
        // Returns the builder's whole list, not just this page, because the adapter is given all
        // rows each time.
        return builder.getItems();
    }

    @Override
    public void refreshData(boolean isRefresh) {
        loadRecords(1);
    }

    private IntegralBuilder getBuilder(boolean create) {
        // create forces a new builder, which drops the rows of earlier pages.
        if (integralBuilder == null || create) {
            integralBuilder = new IntegralBuilder();
        }
        return integralBuilder;
    }

    /**
     * 处理积分
     */
    private class IntegralBuilder {

        /**
         * Today's date in the same yyyy-MM-dd format; it is fixed when the builder is made and
         * used to label months.
         */
        private String today;
        /**
         * Index of the first row of the month currently being filled.
         */
        private int monthStart;
        private List<RecordViewModel.Integral> items;

        IntegralBuilder() {
            today = Utils.getFormatString("yyyy-MM-dd", new Date());
        }

        List<RecordViewModel.Integral> getItems() {
            if (items == null) items = Lists.newArrayList();
            return items;
        }

        RecordViewModel.Integral getItem(int index) {
            return getItems().get(index);
        }

        /**
         * Example: values 5 and 3 in the current month, then 2 in an earlier month. Index 0 starts
         * a month with total 5. Index 1 is the same month, so its total is 8. Index 2 is a new
         * month, so row 0's total is set to 8 and row 2 starts at 2. As the last row, row
         * monthStart (2) gets 2. Rows that are not a month start hold running totals but do not
         * show them.
         */
        void add(int index, RecordViewModel.Integral item, boolean isEnd) {
            String month = formatMonth(item.getDate());
            item.setMonth(month);
            if (index == 0) {
                markMonthStart(index, item);
            } else {
                // Relies on index equalling the list size, so that index - 1 is the previous row.
                RecordViewModel.Integral lastRecord = getItem(index - 1);
                // In the same month, add to the previous row's running total. Otherwise the
                // previous month's start row receives its final total, and this row starts a new
                // month.
                if (lastRecord.getMonth().equals(item.getMonth())) {
                    item.setTotal(lastRecord.getTotal() + item.getValue());
                } else {
                    //  末项
                    getItems().get(monthStart).setTotal(lastRecord.getTotal());

                    markMonthStart(index, item);
                }
            }

            getItems().add(item);

            // At a page end, the open month's start row gets the running total so far; it is
            // updated again if the next page continues the same month. Index 0 needs nothing,
            // since its total already equals its value.
            if (isEnd && index != 0) {
                getItems().get(monthStart).setTotal(item.getTotal());
            }
        }


        /**
         * 标记月开始
         */
        private void markMonthStart(int index, RecordViewModel.Integral record) {
            monthStart = index;
            record.setShowTotal(true);
            // The total starts at the row's own value; showTotal marks this row as the one that
            // displays the month sum.
            record.setTotal(record.getValue());
        }

        /**
         * 月分
         */
        private String formatMonth(String date) {
            String[] todayArr = today.split("-");
            String[] recordArr = date.split("-");
            String month;
            // Compares the year and month parts of the yyyy-MM-dd strings. The same year and month
            // gives the current-month label; the same year only gives the month number with 月;
            // otherwise the year with 年 is followed by the month with 月.
            if (todayArr[0].equals(recordArr[0]) && todayArr[1].equals(recordArr[1])) {
                month = "本月";
            } else if (todayArr[0].equals(recordArr[0])) {
                month = recordArr[1] + "月";
            } else {
                month = recordArr[0] + "年" + recordArr[1] + "月";
            }
            return month;
        }
    }

}
