/*
 * Tests run small NetRequest subclasses against routes of the Server rule and read the result
 * through Outcome, which records whichever callbacks fired. Params adds a fixed map to the
 * request's params. addEcho runs before each test and adds two echo routes. The POST route returns
 * the received fields plus the content type and forwarded host, and the GET route returns the
 * query. Outcome.await polls until onNetFinish, so every assertion runs only after the whole
 * request has ended.
 */
package com.fennemex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** NetRequest against the server stand-in, run in this JVM. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
    @Rule
    public final Server server = new Server();

    /** What a callback heard: the reply, or the failure. */
    static class Outcome<T> extends ResponseCallback<T> {
        /**
         * Written by the callbacks and read only after await; a field no callback set keeps its
         * default, as response stays null on failure.
         */
        T response;
        int errorCode;
        String message;
        Exception exception;
        boolean finished;

        @Override
        public void onNetSuccess(NetRequest.RequestInfo requestInfo, T response) {
            this.response = response;
        }

        @Override
        public void onNetFailure(int errorCode, String msg) {
            this.errorCode = errorCode;
            message = msg;
        }

        @Override
        public void onNetFailure(Exception e) {
            exception = e;
        }

        @Override
        public void onNetFinish() {
            finished = true;
        }

        /**
         * Returns itself so a test can wait and read a field in one expression.
         */
        Outcome<T> await() throws InterruptedException {
            Ui.await("the request finished", () -> finished);
            return this;
        }
    }

    static class Params extends NetRequest<JSONObject> {
        final Map<String, Object> params;

        Params(Map<String, Object> params) {
            this.params = params;
        }

        @Override
        public HashMap<String, Object> getParams(HashMap<String, Object> extraParam) {
            // putAll keeps whatever NetRequest already put in extraParam, except keys the test map
            // also has, which it overwrites.
            extraParam.putAll(params);
            return extraParam;
        }
    }

    static class VersionAsText {
        String data;
    }

    @Before
    public void addEcho() {
        // Echoes what a POST carried, for the body tests.
        server.stub.route("POST", "/v1/echo", call -> {
            // A LinkedHashMap copy of the fields keeps their order and takes the two header values
            // as extra keys.
            Map<String, Object> echo = new LinkedHashMap<>(call.fields);
            echo.put("content_type", call.header("Content-Type"));
            echo.put("host", call.header("X-Forwarded-Host"));
            return echo;
        });
        // Echoes what a GET's query carried, for the query tests.
        server.stub.route("GET", "/v1/echo", call -> new LinkedHashMap<>(call.query));
    }

    @Test
    public void jsonPostSendsTheParamsAsAJsonBody() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("sso_id", 7);
        params.put("nick", "小明");
        Outcome<JSONObject> outcome = new Outcome<>();
        new Params(params).requestJsonObject("https://api.service.example/v1/echo", RequestMethod.POST, true, outcome);

        JSONObject echo = outcome.await().response;
        // getString turns a number into text too, so the check holds whether the 7 comes back as
        // text or as a number.
        assertEquals("7", echo.getString("sso_id"));
        assertEquals("小明", echo.getString("nick"));
        assertTrue(echo.getString("content_type").startsWith("application/json"));
        // The host checked is the URL's host, as the route reads it from the X-Forwarded-Host
        // header.
        assertEquals("api.service.example", echo.getString("host"));
    }

    @Test
    public void formPostSendsTheParamsAsFields() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("page_no", 2);
        // The space in the value must survive form encoding and come back unchanged.
        params.put("from_station", "广州 南");
        Outcome<JSONObject> outcome = new Outcome<>();
        new Params(params).requestJsonObject("http://api.service.example/v1/echo", RequestMethod.POST, false, outcome);

        JSONObject echo = outcome.await().response;
        assertEquals("2", echo.getString("page_no"));
        assertEquals("广州 南", echo.getString("from_station"));
        assertTrue(echo.getString("content_type").startsWith("application/x-www-form-urlencoded"));
    }

    @Test
    public void aGetSendsAValueWithAmpersandAndEqualsAsItIs() throws Exception {
        Map<String, Object> params = new HashMap<>();
        // Sent raw, the & and = would split into extra keys; one key holding a&b=c shows the value
        // was encoded.
        params.put("keyword", "a&b=c");
        Outcome<JSONObject> outcome = new Outcome<>();
        new Params(params).requestJsonObject("http://api.service.example/v1/echo", outcome);

        JSONObject echo = outcome.await().response;
        assertEquals("a&b=c", echo.getString("keyword"));
        assertEquals(1, echo.length());
    }

    @Test
    public void anHttpsUrlIsUsedAsItIsWhenABaseHostIsSet() throws Exception {
        Outcome<JSONObject> outcome = new Outcome<>();
        Params request = new Params(new HashMap<>());
        // A base host is set, yet the request must still go to the https URL's own host.
        request.setBaseHost("http://api.railway.example");
        request.requestJsonObject("https://api.service.example/v1/echo", RequestMethod.POST, true, outcome);

        assertEquals("api.service.example", outcome.await().response.getString("host"));
    }

    @Test
    public void anHttpErrorReachesOnNetFailureWithItsCode() throws Exception {
        Outcome<JSONObject> outcome = new Outcome<>();
        // The waiting route answers 404 for NONE, so the failure must carry that code and a
        // message.
        new Params(new HashMap<>()).requestJsonObject("http://api.train-service.example/v1/train/waiting/NONE", outcome);

        outcome.await();
        assertEquals(404, outcome.errorCode);
        assertNotNull(outcome.message);
    }

    @Test
    public void aReplyThatDoesNotFitTheBeanReachesOnNetFailureWithTheException() throws Exception {
        Outcome<VersionAsText> outcome = new Outcome<>();
        // The version reply is expected not to fit VersionAsText, so requestBean must report the
        // exception and leave response null.
        new NetRequest<VersionAsText>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> extraParam) {
                extraParam.put("type", "android");
                return extraParam;
            }
        }.requestBean("http://api.railway.example/v1/train/version", outcome);

        outcome.await();
        assertNotNull(outcome.exception);
        assertEquals(null, outcome.response);
    }
}
