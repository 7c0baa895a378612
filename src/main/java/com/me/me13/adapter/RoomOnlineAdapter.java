/*
 * Lists a room's online members with avatar, sex icon, nick and grade, plus a kick button and role
 * and state badges. Whether the kick button shows depends on shared global state:
 * UserSession.currentRoom and RoomVoiceChatFragment.isGuest. A tap runs KickUserTask with the
 * room's group id and the member's user id. On success the member is removed from this adapter's
 * data; on failure nothing changes.
 */
package com.me.me13.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.fragment.RoomVoiceChatFragment;
import com.me.me13.enums.GroupMemberType;
import com.me.me13.model.GroupMemberModel;
import com.me.me13.model.UserModel;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;
import com.me.me13.task.KickUserTask;
import com.me.me13.util.MCUtil;
import com.me.me13.util.glide.GlideCircleTransform;
import com.me.me13.util.glide.GlideImageUtil;

public class RoomOnlineAdapter extends BGARecyclerViewAdapter<GroupMemberModel> {
    private BaseActivity activity;

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GroupMemberModel model) {
        fillMember(helper, position, model);
    }

    public RoomOnlineAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.item_room_online);
        this.activity = activity;
    }

    protected void fillMember(BGAViewHolderHelper helper, final int position, final GroupMemberModel model) {
        // Only members that carry a user record are filled.
        UserModel userModel = model.getUser();
        if (userModel != null) {
            GlideImageUtil.setPhotoFast(activity, new GlideCircleTransform(activity), userModel.getFace(), helper.getImageView(R.id.head), MCUtil.getDefaultHead
                    (userModel.getSex()));
            // Sex 1 gets the boy icon; any other value gets the girl icon.
            helper.getImageView(R.id.sex).setImageResource(userModel.getSex() == 1 ? R.drawable.icon_per_sex_boy : R.drawable.icon_per_sex_girl);
            helper.getTextView(R.id.nick).setText(userModel.getNick());
            // The grade is formatted into the user_grade string resource.
            helper.getTextView(R.id.level).setText(activity.getString(R.string.user_grade, userModel.getGrade()));
            TextView btn_T = helper.getTextView(R.id.btn_T);

            //当前用户是群主(自己不能T自己) 或 当前用户已经成为了嘉宾(自己不能T自己)，显示T人按钮
            // 当前房间的群主ID 和 用户ID不相同、对方ID和自己ID也不相同
            if (UserSession.currentRoom != null && UserSession.currentRoom.getGroup() != null && UserSession.currentRoom.getGroup().getUserId() != userModel.getUserId() && (
                    (UserSession.currentRoom.getGroup().getUserId() == UserSession.getUser().getUserId()) || (RoomVoiceChatFragment.isGuest && userModel.getUserId()
                            != UserSession.getUser().getUserId()))) {
                // Example: with owner id 10, a viewer with id 20 who is a guest sees the button on
                // the row of user 30, but never on the owner's row (10) or their own row (20).
                btn_T.setVisibility(View.VISIBLE);
                // The user rides on the tag and is read back at tap time. The final model is
                // captured so a successful kick can find this member in the data.
                btn_T.setTag(userModel);
                btn_T.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final UserModel userModel = (UserModel) v.getTag();
                        // Session and room are checked again at tap time, since either may have
                        // changed after the row was bound.
                        if (userModel != null && UserSession.currentRoom != null && UserSession.currentRoom.getGroup() != null) {
                            KickUserTask kickUserTask = new KickUserTask(activity);
                            kickUserTask.setTaskListener(new BaseTask.TaskListener() {
                                @Override
                                public void doSuccess(Object result, String info) {
                                    onResult((ViewResult) result, info);
                                }

                                public void onResult(ViewResult result, String info) {
                                    // Removes the kicked member wherever the list holds it now, as
                                    // the bind position is stale if the list changed before the kick finished.
                                    int index = getData().indexOf(model);
                                    if (index >= 0) {
                                        removeItem(index);
                                    }
                                }

                                @Override
                                public void doFial(ViewResult result, String info) {
                                }

                                @Override
                                public void doAfter() {
                                }
                            });
                            // Kicks from the room's group, using the group id current at tap time.
                            kickUserTask.kick(UserSession.currentRoom.getGroup().getGroupId(), userModel.getUserId());
                        }
                    }
                });
            } else {
                // Clearing the listener stops a recycled row from keeping the kick handler of an
                // earlier member.
                btn_T.setVisibility(View.GONE);
                btn_T.setOnClickListener(null);
            }
            // The badge views change only when getGroupMemberByType finds a type for the
            // permission code.
            GroupMemberType memberType = GroupMemberType.getGroupMemberByType(model.getPermiss());
            if (memberType != null) {
                TextView identify = helper.getTextView(R.id.identify);
                TextView state = helper.getTextView(R.id.state);
                switch (memberType) {
                    case MEMBER:
                        identify.setVisibility(View.GONE);
                        // For members and admins, the state badge shows only when state is 1.
                        // Creators never show it.
                        state.setVisibility(model.getState() == 1 ? View.VISIBLE : View.GONE);
                        break;
                    case ADMIN:
                        state.setVisibility(model.getState() == 1 ? View.VISIBLE : View.GONE);
                        // Admins get a green role badge and creators a red one. Both show the role
                        // text from the member type.
                        identify.setBackgroundResource(R.drawable.shape_room_mai_bg_green);
                        identify.setText(memberType.getRole());
                        identify.setVisibility(View.VISIBLE);
                        break;
                    case CREATOR:
                        state.setVisibility(View.GONE);
                        identify.setVisibility(View.VISIBLE);
                        identify.setBackgroundResource(R.drawable.shape_room_mai_bg_red);
                        identify.setText(memberType.getRole());
                        break;
                    default:
                        identify.setVisibility(View.GONE);
                        state.setVisibility(View.GONE);
                        break;
                }
            }

        }
    }
}
