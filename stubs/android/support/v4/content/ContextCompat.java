package android.support.v4.content;

import android.content.Context;

/** Stand-in for the support ContextCompat. */
public class ContextCompat {

    /**
     * Calls Context.getColor directly, with no pre-API-23 fallback, unlike the support class.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
