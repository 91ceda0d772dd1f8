/*
 * Starts the in-JVM stub server before each test and points the app's requests at its loopback
 * port through a system property, then undoes both after the test. stub is null until before runs,
 * so url and schemes only work inside a test.
 */
package com.fennemex.testing;

import com.yolanda.nohttp.rest.Request;

import org.junit.rules.ExternalResource;

import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

/**
 * The server stand-in for one test, in this JVM: {@code @Rule public final Server server = new Server();}
 * starts it on a free port and points the app at it before each test, and stops it after.
 */
public class Server extends ExternalResource {
    /** A seeded user (stubs/server/data/users.tsv) with a filled-in profile. */
    public static final String MOBILE = "13800138000", PASSWORD = "123456";

    /** The running stand-in: its areas (stub.accounts, stub.railway) hold its state. */
    public StubServer stub;

    @Override
    protected void before() throws Throwable {
        stub = StubServer.start(0);
        // The property is set only after start, so the port picked for 0 is known. It is cleared
        // in after, so no later test reaches a stopped server.
        System.setProperty(Request.SERVER_PROPERTY, "127.0.0.1:" + stub.port());
    }

    /** The URL of a path on the stand-in, as it hands out pictures (on the host the app's request came to). */
    public String url(String path) {
        return "http://127.0.0.1:" + stub.port() + path;
    }

    /** The schemes the app named for the requests served whose log line starts with this ("POST /v1/authorize/app"). */
    public Set<String> schemes(String request) {
        Set<String> schemes = new TreeSet<>();
        // This is a prefix match, so "POST /v1/authorize" would also take "/v1/authorize/app"
        // lines. The TreeSet drops repeats and sorts, so lines ending "https", "http" and "https"
        // give [http, https].
        for (String line : stub.served) if (line.startsWith(request)) schemes.add(line.substring(line.lastIndexOf(' ') + 1));
        return schemes;
    }

    @Override
    protected void after() {
        System.clearProperty(Request.SERVER_PROPERTY);
        stub.stop();
    }
}
