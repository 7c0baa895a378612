package com.me.me13.model.room;

import com.me.me13.model.UserModel;
import java.util.List;

// Model parsed from / written to the API and IM JSON with fastjson.
public class RoomModel {
    private GroupModel group;
    private UserModel user;
    /**
     * groupSeats is null, not empty, when absent; RoomModel itself is not Serializable, although
     * GroupModel is.
     */
    private List<GroupSeatModel> groupSeats;

    public GroupModel getGroup() { return group; }
    public void setGroup(GroupModel group) { this.group = group; }
    public UserModel getUser() { return user; }
    public void setUser(UserModel user) { this.user = user; }
    public List<GroupSeatModel> getGroupSeats() { return groupSeats; }
    public void setGroupSeats(List<GroupSeatModel> groupSeats) { this.groupSeats = groupSeats; }
}
