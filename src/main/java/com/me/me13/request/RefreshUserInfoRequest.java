/*
 * Posts a userId and spreads the object reply over the profile screen, reading each part by key
 * through ViewResult.get and getList.
 */
package com.me.me13.request;

import com.me.me13.activity.PersonInfoActivity;
import com.me.me13.model.GuardModel;
import com.me.me13.model.RecGiftsModel;
import com.me.me13.model.UserModel;
import com.me.me13.model.UserPhotoDo;
import com.me.me13.model.dynamic.DynamicModel;
import com.me.me13.model.room.GroupModel;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

import java.util.List;

// Loads a full profile (user, photos, gifts, dynamics, guardians, room) into PersonInfoActivity.
public class RefreshUserInfoRequest extends BaseTask {
    public RefreshUserInfoRequest(PersonInfoActivity activity) {
        super(activity);
    }

    public void request(long userId) {
        post("/user/profile", "userId", userId);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        PersonInfoActivity activity = (PersonInfoActivity) context;
        UserModel user = r.get("user", UserModel.class);
        // A reply without a parsable user is handled as a failure, which clears the photos and
        // gifts and shows the server message.
        if (user == null) {
            onFail(r);
            return;
        }
        activity.bindUserInfo(user);
        activity.setPhotos(true, r.getList("photos", UserPhotoDo.class));
        activity.setGifts(true, r.get("gifts", RecGiftsModel.class));
        List<DynamicModel> dynamics = r.getList("dynamics", DynamicModel.class);
        // At most four dynamics are shown. Six items give subList(0, 4), a view of items 0 to 3,
        // while null or four or fewer pass unchanged.
        activity.setDynamics(dynamics != null && dynamics.size() > 4 ? dynamics.subList(0, 4) : dynamics);
        activity.setGuardians(r.getList("guards", GuardModel.class));
        // The same group, which may be null, drives both the room info and the room chat button.
        GroupModel group = r.get("group", GroupModel.class);
        activity.setRoomInfo(group);
        activity.setRoomChatButton(group);
    }

    /**
     * onFail marks the photos and gifts as failed with null data and toasts the reply message.
     */
    @Override
    protected void onFail(ViewResult r) {
        PersonInfoActivity activity = (PersonInfoActivity) context;
        activity.setPhotos(false, null);
        activity.setGifts(false, null);
        toast(r.getMessage());
    }
}
