/*
 * Stand-in for youth banner 1.4's indicator styles (com.youth.banner.BannerConfig); the served
 * 2.x has another API. Only the styles the app asks for.
 */
package com.youth.banner;

public class BannerConfig {
    /** No indicator. */
    public static final int NOT_INDICATOR = 0;
    /** A row of dots, the one of the page shown lit. */
    public static final int CIRCLE_INDICATOR = 1;
}
