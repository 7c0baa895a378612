package com.tencent;

// Stands in for the IM SDK's session status listener: the same account logged in elsewhere.
public interface TIMUserStatusListener {
    void onForceOffline();
}
