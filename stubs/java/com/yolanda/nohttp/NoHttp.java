/*
 * Stand-in for NoHttp (com.yolanda.nohttp), which no registry serves here: the members that the
 * app calls, doing the work with the JDK's HttpURLConnection. The system property "stubs.server"
 * (host:port on this machine) sends every request to the server stand-in, see rest.Request.
 */
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoHttp {
    private static final int DEFAULT_THREADS = 3;

    /**
     * Empty in this stub, whereas NoHttp keeps the context and sets up its defaults here.
     */
    public static void initialize(Context context) {
    }

    public static RequestQueue newRequestQueue() {
        return newRequestQueue(DEFAULT_THREADS);
    }

    public static RequestQueue newRequestQueue(int threadCount) {
        return new RequestQueue(threadCount);
    }

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
        return new Request<JSONObject>(url, method) {
            @Override
            protected JSONObject parse(String body) throws Exception {
                return new JSONObject(body);
            }
        };
    }

    public static Request<JSONArray> createJsonArrayRequest(String url, RequestMethod method) {
        return new Request<JSONArray>(url, method) {
            @Override
            protected JSONArray parse(String body) throws Exception {
                return new JSONArray(body);
            }
        };
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            protected String parse(String body) {
                return body;
            }
        };
    }
}
