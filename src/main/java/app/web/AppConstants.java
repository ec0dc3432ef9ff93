package app.web;

/**
 * Values shared by the HTTP requesters.
 */
public class AppConstants {
    /**
     * These fields are static, so one value is shared by every requester in the process.
     */
    public static String userAgent;
    public static int responseCode;
    public static String errorCode;
}
