/*
 * Binds each TIMConversation to a row of the message list. The unread badge is filled at once,
 * then an RxJava chain fetches the conversation's latest message and parses its custom elements
 * into ChatDo objects. On the main thread it then fills the preview text, avatar, nickname, system
 * label and time. Parsing also stores the other participants in UserDao. Rows are recycled while
 * the chain runs, so the unread TextView's tag marks which conversation the row currently shows,
 * and results for a stale one are discarded.
 */
package com.me.me13.adapter;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.me.me13.R;
import com.me.me13.TextFormatter;
import com.me.me13.UserSession;
import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.MainActivity;
import com.me.me13.dao.UserDao;
import com.me.me13.enums.ChatType;
import com.me.me13.enums.SystemUid;
import com.me.me13.model.UserModel;
import com.me.me13.model.chat.ChatDo;
import com.me.me13.model.chat.ChatGiftDo;
import com.me.me13.model.chat.ChatSuperTextDo;
import com.me.me13.model.chat.ChatTextDo;
import com.me.me13.util.DateUtil;
import com.me.me13.util.JsonUtil;
import com.me.me13.util.MCUtil;
import com.me.me13.util.SmileUtils;
import com.me.me13.util.StringUtil;
import com.me.me13.util.glide.GlideCircleTransform;
import com.me.me13.util.glide.GlideImageUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ConversationAdapter extends BGAAdapterViewAdapter<TIMConversation> {

    BaseActivity activity;

    public ConversationAdapter(BaseActivity activity) {
        super(activity, R.layout.item_message_item);
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper viewHolder, int position, final TIMConversation item) {
        // Badge rule: zero hides the badge, 1 to 99 shows the number (7 shows "7"), and anything
        // above 99, such as 150, shows the message_max_num string instead.
        final long unread = item.getUnreadMessageNum();
        final TextView unreadText = viewHolder.getTextView(R.id.text_unread_num);
        // the row keeps the conversation it shows, so a late result for an earlier one is dropped
        unreadText.setTag(item);

        if (unread > 0) {
            unreadText.setVisibility(View.VISIBLE);
            if (unread > 99) {
                unreadText.setText(R.string.message_max_num);
            } else {
                unreadText.setText(String.valueOf(unread));
            }
        } else {
            unreadText.setVisibility(View.GONE);
        }
        // The chain emits the single conversation, turns it into a list of ChatDo and delivers
        // that list to the Subscriber on the main thread, where the views are touched. An error
        // anywhere is only printed and leaves the row as it was last bound.
        Observable.just(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<TIMConversation, List<TIMMessage>>() {
                    @Override
                    public List<TIMMessage> call(TIMConversation conversation) {
                        return getLastMessages(conversation);
                    }

                    public List<TIMMessage> getLastMessages(TIMConversation conversation) {
                        // Only the newest message is requested, so the preview reflects at most
                        // one message.
                        return conversation.getLastMsgs(1);
                    }
                })
                .map(new Func1<List<TIMMessage>, List<ChatDo>>() {
                    @Override
                    public List<ChatDo> call(List<TIMMessage> msgs) {
                        return convertToChats(msgs);
                    }

                    public List<ChatDo> convertToChats(List<TIMMessage> msgs) {
                        List<ChatDo> chats = new ArrayList<>();
                        // Only custom elements carry chat content. Other element types are
                        // skipped, as are custom elements whose content is blank or does not parse
                        // as a ChatDo. The list can therefore be empty, and then the row keeps its
                        // previous preview.
                        for (TIMMessage msg : msgs) {
                            for (int i = 0; i < msg.getElementCount(); i++) {
                                final TIMElem elem = msg.getElement(i);
                                if (elem.getType() == TIMElemType.Custom) {
                                    String data = MCUtil.getMessageContent((TIMCustomElem) elem);
                                    Log.d("TAG","data==========="+data);
                                    if (StringUtil.isBlank(data)) {
                                        continue;
                                    }
                                    ChatDo chat = JsonUtil.Json2T(data, ChatDo.class);
                                    if (chat == null) {
                                        continue;
                                    }
                                    //保存会话时候的用户信息
                                    if (chat.getUser() != null && chat.getUser().getUserId() != UserSession.getUser().getUserId()) {
                                        UserDao.getInstance(activity).saveOrUpdateUser(chat.getUser());
                                    }

                                    // Sender and recipient are checked independently, and only an
                                    // id different from the logged-in user's is stored, so the
                                    // logged-in user's own profile is never written here.
                                    if (chat.getToUser() != null && chat.getToUser().getUserId() != UserSession.getUser().getUserId()) {
                                        UserDao.getInstance(activity).saveOrUpdateUser(chat.getToUser());
                                    }
                                    //设置聊天扩展回来的时间搓
                                    chat.setTimestamp(msg.timestamp() * 1000);

                                    // Each kept chat carries the message time multiplied by 1000
                                    // just above, so 1600000000 becomes 1600000000000, and that is
                                    // the value DateUtil.getFormatTime later receives.
                                    chats.add(chat);
                                }
                            }
                        }
                        return chats;
                    }
                })
                .subscribe(new Subscriber<List<ChatDo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<ChatDo> chats) {
                        showConversations(chats);
                    }

                    public void showConversations(List<ChatDo> chats) {
                        // This check must stay first, because when the row has been rebound, the
                        // captured viewHolder already belongs to the other conversation.
                        if (unreadText.getTag() != item) {
                            return;
                        }
                        final TextView contentText = viewHolder.getTextView(R.id.text_content);
                        final ImageView headImage = viewHolder.getImageView(R.id.image_user_head);
                        Log.d("TAG",""+chats.size());
                        // Every chat in the list writes to the same views, so when more than one
                        // is present the last one decides the preview and header.
                        for (ChatDo chat : chats) {

                            Log.d("TAG","chat.body==========="+chat.getBody().toString());
                            Log.d("TAG","chat.type============"+chat.getType());

                            ChatType chatType = ChatType.getType(chat.getType());

                            //判断是否是已知枚举项
                            if (chatType == null) {
                                // A type that ChatType cannot map shows the update prompt and
                                // skips the header update for this chat.
                                contentText.setText("请更新最新版本到");
                                continue;
                            }

                            switch (chatType)

                            {
                                case TEXT:
                                    Log.d("TAG", "TEXT=1 chat.getBody=============" + chat.getBody().toString());
                                    // Text and supertext bodies hold nested JSON that is parsed a
                                    // second time here; if that parse fails, the content view
                                    // keeps whatever it showed before.
                                    ChatTextDo chatText = JsonUtil.Json2T(chat.getBody().toString(), ChatTextDo.class);
                                    if (chatText != null) {
                                        contentText.setText(SmileUtils.getSmiledText(activity, chatText.getText()));
                                    }
                                    break;
                                case SAY_HI:
                                    // SAY_HI only moves MainActivity.sSayHiState from 0 to 1; any
                                    // other current value is left as it is.
                                    if(MainActivity.sSayHiState==0) {
                                        MainActivity.sSayHiState = 1;
                                    }
                                    contentText.setText("");
                                    break;
                                case IMAGE:
                                    contentText.setText("");
                                    break;
                                case NOTIFY:
                                    contentText.setText("");
                                    break;
                                case SUPERTEXT:
                                    ChatSuperTextDo chatSuperText = JsonUtil.Json2T(chat.getBody().toString(), ChatSuperTextDo.class);
                                    if (chatSuperText != null) {
                                        contentText.setText(TextFormatter.format(
                                                StringUtil.contentFilter(
                                                        chatSuperText.getText())));
                                    }
                                    // The text is then reparsed as HTML from its plain string
                                    // form, so any markup in it becomes styled text. This runs
                                    // even when the supertext parse failed, on whatever the view
                                    // already held.
                                    contentText.setText(Html.fromHtml(contentText.getText().toString()));
                                    break;
                                case CHAT_GIFT:

                                    ChatGiftDo gift = JsonUtil.Json2T(chat.getBody().toString(), ChatGiftDo.class);
                                    if (gift != null) {
                                        // A null gift parse leaves the content view unchanged, as
                                        // with the other parsed bodies.
                                        contentText.setText("" + gift.getGiftName() + "" + gift.getCount() + "");
                                    }

                                    break;
                                case NOTIFY_MORE:
                                    contentText.setText("");
                                    break;
                                case SOUND:
                                    contentText.setText("");
                                    break;
                                default:
                                    contentText.setText("[未知消息,请更新到最新版本]");
                                    break;
                            }
                            // The header part needs a sender; a chat without one leaves the
                            // avatar, nickname, label and time as they were.
                            UserModel user = chat.getUser();
                            if (user == null) {
                                continue;
                            }
                            // The time is cleared first and set again only on the ordinary-user
                            // path, so system rows and id 100000 end with an empty time field.
                            viewHolder.setText(R.id.text_time, "");
                            // System ids are tested before the 100000 check, so the two branches
                            // never both apply. A system id that SystemUid.getSystem cannot map
                            // leaves the header untouched.
                            if (UserSession.isSystemUser(user.getUserId())) {
                                SystemUid system_type = SystemUid.getSystem(user.getUserId());
                                if (system_type != null)
                                    switch (system_type) {
                                        case SYSTEM:
                                            GlideImageUtil.setPhotoResourceId(activity, GlideCircleTransform.getInstance(activity), R.drawable.logo, headImage);
                                            viewHolder.setText(R.id.text_nick, "");
                                            viewHolder.setTextColorRes(R.id.text_nick, R.color.colorAccent);
                                            viewHolder.setVisibility(R.id.text_system, View.VISIBLE);
                                            break;
                                        case DYNAMIC:
                                            GlideImageUtil.setPhotoResourceId(activity, GlideCircleTransform.getInstance(activity), R.drawable.icon_dynamic_message, headImage);
                                            viewHolder.setText(R.id.text_nick, "");
                                            viewHolder.setTextColorRes(R.id.text_nick, R.color.colorAccent);
                                            viewHolder.setVisibility(R.id.text_system, View.GONE);
                                            break;
                                        case P2P:
                                            GlideImageUtil.setPhotoResourceId(activity, GlideCircleTransform.getInstance(activity), R.drawable.icon_unconnect_call, headImage);
                                            viewHolder.setText(R.id.text_nick, "");
                                            viewHolder.setTextColorRes(R.id.text_nick, R.color.colorAccent);
                                            viewHolder.setVisibility(R.id.text_system, View.VISIBLE);
                                            break;
                                        default:
                                            break;
                                    }
                            } else {
                                if (user.getUserId() == 100000) {
                                    GlideImageUtil.setPhotoResourceId(activity, R.drawable.icon_customer_service, headImage);
                                    viewHolder.setText(R.id.text_nick, user.getNick());
                                    viewHolder.setTextColorRes(R.id.text_nick, R.color.colorAccent);
                                    viewHolder.setVisibility(R.id.text_system, View.VISIBLE);
                                } else {
                                    if (chat.getToUser() != null) {
                                        // The header shows the other side: if the logged-in user
                                        // sent the message, the recipient is shown, otherwise the
                                        // sender. For example, logged-in id 5 sending to 9 shows
                                        // user 9.
                                        user = (chat.getUser().getUserId() == UserSession.getUser().getUserId() ? chat.getToUser() : chat.getUser());
                                    }
                                    if (user == null) {
                                        break;
                                    }
                                    GlideImageUtil.setPhotoFast(activity, GlideCircleTransform.getInstance(activity), user.getFace(), headImage, MCUtil.getDefaultHead(user.getSex()), true);
                                    viewHolder.setText(R.id.text_nick, user.getNick());
                                    viewHolder.setTextColorRes(R.id.text_nick, R.color.text_default_d);
                                    // Ordinary users get the default nick colour and a hidden
                                    // system label, which resets what a recycled system row may
                                    // have set.
                                    viewHolder.setVisibility(R.id.text_system, View.GONE);
                                    viewHolder.setText(R.id.text_time, DateUtil.getFormatTime(chat.getTimestamp()));
                                }
                            }
                        }
                    }
                });
    }


}
