/*
 * Lists the hotels for the city stored in the shared HotelCache info, one page at a time, with
 * pull-to-refresh and load-more. loadPage(1) runs on create, on refresh and on a forced
 * refreshData, and it replaces the list, while load-more asks for the next page and appends it.
 * Test mode shows eight sample hotels instead. Tapping a hotel stores it as the shared info's
 * content and opens HotelInfoActivity, which reads it from there.
 */
package com.fennemex.activity.hotel;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;

import com.google.common.collect.Lists;
import com.fennemex.R;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.binding.ItemHotelSelectBinding;
import com.fennemex.binding.UniversalListBinding;
import com.fennemex.cache.HotelCache;
import com.fennemex.model.bean.HotelListBean;
import com.fennemex.model.view.HotelViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.net.NetRequest.RequestInfo;
import com.fennemex.widget.ExRecyclerView;

import java.util.HashMap;
import java.util.List;

public class HotelQueryActivity extends BaseActivity {

    UniversalListBinding binding;
    HotelCache dataHolder;
    UniversalAdapter<HotelViewModel.Content> contentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.universal_list);

        initViews();
        bindListeners();
        loadPage(1);
    }

    private void initViews(){
        setTitle(this,"酒店列表",true);

        dataHolder = HotelCache.getInstance();
        dataHolder.push(this);
        // Each item binding is given this activity, so the item layout can refer to it.
        contentAdapter = new UniversalAdapter<HotelViewModel.Content>(R.layout.item_hotel_select,15) {
            @Override
            public void bindItem(int position, ViewDataBinding binding, HotelViewModel.Content item) {
                ((ItemHotelSelectBinding)binding).setActivity(HotelQueryActivity.this);
            }
        };
        binding.recyclerView.setAdapter(contentAdapter);
    }

    private void bindListeners(){
        binding.recyclerView.setOnItemClickListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.recyclerView.setOnLoadListener(new ExRecyclerView.OnLoadListener() {
            @Override
            public void onLoad(ExRecyclerView recyclerView, ExRecyclerView.LoadInfo loadInfo) {
                loadPage(loadInfo.getNextPage());
            }
        });
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    /**
     * page is final so the anonymous request and callback can capture it. Page 1 means a fresh
     * list; any other page is appended.
     */
    private void loadPage(final int page){
        // Test mode ignores page and always replaces the list with the same eight sample hotels.
        // It then clears both loading indicators itself, because no network callback runs.
        if(dataHolder.isTestMode()){
            List<HotelViewModel.Content> contents = Lists.newArrayList();
            for(int i=0; i<8; i++){
                contents.add(new HotelViewModel.Content(i).setTitle("测试酒店"+i).setMobile("10123456789")
                .setAddress("测试地址").setPrice(123).setLatLngMap(23.225994,113.392384));
            }
            contentAdapter.setItems(contents);
            binding.refreshLayout.setRefreshing(false);
            binding.recyclerView.setLoading(false);
        }else {
            new NetRequest<HotelListBean>(){
                @Override
                public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                    params.put("page_num",page);//页码
                    // city_code comes from the shared info's city map; the city name in the same
                    // map appears in the empty-result notice.
                    params.put("city_code",dataHolder.getInfo().getCityMap().get("code"));
                    return params;
                }
            }.requestBean("http://api.service.example/v1/hotel", new LoadingCallback<HotelListBean>() {
                @Override
                public void onNetSuccess(RequestInfo request, HotelListBean bean) {
                    hintNotData();
                    // The total page count is recorded only from the first page's response, and
                    // load-more takes its page number from the LoadInfo it is given.
                    if(page==1){
                        binding.recyclerView.setLoadInfo(page,bean.getTotal_pages());
                        List<HotelListBean.ContentBean> beans = bean.getContent();
                        if(beans==null||beans.isEmpty()){
                            // The notice is HTML, with the city name in red and a line break
                            // before the hint to pick another city.
                            String notice = "查询不到 <font color='#ff0000'>"+dataHolder.getInfo().getCityMap().get("city")+"</font> 的酒店信息<br />请选择其他城市查询";
                            showNotData(notice,false);
                        }else contentAdapter.setItems(dataHolder.toContents(beans));
                    }else contentAdapter.addAll(dataHolder.toContents(bean.getContent()));
                }

                @Override
                public void onNetFailure(int what, String message) {
                    showNotData();
                }

                @Override
                public void onNetFinish() {
                    super.onNetFinish();
                    // Both indicators are cleared so that either a pull refresh or a load-more can
                    // start again.
                    binding.refreshLayout.setRefreshing(false);
                    binding.recyclerView.setLoading(false);
                }
            });
        }
    }

    @Override
    public void refreshData(boolean forcedUpdate) {
        // Only a forced update reloads, and it starts again from page 1.
        if(forcedUpdate)
            loadPage(1);
    }

    @Override
    public void onItemClick(View v, int position) {
        HotelViewModel.Content content = contentAdapter.getItem(position);
        // The chosen hotel is stored before the start, since HotelInfoActivity reads it in
        // initViews.
        dataHolder.getInfo().setContent(content);
        startActivity(new Intent(this, HotelInfoActivity.class));
    }
}
