/* Stand-in for the old WeChat SDK's BaseReq: the type sendReq takes. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
