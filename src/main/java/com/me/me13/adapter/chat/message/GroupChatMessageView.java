/*
 * Builds the view for one GroupChatDo. Get an instance from create, then call init, then getView;
 * until init runs, getView returns null. init adds a TextView first. It then picks the layout by
 * ChatType: image messages add a picture below the nick, gift messages build a sentence from
 * sender, receiver, gift name and count, and every other type shows the nick plus the text with
 * emoji.
 */
package com.me.me13.adapter.chat.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.enums.ChatType;
import com.me.me13.model.room.group.GroupChatDo;
import com.me.me13.model.room.group.GroupChatGiftDo;
import com.me.me13.model.room.group.GroupChatImageDo;
import com.me.me13.model.room.group.GroupChatTextDo;
import com.me.me13.util.JsonUtil;
import com.me.me13.util.SmileUtils;
import com.me.me13.util.glide.GlideImageUtil;

// The view of one group chat message: the sender's nick and the text, image or gift.
public class GroupChatMessageView {
    private final GroupChatDo message;
    private final BaseActivity activity;
    private LinearLayout view;

    private GroupChatMessageView(GroupChatDo message, BaseActivity activity) {
        this.message = message;
        this.activity = activity;
    }

    public static GroupChatMessageView create(GroupChatDo message, BaseActivity activity) {
        return new GroupChatMessageView(message, activity);
    }

    public void init() {
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        view.addView(text);
        ChatType type = ChatType.getType(message.getType());
        // The nick is prefixed with ": "; a message with no user gets no prefix.
        String nick = message.getUser() != null ? message.getUser().getNick() + ": " : "";
        // The body is turned back into a string for parsing. A null body passes null to Json2T.
        String body = message.getBody() == null ? null : message.getBody().toString();
        if (type == ChatType.IMAGE) {
            GroupChatImageDo image = JsonUtil.Json2T(body, GroupChatImageDo.class);
            text.setText(nick);
            ImageView imageView = new ImageView(activity);
            // A fixed 240 by 240 pixel image below the nick.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(240, 240));
            GlideImageUtil.setPhotoFast(activity, null, image == null ? null : image.getImgUrl(), imageView, R.drawable.ic_gf_default_photo);
            view.addView(imageView);
        } else if (type == ChatType.GIFT) {
            GroupChatGiftDo gift = JsonUtil.Json2T(body, GroupChatGiftDo.class);
            // If the gift, its sender, its receiver or its gift item is missing, only the gift
            // marker shows.
            text.setText(gift == null || gift.getFrom() == null || gift.getTo() == null || gift.getGift() == null ? "[礼物]"
                    : gift.getFrom().getNick() + " 送给 " + gift.getTo().getNick() + " " + gift.getGift().getName()
                    + " x" + gift.getGift().getCount());
        } else {
            GroupChatTextDo content = JsonUtil.Json2T(body, GroupChatTextDo.class);
            // The nick goes through SmileUtils together with the text; a missing text leaves only
            // the nick.
            text.setText(SmileUtils.getSmiledText(activity, nick + (content == null || content.getText() == null ? "" : content.getText())));
        }
    }

    public View getView() {
        return view;
    }
}
