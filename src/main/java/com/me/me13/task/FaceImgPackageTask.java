/*
 * Posts a userId and type for an emoji package and sorts each reply into one of three Callback
 * paths.
 */
package com.me.me13.task;

import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Loads a user's level emoji package ({"items":[FaceImgModel]}).
public class FaceImgPackageTask extends BaseTask {
    public interface Callback {
        void onError();

        void onSuccess(ViewResult vr, String msg);

        void onFailure(ViewResult vr, String msg);
    }

    private final Callback callback;

    public FaceImgPackageTask(Callback callback) {
        this.callback = callback;
    }

    public void load(long userId, int type) {
        post("/emoji/package", "userId", userId, "type", type);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        // A success without data is reported as onError, the same path as a code -1 failure.
        if (r.getData() == null) {
            callback.onError();
        } else {
            callback.onSuccess(r, r.getMessage());
        }
    }

    // code -1 is a network error
    @Override
    protected void onFail(ViewResult r) {
        if (r.getCode() == -1) {
            callback.onError();
        } else {
            // Any other failure code passes the ViewResult and server message to onFailure.
            callback.onFailure(r, r.getMessage());
        }
    }
}
