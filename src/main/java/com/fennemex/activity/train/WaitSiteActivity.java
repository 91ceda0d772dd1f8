/*
 * Shows the stations that have waiting information and opens the detail screen for the one tapped.
 * The list comes as raw JSON, and its data.station_waitings array is handed straight to the
 * adapter. Tapping a row passes that row's station name and code to WaitInfoActivity.
 */
package com.fennemex.activity.train;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.fennemex.R;
import com.fennemex.adapter.WaitSiteAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.binding.UniversalListBinding;
import com.fennemex.net.NetRequest;
import com.fennemex.widget.ExRecyclerView;

import java.util.HashMap;

import org.json.JSONObject;

public class WaitSiteActivity extends BaseActivity {
   WaitSiteAdapter adapter;
    private UniversalListBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.universal_list);
        initViews();
        loadStations();
    }
    private void initViews() {
        setTitle(this,"候乘站点",true);
        // Pull-to-refresh is turned off, so reloads come only through refreshData.
        binding.refreshLayout.setEnabled(false);
       adapter=new WaitSiteAdapter();
       binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setOnItemClickListener(new ExRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                    // Rows are JSON objects. optString gives an empty string for a missing field,
                    // which WaitInfoActivity treats as having no station.
                    JSONObject site=adapter.getSite(pos);
                    openWaitInfo(site.optString("station_name"),site.optString("station_code"));
            }
        });
    }

    private void loadStations(){
        new NetRequest<JSONObject>() {
            @Override
            public HashMap<String, Object> getParams(HashMap params) {
                return null;
            }
        }.requestJsonObject("http://api.rail-service.example/v1/train/stations/waiting", new LoadingCallback() {
            @Override
            public void onNetSuccess(NetRequest.RequestInfo info, Object data) {
               onStationsLoaded(info, (JSONObject) data);
            }

            @Override
            public void onNetFailure(int code, String msg) {
             showNotData();
            }
            public void onStationsLoaded(NetRequest.RequestInfo info, JSONObject json){
                // Expects the response to contain data.station_waitings. The array is given to the
                // adapter as it is.
                adapter.setSites(json.optJSONObject("data").optJSONArray("station_waitings"));
                hintNotData();
            }
        });
    }

    @Override
    public void refreshData(boolean forceLoad) {
            loadStations();
    }

    private void openWaitInfo(String title,String site){
       // The station name becomes the next screen's title, and the station code becomes its site
       // extra.
       Intent intent=  new Intent(this,WaitInfoActivity.class)
               .putExtra("title",title).putExtra("site",site);
       startActivity(intent);
    }

}
