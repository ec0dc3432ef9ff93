/*
 * Sends one GET or POST through a new Apache DefaultHttpClient and returns the response body as a
 * string. It uses ten-second connect and read timeouts and the app's user agent. A Cookie header
 * is attached only on the POST path. Every I/O failure is caught and printed, which leaves the
 * shared lastResponse null. The client's connection manager is shut down after each call, so no
 * client is reused.
 */
package app.web;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CookieHttpRequester {

    /**
     * Separate from HttpRequester.lastResponse. It is shared by all calls of this class; each call
     * clears it first, so a failure returns null.
     */
    static String lastResponse = null;

    /**
     * requestType 2 sends a POST with params as a form body, and 1 sends a GET with params in the
     * query string.
     */
    public String sendRequestWithCookie(String url, int requestType, List<NameValuePair> params, String cookie) {
        final AbstractHttpClient httpClient = new DefaultHttpClient();
        try {
            lastResponse = null;
            HttpResponse response = null;
            final HttpParams httpParams = httpClient
                    .getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            httpParams.setParameter("http.useragent", AppConstants.userAgent);

            HttpRequestBase method;
            // Callers must pass 1 or 2, since any other value sends nothing and leaves response
            // null.
            if (requestType == 2) {
                method = new HttpPost(url);
                // A null cookie sends no Cookie header at all.
                if (cookie != null) {
                    method.addHeader("Cookie", cookie);
                }
                // The body uses UrlEncodedFormEntity's default charset, while the GET path encodes
                // with utf-8.
                if (params != null) {
                    // 파라미터를 설정하는 부분
                    final HttpEntity entityRequest = new UrlEncodedFormEntity(params);
                    ((HttpPost) method).setEntity(entityRequest);
                }
                // 전송
                response = httpClient.execute(method);
            } else if (requestType == 1) {
                if (params != null) {
                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    url += "?" + paramString;
                }
                // Get 인자 전달할 경우
                method = new HttpGet(url);
                response = httpClient.execute(method);
            }

            // 전송한 내용으로부터 결과를 받는 부분
            final HttpEntity entityResponse = response.getEntity();
            if (entityResponse != null) {
                // The whole body is read into a string whatever the status code; the status is
                // never checked.
                lastResponse = EntityUtils.toString(entityResponse);
            } else {
                lastResponse = null;
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after success or failure and releases the client's connections.
            httpClient.getConnectionManager().shutdown();
        }

        return lastResponse;
    }
}
