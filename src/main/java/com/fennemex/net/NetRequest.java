/*
 * Wraps a NoHttp request queue so a subclass can send GET or POST requests and get the result as a
 * Gson-parsed bean, a JSONObject, a JSONArray or a String through a ResponseCallback. Each
 * request* call first asks the subclass for headers (addHeader) and parameters (getParams) and
 * builds the URL from the base host, adding a query string for GET. It then creates the NoHttp
 * request, attaches headers and the form or JSON body, and enqueues it with a listener that
 * forwards start, success, failure and finish to the callback. The header, parameter and JSON-body
 * fields are overwritten on every call and read again when a response arrives, so they hold the
 * values of the latest request built on this instance.
 */
package com.fennemex.net;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.fennemex.utils.Utils;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NetRequest<T> {
    private final StackTraceElement[] mStackTrace;
    private RequestQueue mRequestQueue;
    /**
     * Id given to the queue and copied into the callback with setWhat; its value at construction
     * also picks the queue's thread count, and setWhat later does not rebuild the queue.
     */
    private int what;
    private Gson gson;
    /**
     * Only set by bean requests, from the subclass's generic type argument, and used by Gson to
     * parse the response.
     */
    private Class<T> clazz;
    private boolean isDebug;
    private String mBaseHost = "", mDebugMsg = "";
    private SSLSocketFactory mSSLSocketFactory;
    private HashMap<String, String> mHeader;
    private HashMap<String, Object> mParams;
    private JSONObject mJsonParams;
    private boolean isJsonFormat;
    private Exception mDebugException;
    /**
     * Static, so each constructor call overwrites these values for every instance.
     */
    private static String mClassName, mSingleName;

    public NetRequest() {
        this(0, null);
    }

    public NetRequest(SSLSocketFactory sslSocketFactory) {
        this(0, sslSocketFactory);
    }

    /**
     * what为0时使用单线程请求队列
     */
    public NetRequest(int what, SSLSocketFactory sslSocketFactory) {
        this.what = what;
        mSSLSocketFactory = sslSocketFactory;
        // A what of 0 gives a queue with one worker, so requests run one after another; any other
        // value uses NoHttp's default queue.
        if (what == 0) mRequestQueue = NoHttp.newRequestQueue(1);
        else mRequestQueue = NoHttp.newRequestQueue();
        gson = new Gson();
        mStackTrace = Thread.currentThread().getStackTrace();
        // getClass().toString() yields "class pkg.Name", so the second token is the qualified
        // name; for an anonymous subclass such as "com.x.Api$1" the part from "$" on is dropped,
        // leaving "com.x.Api".
        mClassName = getClass().toString().split(" ")[1];
        if (mClassName.contains("$")) {
            mClassName = mClassName.substring(0, mClassName.indexOf("$"));
        }
        try {
            // Dots become spaces so the split yields the package parts; the last one is the simple
            // name, e.g. "Api".
            String[] parts = mClassName.replace(".", " ").split(" ");
            mSingleName = parts[parts.length - 1];
        } catch (Exception e) {
            mSingleName = "";
        }
    }

    /**
     * 开启nohttp 的log
     */
    public NetRequest openNoHttpDebug() {
        Logger.setDebug(true);
        Logger.setTag("NoHttpDebug--");
        return this;
    }

    /**
     * Enables debug mode with the given exception; a null exception disables it.
     */
    public NetRequest setDebug(Exception debugException) {
        return setDebug(debugException, false);
    }

    public NetRequest setDebug(final Exception debugException, boolean isJsonFormat) {
        this.isJsonFormat = isJsonFormat;
        if (null != debugException) {
            isDebug = true;
            mDebugException = debugException;
            // A null exception message is stored as "" so mDebugMsg never holds null.
            mDebugMsg = debugException.getMessage() == null ? "" : debugException.getMessage();
        } else {
            isDebug = false;
        }
        return this;
    }

    /**
     * Returns the headers to add to each request; override to supply them.
     */
    public HashMap<String, String> addHeader(HashMap<String, String> addHeader) {
        // jsonType and strType store this return value back into mHeader, so unless a subclass
        // overrides this, the headers stay null and none are sent.
        return mHeader;
    }

    /**
     * Receives a fresh empty map on each request; the map returned becomes the query string for
     * GET or the form or JSON body otherwise.
     */
    public abstract HashMap<String, Object> getParams(HashMap<String, Object> extraParam);

    /**
     * 设置请求的基础host
     */
    public void setBaseHost(String baseHost) {
        mBaseHost = baseHost;
    }

    /**
     * 自定义请求
     */
    public NetRequest customRequest(Request<T> request, OnResponseListener<T>
            responseListener) {
        return customRequest(what, request, responseListener);
    }

    /**
     * 自定义请求
     */
    public NetRequest customRequest(int what, Request<T> request, OnResponseListener<T>
            responseListener) {
        // The caller's request is queued as is: no base host, headers, params or callback bridging
        // are applied.
        mRequestQueue.add(what, request, responseListener);
        return this;
    }

    /**
     * 返回消息队列
     */
    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * 设置请求对象的what 以区分不同请求
     */
    public NetRequest setWhat(int what) {
        this.what = what;
        return this;
    }

    public int getWhat() {
        return what;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * 请求成功后以bean形式返回
     */
    public NetRequest requestBean(String url, RequestMethod requestMethod, boolean isJsonPost, ResponseCallback<T> simpleCallback) {
        // A bean request is a JSONObject request whose body is then parsed by Gson into T.
        return requestJsonObject(url, requestMethod, isJsonPost, simpleCallback, true);
    }

    /**
     * 请求成功后返回JsonObject
     */
    public NetRequest requestJsonObject(String url, RequestMethod requestMethod, boolean isJsonPost, ResponseCallback<JSONObject> simpleCallback) {
        return requestJsonObject(url, requestMethod, isJsonPost, simpleCallback, false);
    }

    /**
     * json对象请求
     */
    private NetRequest requestJsonObject(String url, RequestMethod requestMethod, boolean isJsonPost, ResponseCallback responseCallback, boolean isBeanType) {
        jsonType(url, requestMethod, isJsonPost, responseCallback, isBeanType, true);
        return this;
    }

    /**
     * 请求成功后返回JsonArray
     */
    public NetRequest requestJsonArray(String url, RequestMethod requestMethod, boolean isJsonPost, ResponseCallback<JSONArray> simpleCallback) {
        jsonType(url, requestMethod, isJsonPost, simpleCallback, false, false);
        return this;
    }

    /**
     * 请求成功后返回String
     */
    public NetRequest requestString(String url, RequestMethod requestMethod, ResponseCallback<String> simpleCallback) {
        strType(url, requestMethod, simpleCallback);
        return this;
    }

    /*
     *json类型最终返回(JSONObject ,JSONArray)
     */
    private void jsonType(String url, RequestMethod requestMethod,
                          boolean isJsonPost, final ResponseCallback responseCallback, boolean isBeanType, boolean isJsonObject) {
        // Headers and params are rebuilt for every request and kept in fields so paramsCode and
        // succeedCode can read them.
        mHeader = addHeader(new HashMap<String, String>());
        mParams = getParams(new HashMap<String, Object>());
        Request request;
        final String fullUrl = buildFullUrl(url, requestMethod, mParams);
        if (isJsonObject) {
            if (isBeanType) {
                // Requires the concrete class to extend NetRequest directly with a type argument,
                // e.g. extends NetRequest<User>; otherwise the cast fails or the argument is not a
                // Class.
                ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
                clazz = (Class<T>) parameterizedType.getActualTypeArguments()[0];
            }
            request = NoHttp.createJsonObjectRequest(fullUrl, requestMethod);
            // Headers and body must be attached before requestCode enqueues the request.
            paramsCode(isJsonPost, request, requestMethod);
            requestCode(responseCallback, requestMethod, url, fullUrl, request, isBeanType);
        } else {
            request = NoHttp.createJsonArrayRequest(fullUrl, requestMethod);
            paramsCode(isJsonPost, request, requestMethod);
            // Array responses are never parsed into a bean.
            requestCode(responseCallback, requestMethod, url, fullUrl, request, false);
        }
    }

    /*
     * string类型是最终返回
     */
    private void strType(String url, RequestMethod requestMethod, final ResponseCallback responseCallback) {
        mHeader = addHeader(new HashMap<String, String>());
        mParams = getParams(new HashMap<String, Object>());
        Request request;
        final String fullUrl = buildFullUrl(url, requestMethod, mParams);
//        Build request mode
        request = NoHttp.createStringRequest(fullUrl, requestMethod);
        // String requests always send parameters as form fields, never as a JSON body.
        paramsCode(false, request, requestMethod);
        requestCode(responseCallback, requestMethod, url, fullUrl, request, false);
    }


    @NonNull
    private String buildFullUrl(String url, RequestMethod requestMethod, HashMap<String, Object> someParams) {
        url = url.toLowerCase().contains("http://") || url.toLowerCase().contains("https://") ? url : mBaseHost + url;
        // Only GET carries params in the URL, e.g. {"p":1} gives ".../list?p=1"; other methods get
        // them in the body from paramsCode.
        String fullUrl = requestMethod == RequestMethod.GET ? url + QueryBuilder.toQueryString(someParams) : url;
        return fullUrl;
    }

    private void requestCode(final ResponseCallback responseCallback, final RequestMethod requestMethod, final String url, final String fullUrl, Request request, final boolean isBeanType) {
        // If applying the SSL factory throws, the callback gets code 292 and the request is never
        // queued, so onNetStart and onNetFinish are not called.
        if (mSSLSocketFactory != null) {
            try {
                request.setSSLSocketFactory(mSSLSocketFactory);
            } catch (Exception e) {
                Log.e("NetRequest--", e.getMessage() + "\n" + Utils.callMethodAndLine());
                responseCallback.onNetFailure(292, "HTTPS证书错误");
                return;
            }
        }
        // onStart reports fullUrl, while the success and failure paths get the URL as passed in,
        // before base host and query were added.
        mRequestQueue.add(what, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {
                startCode(what, requestMethod.name(), fullUrl, responseCallback);
            }

            @Override
            public void onSucceed(int what, final Response response) {
                succeedCode(what, url, response, responseCallback, isBeanType);
            }

            @Override
            public void onFailed(int what, final Response response) {
                failedCode(what, requestMethod.name(), url, response.getException(), response.responseCode(), responseCallback);
            }

            @Override
            public void onFinish(int what) {
                // Runs after the success or failure handler, which has already called onNetFinish,
                // so onNetSendEnd is the last callback.
                if (null != responseCallback) {
                    responseCallback.setWhat(what);
                    responseCallback.onNetSendEnd();
                }
            }
        });
    }

    /*
     * 添加param
     */
    private void paramsCode(boolean isJsonPost, Request request, RequestMethod requestMethod) {
//        添加header
        if (null != mHeader && !mHeader.isEmpty()) {
            for (Map.Entry<String, String> entry : mHeader.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
//        添加baseParam
        mJsonParams = null;
        if (requestMethod != RequestMethod.GET) {
            if (null != mParams && !mParams.isEmpty()) {
                // Set only when there are params, so form values are encoded as UTF-8.
                request.setParamsEncoding("utf-8");
                // Built even for form posts so RequestInfo can report the params as JSON.
                mJsonParams = new JSONObject(mParams);
                // With isJsonPost the whole map is sent as one JSON body; otherwise each entry
                // becomes its own form field.
                if (isJsonPost) request.setDefineRequestBodyForJson(mJsonParams);
                else {
                    for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // Picks NoHttp's typed add overload for each value; a value that is none
                        // of the listed types must be a String, since the last branch casts to
                        // String.
                        if (value instanceof Integer)
                            request.add(key, (Integer) value);
                        else if (value instanceof Long)
                            request.add(key, (Long) value);
                        else if (value instanceof Short)
                            request.add(key, (Short) value);
                        else if (value instanceof Character)
                            request.add(key, (Character) value);
                        else if (value instanceof Boolean)
                            request.add(key, (Boolean) value);
                        else if (value instanceof Byte)
                            request.add(key, (Byte) value);
                        else if (value instanceof Double)
                            request.add(key, (Double) value);
                        else if (value instanceof Float)
                            request.add(key, (Float) value);
                        else if (value instanceof Binary)
                            request.add(key, (Binary) value);
                        else if (value instanceof File)
                            request.add(key, (File) value);
                        else if (value instanceof List)
                            request.add(key, (List) value);
                        else
                            request.add(key, (String) value);
                    }
                }
            }
        }
    }

    /**
     * 请求开始
     */
    private void startCode(int what, String requestMethod, String url, ResponseCallback responseCallback) {
        if (null != responseCallback) {
            // Setting what first lets getWhat inside onNetStart identify this request.
            responseCallback.setWhat(what);
            responseCallback.onNetStart();
        }
    }

    private void succeedCode(int what, String url, Response response, ResponseCallback responseCallback, boolean isBeanType) {
        RequestInfo requestInfo = new RequestInfo();
        // setUrl must run before setQuery, which builds fullUrl from the stored url.
        requestInfo.setUrl(url).setHeader(mHeader).setQuery(mParams).setJsonParams(mJsonParams);
        // A null body is reported through onNetFailure(Exception) with the request details.
        if (null != response.get()) {
            if (null != responseCallback) {
                responseCallback.setWhat(what);
                try {
                    if (isBeanType) {
                        // The response JSON is turned back into text and parsed into the class
                        // found from the generic superclass.
                        T t = gson.fromJson(response.get().toString(), clazz);
                        responseCallback.onNetSuccess(requestInfo, t);
                    } else {
                        responseCallback.onNetSuccess(requestInfo, response.get());
                    }
                } catch (Exception e) {
                    // Catches both parse errors and exceptions thrown by the callback's own
                    // onNetSuccess, wrapping them with the request and response text while keeping
                    // the original stack trace.
                    Exception e1 = new Exception("程序onSucceed块异常捕获:" +
                            "\n\t" + e.getMessage() +
                            "\n请求信息:\n\t" + requestInfo.toString() +
                            "\n返回数据:\n\t" + response.get().toString());
                    e1.setStackTrace(e.getStackTrace());
                    responseCallback.onNetFailure(e1);
                }
            }
        } else if (null != responseCallback) {
            responseCallback.onNetFailure(new Exception("返回数据为null\n" +
                    "请求信息:\n" + requestInfo.toString()));
        }
        // Called after both the success and the error branch, matching onNetStart.
        if (null != responseCallback) responseCallback.onNetFinish();
    }

    /*
     * 请求失败
     */
    private void failedCode(int what, String requestMethod, String url, Exception e, int responseCode, ResponseCallback responseCallback) {
        if (null != responseCallback) {
            // Passes NoHttp's response code with the exception's message.
            responseCallback.onNetFailure(responseCode, e.getMessage());
        }
        if (null != responseCallback) {
            responseCallback.setWhat(what);
            responseCallback.onNetFinish();
        }
    }

    /**
     * Shortcuts that send a GET without a JSON body, so params go in the query string.
     */
    public NetRequest requestBean(String url, final ResponseCallback<T> simpleCallback) {
        return requestBean(url, RequestMethod.GET, false, simpleCallback);
    }

    public NetRequest requestJsonObject(String url, ResponseCallback<JSONObject> simpleCallback) {
        return requestJsonObject(url, RequestMethod.GET, false, simpleCallback);
    }

    public NetRequest requestJsonArray(String url, ResponseCallback<JSONArray> simpleCallback) {
        return requestJsonArray(url, RequestMethod.GET, false, simpleCallback);
    }

    /**
     * Text snapshot of a request, handed to onNetSuccess and embedded in error messages.
     */
    public static class RequestInfo {
        String url;
        String fullUrl;
        String header;
        HashMap params;
        String jsonParams;
        String query;

        public RequestInfo setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestInfo setHeader(HashMap header) {
            if (null != header && !header.isEmpty())
                this.header = header.toString();
            return this;
        }

        /**
         * The query string is computed whenever params exist, even for requests that sent them in
         * the body.
         */
        public RequestInfo setQuery(HashMap params) {
            if (null != params && !params.isEmpty()) {
                setParams(params);
                query = QueryBuilder.toQueryString(params);
                fullUrl = getUrl() + query;
            }
            return this;
        }

        public RequestInfo setJsonParams(JSONObject jsonParams) {
            if (null != jsonParams && jsonParams.length() > 0)
                this.jsonParams = jsonParams.toString();
            return this;
        }

        public void setParams(HashMap params) {
            this.params = params;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            // fullUrl and the raw params map are not included in this text.
            return "url='" + url + '\'' +
                    ", header='" + header + '\'' +
                    ", getParams='" + query + '\'' +
                    ", jsonParams='" + jsonParams + '\''
                    ;
        }
    }

    /**
     * Builds "?k1=v1&k2=v2" from the map, with entries in HashMap iteration order. Values are
     * URL-encoded: {"a":"x y&z"} gives "?a=x%20y%26z". A null or empty map gives "".
     */
    public static class QueryBuilder {
        public static String toQueryString(HashMap<String, Object> someParams) {
            String queryStr = "";
            if (null != someParams && !someParams.isEmpty()) {
                int index = 0;
                for (Map.Entry<String, Object> entry : someParams.entrySet()) {
                    // The first entry gets "?" and each later entry "&".
                    if (index == 0)
                        queryStr += "?" + entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue()));
                    else
                        queryStr += "&" + entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue()));
                    index++;
                }
            }
            // Values are already encoded by Uri.encode, so this affects spaces in keys only: key
            // "a b" becomes "a%20b".
            queryStr = queryStr.replace(" ", "%20");
            return queryStr;
        }

    }
}
