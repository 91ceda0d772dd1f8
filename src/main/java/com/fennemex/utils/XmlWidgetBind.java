/*
 * Stateless static helpers that apply simple values, such as strings, sizes and flags, to views.
 * They load images through Glide with optional placeholder, circle crop, GIF and disk caching.
 * They parse four dp values from a string into margins or padding, and resize compound drawables.
 * They set up `EditText` focus and caret, render HTML text, and fill and start a `Banner`.
 */
package com.fennemex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class XmlWidgetBind {

    /**
     * Builds one Glide request and applies each option only when given. Nothing is sent until
     * `into`.
     */
    public static void loadImage(ImageView imageView, String path, Drawable placeHolder, Drawable errorDrawable, boolean circle, boolean asGif, boolean cacheAll) {
        DrawableTypeRequest<String> request = Glide.with(imageView.getContext()).load(path);
        if (placeHolder != null) {
            request.placeholder(placeHolder);
        } else {
            // Without a placeholder, a one-tenth-size thumbnail is shown while the full image
            // loads.
            request.thumbnail(0.1f);
        }
        if (errorDrawable != null) {
            request.error(errorDrawable);
        }
        if (circle) {
            request.bitmapTransform(new CropCircleTransformation(imageView.getContext()));
        }
        if (asGif) {
            request.asGif();
        }
        if (cacheAll) {
            // With `ALL`, both the source data and the transformed result are cached on disk.
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        request.into(imageView);
    }

    /**
     * `res` can be anything Glide accepts as a model, such as a resource id, URI or file. It is
     * always cached with `DiskCacheStrategy.ALL`.
     */
    public static void setLocalImageRes(ImageView imageView,Object res){
        Glide.with(imageView.getContext()).load(res)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Expects four integers in left, top, right, bottom order, separated by commas and/or spaces.
     * Example: "8,4, 8 4" becomes ["8","4","8","4"], each converted with `dip2px`. Fewer than four
     * values throws `ArrayIndexOutOfBoundsException`. A leading separator yields an empty first
     * value, which `parseInt` rejects.
     */
    public static void setAllMargin(View view, String margin) {
        String marginStr = margin.replaceAll(",", " ");
        String[] str = marginStr.split(" +");
        int left = Utils.dip2px(view.getContext(), Integer.parseInt(str[0]));
        int top = Utils.dip2px(view.getContext(), Integer.parseInt(str[1]));
        int right = Utils.dip2px(view.getContext(), Integer.parseInt(str[2]));
        int bottom = Utils.dip2px(view.getContext(), Integer.parseInt(str[3]));
        // Margins are applied only when the parent gave the view `MarginLayoutParams`. Otherwise
        // the call has no effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(left, top, right, bottom);
        }
    }

    /**
     * Same four-value format as `setAllMargin`, applied directly as view padding.
     */
    public static void setAllPadding(View view, String padding) {
        String paddingStr = padding.replaceAll(",", " ");
        String[] str = paddingStr.split(" +");
        int left = Utils.dip2px(view.getContext(), Integer.parseInt(str[0]));
        int top = Utils.dip2px(view.getContext(), Integer.parseInt(str[1]));
        int right = Utils.dip2px(view.getContext(), Integer.parseInt(str[2]));
        int bottom = Utils.dip2px(view.getContext(), Integer.parseInt(str[3]));
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Sets the same square dp size on each present compound drawable, in left, top, right, bottom
     * order. Example: 20 gives a size × size box after `dip2px`.
     */
    public static void setDrawableSize(TextView textView, int imageSize) {
        Drawable[] drawables = textView.getCompoundDrawables();
        int size = Utils.dip2px(textView.getContext(), imageSize);
        if (drawables[0] != null) {
            drawables[0].setBounds(0, 0, size, size);
        }
        if (drawables[1] != null) {
            drawables[1].setBounds(0, 0, size, size);
        }
        if (drawables[2] != null) {
            drawables[2].setBounds(0, 0, size, size);
        }
        if (drawables[3] != null) {
            drawables[3].setBounds(0, 0, size, size);
        }
        // `setCompoundDrawables` uses the bounds set above, so the new size is what is drawn.
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Adds a watcher on every call. After each edit it moves the caret to the end of the text.
     */
    public static void setEditCursor(final EditText editText, boolean isFocus, boolean autoInputState) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the caret after the last character even when text is set from code.
                editText.setSelection(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        if (isFocus) {
            editText.requestFocus();
            // The focused field and the `autoInputState` flag are passed on to `Utils.inputState`.
            Utils.inputState(editText, autoInputState);
        } else {
            editText.clearFocus();
        }
    }

    public static void setHtmlText(TextView textView, String html) {
        // The HTML is turned into styled text through `Html.fromHtml`.
        textView.setText(Html.fromHtml(html));
    }

    /**
     * Fills a Banner with images and starts it.
     *
     * @param banner               Banner
     * @param bannerRes            single image, may be null
     * @param bannerList           image list, replaces bannerRes when not empty; may be null
     * @param placeholder          placeholder image
     * @param showCircleIndicators true shows the circle indicator, false shows none
     */
    public static void setSlideShow(Banner banner, Object bannerRes, List bannerList, final Drawable placeholder, boolean showCircleIndicators) {
        // `bannerList` is applied after `bannerRes`, so a non-empty list replaces the single
        // image. If both are null or empty, no images are set here.
        if (bannerRes != null) {
            ArrayList imagesList = Lists.newArrayList(bannerRes);
            banner.setImages(imagesList);
        }
        if (bannerList != null && !bannerList.isEmpty()) {
            banner.setImages(bannerList);
        }
        // Each slide is loaded through Glide, with the shared placeholder when one is given.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                DrawableTypeRequest request = Glide.with(context).load(path);
                if (placeholder != null) {
                    request.placeholder(placeholder);
                }
                request.into(imageView);
            }
        });
        // `false` hides the indicator, and `true` uses circle indicators. `start` must come last,
        // after images and loader are set.
        banner.setBannerStyle(!showCircleIndicators ? BannerConfig.NOT_INDICATOR : BannerConfig.CIRCLE_INDICATOR);
        banner.start();
    }

}
