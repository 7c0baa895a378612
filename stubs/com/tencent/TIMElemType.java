package com.tencent;

// Stands in for the IM SDK's message element type.
public enum TIMElemType {
    Invalid, Custom
}
