/*
 * Pages the meal products of one category from a web service into a recycler view owned by the
 * meal activity. It caches the rows in MealManager by category id. The constructor uses cached
 * rows if there are any and asks for page 1 only when there are none. loadPage sends the train
 * details together with the page and category, then replaces the rows on page 1 or appends them on
 * later pages, stores them back and redraws. Several adapters share the activity's list, status
 * overlay and refresh view, so the status text changes only when this adapter is the one attached.
 * Each request ends by clearing both loading indicators.
 */
package com.fennemex.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Lists;
import com.fennemex.R;
import com.fennemex.binding.MealContentItemBinding;
import com.fennemex.binding.UniversalNotDataBinding;
import com.fennemex.activity.meal.MealMainActivity;
import com.fennemex.cache.MealManager;
import com.fennemex.model.bean.MealContentBean;
import com.fennemex.model.view.MealViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;
import com.fennemex.utils.Utils;
import com.fennemex.widget.ExRecyclerView;

import java.util.HashMap;
import java.util.List;

public class MealContentAdapter extends
        RecyclerView.Adapter {

    private MealMainActivity activity;
    /**
     * Shared manager, so cached rows outlive this adapter and can be read by others built for the
     * same category.
     */
    private MealManager dataHelper = MealManager.getInstance();
    private ExRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private UniversalNotDataBinding statusBinding;
    /**
     * Stays null until the cache or a first page fills it; getItemCount counts null as zero.
     */
    private List<MealViewModel.Content> contents;
    private int classifyId;
    /**
     * Read from the page 1 response and passed to the recycler view's paging.
     */
    private int pageCount;
    private int currentPage;
    /**
     * True once a successful load stored rows; updateStatus clears it on a network error, and
     * showEmpty uses it to decide whether to fetch page 1 again.
     */
    private boolean hasLoaded;
    private String categoryName;

    public MealContentAdapter(MealMainActivity activity, String categoryName, int classifyId) {
        this.activity = activity;
        this.classifyId = classifyId;
        this.categoryName = categoryName;

        // These views belong to the activity and are shared by every category's adapter.
        recyclerView = this.activity.getBinding().mainList;
        statusBinding = this.activity.getBinding().notData;
        swipeRefresh = this.activity.getBinding().refresh;
        statusBinding.text.setText("内容加载失败");
        statusBinding.getRoot().setBackgroundColor(Color.WHITE);

        contents = dataHelper.getContents(this.classifyId);
        if (contents == null) {
            loadPage(currentPage = 1);
        }
    }


    public void loadPage(final int page) {
        // Set before the request runs, so it holds the requested page even when the request fails.
        currentPage = page;

        new NetRequest<MealContentBean>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                // If any train field cannot be read, the error is logged and the parameters put so
                // far are still sent.
                try {
                    MealViewModel.Train train = MealManager.getInstance().getTrain();
                    params.put("page_no", page);
                    params.put("train_no", train.getTrainNo());
                    params.put("from_station", train.getStartSiteName());
                    params.put("classify_id", classifyId);
                    params.put("director_id", train.getManagerId());
                    // Keeps only the part of the show time before the first space.
                    params.put("date", train.getShowTime().split(" ")[0]);
                } catch (Exception e) {
                    Log.e("MealContentAdapter--", e.getMessage() + "\n" + Utils.callMethodAndLine());
                }
                return params;
            }
        }.requestBean("http://api.dining-service.example/v1/train/dining/products", new ResponseCallback<MealContentBean>() {
            @Override
            public void onNetSuccess(NetRequest.RequestInfo requestInfo, MealContentBean bean) {
                // Runs first, so the overlay is hidden and shownAdapter is current before the
                // payload is checked.
                updateStatus(false);
                // A status of 0 means the query worked, even if it returned no goods.
                if (bean.getData().getProduct().getStatus() == 0) {// request is ok
                    List<MealContentBean.DataBean.ProductBean.PageBean.GoodsBean> beans
                            = bean.getData().getProduct().getData().getData();
                    if (beans != null && !beans.isEmpty()) {
                        // Page 1 resets the rows and the page count. Later pages append, passing
                        // the current row count to toContents.
                        if (page == 1) {
                            pageCount = bean.getData().getProduct().getData().getPager();
                            recyclerView.setLoadInfo(page, pageCount);
                            contents = dataHelper.toContents(beans, classifyId, 0);
                        } else {
                            if (contents == null) contents = Lists.newArrayList();
                            contents.addAll(dataHelper.toContents(beans, classifyId, getItemCount()));
                        }
                        // Rows for category -1 are built but are not cached, and the view is not
                        // told of them.
                        if (classifyId != -1) {
                            dataHelper.putContents(classifyId, contents);
                            if (getItemCount() > 0) {
                                hasLoaded = true;
                                // Called only when there are rows, so an empty result does not
                                // redraw over the status overlay.
                                notifyDataSetChanged();
                            }
                        }
                    } else {//这里加载的类别尽管请求的参数都一样但是可能是种类上商品的为空
                        // shownAdapter was set by updateStatus at the start of this callback.
                        // The empty state is shown only for the category on screen.
                        if (shownAdapter != null && shownAdapter.getClassifyId() == getClassifyId()) {
                            showEmpty();
                        }
                    }
                } else {
                    // A non-zero status whose message equals the success text is ignored; any
                    // other message is sent to the failure path.
                    if (!bean.getMsg().equals("查询成功")) {
                        onNetFailure(new Exception(bean.getMsg()));
                    }
                }
            }

            @Override
            public void onNetFailure(int code, String msg) {
                // The overlay changes only if this category is shown, but the toast naming the
                // category always appears.
                updateStatus(true);
                activity.toast(activity, categoryName + "类别查询失败");
            }

            @Override
            public void onNetFinish() {
                super.onNetFinish();
                // Runs after both success and failure, so neither the load-more indicator nor the
                // pull-to-refresh indicator stays on.
                recyclerView.setLoading(false);
                swipeRefresh.setRefreshing(false);
            }
        });
    }


    /**
     * Adapter attached to the shared recycler view, read again by each updateStatus and compared
     * by classifyId to tell whether this category is the one shown.
     */
    private MealContentAdapter shownAdapter;

    // if net is error show the failing text
    private void updateStatus(boolean netIsErr) {
        // Read again on each call, since the activity may have attached another category's adapter
        // since the last request.
        shownAdapter = (MealContentAdapter) recyclerView.getAdapter();
        if (shownAdapter != null && shownAdapter.getClassifyId() == getClassifyId()) {
            if (netIsErr) {
                hasLoaded = false;
                statusBinding.text.setText("内容加载失败");
                statusBinding.setVisible(true);
            } else {
                statusBinding.setVisible(false);
            }
        }
    }

    // if no meal show the nothing text
    public void showEmpty() {
        // With no rows it shows the empty text; if rows had loaded before, it fetches page 1
        // again.
        if (getItemCount() == 0) {
            statusBinding.text.setText("商品库存为空");
            statusBinding.setVisible(true);
            if (hasLoaded) loadPage(currentPage = 1);
        } else {
            statusBinding.setVisible(false);
        }
    }

    public int getClassifyId() {
        return classifyId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.item_meal_content, parent, false);
        // ViewHolder is abstract, so an empty subclass wraps the root view; the binding is looked
        // up again from the view when a row is bound.
        return new RecyclerView.ViewHolder(binding.getRoot()) {
        };
    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MealContentItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
        binding.setActivity(activity);
        // Set again on each bind, so a recycled row keeps a single listener.
        binding.callStewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.callWaiter();
            }
        });
        // The cached list is used first; category -1 is never cached, so it reads the adapter's
        // own list.
        if (dataHelper.getContents(classifyId) != null)
            binding.setContent(dataHelper.getContents(classifyId).get(position));
        else
            binding.setContent(contents.get(position));
    }
}
