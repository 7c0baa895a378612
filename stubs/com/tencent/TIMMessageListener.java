package com.tencent;

import java.util.List;

// Stands in for the IM SDK's new-message listener (called on the main thread).
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
