package com.tencent;

// Stands in for the IM SDK's conversation type.
public enum TIMConversationType {
    C2C, Group
}
