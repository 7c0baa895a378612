/*
 * Posts rank-list and guardian-list requests, and each reply goes to the DataListener set in the
 * constructor.
 */
package com.me.me13.request;

import android.content.Context;

import com.me.me13.net.BaseTask;

// Rank lists: the users' rank and a user's guardians.
public class RankRequest extends BaseTask {
    public RankRequest(Context context, DataListener listener) {
        super(context);
        setTaskListener(listener);
    }

    public void rank(int type) {
        post("/rank/list", "type", type);
    }

    public void guardians(long userId) {
        post("/user/guardians", "userId", userId);
    }
}
