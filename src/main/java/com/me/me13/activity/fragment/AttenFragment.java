package com.me.me13.activity.fragment;

// Square page "关注": the rooms the user follows.
public class AttenFragment extends RecommendFragment {
    @Override
    protected int type() {
        // Type 2 asks RoomListRequest for followed rooms instead of recommended ones.
        return 2;
    }
}
