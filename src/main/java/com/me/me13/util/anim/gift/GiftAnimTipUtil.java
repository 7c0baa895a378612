/*
 * Builds a rounded, translucent black pill holding the formatted tip text and the gift's image,
 * and pins it 120 dp down at the top left of the given overlay. The pill slides in from past the
 * left edge over 400 ms and is removed from the overlay 3 seconds after it was added. Each call
 * adds its own view with the same placement, so tips shown close together overlap at one spot.
 */
package com.me.me13.util.anim.gift;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.me.me13.R;
import com.me.me13.model.room.group.GroupChatGiftDo;
import com.me.me13.util.CornersUtil;
import com.me.me13.util.ScreenUtil;
import com.me.me13.util.glide.GlideImageUtil;

// Slides a "A 送给 B gift" tip into the overlay, removed again after 3 seconds.
public class GiftAnimTipUtil {
    private static final GiftAnimTipUtil instance = new GiftAnimTipUtil();

    public static GiftAnimTipUtil getInstance() {
        return instance;
    }

    public void showGifAnimTip(Activity activity, final FrameLayout overlay, GroupChatGiftDo giftMessage) {
        // Without a gift there is no name or image to show, so nothing is added; a missing sender
        // or receiver only leaves that nick empty.
        if (giftMessage == null || giftMessage.getGift() == null) {
            return;
        }
        final LinearLayout tip = new LinearLayout(activity);
        tip.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenUtil.dip2px(activity, 8);
        tip.setPadding(pad, pad / 2, pad, pad / 2);
        tip.setBackgroundDrawable(CornersUtil.setHomeCorners(0x99000000, 0x99000000));
        TextView text = new TextView(activity);
        text.setTextColor(0xFFFFFFFF);
        text.setText(activity.getString(R.string.f_gift_tip, giftMessage.getFrom() != null ? giftMessage.getFrom().getNick() : "",
                giftMessage.getTo() != null ? giftMessage.getTo().getNick() : "", giftMessage.getGift().getName()));
        tip.addView(text);
        ImageView image = new ImageView(activity);
        int size = ScreenUtil.dip2px(activity, 36);
        tip.addView(image, new LinearLayout.LayoutParams(size, size));
        GlideImageUtil.setPhotoFast(activity, null, giftMessage.getGift().getImgUrl(), image, R.drawable.photo_default);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        lp.topMargin = ScreenUtil.dip2px(activity, 120);
        overlay.addView(tip, lp);
        // Starts one full screen width to the left of its place, so the tip enters from outside
        // the left edge.
        TranslateAnimation in = new TranslateAnimation(-activity.getResources().getDisplayMetrics().widthPixels, 0, 0, 0);
        in.setDuration(400);
        tip.startAnimation(in);
        // The removal is posted on the tip itself, so it runs on the UI thread 3000 ms later.
        tip.postDelayed(new Runnable() {
            public void run() {
                overlay.removeView(tip);
            }
        }, 3000);
    }
}
