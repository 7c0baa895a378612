/*
 * Posts requests for the current user's levels, a page of followed users and today's sign-in
 * state, and each reply goes to the DataListener set in the constructor.
 */
package com.me.me13.request;

import android.content.Context;

import com.me.me13.net.BaseTask;

// The current user's levels, followed users and today's sign-in state.
public class UserDataRequest extends BaseTask {
    public UserDataRequest(Context context, DataListener listener) {
        super(context);
        setTaskListener(listener);
    }

    public void levels() {
        post("/user/levels");
    }

    public void follows(int page) {
        post("/user/follows", "page", page);
    }

    public void signInState() {
        post("/signin/state");
    }
}
