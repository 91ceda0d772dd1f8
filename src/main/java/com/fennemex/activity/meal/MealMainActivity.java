/*
 * Runs the main meal-ordering screen. A side list of four fixed food categories switches which
 * paged content adapter fills the main list, and a collapsible cart panel shows the items counted
 * so far. The train, the cart detail and the per-category adapters live in the MealManager
 * singleton, so they are shared with the checkout screen this one opens. They are released only
 * when this screen truly finishes. The category list and the adapter list are built in the same
 * order, because a clicked position is used as the index into both.
 */
package com.fennemex.activity.meal;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.common.collect.Lists;
import com.fennemex.R;
import com.fennemex.adapter.MealContentAdapter;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.DialogMealStewardBinding;
import com.fennemex.binding.MealContentItemBinding;
import com.fennemex.binding.MealMainBinding;
import com.fennemex.cache.MealManager;
import com.fennemex.model.view.MealViewModel;
import com.fennemex.utils.Utils;
import com.fennemex.widget.ExRecyclerView;

import java.util.Calendar;
import java.util.List;

public class MealMainActivity extends BaseActivity {
    private MealMainBinding binding;
    private UniversalAdapter<MealViewModel.Content> contentAdapter;
    private UniversalAdapter<MealViewModel.Type> typeAdapter;
    private MealManager repository;
    /**
     * Index of the highlighted category. It starts at 0 to match the first category that initData
     * selects.
     */
    private int selectedTypeIndex;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_meal_main);
        // initViews must run before initData, because initData uses the repository and the type
        // adapter that initViews creates.
        initViews();
        bindListeners();
        initData();
    }

    public MealMainBinding getBinding() {
        return binding;
    }

    private void initViews() {
        setTitle(this, "铁路订餐", true);
        repository = MealManager.getInstance();
        // Registers this screen with the manager so the checkout flow can later finish it together
        // with the other meal screens.
        repository.addActivity(this);
        binding.setTrain(repository.getTrain());
        binding.setDetail(repository.getDetail());
        binding.mainList.setItemDivider(getResources().getColor(R.color.line),
                1, true, true);
        // Adapter for the expanded cart panel. Its items are reloaded from the cart detail every
        // time the panel opens.
        contentAdapter = new UniversalAdapter<MealViewModel.Content>(R.layout.item_meal_content,
                8) {
            @Override
            public void bindItem(int position, ViewDataBinding binding, MealViewModel.Content item) {
                MealContentItemBinding bind = (MealContentItemBinding) binding;
                bind.setActivity(MealMainActivity.this);
                bind.setShowCount(true);
            }
        };
        binding.detailList.setDefaultDivider();
        binding.detailList.setAdapter(contentAdapter);
        typeAdapter = new UniversalAdapter<>(R.layout.item_meal_type, 80);
        binding.typeList.setAdapter(typeAdapter);
    }

    private void bindListeners() {
        binding.mainList.setOnLoadListener(this);
        binding.refresh.setOnRefreshListener(this);
        binding.typeList.setOnItemClickListener(this);
    }

    private void initData() {
        // Each category is added together with its adapter so that the two lists keep matching
        // indexes.
        List<MealViewModel.Type> types = Lists.newArrayList();
        List<MealContentAdapter> adapters = Lists.newArrayList();
        types.add(new MealViewModel.Type().setType("主食").setId(1)
                .setSelect(R.mipmap.ico_main_select).setNotSelect(R.mipmap.ico_main));
        adapters.add(new MealContentAdapter(this, "主食", 1));
        types.add(new MealViewModel.Type().setType("小食").setId(2)
                .setSelect(R.mipmap.ico_snacks_select).setNotSelect(R.mipmap.ico_snacks));
        adapters.add(new MealContentAdapter(this, "小食", 2));
        types.add(new MealViewModel.Type().setType("饮料").setId(3)
                .setSelect(R.mipmap.ico_drink_select).setNotSelect(R.mipmap.ico_drink));
        adapters.add(new MealContentAdapter(this, "饮料", 3));
        types.add(new MealViewModel.Type().setType("水果").setId(4)
                .setSelect(R.mipmap.ico_fruit_select).setNotSelect(R.mipmap.ico_fruit));
        adapters.add(new MealContentAdapter(this, "水果", 4));
        // Hands the four adapters to the manager, and selectType later reads them back by
        // position.
        repository.setAdapters(adapters);
        typeAdapter.setItems(types);
        // Shows the first category at start. selectedTypeIndex is already 0, so it agrees with
        // this choice.
        selectType(0, types.get(0));
    }

    /**
     * Opens the manager's dialog with false as its flag. When a seat is chosen, it only logs the
     * seat and the typed text and shows a toast; no request is sent here.
     */
    public void callWaiter() {
        repository.showDialog(MealMainActivity.this, false,
                new MealManager.OnSeatSelectedListener() {
                    @Override
                    public void onSeatSelected(DialogMealStewardBinding binding, String selectedSeat) {
                        Log.d("MealMainActivity--", Utils.callMethodAndLine() + selectedSeat + "\n" +
                                binding.getInputText());
                        toast(MealMainActivity.this, "已呼叫，请耐心等待");
                    }
                });

    }

    /**
     * Asks whichever category adapter is currently attached to fetch the next page that the list
     * reports.
     */
    @Override
    public void onLoad(ExRecyclerView view, ExRecyclerView.LoadInfo loadInfo) {
        ((MealContentAdapter) view.getAdapter()).loadPage(loadInfo.getNextPage());
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 of the current category. If there is no adapter, or its
        // classify id is -1, refreshing is disabled instead.
        MealContentAdapter adapter = (MealContentAdapter) binding.mainList.getAdapter();
        if (adapter != null && adapter.getClassifyId() != -1) {
            adapter.loadPage(1);
        } else {
            binding.refresh.setEnabled(false);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A click on the category that is already selected does nothing. Otherwise the old item is
        // unmarked before the new one is marked, so only one item shows as selected.
        if (position != selectedTypeIndex) {
            typeAdapter.getItem(selectedTypeIndex).setClick(false);
            selectType(position, typeAdapter.getItem(position));
            selectedTypeIndex = position;
        }
    }

    public void selectType(int position, MealViewModel.Type type) {
        // Adapters persist across category switches, so the list's paging state is restored from
        // the adapter's own current page and page count instead of starting over.
        MealContentAdapter adapter = repository.getAdapter(position);
        if (adapter != null) {
            adapter.showEmpty();
            binding.mainList.setAdapter(adapter);
            binding.mainList.setLoadInfo(adapter.getCurrentPage(), adapter.getPageCount());
        }
        // The type is marked and the title is set even when the manager has no adapter at that
        // position.
        type.setClick(true);
        binding.title.setText(type.getType());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.meal_train_change:
                // Clears the manager's state and detaches the adapter before moving to train
                // selection. Calling super.finish() skips this class's finish, so the screen
                // closes even with the cart panel open and without releasing the manager again.
                // The zero transition removes the animation.
                repository.reset();
                binding.mainList.setAdapter(null);
                startActivity(new Intent(this, MealTrainActivity.class));
                super.finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.clean_shop:
                // Empties the cart and collapses the panel that displays it.
                repository.clearContents();
                binding.setExpanded(false);
                break;
            case R.id.meal_detail_iv:
                if (binding.isExpanded()) {
                    binding.setExpanded(false);
                } else {
                    // The panel rows are reloaded from the cart detail each time it opens, so
                    // counts changed in the main list are picked up.
                    contentAdapter.setItems(repository.getDetail().getData());
                    binding.setExpanded(true);
                }
                break;
            case R.id.meal_detail_submit:
                // Checkout needs at least one item, and an open cart panel is collapsed first.
                if (binding.getDetail().getCount() > 0) {
                    if (binding.isExpanded()) {
                        binding.setExpanded(false);
                    }
                    String lastTime = repository.getTrain().getLastTime();
                    Calendar calendar = parseTime(lastTime);
                    if (calendar != null) {
                        // The cutoff is thirty minutes before lastTime. For 14:00 the cutoff is
                        // 13:30, so an attempt at 13:31 is refused with a toast.
                        calendar.add(Calendar.MINUTE, -30);
                    }
                    // If lastTime was empty, the calendar is null. Calendar.after returns false
                    // for anything that is not a Calendar, so in that case the order goes ahead.
                    if (Calendar.getInstance().after(calendar)) {
                        toast(this, "\t\t\t\t\t\t到站前30分钟不能下单\n您的列车到站时间为:" +
                                lastTime, true);
                    } else {
                        // Checkout opens behind the login check: the intent is handed over instead
                        // of being started directly.
                        MainApplication.getInstance().openAfterLogin(this,
                                new Intent(this, MealShopActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * Returns null for a null or empty string. Otherwise it parses the text with the
     * minute-precision pattern yyyy-MM-dd HH:mm.
     */
    private Calendar parseTime(String time) {
        Calendar calendar;
        if (TextUtils.isEmpty(time)) {
            calendar = null;
        } else {
            calendar = Calendar.getInstance();
            calendar.setTime(Utils.getFormatDate("yyyy-MM-dd HH:mm", time));
        }
        return calendar;
    }

    @Override
    public void finish() {
        // Pressing back first collapses an open cart panel. Only a later back releases the
        // manager's shared state and closes the screen.
        if (binding.isExpanded()) {
            binding.setExpanded(false);
        } else {
            repository.release();
            super.finish();
        }
    }
}
