package com.me.me13.request;

import com.me.me13.activity.PersonInfoActivity;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Sends a message from the profile screen as given (text, flag and two ids); the server's message is shown.
public class MessageRequest extends BaseTask {
    public MessageRequest(PersonInfoActivity activity) {
        super(activity);
    }

    /**
     * The flag and both ids go to the server as given.
     */
    public void send(String msg, boolean flag, long id1, long id2) {
        post("/message/send", "content", msg, "flag", flag, "id1", id1, "id2", id2);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        toast(r.getMessage());
    }
}
