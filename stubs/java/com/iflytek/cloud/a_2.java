/* Stand-in for the iFlytek speech SDK's init listener com.iflytek.cloud.a_2 (name kept). */
package com.iflytek.cloud;

public interface a_2 {
    void onInit(int code);
}
