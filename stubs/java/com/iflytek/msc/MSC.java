/* Stand-in for the iFlytek speech SDK's native MSC library: never loaded here. */
package com.iflytek.msc;

public class MSC {
    public static boolean isLoaded() {
        return false;
    }
}
