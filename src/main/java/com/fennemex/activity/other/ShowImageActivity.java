/*
 * Shows one image full-screen from a "url" extra, with optional "place" and "error" drawable
 * resource ids, and closes on a tap without an exit animation.
 */
package com.fennemex.activity.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennemex.base.BaseActivity;

public class ShowImageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = createImageView();
        setContentView(imageView);
        setTitle(null);
    }

    private ImageView createImageView() {
        String url = getIntent().getStringExtra("url");
        // -1 means the extra is absent and the matching drawable is not used.
        int placeholder = getIntent().getIntExtra("place", -1);
        int error = getIntent().getIntExtra("error", -1);
        ImageView imageView = new ImageView(this);
        // The division runs first, so the remainder drops: 1082 / 5 = 216, times 4 = 864.
        int width = getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (TextUtils.isEmpty(url)) {
            // With no URL only the placeholder resource is loaded; with neither a URL nor a
            // placeholder, the view stays blank.
            if (placeholder != -1)
                Glide.with(this).load(placeholder).into(imageView);
        } else {
            DrawableTypeRequest<String> request = Glide.with(this).load(url);
            if (placeholder != -1) request.placeholder(placeholder);
            if (error != -1) request.error(error);
            // A copy at one tenth of the full size shows while the full image loads, and
            // DiskCacheStrategy.ALL keeps both the source and the resized result in the disk
            // cache.
            request.thumbnail(0.1f);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(imageView);
        }
        return imageView;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
