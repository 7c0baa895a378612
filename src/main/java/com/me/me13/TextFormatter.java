/*
 * Turns notice markup into display text in two stages. The one-argument format rewrites newlines
 * to <br> and each [label](target) link to an HTML anchor. The two-argument format parses that
 * HTML and replaces every URLSpan with a ClickableSpan that calls open. open picks the destination
 * by the target's prefix: a web page, a user profile, or a room entered through MCApplication.
 */
package com.me.me13;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.PersonInfoActivity;
import com.me.me13.activity.WebViewActivity;

import java.util.regex.Pattern;

// Notice / super-text markup -> display text. The markup is HTML (e.g. <font color='#FF4784'>..</font>)
// plus links written [label](target), target one of: http(s)://url, user:<userId>, room:<groupId>.
public class TextFormatter {
    /**
     * Group 1 is the label: any characters but ']', and it may be empty. Group 2 is the target,
     * with no ')' or whitespace; e.g. "[Ann](user:42)" gives label "Ann" and target "user:42".
     */
    private static final Pattern LINK = Pattern.compile("\\[([^\\]]*)\\]\\(([^)\\s]+)\\)");

    // HTML text (links as <a href>), for Html.fromHtml
    public static CharSequence format(String text) {
        if (text == null) return "";
        // Newlines are replaced before links are rewritten, so HTML parsing keeps the line breaks;
        // e.g. "hi\n[Ann](user:42)" becomes "hi<br><a href="user:42">Ann</a>".
        return LINK.matcher(text.replace("\n", "<br>")).replaceAll("<a href=\"$2\">$1</a>");
    }

    // styled text whose links open the web page, the user's profile or the room
    public static CharSequence format(String text, final Context context) {
        Spanned html = Html.fromHtml(format(text).toString());
        SpannableStringBuilder sb = new SpannableStringBuilder(html);
        // getSpans returns an array, so removing and adding spans inside the loop does not disturb
        // the iteration; each new span covers the same start..end range as the anchor it replaces.
        for (URLSpan span : sb.getSpans(0, sb.length(), URLSpan.class)) {
            final int start = sb.getSpanStart(span), end = sb.getSpanEnd(span);
            final String target = span.getURL();
            final String label = sb.subSequence(start, end).toString();
            sb.removeSpan(span);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    open(context, target, label);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * The ids of "user:" and "room:" targets start at index 5, the prefix length. A non-numeric id
     * throws NumberFormatException, which is caught, so the click does nothing. Room links act
     * only when the context is a BaseActivity, and other targets are ignored.
     */
    static void open(Context context, String target, String label) {
        try {
            if (target.startsWith("http://") || target.startsWith("https://")) {
                WebViewActivity.start(context, target, label);
            } else if (target.startsWith("user:")) {
                PersonInfoActivity.start(context, Long.parseLong(target.substring(5)));
            } else if (target.startsWith("room:") && context instanceof BaseActivity) {
                MCApplication.getInstance().enterRoom((BaseActivity) context, Integer.parseInt(target.substring(5)), "");
            }
        } catch (NumberFormatException ignored) {
        }
    }
}
