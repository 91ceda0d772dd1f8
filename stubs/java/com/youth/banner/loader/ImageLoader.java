/*
 * Stand-in for youth banner 1.4's image loader (com.youth.banner.loader.ImageLoader); the served
 * 2.x has another API. The stand-in Banner calls it once per page with that page's image.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, Object path, ImageView imageView);
}
