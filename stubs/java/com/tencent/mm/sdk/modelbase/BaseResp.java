/* Stand-in for the old WeChat SDK's BaseResp: an answer with its error code (ErrCode.ERR_OK = 0). */
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

public abstract class BaseResp implements Serializable {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
