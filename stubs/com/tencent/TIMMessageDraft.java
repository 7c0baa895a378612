package com.tencent;

// Stands in for the IM SDK's conversation draft (the app only names the type).
public class TIMMessageDraft {
}
