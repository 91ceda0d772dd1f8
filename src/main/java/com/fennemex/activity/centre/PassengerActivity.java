/*
 * Lists the user's saved passengers and opens GuestManageActivity to add or edit one. The list
 * reloads from the server on every onResume, which covers both the first display and the return
 * from the edit screen, and also on pull-to-refresh. A full-width add button is appended under the
 * list at runtime. PassengersCallback fills or clears the adapter; when the request finishes with
 * no items, it shows an empty-state message that includes that button.
 */
package com.fennemex.activity.centre;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennemex.R;
import com.fennemex.activity.other.GuestManageActivity;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.UniversalListBinding;
import com.fennemex.model.bean.PassengerInfoBean;
import com.fennemex.net.NetRequest;

import java.util.HashMap;
import java.util.List;

public class PassengerActivity extends BaseActivity {

    UniversalListBinding binding;
    Button addButton;
    /**
     * The item type is the nested passenger bean from the list response.
     */
    UniversalAdapter<PassengerInfoBean.DataBean.PassengersBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.universal_list);

        addAddButton();
        initList();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate does no load because onResume always follows it; reloading here also picks up
        // passengers changed in GuestManageActivity.
        loadPassengers();
    }

    private void addAddButton() {
        addButton = new Button(this);
        ViewGroup.LayoutParams btnLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addButton.setLayoutParams(btnLP);
        addButton.setBackgroundColor(getResources().getColor(R.color.theme));
        addButton.setTextColor(getResources().getColor(R.color.white));
        addButton.setText("添加乘客");
        addButton.setTextSize(18f);

        // The cast requires the root of universal_list to be a LinearLayout; the button is added
        // last, below the existing children.
        LinearLayout linearLayout = (LinearLayout) binding.getRoot();
        linearLayout.addView(addButton);
    }

    private void initList() {
        setTitle(this, "我的乘客", true);

        adapter = new UniversalAdapter<>(R.layout.item_passenger, 32);
        binding.recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        // The activity is the click listener only for addButton, so onClick needs no id check.
        addButton.setOnClickListener(this);
        binding.recyclerView.setOnItemClickListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id of -1 with empty strings selects add mode.
        openGuestManage(-1, "", "", "", "");
    }

    @Override
    public void onItemClick(View v, int position) {
        PassengerInfoBean.DataBean.PassengersBean bean = adapter.getItem(position);
        // Passes the tapped passenger's fields so the edit screen opens prefilled.
        openGuestManage(bean.getId(), bean.getName(), bean.getId_type(), bean.getId_no(), bean.getMobile());
    }

    @Override
    public void onRefresh() {
        loadPassengers();
    }

    private void openGuestManage(int id, String name, String type, String ids, String mobile) {
        Intent intent = new Intent(PassengerActivity.this, GuestManageActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        intent.putExtra("ids", ids);
        intent.putExtra("mobile", mobile);
        //  id 为 -1 时为添加乘客，否则为修改乘客
        startActivityForResult(intent, id == -1 ? 5 : 6);
    }

    /**
     * 加载乘客信息列表
     */
    private void loadPassengers() {
        new NetRequest<PassengerInfoBean>() {
            @Override
            public HashMap<String, String> addHeader(HashMap<String, String> map) {
                map.put("access_token", MainApplication.getUserInfo().getToken());
                return map;
            }

            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                params.put("sso_id", MainApplication.getUserInfo().getUid());
                return params;
            }
        }.requestBean("https://api.backend.example/v1/user/passenger", new PassengersCallback(this));
    }

    @Override
    public void refreshData(boolean isRefresh) {
        // Only a true isRefresh reloads; false is ignored.
        if (isRefresh) {
            loadPassengers();
        }
    }

    /**
     * LoadingCallback is an inner class of BaseActivity, so activity.super() binds it to this
     * activity.
     */
    static class PassengersCallback extends BaseActivity.LoadingCallback {
        final PassengerActivity activity;

        PassengersCallback(final PassengerActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onNetSuccess(final NetRequest.RequestInfo requestInfo, final Object response) {
            this.handlePassengers(requestInfo, (PassengerInfoBean) response);
        }

        public void handlePassengers(final NetRequest.RequestInfo requestInfo, final PassengerInfoBean passengerInfoBean) {
            // Removes any empty-state view before the new content is applied.
            this.activity.hintNotData();
            this.activity.binding.refreshLayout.setRefreshing(false);
            final List<PassengerInfoBean.DataBean.PassengersBean> passengers = passengerInfoBean.getData().getPassengers();
            // A null or empty list clears the adapter, so deleted passengers do not remain on
            // screen.
            if (passengers != null && !passengers.isEmpty()) {
                this.activity.adapter.setItems(passengers);
            } else {
                this.activity.adapter.clear();
            }
        }

        @Override
        public void onNetFailure(final int errorCode, final String msg) {
            // Shows the empty state and stops the refresh spinner; the adapter keeps its previous
            // items.
            this.activity.showNotData();
            this.activity.binding.refreshLayout.setRefreshing(false);
        }

        @Override
        public void onNetFinish() {
            super.onNetFinish();
            // An empty adapter gets a message with the add button, so the user can still add a
            // passenger.
            if (this.activity.adapter.getItemCount() <= 0) {
                this.activity.showNotData("您还未添加任何乘客", false, this.activity.addButton);
            }
        }
    }
}
