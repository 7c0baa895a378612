package com.me.me13.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// Date helpers: age from a birth time, short display time of a message or post.
public class DateUtil {

    // birth in milliseconds since 1970 -> whole years; 0 when unknown
    public static int birth2Age(Long birth) {
        if (birth == null || birth == 0) return 0;
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        // Subtracts one while this year's birthday is still ahead. Example: born 1 Dec 2000, on 1
        // Nov 2023 the age is 23 - 1 = 22.
        if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) age--;
        // A birth time in the future gives 0, never a negative age.
        return Math.max(age, 0);
    }

    // today: HH:mm; yesterday: 昨天 HH:mm; this year: MM-dd HH:mm; else yyyy-MM-dd
    public static String getFormatTime(long time) {
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        String pattern;
        // A different year always shows the full date, even for yesterday across New Year.
        if (t.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else {
            // A time later today or later this year gives a negative difference, which falls
            // through to MM-dd HH:mm.
            int days = now.get(Calendar.DAY_OF_YEAR) - t.get(Calendar.DAY_OF_YEAR);
            pattern = days == 0 ? "HH:mm" : days == 1 ? "昨天 HH:mm" : "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
