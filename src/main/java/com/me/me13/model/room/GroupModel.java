package com.me.me13.model.room;

import com.me.me13.model.TagModel;
import java.io.Serializable;
import java.util.List;

// Model parsed from / written to the API and IM JSON with fastjson.
public class GroupModel implements Serializable {
    /**
     * groupId is an int here, matching UserModel.groupId, while userId is a long.
     */
    private int groupId;
    private long userId;
    private String name;
    private String city;
    private int persons;
    /**
     * TagModel must stay Serializable or serializing a GroupModel fails; the list is null when
     * absent.
     */
    private List<TagModel> tagModels;

    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public int getPersons() { return persons; }
    public void setPersons(int persons) { this.persons = persons; }
    public List<TagModel> getTagModels() { return tagModels; }
    public void setTagModels(List<TagModel> tagModels) { this.tagModels = tagModels; }
}
