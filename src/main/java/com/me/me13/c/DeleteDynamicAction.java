/*
 * Shows a confirm dialog and, on confirm, posts the dynamic id to /dynamic/delete. When the
 * request succeeds it asks the feed fragment to remove the row at the stored position.
 */
package com.me.me13.c;

import android.view.View;

import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.fragment.NewDynamicFragment;
import com.me.me13.dialog.AlertDialog;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Deletes one of my dynamics after a confirmation; the feed removes the row.
public class DeleteDynamicAction extends BaseTask {
    private final NewDynamicFragment fragment;
    /**
     * Set by each delete call and read in onSuccess, so the last call decides which row is
     * removed.
     */
    private int position;

    public DeleteDynamicAction(BaseActivity activity, NewDynamicFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    public void delete(final long dynamicId, int position) {
        this.position = position;
        new AlertDialog(context).builder().setMsg("确定删除这条动态吗？")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is sent only after confirmation.
                        post("/dynamic/delete", "dynamicId", dynamicId);
                    }
                }).show();
    }

    @Override
    protected void onSuccess(ViewResult r) {
        // Removes by position, so the row must still be at that index when the reply arrives.
        fragment.removeDynamic(position);
    }
}
