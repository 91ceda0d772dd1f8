/*
 * Shows the current user on a data-bound screen and refreshes that user's level from the server
 * each time the fragment resumes. onCreateView binds the object returned by
 * MainApplication.getUserInfo(). onResume calls fetchLevel, which does nothing for a logged-out
 * user. Otherwise it sends a token-authenticated request, and the success handler writes the score
 * and level icon back into that same shared user info.
 */
package com.fennemex.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennemex.R;
import com.fennemex.binding.FragmentCentreBinding;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;
import com.fennemex.base.MainApplication;

import java.util.HashMap;

import org.json.JSONObject;

public class CentreFragment extends Fragment {
    private FragmentCentreBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_centre, container, false);
        bindUser();
        return binding.getRoot();
    }

    private void bindUser() {
        binding.setUser(MainApplication.getUserInfo());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching here rather than in onCreateView repeats the request every time the fragment
        // comes back to the foreground.
        fetchLevel();
    }

    private void fetchLevel() {
        // Logged-out users have no token to send, so no request is made.
        if (! MainApplication.getUserInfo().isLogin()) {
            return;
        }

        new NetRequest<JSONObject>() {
            @Override
            public HashMap<String, String> addHeader(HashMap<String, String> hashMap) {
                // The only credential sent is the access_token header, taken from the shared user
                // info at request time.
                hashMap.put("access_token", MainApplication.getUserInfo().getToken());
                return hashMap;
            }

            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> hashMap) {
                // Returns null instead of the map it was passed, so this request adds no
                // parameters of its own.
                return null;
            }
        }.requestJsonObject("https://api.train-service.example/v1/grow/level", new ResponseCallback() {
            @Override
            public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object data) {
                handleLevel(requestInfo, (JSONObject) data);
            }

            @Override
            public void onNetFailure(int code, String message) {

            }

            public void handleLevel(NetRequest.RequestInfo requestInfo, JSONObject result) {
                // optJSONObject returns null for a missing key, so the response must contain
                // data.levelInfo. optString yields an empty string for an absent field.
                JSONObject data = result.optJSONObject("data").optJSONObject("levelInfo");
                // The setters return the user info itself, which lets both writes chain on one
                // object.
                MainApplication.getUserInfo()
                        .setIntegral(data.optString("total_score"))
                        .setLevelIcon(data.optString("img_url"));
            }
        });
    }
}
