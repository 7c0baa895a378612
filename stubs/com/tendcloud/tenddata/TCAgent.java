package com.tendcloud.tenddata;

import android.content.Context;

// Stand-in for TalkingData's TCAgent: analytics are not sent anywhere.
public class TCAgent {
    public static void init(Context context) {
    }

    /**
     * Ignored in this stub; the real agent reports uncaught exceptions when this is true.
     */
    public static void setReportUncaughtExceptions(boolean report) {
    }
}
