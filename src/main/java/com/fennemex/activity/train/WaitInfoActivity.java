/*
 * Lists the waiting-room information for one station on today's date. The station code and title
 * come from the launching intent, and the station code fills the request URL template. A click or
 * a refresh repeats the same request, and each success replaces the rows and stamps the update
 * time.
 */
package com.fennemex.activity.train;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.fennemex.R;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.binding.ActivityWaitInfoBinding;
import com.fennemex.model.bean.WaitInfoBean;
import com.fennemex.net.NetRequest;
import com.fennemex.net.UrlFormatter;
import com.fennemex.utils.Utils;

import java.util.Date;
import java.util.HashMap;

public class WaitInfoActivity extends BaseActivity {
    UniversalAdapter<WaitInfoBean.DataBean.WaitingsBean> waitAdapter;
    ActivityWaitInfoBinding binding;
    /**
     * The station code from the intent. The date below is fixed to today when the screen is
     * created, so refreshes keep asking for that day.
     */
    private String site;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wait_info);
        initViews();
        loadWaitings();
    }

    private void initViews() {
        setTitle(this, getIntent().getStringExtra("title"), true);
        this.site = getIntent().getStringExtra("site");
        // With no station code the screen shows a failure toast and asks to close.
        if (TextUtils.isEmpty(this.site)) {
            toast(this, "站点信息查询失败");
            finish();
        }
        date = Utils.getFormatString("yyyy-MM-dd", new Date());

        // The shown update time starts at creation time and is replaced on every successful load.
        binding.setUpdateTime(Utils.getFormatString("yyyy-MM-dd HH:mm:ss", new Date()));

        waitAdapter = new UniversalAdapter<>(R.layout.item_wait_info, 32);
        binding.list.setHasFixedSize(true);
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(waitAdapter);
    }

    private void loadWaitings() {
        new NetRequest<WaitInfoBean>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                // The only parameter added is the yyyy-MM-dd date captured in initViews.
                params.put("date", date);
                return params;
            }
        }.requestBean(UrlFormatter.formatUrl("http://api.rail-service.example/v1/train/waiting/{station_code}", site), new LoadingCallback() {
            @Override
            public void onNetSuccess(NetRequest.RequestInfo info, Object data) {
                onWaitingsLoaded(info, (WaitInfoBean) data);
            }

            @Override
            public void onNetFailure(int code, String msg) {
                // A failure shows the no-data view and leaves any earlier rows in the adapter.
                showNotData();
            }

            public void onWaitingsLoaded(NetRequest.RequestInfo info, WaitInfoBean bean) {
                waitAdapter.setItems(bean.getData().getWaitings());
                binding.setUpdateTime(Utils.getFormatString("yyyy-MM-dd HH:mm:ss", new Date()));
               hintNotData();

            }
        });
    }

    /**
     * Any click repeats the query, just like a refresh.
     */
    @Override
    public void onClick(View view) {
        loadWaitings();
    }

    @Override
    public void refreshData(boolean forceLoad) {
        loadWaitings();
    }
}
