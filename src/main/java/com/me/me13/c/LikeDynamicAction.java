/*
 * Posts a like to /dynamic/like. On success it sets the given icon to the liked heart and tells
 * the feed fragment which row was liked.
 */
package com.me.me13.c;

import android.widget.ImageView;

import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.fragment.NewDynamicFragment;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Likes a dynamic; the feed row then counts the like.
public class LikeDynamicAction extends BaseTask {
    private final NewDynamicFragment fragment;
    private final ImageView likeIcon;
    /**
     * Set by like and read in onSuccess; a second like call before the reply replaces it.
     */
    private int position;

    public LikeDynamicAction(BaseActivity activity, NewDynamicFragment fragment, ImageView likeIcon) {
        super(activity);
        this.fragment = fragment;
        this.likeIcon = likeIcon;
    }

    public void like(long dynamicId, int position, int type) {
        this.position = position;
        post("/dynamic/like", "dynamicId", dynamicId, "type", type);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        // The icon changes only after the server succeeds.
        likeIcon.setImageResource(R.drawable.love_xin);
        fragment.onLiked(position);
    }
}
