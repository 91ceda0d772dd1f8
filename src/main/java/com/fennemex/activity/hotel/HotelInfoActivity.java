/*
 * Shows one hotel's detail page: a fixed map pinned at the hotel, a photo banner, facility tags, a
 * room list and booking controls. The hotel comes from the shared HotelCache info, which the list
 * screen fills before opening this one. onCreate sets up the map, binds the views to that info,
 * wires the listeners and then loads the details, as fixed sample data in test mode or from the
 * network. The click handlers read the same shared info, and a chosen room is written back to it
 * before the room screen opens. The MapView is handed onCreate, onResume, onPause, onDestroy and
 * onSaveInstanceState from the matching activity callbacks, as the map library requires.
 */
package com.fennemex.activity.hotel;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayMap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.google.common.collect.Lists;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.fennemex.R;
import com.fennemex.activity.other.NavigatorActivity;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.ActivityHotelInfoBinding;
import com.fennemex.cache.HotelCache;
import com.fennemex.model.bean.HotelInfoBean;
import com.fennemex.model.view.HotelViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.net.NetRequest.RequestInfo;
import com.fennemex.utils.Utils;
import com.fennemex.utils.XmlWidgetBind;
import com.fennemex.widget.ExScrollView;
import com.fennemex.widget.FullyLinearLayoutManager;

import java.util.HashMap;
import java.util.List;

public class HotelInfoActivity extends BaseActivity {
    private MapView mapView;
    private AMap map;
    /**
     * Read from the hotel's latlng map in initViews and then used swapped, both for the marker and
     * for the navigator extras.
     */
    private double latitude;
    private double longitude;

    private View statusBarView;
    /**
     * Stays 0 unless initMap sets up the translucent status bar, so the title bar height used for
     * scrolling is then just the 48dp bar.
     */
    private int statusBarHeight;

    ActivityHotelInfoBinding binding;
    HotelCache dataHolder;
    UniversalAdapter<HotelViewModel.Room> roomAdapter;
    UniversalAdapter<HotelViewModel.Tag> tagAdapter;
    /**
     * Swaps a floating back image over the banner for the solid header bar as the page scrolls.
     * Example with a 600px banner, a 60px status bar and 48dp = 144px: titleBarHeight is 204 and
     * scrollThreshold is 396. At scrollY 300 the back image shows; at 500 the bar shows with alpha
     * 500/600 ≈ 0.83; past 600 it is fully opaque.
     */
    private class ScrollHandler implements ExScrollView.OnScrollListener {
        private ImageView topImage;
        private Banner banner;

        private int bannerHeight;
        private int scrollThreshold;
        private int titleBarHeight;

        ScrollHandler(){
            topImage = binding.backIv;
            banner = binding.banner;
            // The page starts at the top, over the banner, so the header starts hidden.
            statusBarView.setVisibility(View.GONE);

            // The heights are read in a posted runnable because the banner has no measured height
            // until layout. Until it runs both fields are 0, so any positive scroll shows the bar
            // at full alpha.
            banner.post(new Runnable() {
                @Override
                public void run() {
                    bannerHeight = banner.getHeight();
                    titleBarHeight = Utils.dip2px(HotelInfoActivity.this,48)+statusBarHeight;
                    scrollThreshold = bannerHeight-titleBarHeight;
                }
            });
        }

        @Override
        public void onScroll(int scrollY) {
            if(scrollY>scrollThreshold){
                //顶部导航栏透明度渐变（0~1）
                statusBarView.setVisibility(View.VISIBLE);
                topImage.setVisibility(View.GONE);
                if(scrollY>bannerHeight){
                    statusBarView.setAlpha(1f);
                }else {
                    // The fade starts at scrollThreshold/bannerHeight, 0.66 in the example above,
                    // not at 0.
                    float alpha = (float)scrollY/bannerHeight;
                    statusBarView.setAlpha(alpha);
                }
            }else {
                statusBarView.setVisibility(View.GONE);
                topImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hotel_info);

        // initMap must come first: it sets statusBarView and statusBarHeight, which ScrollHandler
        // reads when bindListeners creates it, and the map that initViews uses to place the
        // marker. loadHotelInfo needs the adapters made in initViews.
        initMap(savedInstanceState);
        initViews();
        bindListeners();
        loadHotelInfo();
    }

    private void initMap(Bundle savedInstanceState){
        statusBarView = binding.headerTitleBar.getRoot();
        // The translucent status bar and the matching top padding are applied only on KitKat and
        // later, and only when the platform's status_bar_height dimen is found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                statusBarView.setPadding(0,statusBarHeight,0,0);
                statusBarView.setBackgroundColor(getResources().getColor(R.color.theme));
            }
        }
        //地图
        mapView = binding.mapInfo.mapView;
        // MapView must get onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        UiSettings settings = map.getUiSettings();
        settings.setLogoPosition(2);
        // With every gesture off, the map is a fixed preview that cannot be panned or zoomed.
        settings.setAllGesturesEnabled(false);
    }

    private void initViews(){
        setTitle(this,"酒店详情",true);

        // The singleton's info object holds the hotel chosen in the list screen, and the room
        // screen later reads the same object.
        dataHolder = HotelCache.getInstance();
        dataHolder.push(this);
        binding.setInfo(dataHolder.getInfo());
        binding.mapInfo.setInfo(dataHolder.getInfo());

        roomAdapter = new UniversalAdapter<>(R.layout.item_hotel_room, 53);
        binding.listView.setDefaultDivider();
        binding.listView.setLayoutManager(new FullyLinearLayoutManager(this));
        binding.listView.setHasFixedSize(true);
        binding.listView.setAdapter(roomAdapter);

        tagAdapter = new UniversalAdapter<>(R.layout.item_hotel_tag, 73);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.tagRecyclerView.setLayoutManager(layoutManager);
        binding.tagRecyclerView.setAdapter(tagAdapter);

        // Both keys must be present: the Double values are unboxed into double fields, so a
        // missing one throws NullPointerException.
        ObservableArrayMap<String,Double> latlng = dataHolder.getInfo().getContent().getLatLngMap();
        latitude = latlng.get("latitude");
        longitude = latlng.get("longitude");

        //经纬度对调使用
        LatLng LngLat = new LatLng(longitude, latitude);
        map.addMarker(new MarkerOptions().position(LngLat));//在定位坐标显示一个图钉
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LngLat, 15));//设置中心点和缩放比例
    }

    /**
     * Kept from the last successful load so the banner click handler can look up the URL at the
     * tapped position. It stays null in test mode and before the first response.
     */
    List<String> bannerImages;

    private void loadHotelInfo(){
        // Test mode builds five sample rooms, with i and i+1 passed to the constructor, and five
        // identical tags, and sets a fixed notice text. No banner images are set.
        if(dataHolder.isTestMode()){
            List<HotelViewModel.Room> rooms = Lists.newArrayList();
            List<HotelViewModel.Tag> tags = Lists.newArrayList();
            for(int i=0;i<5;i++){
                HotelViewModel.Room room = new HotelViewModel.Room(i,i+1)
                        .setTitle("测试房间"+i)
                        .setDescription("测试描述")
                        .setPrice(253);
                rooms.add(room);

                tags.add(new HotelViewModel.Tag().setTitle("WIFI").setImage("http://img3.qianzhan123.com/news/201411/26/20141126-8b7976d0335003f5_600x800.jpg"));
            }
            roomAdapter.setItems(rooms);
            tagAdapter.setItems(tags);
            binding.setTitle("24小时营业\n不可以携带宠物");
        }else {
            new NetRequest<HotelInfoBean>(){
                @Override
                public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                    // hotel_id is the id of the content chosen in the list screen.
                    HotelViewModel.Content content = dataHolder.getInfo().getContent();
                    params.put("hotel_id",content.getId());
                    return params;
                }
            }.requestBean("http://api.service.example/v1/hotel/information", new LoadingCallback<HotelInfoBean>(){
                @Override
                public void onNetSuccess(RequestInfo request, HotelInfoBean bean) {
                    hintNotData();
                    binding.setTitle(bean.getRemark());
                    // The URLs are stored before the slideshow is set up, so the click handler
                    // indexes the same list that is shown.
                    bannerImages = dataHolder.toBannerUrls(bean.getHotel_banner_vos());
                    XmlWidgetBind.setSlideShow(binding.banner, null, bannerImages, null, false);
                    tagAdapter.setItems(dataHolder.toTags(bean.getHotel_facility_vos()));
                    roomAdapter.setItems(dataHolder.toRooms(bean.getHotel_room_sku_vos()));
                    binding.scrollView.fullScroll(View.FOCUS_UP);//重置滚动位置
                }

                @Override
                public void onNetFailure(int what, String message) {
                    showNotData();
                }
            });
        }
    }


    @Override
    public void refreshData(boolean forcedUpdate) {
        loadHotelInfo();
    }

    private void bindListeners(){
        // Room taps go to onItemClick on this activity, and scroll events move the header through
        // ScrollHandler.
        binding.listView.setOnItemClickListener(this);

        binding.scrollView.setOnScrollListener(new ScrollHandler());
        binding.banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                bigImage(bannerImages.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.start_time:
                openDateSelect(true);
                break;
            case R.id.finish_time:
                // An end date cannot be picked before a start date, so tapping the finish time
                // with no start date opens the start picker instead.
                if(dataHolder.getInfo().getStartDate().get()==null){
                    openDateSelect(true);
                }else openDateSelect(false);
                break;
            case R.id.call:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataHolder.getInfo().getContent().getMobile().get()));
                startActivity(phone);
                break;
            case R.id.navigator:
                if(dataHolder.isTestMode()){
                    toast("模拟测试不能导航");
                    break;
                }
                Intent intent = new Intent(this, NavigatorActivity.class)
                        .putExtra("latitude", longitude)
                        .putExtra("longitude", latitude);
                startActivity(intent);
                break;
            case R.id.hotel_info:
                int id = dataHolder.getInfo().getContent().getId();
                openUrl("酒店详情", id+"");
                break;
            case R.id.address_tx:
                String address = dataHolder.getInfo().getContent().getAddress().get();
                Utils.copyClipboard(this,address,address);
                toast(this,"已复制酒店地址到剪切板");
                break;
        }
    }

    /**
     * Both pickers use HotelDateActivity. The type extra and the request code are 3 for the start
     * date and 4 for the end date, and onActivityResult relies on the 3 to chain on to the end
     * picker. The transition animation is turned off.
     */
    private void openDateSelect(boolean isStartDate){
        Intent intent = new Intent(this, HotelDateActivity.class)
                .putExtra("type",isStartDate? 3:4);
        int requestCode = isStartDate?3:4;
        startActivityForResult(intent,requestCode);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onItemClick(View v, int position) {
        HotelViewModel.Room room = roomAdapter.getItem(position);
        // The room is stored in the shared info before HotelRoomActivity starts, because that
        // screen reads it in its initViews. Outside test mode the start goes through
        // openAfterLogin.
        dataHolder.getInfo().setRoom(room);
        if(dataHolder.isTestMode()){
            startActivity(new Intent(this, HotelRoomActivity.class));
        }else
            MainApplication.getInstance().openAfterLogin(this, new Intent(this, HotelRoomActivity.class));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a start-date result whose result code is also 3 chains on, by firing the
        // finish-time row's click so the end date is picked next. Results for request code 4 are
        // not handled here.
        if(requestCode==3&&resultCode==3){
            binding.finishTimeLl.callOnClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView holds native map resources, so the destroy, resume, pause and save-state calls
        // here and below are each passed on to it.
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
