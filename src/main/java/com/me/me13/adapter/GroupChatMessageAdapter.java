/*
 * Renders group-room messages as receive-style rows. Each bind clears the row's content area, then
 * inflates a text, formatted-text, image or gift view from the message's JSON body according to
 * its type, and adds it. The sender's nick is shown, tinted differently when the sender is the
 * logged-in user, and hidden for gifts. The adapter is also the click listener for image bubbles:
 * it reads the parsed body stored on the view's tag and opens a one-picture preview.
 */
package com.me.me13.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.model.PictureConfig;
import com.me.me13.R;
import com.me.me13.TextFormatter;
import com.me.me13.UserSession;
import com.me.me13.activity.BaseActivity;
import com.me.me13.enums.ChatType;
import com.me.me13.model.chat.ChatGift;
import com.me.me13.model.room.group.GroupChatDo;
import com.me.me13.model.room.group.GroupChatGiftDo;
import com.me.me13.model.room.group.GroupChatImageDo;
import com.me.me13.model.room.group.GroupChatTextDo;
import com.me.me13.model.room.group.GroupChatUser;
import com.me.me13.util.JsonUtil;
import com.me.me13.util.MCUtil;
import com.me.me13.util.SmileUtils;
import com.me.me13.util.StringUtil;
import com.me.me13.util.glide.GlideImageUtil;
import com.me.me13.util.glide.GlideRoundTransform;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;

public class GroupChatMessageAdapter extends BGARecyclerViewAdapter<GroupChatDo> implements View.OnClickListener {

    /**
     * Used as the context for inflating, colors, image loads and the preview, so it must be set
     * for any bind or click to work.
     */
    BaseActivity activity;

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GroupChatDo model) {
        fillGroupMessage(helper, position, model);
    }

    public GroupChatMessageAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.item_group_receive);
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    protected void fillGroupMessage(BGAViewHolderHelper helper, int position, GroupChatDo model) {
        // The avatar is always hidden in this list; only the nick and the content are shown.
        helper.getImageView(R.id.image_user_head).setVisibility(View.GONE);
        LinearLayout layout_content = helper.getView(R.id.layout_content);
        layout_content.removeAllViews();
        fillContent(layout_content, helper.getTextView(R.id.text_nick), model);
    }

    /**
     * 填充消息主体
     */
    private void fillContent(LinearLayout messageContent, TextView tv_nick, GroupChatDo model) {
        // The nick is reset to visible first because a recycled gift row may have hidden it. A
        // null model returns here with the content left empty.
        tv_nick.setVisibility(View.VISIBLE);
        if (model == null)
            return;
        setUserInfo(tv_nick, model.getUser());
        // The numeric type code is mapped to a ChatType. A code with no mapping gives null and
        // still produces an empty text bubble, while mapped types outside these four cases add
        // nothing.
        ChatType type = ChatType.getType(model.getType());
        messageContent.removeAllViews();
        if (type == null) {
            messageContent.addView(buildTextMessage(null));
        } else {
            switch (type) {
                case TEXT:
                    messageContent.addView(buildTextMessage(model));
                    break;
                case SUPERTEXT:
                    messageContent.addView(buildSuperTextMessage(model));
                    break;
                case IMAGE:
                    messageContent.addView(buildImageMessage(model));
                    break;
                case GIFT:
                    // Gift rows hide the nick after setUserInfo has shown it, because the gift
                    // line names both sides itself.
                    tv_nick.setVisibility(View.GONE);
                    messageContent.addView(buildGiftMessage(model));
                    break;
                default:
                    break;
            }
        }
    }

    private void setUserInfo(TextView tv_nick, GroupChatUser user) {
        if (user == null) {
            tv_nick.setVisibility(View.GONE);
        } else {
            tv_nick.setVisibility(View.VISIBLE);
            // Compares the sender's id with the session user's id. Own messages get theme_n,
            // everyone else gets text_default_l.
            tv_nick.setTextColor(ContextCompat.getColor(activity, user.getUserId() == UserSession.getUser().getUserId() ? R.color.theme_n : R.color.text_default_l));
            tv_nick.setText(user.getNick());
        }
    }

    /**
     * 构建文字消息
     */
    private View buildTextMessage(GroupChatDo model) {
        // Inflated without a parent, so the bubble is added to the content layout with default
        // layout params.
        View message = LayoutInflater.from(activity).inflate(R.layout.item_message_text, null);
        if (model != null) {
            TextView tv_content = (TextView) message.findViewById(R.id.text_content);
            // The body is turned back into a string and parsed into the text shape. If parsing
            // gives null, the bubble stays empty.
            GroupChatTextDo body = JsonUtil.Json2T(model.getBody().toString(), GroupChatTextDo.class);
            if (body != null) {
                tv_content.setText(SmileUtils.getSmiledText(activity, body.getText()));
                // A font color code other than "0" is prefixed with '#' and parsed. For example,
                // code "FF8800" becomes #FF8800, and Color.parseColor throws
                // IllegalArgumentException for a malformed code. A code of "0", or no privilege
                // model, falls back to white.
                if (model.getUser() != null && model.getUser().getLevelPrivilegeModel() != null && !model.getUser().getLevelPrivilegeModel().getRoomFontColorCode().equals
                        ("0")) {
                    tv_content.setTextColor(Color.parseColor("#" + model.getUser().getLevelPrivilegeModel().getRoomFontColorCode()));
                } else {
                    tv_content.setTextColor(activity.getResources().getColor(R.color.white));
                }
            }
        }
        return message;
    }

    /**
     * Uses the same body parsing as the plain text bubble. Instead of smiley conversion, the text
     * goes through contentFilter and then TextFormatter, and no color is set.
     */
    private View buildSuperTextMessage(GroupChatDo model) {
        View message = LayoutInflater.from(activity).inflate(R.layout.item_message_text, null);
        if (model != null) {
            TextView tv_content = (TextView) message.findViewById(R.id.text_content);
            GroupChatTextDo body = JsonUtil.Json2T(model.getBody().toString(), GroupChatTextDo.class);
            if (body != null) {
                tv_content.setText(TextFormatter.format(StringUtil.contentFilter(body.getText()), activity));
            }
        }
        return message;
    }

    /**
     * 构建图片消息
     */
    private View buildImageMessage(GroupChatDo model) {
        View message = LayoutInflater.from(activity).inflate(R.layout.item_message_image, null);
        if (model != null) {
            ImageView chat_image_show = (ImageView) message.findViewById(R.id.message_image);
            GroupChatImageDo body = JsonUtil.Json2T(model.getBody().toString(), GroupChatImageDo.class);
            if (body != null) {
                String imgUrl = body.getImgUrl();
                // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the picture
                // is loaded at full size, fitted and rounded. A failed load shows the default
                // photo.
                Glide.with(activity).load(imgUrl).fitCenter().transform(new GlideRoundTransform(activity)).override(Integer.MIN_VALUE, Integer.MIN_VALUE).error(R.drawable.ic_gf_default_photo).into(chat_image_show);
                // The parsed body rides on the view under image_tag so onClick can get the URL
                // back without a lookup.
                chat_image_show.setTag(R.id.image_tag, body);
                chat_image_show.setOnClickListener(this);
            }

        }
        return message;
    }

    /**
     * 构建礼物消息
     */
    private View buildGiftMessage(GroupChatDo model) {
        View message = LayoutInflater.from(activity).inflate(R.layout.item_message_gift, null);
        if (model != null) {
            TextView text_gift = (TextView) message.findViewById(R.id.text_gift);
            ImageView image_gift = (ImageView) message.findViewById(R.id.image_gift);
            GroupChatGiftDo body = JsonUtil.Json2T(model.getBody().toString(), GroupChatGiftDo.class);
            if (body != null) {
                // The text is emptied first because the parts below are added onto whatever the
                // view already holds.
                text_gift.setText("");
                // Sender, recipient and gift must all be present; otherwise the line stays empty
                // and the image keeps its layout default.
                if (body.getFrom() != null && body.getTo() != null && body.getGift() != null) {
                    ChatGift gift = body.getGift();
                    // The first call carries the sender nick, cut by limitedUserNickLength with a
                    // limit of 4, followed by " 送给 ". The second carries the recipient nick cut
                    // the same way, followed by a space and the count. Both nicks use
                    // gift_nick_color.
                    StringUtil.setSpanText(text_gift, "", MCUtil.limitedUserNickLength(body.getFrom().getNick(), 4), " 送给 ",
                            ContextCompat.getColor(activity,
                                    R.color.gift_nick_color));
                    StringUtil.setSpanText(text_gift, "", MCUtil.limitedUserNickLength(body.getTo().getNick(), 4), " " + gift.getCount(), ContextCompat.getColor(activity, R.color
                            .gift_nick_color));

                    // With no gift image, the line ends with 个 and the gift name. With an image,
                    // it ends in "X" and the icon is shown. For example, a count of 3 ends as "
                    // 3X" followed by the picture.
                    if (StringUtil.isBlank(gift.getImgUrl())) {
                        text_gift.append("个" + gift.getName());
                        image_gift.setVisibility(View.GONE);
                    } else {
                        text_gift.append("X");
                        image_gift.setVisibility(View.VISIBLE);
                        GlideImageUtil.setPhotoFast(activity, null, gift.getImgUrl(), image_gift, R.drawable.ic_gf_default_photo);
                    }
                }
            }
        }
        return message;
    }

    @Override
    public void onClick(View view) {
        // Only image bubbles register this listener, and they set the tag before doing so, so the
        // tag here is always a GroupChatImageDo.
        switch (view.getId()) {
            case R.id.message_image:
                GroupChatImageDo image = (GroupChatImageDo) view.getTag(R.id.image_tag);
                ArrayList<LocalMedia> selectList = new ArrayList<>();
                LocalMedia media = new LocalMedia();
                media.setPath(image.getImgUrl());
                selectList.add(media);
                // The preview opens at index 0 of a one-item list whose path is the remote image
                // URL.
                PictureConfig.getInstance().externalPicturePreview(activity, 0, selectList);
                break;
        }
    }
}
