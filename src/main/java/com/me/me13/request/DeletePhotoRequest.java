/*
 * Posts a photoId to delete and relays the three outcomes of BaseTask to a DeletePhotoCallback.
 * Success and failure each pass the ViewResult with its message, and onFinish follows.
 */
package com.me.me13.request;

import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Deletes one of my album photos.
public class DeletePhotoRequest extends BaseTask {
    public interface DeletePhotoCallback {
        void onSuccess(ViewResult viewResult, String msg);

        void onFailure(ViewResult viewResult, String msg);

        void onFinish();
    }

    private final DeletePhotoCallback callback;

    /**
     * No context is passed to BaseTask here. The callback must not be null because every hook
     * calls it.
     */
    public DeletePhotoRequest(DeletePhotoCallback callback) {
        this.callback = callback;
    }

    public void request(long photoId) {
        post("/photo/delete", "photoId", photoId);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        callback.onSuccess(r, r.getMessage());
    }

    @Override
    protected void onFail(ViewResult r) {
        callback.onFailure(r, r.getMessage());
    }

    @Override
    protected void onAfter() {
        callback.onFinish();
    }
}
