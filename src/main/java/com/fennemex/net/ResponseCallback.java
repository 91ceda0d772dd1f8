/*
 * Receives the outcome of one NetRequest call: onNetStart, then a success or failure report, then
 * onNetFinish and onNetSendEnd.
 */
package com.fennemex.net;

public abstract class ResponseCallback<T> {

    public static final int UNUSUAL_DISPOSE = -290, DATA_NULL = -291;
    /** 请求的what */
    private int mWhat;

    public void onNetSendEnd() {
    }

    /**
     * 请求开始前，可以进行一些操作。
     */
    public void onNetStart() {
    }

    public abstract void onNetSuccess(NetRequest.RequestInfo requestInfo, T response);

    public abstract void onNetFailure(int errorCode, String msg);

    /**
     * By default the exception is dropped and DATA_NULL with an empty message is reported;
     * override to see the details NetRequest builds.
     */
    public void onNetFailure(Exception e) {
        onNetFailure(DATA_NULL, "");
    }

    /**
     * 请求结束后调用。对应onNetStart。
     */
    public void onNetFinish() {
    }

    public int getWhat() {
        return mWhat;
    }

    public void setWhat(int what) {
        this.mWhat = what;
    }
}
