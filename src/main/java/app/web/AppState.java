/*
 * Holds process-wide app state in one eagerly created singleton. It stores the current page type,
 * user id, error-code map, push, agreement and splash flags, device token, the MainActivity
 * callback handler and JavaScript bridge, the WebView, cookie, activity and a pending URL.
 * Accessors store and return references as given, without copying, so callers share the same Map
 * and objects.
 */
package app.web;

import android.app.Activity;
import android.webkit.WebView;

import com.makeshop.powerapp.caliope1.MainActivity;

import java.util.Map;

public class AppState {
    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static AppState instance = new AppState();

    public enum PageType {
        MAIN, DELIVERY, PUSH, INVITE, MORE, NONE, QNA, REVIEW
    }

    private PageType pageType;
    private String userId;
    private Map<String, Integer> errorCodes;
    private boolean pushRegistered;
    private boolean agreed;
    private boolean splashShown;
    private String deviceToken;
    private MainActivity.CallbackHandler callbackHandler;
    private MainActivity.WebViewBridge jsBridge;
    private WebView webView;
    private String cookie;
    private Activity activity;
    private String pendingUrl;

    private AppState() {
    }

    public static AppState getInstance() {
        return instance;
    }

    public PageType getPageType() {
        return pageType;
    }

    /**
     * Null and empty both come back as "", so callers never receive null.
     */
    public String getUserId() {
        if(userId == null || userId.length() == 0) {
            return "";
        }

        return userId;
    }

    public Map<String, Integer> getErrorCodes() {
        return errorCodes;
    }

    /**
     * Boolean flags start as false until their setters run.
     */
    public boolean isPushRegistered() {
        return pushRegistered;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public boolean isSplashShown() {
        return splashShown;
    }

    /**
     * Same rule as getUserId: a null or empty token returns "".
     */
    public String getDeviceToken() {
        if (deviceToken == null || deviceToken.length() == 0) {
            return "";
        }

        return deviceToken;
    }

    public MainActivity.CallbackHandler getCallbackHandler() {
        return callbackHandler;
    }

    public MainActivity.WebViewBridge getJsBridge() {
        return jsBridge;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPageType(PageType pageType) {
        // Each page change is logged at ERROR level with the enum name, or "null" when the value
        // is cleared.
        Logger.log(Logger.Level.ERROR, "" + pageType);
        this.pageType = pageType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setErrorCodes(Map<String, Integer> errorCodes) {
        this.errorCodes = errorCodes;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setPushRegistered(boolean pushRegistered) {
        this.pushRegistered = pushRegistered;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public void setSplashShown(boolean splashShown) {
        this.splashShown = splashShown;
    }

    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    public void setDeviceToken(String pushToken) {
        this.deviceToken = pushToken;
    }

    public void setCallbackHandler(MainActivity.CallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public void setJsBridge(MainActivity.WebViewBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
