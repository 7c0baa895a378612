package com.tencent;

// Stands in for the IM SDK's result callback with a value.
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
