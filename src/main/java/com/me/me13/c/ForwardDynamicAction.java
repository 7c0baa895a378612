/*
 * Posts a view of a dynamic to /dynamic/view. The reply's page view count is copied onto the feed
 * row at the position given to the constructor, and that row is then refreshed.
 */
package com.me.me13.c;

import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.fragment.NewDynamicFragment;
import com.me.me13.model.dynamic.DynamicModel;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Records a view of a tapped dynamic; the row shows the new view count.
public class ForwardDynamicAction extends BaseTask {
    private final NewDynamicFragment fragment;
    private final int position;

    public ForwardDynamicAction(BaseActivity activity, NewDynamicFragment fragment, int position) {
        super(activity);
        this.fragment = fragment;
        this.position = position;
    }

    public void forward(long dynamicId, int type) {
        post("/dynamic/view", "dynamicId", dynamicId, "type", type);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        // The reply is read as a DynamicModel, and only its page view count is used.
        DynamicModel reply = r.getData(DynamicModel.class);
        DynamicModel row = fragment.getDynamic(position);
        // Nothing changes when the reply has no data or the row no longer exists.
        if (reply != null && row != null) {
            row.setPageView(reply.getPageView());
            fragment.refreshDynamic(position);
        }
    }
}
