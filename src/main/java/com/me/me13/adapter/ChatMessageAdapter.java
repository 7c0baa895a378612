/*
 * Shows each TIMMessage of a private chat as one RecyclerView row. fillData reads the message's
 * first element as a JSON ChatDo and gets a ChatType from it. From that type and who sent the
 * message it sets the row's alignment, avatars, read label and bubble colour. It then adds the
 * content view that buildContent makes for that type. The caller sets the peer user through
 * setPeerUser and the peer's read time through setPeerId; until then the peer avatar is not loaded
 * and the read time stays 0. All voice bubbles share the one player field.
 */
package com.me.me13.adapter;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.BaseActivity;
import com.me.me13.enums.ChatType;
import com.me.me13.model.UserModel;
import com.me.me13.model.chat.ChatDo;
import com.me.me13.model.chat.ChatGiftDo;
import com.me.me13.model.chat.ChatImageDo;
import com.me.me13.model.chat.ChatNotifyDo;
import com.me.me13.model.chat.ChatSoundDo;
import com.me.me13.model.chat.ChatTextDo;
import com.me.me13.util.JsonUtil;
import com.me.me13.util.MCUtil;
import com.me.me13.util.SmileUtils;
import com.me.me13.util.glide.GlideCircleTransform;
import com.me.me13.util.glide.GlideImageUtil;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

// Private chat messages, mine on the right and the peer's on the left, by ChatType: text with
// emoji, image, voice, gift and notices. My messages show the peer's read mark.
public class ChatMessageAdapter extends BGARecyclerViewAdapter<TIMMessage> {
    /**
     * Context for the views built here, for Glide loads and for the failure toast.
     */
    private final BaseActivity activity;
    /**
     * Source of the left-hand avatar; while it is null, peer rows load no avatar.
     */
    private UserModel peerUser;
    // time (ms) up to which the peer has read my messages
    private long peerReadTime;
    /**
     * Created again on each playSound call; any previous instance is released first.
     */
    private MediaPlayer player;

    public ChatMessageAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.h_item_chat);
        this.activity = activity;
    }

    public void setPeerUser(UserModel peerUser) {
        this.peerUser = peerUser;
    }

    /**
     * Takes a time in milliseconds; fillData compares it with each message's timestamp times 1000.
     */
    public void setPeerId(long peerReadTime) {
        this.peerReadTime = peerReadTime;
    }

    /**
     * Returns null when the message has no elements or its first element is not a custom element.
     * Only element 0 is read.
     */
    private static ChatDo parse(TIMMessage msg) {
        if (msg.getElementCount() == 0 || !(msg.getElement(0) instanceof TIMCustomElem)) {
            return null;
        }
        return JsonUtil.Json2T(MCUtil.getMessageContent((TIMCustomElem) msg.getElement(0)), ChatDo.class);
    }

    private static <T> T body(ChatDo chat, Class<T> clazz) {
        // The body is turned back into a string and parsed into the requested class; a null body
        // gives null without parsing.
        return chat.getBody() == null ? null : JsonUtil.Json2T(chat.getBody().toString(), clazz);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, TIMMessage msg) {
        // The message timestamp is in seconds; times 1000 gives the milliseconds that DateFormat
        // and peerReadTime use.
        long time = msg.timestamp() * 1000;
        TextView timeView = helper.getTextView(R.id.h_chat_time);
        // The time header shows on the first row, or when the gap to the row above is more than
        // 300000 ms. Example: the row above at 10:00:00 and this one at 10:05:00 gives exactly
        // 300000, so the header is hidden; at 10:05:01 it shows.
        boolean showTime = position == 0 || time - getItem(position - 1).timestamp() * 1000 > 5 * 60 * 1000;
        timeView.setText(DateFormat.format("MM-dd HH:mm", time));
        timeView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        FrameLayout content = helper.getView(R.id.h_chat_content);
        // Rows are recycled, so the previous message's content view must be removed before the new
        // one is added.
        content.removeAllViews();
        ChatDo chat = parse(msg);
        ChatType type = chat == null ? null : ChatType.getType(chat.getType());
        // An unparsed or unknown type (null) is laid out like a notify message: centred, with no
        // avatar.
        boolean notice = type == null || type == ChatType.NOTIFY || type == ChatType.NOTIFY_MORE;
        // A notice is never treated as mine, even when this device sent it, so it stays centred.
        boolean mine = msg.isSelf() && !notice;
        ((LinearLayout) helper.getView(R.id.h_chat_row)).setGravity(notice ? Gravity.CENTER
                : (mine ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        ImageView peerHead = helper.getImageView(R.id.h_chat_head_peer);
        ImageView mineHead = helper.getImageView(R.id.h_chat_head_mine);
        peerHead.setVisibility(notice || mine ? View.GONE : View.VISIBLE);
        mineHead.setVisibility(mine ? View.VISIBLE : View.GONE);
        // My avatar comes from the session user and the peer's from peerUser; either can be null,
        // and then no avatar is loaded.
        UserModel sender = mine ? UserSession.getUser() : peerUser;
        if (!notice && sender != null) {
            GlideImageUtil.setPhotoFast(activity, GlideCircleTransform.getInstance(activity), sender.getFace(),
                    mine ? mineHead : peerHead, MCUtil.getDefaultHead(sender.getSex()));
        }
        // A message counts as read when its time is at or before peerReadTime. The label is set on
        // every row but shown only on my own messages.
        helper.setText(R.id.h_chat_read, time <= peerReadTime ? "已读" : "未读");
        helper.setVisibility(R.id.h_chat_read, mine ? View.VISIBLE : View.GONE);
        // Notices have no bubble colour; mine are pink and the peer's grey.
        content.setBackgroundColor(notice ? Color.TRANSPARENT : Color.parseColor(mine ? "#FFD6E4" : "#EDEDED"));
        content.addView(buildContent(chat, type));
    }

    /**
     * Builds a new view on every bind. A null type gets the prompt text asking the user to update.
     */
    private View buildContent(ChatDo chat, ChatType type) {
        TextView text = new TextView(activity);
        if (type == null) {
            text.setText("[未知消息,请更新到最新版本]");
            return text;
        }
        switch (type) {
            case IMAGE: {
                ChatImageDo image = body(chat, ChatImageDo.class);
                ImageView view = new ImageView(activity);
                // A fixed 360 by 360 pixel box; a missing body loads a null URL, which leaves the
                // default photo to GlideImageUtil.
                view.setLayoutParams(new FrameLayout.LayoutParams(360, 360));
                GlideImageUtil.setPhotoFast(activity, null, image == null ? null : image.getImgUrl(), view, R.drawable.ic_gf_default_photo);
                return view;
            }
            case SOUND: {
                final ChatSoundDo sound = body(chat, ChatSoundDo.class);
                // Shows the duration, or 0 when the body is missing; the click listener captures
                // the same sound object.
                text.setText("语音 " + (sound == null ? 0 : sound.getDuration()) + "″");
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSound(sound == null ? null : sound.getUrl());
                    }
                });
                return text;
            }
            case GIFT:
            case CHAT_GIFT: {
                ChatGiftDo gift = body(chat, ChatGiftDo.class);
                // A missing body shows only the gift marker, without name or count.
                text.setText(gift == null ? "[礼物]" : "[礼物] " + gift.getGiftName() + " x" + gift.getCount());
                return text;
            }
            case NOTIFY:
            case NOTIFY_MORE: {
                ChatNotifyDo notify = body(chat, ChatNotifyDo.class);
                text.setTextColor(Color.parseColor("#888888"));
                if (notify != null) {
                    // Mode 2 shows points and gold; any other mode shows the content text. A null
                    // notify leaves an empty grey TextView.
                    text.setText(notify.getMode() == 2 ? "积分 " + notify.getPoint() + "  金币 " + notify.getGold()
                            : notify.getContent());
                }
                return text;
            }
            // TEXT and every type not handled by the cases above end up here.
            default: {
                ChatTextDo body = body(chat, ChatTextDo.class);
                // A null body or text becomes an empty string before SmileUtils converts emoji
                // codes.
                text.setText(SmileUtils.getSmiledText(activity, body == null || body.getText() == null ? "" : body.getText()));
                return text;
            }
        }
    }

    /**
     * Releases any running clip first, so only one clip plays at a time. A null URL therefore just
     * stops playback.
     */
    private void playSound(String url) {
        if (player != null) {
            player.release();
            player = null;
        }
        if (url == null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            // The clip is prepared asynchronously and started once it is ready, so preparing does
            // not block the caller.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            // Any exception from creating the player, setting the source or starting preparation
            // only shows a toast.
            activity.showToast("语音播放失败");
        }
    }
}
