/*
 * Starts a local HttpServer before each test and checks HttpRequester and CookieHttpRequester by
 * the text that server echoes back. The /echo handler answers with the request's method, raw
 * query, body and Cookie header, joined by "|". The /fail handler answers 500 with no body.
 * Because the answer holds everything the client sent, one string comparison shows where each
 * parameter went and whether a cookie was attached. The server is stopped after every test, so
 * each test gets a fresh port.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
    /**
     * The space in "x y" shows the encoding: the expected strings hold "b=x+y", which is form
     * encoding.
     */
    private final List<NameValuePair> params =
            Arrays.asList(new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "x y"));
    private HttpServer server;
    private String url;

    /** Answers "method|query|body|cookie" of each request. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // getRawQuery gives null when there is no query, and getFirst gives null when there is
            // no Cookie header. String concatenation prints both as "null", which is why the
            // expected strings contain it.
            byte[] answer = (exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery() + "|" + body
                    + "|" + exchange.getRequestHeaders().getFirst("Cookie")).getBytes(StandardCharsets.UTF_8);
            // A status other than 200 lets a test tell that AppConstants.responseCode holds the
            // status the server actually sent.
            exchange.sendResponseHeaders(201, answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        server.createContext("/fail", exchange -> {
            // A length of -1 sends no response body at all.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // The URL is built only after start, from the port actually bound.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void sendRequestPutsParamsInQueryForGetAndBodyForPost() {
        HttpRequester requester = new HttpRequester();
        // Method code 1 gives a GET with the parameters in the query and an empty body. Code 2
        // gives a POST with them in the body. For example, "GET|a=1&b=x+y||null" has an empty
        // third field because the GET sent no body.
        assertEquals("GET|a=1&b=x+y||null", requester.sendRequest(url, 1, params));
        assertEquals("POST|null|a=1&b=x+y|null", requester.sendRequest(url, 2, params));
    }

    @Test
    public void urlConnectionReturnsBodyAndResponseCode() {
        assertEquals("POST|null|a=1&b=x+y|null", new HttpRequester().sendRequestViaUrlConnection(url, 2, params));
        // responseCode is a static field that the next call overwrites, so it is checked right
        // after the call it belongs to.
        assertEquals(201, AppConstants.responseCode);
        assertEquals("GET|a=1&b=x+y||null", new HttpRequester().sendRequestViaUrlConnection(url, 1, params));
        // With null parameters the POST is still sent, with an empty body.
        assertEquals("POST|null||null", new HttpRequester().sendRequestViaUrlConnection(url, 2, null));
    }

    /** A failed request gives null, not the body of the call before it. */
    @Test
    public void failedRequestsReturnNull() throws Exception {
        HttpRequester requester = new HttpRequester();
        CookieHttpRequester cookieRequester = new CookieHttpRequester();
        String closed;
        // The socket is closed before use, so nothing is left listening on that port and
        // connecting to `closed` fails.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
            closed = "http://127.0.0.1:" + socket.getLocalPort() + "/echo";
        }

        requester.sendRequest(url, 2, params);
        assertNull(requester.sendRequest(closed, 2, params));
        cookieRequester.sendRequestWithCookie(url, 2, params, "k=v");
        assertNull(cookieRequester.sendRequestWithCookie(closed, 2, params, "k=v"));

        requester.sendRequestViaUrlConnection(url, 2, params);
        // A 500 answer with no body gives null, yet responseCode is still set to 500.
        assertNull(requester.sendRequestViaUrlConnection(url.replace("/echo", "/fail"), 2, params));
        assertEquals(500, AppConstants.responseCode);
    }

    @Test
    public void cookieIsSentOnPostOnly() {
        CookieHttpRequester requester = new CookieHttpRequester();
        assertEquals("POST|null|a=1&b=x+y|k=v", requester.sendRequestWithCookie(url, 2, params, "k=v"));
        // The same cookie on a GET (code 1) never reaches the server, so the Cookie field reads
        // null.
        assertEquals("GET|a=1&b=x+y||null", requester.sendRequestWithCookie(url, 1, params, "k=v"));
    }
}
