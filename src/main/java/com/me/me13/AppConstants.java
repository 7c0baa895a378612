package com.me.me13;

// App-wide constants.
public class AppConstants {
    // broadcast action prefix used by MCApplication and ChatActivity
    public static final String ACTION_PREFIX = "com.langu.aiai.";
    // multipart upload endpoint (file part "file"), under the API base URL
    public static String UPLOAD_URL = "/upload/file";

    static {
        if (UserSession.baseUrl != null) UPLOAD_URL = UserSession.baseUrl + "/upload/file";
    }
}
