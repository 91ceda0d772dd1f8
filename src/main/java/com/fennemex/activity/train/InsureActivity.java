/*
 * Lets the user pick one insurance option for the train ticket being booked and writes the choice
 * into the shared TrainViewModel.Info held by TicketDataManager. The list is reused from trainInfo
 * when it has been cached there; otherwise it is fetched with the user's access token, passed
 * through helper.buildInsurances and cached back on trainInfo. The selected position is stored in
 * trainInfo.getDetail(): row bindings read it, item clicks move it, and the confirm button copies
 * the selected item's name, code and market price into the detail before closing.
 */
package com.fennemex.activity.train;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennemex.R;
import com.fennemex.binding.ItemInsureBinding;
import com.fennemex.binding.UniversalListBinding;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.cache.TicketDataManager;
import com.fennemex.model.bean.InsureBean;
import com.fennemex.model.view.TrainViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;

import java.util.HashMap;
import java.util.List;

/**
 *  保险选择界面
 */
public class InsureActivity extends BaseActivity {

  private UniversalListBinding binding;
  private TicketDataManager helper;
  private TrainViewModel.Info trainInfo;

  private UniversalAdapter<InsureBean.DataBean.InsurancesBean> insureAdapter;
  private Button confirmButton;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.universal_list);
    initButton();
    initAdapter();
    bindListeners();
  }

  private void initButton() {
    confirmButton = new Button(this);
    // The button is added to the end of the root, so it sits below the list; the cast needs the
    // layout's root to be a LinearLayout.
    confirmButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    confirmButton.setBackgroundColor(getResources().getColor(R.color.theme));
    confirmButton.setTextColor(getResources().getColor(R.color.white));
    confirmButton.setText("确定");
    confirmButton.setTextSize(18);

    LinearLayout rootContainer = (LinearLayout) binding.getRoot();
    rootContainer.addView(confirmButton);

    binding.recyclerView.setHasFixedSize(true);
    binding.recyclerView.setDefaultDivider(true);
  }

  private void initAdapter() {
    setTitle(this, "保险选择", true);
    // trainInfo is taken from the manager, and every selection below is written into that object
    // rather than kept in this activity.
    helper = TicketDataManager.getInstance();
    trainInfo = helper.getInfo();
    // Each row gets its own position plus the stored selection index, and onItemClick later
    // changes selectedIndex directly on the bindings.
    insureAdapter = new UniversalAdapter<InsureBean.DataBean.InsurancesBean>(R.layout.item_insure, 33) {
      @Override
      public void bindItem(int position, ViewDataBinding binding, InsureBean.DataBean.InsurancesBean item) {
        ((ItemInsureBinding)binding).setIndex(position);
        ((ItemInsureBinding)binding).setSelectedIndex(trainInfo.getDetail().getSelectInsure());
      }
    };
    binding.recyclerView.setAdapter(insureAdapter);
    List<InsureBean.DataBean.InsurancesBean> list = trainInfo.getInsureList();
    // A list cached on trainInfo is shown as it is, so reopening this screen sends no request.
    if (list != null) {
      insureAdapter.setItems(list);
    } else {
      loadInsurances();
    }
  }

  private void bindListeners() {
    confirmButton.setOnClickListener(this);
    binding.recyclerView.setOnItemClickListener(this);
  }

  /* 确定 */
  @Override public void onClick(View view) {
    // The stored selection index picks the item, so the confirm button uses whichever row was last
    // tapped or the index already in the detail.
    InsureBean.DataBean.InsurancesBean bean = insureAdapter.getItem(trainInfo.getDetail().getSelectInsure());
    trainInfo.getDetail().setInsurance(bean.getName(), bean.getCode(), bean.getMarket_price());
    finish();
  }

  /* 点击事件 */
  @Override public void onItemClick(View v, int position) {
    ((ItemInsureBinding)insureAdapter.getBinding(trainInfo.getDetail().getSelectInsure())).setSelectedIndex(-1);
    ((ItemInsureBinding)insureAdapter.getBinding(position)).setSelectedIndex(position);
    // The old row is cleared to -1 and the tapped row is set to its own index before the new index
    // is stored. With selection 0 and a tap on row 2, row 0 gets -1, row 2 gets 2, and
    // selectInsure becomes 2.
    trainInfo.getDetail().setSelectInsure(position);
  }

  /* 加载保险列表 */
  private void loadInsurances() {
    new NetRequest<InsureBean>(){
      @Override
      public HashMap<String, String> addHeader(HashMap<String, String> params) {
        // The request is sent with the logged-in user's token as the access_token header.
        params.put("access_token", MainApplication.getUserInfo().getToken());
        return params;
      }

      @Override public HashMap<String, Object> getParams(HashMap<String, Object> params) {
        // The request carries no parameters.
        return null;
      }
    }.requestBean("https://api.ticket-service.example/v1/train/insurance", new ResponseCallback() {
      @Override public void onNetSuccess(NetRequest.RequestInfo info, Object res) {
        handleResponse(info, (InsureBean)res);
      }

      @Override public void onNetFailure(int httpCode, String msg) {
        // A failed request shows the no-data state, from which refreshData can retry.
        showNotData();
      }

      public void handleResponse(NetRequest.RequestInfo res, InsureBean bean) {
        // One built list is both cached on trainInfo and shown in the adapter, so later visits
        // reuse exactly these items.
        List<InsureBean.DataBean.InsurancesBean> insureList = helper.buildInsurances(bean.getData().getInsurances());
        trainInfo.setInsureList(insureList);
        insureAdapter.setItems(insureList);
      }
    });
  }

  /* 再次尝试加载数据 */
  @Override public void refreshData(boolean isLoading) {
    // A retry always goes to the network, ignoring any cached list.
    loadInsurances();
  }
}
