/*
 * Finds every bracketed dd_N or lv_N key in a text with one regex and covers each match with an
 * ImageSpan whose drawable is looked up by the inner name. A name without a drawable gets an oval
 * whose hue comes from the name's hash. The public constants list the keys a text may carry, but
 * the matching does not use them and accepts any number after the underscore.
 */
package com.me.me13.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Emoji keys and their rendering: "[dd_N]" (free emoji) and "[lv_N]" (level emoji) become ImageSpans of
// the drawable of the same name (res/drawable/dd_N), or of a coloured dot when there is none.
public class SmileUtils {
    public static final String
            dd_1 = "[dd_1]", dd_2 = "[dd_2]", dd_3 = "[dd_3]", dd_4 = "[dd_4]", dd_5 = "[dd_5]", dd_6 =
            "[dd_6]", dd_7 = "[dd_7]", dd_8 = "[dd_8]", dd_9 = "[dd_9]", dd_10 = "[dd_10]", dd_11 = "[dd_11]",
            dd_12 = "[dd_12]", dd_13 = "[dd_13]", dd_14 = "[dd_14]", dd_15 = "[dd_15]", dd_16 = "[dd_16]",
            dd_17 = "[dd_17]", dd_18 = "[dd_18]", dd_19 = "[dd_19]", dd_20 = "[dd_20]", dd_21 = "[dd_21]",
            dd_22 = "[dd_22]", dd_23 = "[dd_23]", dd_24 = "[dd_24]", dd_25 = "[dd_25]", dd_26 = "[dd_26]",
            dd_27 = "[dd_27]", dd_28 = "[dd_28]", dd_29 = "[dd_29]", dd_30 = "[dd_30]", dd_31 = "[dd_31]",
            dd_32 = "[dd_32]", dd_33 = "[dd_33]", dd_34 = "[dd_34]", dd_35 = "[dd_35]", dd_36 = "[dd_36]",
            dd_37 = "[dd_37]", dd_38 = "[dd_38]", dd_39 = "[dd_39]", dd_40 = "[dd_40]", dd_41 = "[dd_41]",
            dd_42 = "[dd_42]", dd_43 = "[dd_43]", dd_44 = "[dd_44]", dd_45 = "[dd_45]", dd_46 = "[dd_46]";
    public static final String
            lv_1 = "[lv_1]", lv_2 = "[lv_2]", lv_3 = "[lv_3]", lv_4 = "[lv_4]", lv_5 = "[lv_5]", lv_6 =
            "[lv_6]", lv_7 = "[lv_7]", lv_8 = "[lv_8]", lv_9 = "[lv_9]", lv_10 = "[lv_10]", lv_11 = "[lv_11]",
            lv_12 = "[lv_12]", lv_13 = "[lv_13]", lv_14 = "[lv_14]", lv_15 = "[lv_15]", lv_16 = "[lv_16]",
            lv_17 = "[lv_17]", lv_18 = "[lv_18]", lv_19 = "[lv_19]", lv_20 = "[lv_20]";

    /**
     * Group 1 is the name without brackets, so "[dd_3]" gives "dd_3", which is what getDrawable
     * looks up.
     */
    private static final Pattern KEY = Pattern.compile("\\[((dd|lv)_\\d+)\\]");

    public static Drawable getDrawable(Context context, String name) {
        // getIdentifier returns 0 when no resource has that name, which goes straight to the
        // fallback.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        Drawable d = null;
        if (id != 0) {
            try {
                d = context.getResources().getDrawable(id);
            } catch (Exception ignored) {
            }
        }
        if (d == null) {
            GradientDrawable g = new GradientDrawable();
            g.setShape(GradientDrawable.OVAL);
            // The hash is masked to 0..65535 before the modulo, so the hue stays in 0..359 even
            // for negative hashes.
            g.setColor(Color.HSVToColor(new float[]{(name.hashCode() & 0xffff) % 360, 0.6f, 0.95f}));
            d = g;
        }
        // Every drawable, real or fallback, is bounded to a 20 dp square, so ImageSpan draws it at
        // that size.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        d.setBounds(0, 0, size, size);
        return d;
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // A null text becomes an empty span string, so the result is never null.
        SpannableString s = new SpannableString(text == null ? "" : text);
        Matcher m = KEY.matcher(s);
        while (m.find()) {
            s.setSpan(new ImageSpan(getDrawable(context, m.group(1)), ImageSpan.ALIGN_BOTTOM),
                    m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
