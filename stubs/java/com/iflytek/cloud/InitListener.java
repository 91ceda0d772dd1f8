/* Stand-in for the iFlytek speech SDK's init listener InitListener. */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
