/*
 * Shows a static about screen: inflates the about layout through data binding, sets a back-enabled
 * title and binds a version string for display.
 */
package com.fennemex.activity.centre;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.fennemex.R;
import com.fennemex.base.BaseActivity;
import com.fennemex.binding.ActivityAboutBinding;

public class AboutActivity extends BaseActivity {

    private ActivityAboutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about);
        initView();
    }

    private void initView() {
        setTitle(this, "关于", true);

        // The version text is a literal here, not read from the package info.
        binding.setVersion("3.0.1");
    }

}
