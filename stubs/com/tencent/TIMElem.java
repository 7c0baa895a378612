package com.tencent;

// Stands in for the IM SDK's message element.
public class TIMElem {
    public TIMElemType getType() {
        return TIMElemType.Invalid;
    }
}
