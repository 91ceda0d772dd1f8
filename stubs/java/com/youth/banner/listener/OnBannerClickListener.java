/*
 * Stand-in for youth banner 1.4's click listener (com.youth.banner.listener.OnBannerClickListener);
 * the served 2.x has another API. The stand-in Banner passes the 0-based index of the clicked image
 * in the list given to setImages.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {

    /**
     * The library's Banner passes this position counting from 1.
     */
    void OnBannerClick(int position);
}
