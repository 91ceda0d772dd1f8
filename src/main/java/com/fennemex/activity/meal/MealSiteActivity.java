/*
 * Lets the user mark a boarding and an alighting stop on the train held by the MealManager
 * singleton. Each Site is built from the train's station list with a position equal to its adapter
 * index, so the stored start and finish indices address adapter items directly. Clicks move the
 * two indices, with -1 meaning unset, and markEndpoints relabels the chosen items. Submit copies
 * the chosen items into the train as its start and finish sites and closes the screen.
 */
package com.fennemex.activity.meal;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.google.common.collect.Lists;
import com.fennemex.R;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.binding.MealSiteBinding;
import com.fennemex.cache.MealManager;
import com.fennemex.model.bean.MealTrainBean;
import com.fennemex.model.view.MealViewModel;

import java.util.List;

public class MealSiteActivity extends BaseActivity {
    private MealSiteBinding binding;
    private UniversalAdapter<MealViewModel.Site> adapter;
    private MealViewModel.Train train;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_meal_site);

        setupViews();
        populateSites();
    }

    private void setupViews() {
        setTitle(this, "上下车站点", true);

        // The train comes from the shared cache, so indices chosen on an earlier visit are still
        // there and get re-marked after populating.
        train = MealManager.getInstance().getTrain();
        binding.list.setDefaultDivider(true);
        // 67: 条目布局的绑定变量 id
        adapter = new UniversalAdapter<>(R.layout.item_meal_site, 67);
        binding.list.setAdapter(adapter);
        binding.list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View v, int pos) {
        MealViewModel.Site vm = adapter.getItem(pos);

        int start = train.getStartIndex();
        int finish = train.getFinishIndex();
        int index = vm.getPosition();

        // start or finish point
        if (index == start) {
            train.setStartIndex(-1);
            vm.setSelect(false);
        } else if (index == finish) {
            train.setFinishIndex(-1);
            vm.setSelect(false);
        }
        // 选择开始点
        else if (start == -1) {
            train.setStartIndex(index);
        }
        // 选择结束点
        else if (finish == -1) {
            train.setFinishIndex(index);
        }
        // 新开始点快于原开始点
        else if (index < start) {
            // With both ends set, a click before the start moves the start there, e.g. start 3,
            // finish 6, click 1 gives 1..6.
            adapter.getItem(start).setSelect(false);
            train.setStartIndex(index);
        }
        // 新结束点慢于原结束点
        else if (index > finish) {
            adapter.getItem(finish).setSelect(false);
            train.setFinishIndex(index);
        }
        // 新点在开始点和结束点之间
        else {
            // 远离结束点
            if (finish - index >= index - start) {
                // Inside the range the nearer end moves and ties go to the start, e.g. start 2,
                // finish 6, click 4 gives 2 >= 2 so the start becomes 4, while click 5 gives 1 < 3
                // so the finish becomes 5.
                adapter.getItem(start).setSelect(false);
                train.setStartIndex(index);
            } else { // 远离开始点
                adapter.getItem(finish).setSelect(false);
                train.setFinishIndex(index);
            }
        }

        // 预防点击发生错误
        if (train.getStartIndex() != -1 && train.getFinishIndex() != -1
                && train.getStartIndex() > train.getFinishIndex()) {
            // Filling an unset end can leave the start after the finish, e.g. start 5, finish -1,
            // click 2 sets finish 2, and this swap yields 2..5.
            int x = train.getFinishIndex();
            train.setFinishIndex(train.getStartIndex());
            train.setStartIndex(x);
        }

        // The branches above only deselect old items; this re-selects and relabels whichever items
        // are now the endpoints.
        markEndpoints();
    }

    private void markEndpoints() {
        if (train.getStartIndex() != -1) {
            adapter.getItem(train.getStartIndex()).setSelect(true)
                    .setShowPosition("始");
        }
        if (train.getFinishIndex() != -1) {
            adapter.getItem(train.getFinishIndex()).setSelect(true)
                    .setShowPosition("终");
        }
    }

    private void populateSites() {
        List<MealViewModel.Site> list = Lists.newArrayList();
        List<MealTrainBean.DataBean.TrainstartinfoBean> sites = train
                .getTrainInfo();

        for (int i = 0; i < sites.size(); i++) {
            MealTrainBean.DataBean.TrainstartinfoBean data = sites.get(i);
            // Each Site keeps its loop index i, which onItemClick compares with the stored indices
            // and uses for adapter lookups.
            list.add(new MealViewModel.Site(i).setSiteName(data.getPlace())
                    .setTime(data.getTime())
                    .setMiddleTime(data.getMiddle_time()));
        }
        adapter.setItems(list);

        markEndpoints();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Both sites are cleared first, so an unset end leaves a null site instead of a
                // stale one.
                train.setStartSite(null).setFinishSite(null);
                if (train.getStartIndex() != -1) {
                    train.setStartSite(adapter.getItem(train.getStartIndex()));
                }
                if (train.getFinishIndex() != -1) {
                    train.setFinishSite(adapter.getItem(train.getFinishIndex()));
                }
                finish();
                break;
        }
    }
}
