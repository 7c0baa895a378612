package com.tencent;

// Stands in for the IM SDK's custom element: the app's JSON travels in its bytes.
public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
