/* Stand-in for NoHttp's Response: the parsed result (null when the body can't be parsed), the
 * failure and the HTTP status (0 when no answer came). */
package com.yolanda.nohttp.rest;

public class Response<T> {
    private final int responseCode;
    private final T result;
    private final Exception exception;

    Response(int responseCode, T result, Exception exception) {
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public int responseCode() {
        return responseCode;
    }
}
