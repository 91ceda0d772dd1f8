/*
 * Stand-in for the old WeChat SDK's WXAPIFactory, a sign-in service that is not rebuilt here.
 * WeChat counts as not installed unless a test calls setWXAppInstalled(true); then sendReq
 * accepts a request but nothing answers it. handleIntent hands on a BaseResp (such as a
 * SendAuth.Resp) that a test put into the intent's extras (it is Serializable), under any key.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    private static volatile boolean wxAppInstalled;

    /** For tests: whether WeChat counts as installed. */
    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    /**
     * appId and checkSignature are ignored in this stub.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api();
    }

    private static class Api implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return wxAppInstalled;
        }

        @Override
        public boolean isWXAppInstalled() {
            return wxAppInstalled;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return wxAppInstalled;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // onReq is never called here, unlike the WeChat SDK, which hands requests that WeChat
            // sends to the app to onReq.
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null) return false;
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof BaseResp) {
                    handler.onResp((BaseResp) value);
                    return true;
                }
            }
            return false;
        }
    }
}
