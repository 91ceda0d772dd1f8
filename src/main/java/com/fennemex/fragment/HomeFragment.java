/*
 * Shows a list of waiting entries for one station, with a banner of three built-in images above it
 * and a tap-to-retry empty state. A load starts when the tab becomes visible or when the empty
 * state is tapped. loadWaitInfo skips any call made within five minutes of the last successful
 * load. Its callbacks show or hide the empty view, stop the refresh spinner and, on success,
 * replace the adapter's items.
 */
package com.fennemex.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Lists;
import com.fennemex.R;
import com.fennemex.binding.FragmentHomeBinding;
import com.fennemex.binding.UniversalNotDataBinding;
import com.fennemex.activity.hotel.HotelActivity;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;
import com.fennemex.net.UrlFormatter;
import com.fennemex.model.bean.WaitInfoBean;
import com.fennemex.utils.Utils;
import com.fennemex.utils.XmlWidgetBind;

import java.util.Date;
import java.util.HashMap;

public class HomeFragment extends Fragment {
    private FragmentHomeBinding binding;
    private UniversalNotDataBinding notDataBinding;

    private UniversalAdapter<WaitInfoBean.DataBean.WaitingsBean> adapter;
    /**
     * Time in milliseconds of the last successful load. It starts at 0, so the first call always
     * passes the five-minute check.
     */
    private long lastLoadTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        // The empty-state layout is included inside the main binding and is kept separately for
        // its visibility flag and refresh spinner.
        notDataBinding = binding.universalNotData;
        initRecycler();
        initListeners();

        return binding.getRoot();
    }

    /**
     * Loads only when the tab becomes visible. Becoming hidden loads nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadWaitInfo();
        }
    }

    private void initRecycler() {
        adapter = new UniversalAdapter<>(R.layout.item_wait_info, 32);
        // List item changes do not resize the RecyclerView itself, so it can skip a layout pass on
        // updates.
        binding.list.setHasFixedSize(true);
        binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.list.setAdapter(adapter);

        // The banner uses only images packaged with the app, so it shows without any network data.
        Integer[] defaultImageList = {
                R.mipmap.banner_home1,
                R.mipmap.banner_home2,
                R.mipmap.banner_home3,
        };
        XmlWidgetBind.setSlideShow(binding.banner, null, Lists.newArrayList(defaultImageList), null, false);
    }

    private void initListeners() {
        notDataBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is started before the load, and both callbacks stop it again.
                notDataBinding.refreshLayout.setRefreshing(true);
                loadWaitInfo();
            }
        });
        binding.homeHotel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Opens the hotel screen with the extra imitate set to true. Returning false
                // leaves the long press unconsumed.
                startActivity(new Intent(getActivity(), HotelActivity.class).putExtra("imitate", true));
                return false;
            }
        });
    }

    public void loadWaitInfo() {
        // 1000 * 60 * 5 = 300000 ms. With a success at time t, a call at t+299999 returns early
        // and a call at t+300000 goes ahead. Failures never update lastLoadTime, so a retry after
        // a failure is not held back.
        if (System.currentTimeMillis() - lastLoadTime < 1000 * 60 * 5) {
            return;
        }

        // Asks for today's waiting list for the station code GZZ, which UrlFormatter.formatUrl
        // receives together with the URL template.
        new NetRequest<WaitInfoBean>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> hashMap) {
                // Sends today's date in yyyy-MM-dd form, taken at the moment the request is built.
                hashMap.put("date", Utils.getFormatString("yyyy-MM-dd", new Date()));
                return hashMap;
            }
        }.requestBean(UrlFormatter.formatUrl("http://api.train-service.example/v1/train/waiting/{station_code}", "GZZ"),
                new ResponseCallback() {
            @Override
            public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object data) {
                handleWaitInfo(requestInfo, (WaitInfoBean) data);
            }

            @Override
            public void onNetFailure(int code, String message) {
                // On failure the empty-state view is shown, and tapping it starts another load.
                notDataBinding.setVisible(true);
                notDataBinding.refreshLayout.setRefreshing(false);
            }

            public void handleWaitInfo(NetRequest.RequestInfo requestInfo, WaitInfoBean waitInfoBean) {
                notDataBinding.setVisible(false);
                notDataBinding.refreshLayout.setRefreshing(false);
                // Only a successful load restarts the five-minute window.
                lastLoadTime = System.currentTimeMillis();
                // Replaces the whole list with the waitings from the response's data object.
                adapter.setItems(waitInfoBean.getData().getWaitings());
            }
        });
    }
}
