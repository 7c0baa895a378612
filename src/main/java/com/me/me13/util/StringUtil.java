/*
 * Null-tolerant string checks built on precompiled patterns. contentFilter strips script blocks
 * and control characters, and setSpanText appends up to three pieces to a TextView with only the
 * middle one coloured.
 */
package com.me.me13.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Pattern;

// String checks and small text helpers.
public class StringUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
    /**
     * Case-insensitive and dot-matches-newline; an unclosed script tag is removed through to the
     * end of the text.
     */
    private static final Pattern SCRIPT = Pattern.compile("(?is)<script.*?(</script>|$)");

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean isNumeric(String s) {
        return s != null && NUMERIC.matcher(s).matches();
    }

    // mainland mobile number: 11 digits starting with 1[3-9]
    public static boolean isMobileNO(String s) {
        // Leading and trailing spaces are ignored here, while isNumeric checks the text exactly as
        // given.
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    // drops scripts and control characters
    public static String contentFilter(String s) {
        if (s == null) return "";
        // Tab, line feed and carriage return are kept; every other character below 0x20 is
        // removed.
        return SCRIPT.matcher(s).replaceAll("").replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", "");
    }

    // appends pre + span (in color) + post to the TextView
    public static void setSpanText(TextView tv, String pre, String span, String post, int color) {
        if (pre != null) tv.append(pre);
        if (span != null) {
            SpannableString ss = new SpannableString(span);
            ss.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(ss);
        }
        if (post != null) tv.append(post);
    }
}
