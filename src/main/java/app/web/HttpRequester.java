/*
 * Performs blocking HTTP GET or POST requests and returns the response body as a string, or null
 * on failure. sendRequest goes through a fresh Apache DefaultHttpClient.
 * sendRequestViaUrlConnection uses HttpURLConnection, records the status in
 * AppConstants.responseCode, and may set AppConstants.errorCode. Both use ten-second connect and
 * read timeouts and the app's user agent, and both write the static lastResponse, clearing it
 * first.
 */
package app.web;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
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

public class HttpRequester {

    /**
     * Shared by all instances and calls. Each call clears it first, so a failure returns null.
     */
    static String lastResponse = null;

    /**
     * HTTP Client로 Request를 보낸다.
     *
     * @param url         URL
     * @param requestType 요청 타입 ( 1 : GET , 2 : POST )
     * @param params      전송할 데이터
     */
    public String sendRequest(String url, int requestType, List<NameValuePair> params) {
        // Creates a new client per call and works like CookieHttpRequester.sendRequestWithCookie,
        // except that no Cookie header is sent.
        final AbstractHttpClient httpClient = new DefaultHttpClient();
        try {
            lastResponse = null;
            HttpRequestBase method = null;
            HttpResponse response = null;
            final HttpParams httpParams = httpClient
                    .getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            httpParams.setParameter("http.useragent", AppConstants.userAgent);

            // Callers must pass 1 or 2; any other value sends nothing and leaves response null.
            if (requestType == 2) {
                method = new HttpPost(url);
                if (params != null) {
                    // 파라미터를 설정하는 부분
                    final HttpEntity entityRequest = new UrlEncodedFormEntity(params);
                    ((HttpPost) method).setEntity(entityRequest);
                }
                // 전송
                response = httpClient.execute(method);
            } else if (requestType == 1) {
                // Example: a=1 and b="x y" are appended as "?a=1&b=x+y".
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
            // Always shuts down the connection manager, so the client is never reused.
            httpClient.getConnectionManager().shutdown();
        }

        return lastResponse;
    }

    /**
     * requestType uses the same codes as in sendRequest: 2 is POST and 1 is GET.
     */
    public String sendRequestViaUrlConnection(String url, int requestType,
                                              List<NameValuePair> nameValuePairs) {
        HttpURLConnection connection = null;
        // Encoded once and used as either the GET query or the POST body; a null list gives an
        // empty string.
        String paramString = nameValuePairs == null ? "" : URLEncodedUtils.format(nameValuePairs, "utf-8");

        try {
            lastResponse = null;
            String requestMethod = "";
            if (requestType == 2) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                requestMethod = "POST";
            } else if (requestType == 1) {

                connection = (HttpURLConnection) new URL(url + "?" + paramString).openConnection();
                requestMethod = "GET";
            }

            // Requires requestType 1 or 2, the only cases that open a connection.
            connection.setRequestMethod(requestMethod);
            connection.setDoOutput(requestType == 2);
            // 타임아웃 설정
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.addRequestProperty("User-Agent", AppConstants.userAgent);

            if (requestType == 2) {
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                if (nameValuePairs != null) {
                    // writeBytes keeps only the low byte of each char, which is enough because the
                    // form-encoded string is ASCII.
                    dos.writeBytes(paramString);
                }
                dos.flush();
                dos.close();
            }

            // Recorded before the body is read, so the status is kept even for an error status. In
            // that case getInputStream throws an IOException and the method returns null.
            AppConstants.responseCode = connection.getResponseCode();

            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String output;
            // readLine drops line breaks, so a body "a\nb" is returned as "ab".
            while ((output = br.readLine()) != null) {

                sb.append(output);
            }

            br.close();

            lastResponse = sb.toString();

        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            // 호스트를 찾을 수 없으면 응답 코드를 403으로 기록한다
            if(AppConstants.responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                // The lookup fails before getResponseCode assigns anything in this call, so the
                // test above sees the code left by an earlier call. errorCode becomes "403" only
                // when that earlier value was already 403, for example after an earlier 403
                // response or after a previous lookup failure.
                AppConstants.errorCode = "403";
            }

            // Set in every case, so the next caller sees 403 for any host that could not be
            // resolved.
            AppConstants.responseCode = HttpURLConnection.HTTP_FORBIDDEN;
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Skipped when no connection was opened.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return lastResponse;
    }
}
