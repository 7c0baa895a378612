package com.me.me13.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.me.me13.R;
import com.tencent.TIMCustomElem;

import java.security.SecureRandom;

// Small app helpers: random strings, default heads, the sex-and-age badge, IM custom element text.
public class MCUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandomStr() {
        StringBuilder sb = new StringBuilder();
        // Builds 16 characters from the 62 letters and digits, drawn with SecureRandom.
        for (int i = 0; i < 16; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }

    // sex 1 = male, anything else female
    public static int getDefaultHead(int sex) {
        return sex == 1 ? R.drawable.e_head_male : R.drawable.e_head_female;
    }

    // fills the layout with a rounded badge "♂ 23" (blue) or "♀ 23" (pink); no age when birth is unknown
    public static void setUserSexAndAge(LinearLayout layout, Long birth, int sex) {
        if (layout == null) return;
        layout.removeAllViews();
        GradientDrawable bg = new GradientDrawable();
        // Only sex 1 gets blue and ♂. Every other value is shown pink with ♀.
        bg.setColor(sex == 1 ? Color.parseColor("#5AB4FF") : Color.parseColor("#FF78A8"));
        bg.setCornerRadius(100);
        layout.setBackgroundDrawable(bg);
        layout.setGravity(Gravity.CENTER);
        TextView tv = new TextView(layout.getContext());
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // The padding of 8 is in pixels, not dp.
        tv.setPadding(8, 0, 8, 0);
        // A null or zero birth leaves out the age. A birth time in the future still shows 0.
        String age = NumericUtil.isNotNullOr0(birth) ? " " + DateUtil.birth2Age(birth) : "";
        tv.setText((sex == 1 ? "♂" : "♀") + age);
        layout.addView(tv);
    }

    // the JSON text carried by an IM custom element
    public static String getMessageContent(TIMCustomElem elem) {
        if (elem == null || elem.getData() == null) return null;
        try {
            // Any decoding exception gives null, the same as missing data.
            return new String(elem.getData(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    // cuts a nickname to max characters, adding "..."
    public static String limitedUserNickLength(String nick, int max) {
        if (nick == null) return "";
        // Counts Java chars, so the result can reach max + 3 characters. Example: "abcdef" with
        // max 4 becomes "abcd...".
        return nick.length() > max ? nick.substring(0, max) + "..." : nick;
    }
}
