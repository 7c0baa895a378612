package com.me.me13;

// App-wide constants.
public class AppConstants {
    // prefix of the app's broadcast actions (ImSession's LOGIN_SUCCES, JOINGROUP_SUCCESS, REENTER_ROOM)
    public static final String ACTION_PREFIX = "com.langu.aiai.";
    // multipart upload endpoint (file part "file"), a path under UserSession.baseUrl
    public static final String UPLOAD_URL = "/upload/file";
}
