/*
 * Posts a single file to /photo/upload and shows the returned photo list on PersonInfoActivity.
 */
package com.me.me13.request;

import com.me.me13.activity.PersonInfoActivity;
import com.me.me13.model.UserPhotoDo;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

import java.io.File;

// Uploads one album photo; the reply is my photo list, shown on the profile.
public class PhotoUploader extends BaseTask {
    public PhotoUploader(PersonInfoActivity activity) {
        super(activity);
    }

    public void upload(String filePath) {
        // A null path becomes "", so new File does not throw NullPointerException.
        postFile("/photo/upload", new File(filePath == null ? "" : filePath));
    }

    @Override
    protected void onSuccess(ViewResult r) {
        PersonInfoActivity activity = (PersonInfoActivity) context;
        activity.dismissLoading();
        // String.valueOf turns null data into the text "null" before list parsing.
        activity.setPhotos(true, com.me.me13.util.JsonUtil.Json2List(String.valueOf(r.getData()), UserPhotoDo.class));
    }
}
