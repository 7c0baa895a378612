package com.me.me13.adapter.chat.emoji;

import android.content.Context;

import com.me.me13.model.bigemoji.FaceImgModel;

import java.util.List;

// Pages of the free emoji.
public class FreeEmojiPagerAdapter extends EmojiGridPagerAdapter {
    public interface OnEmojiClickListener {
        void onEmojiClick(String smiley);
    }

    private final OnEmojiClickListener listener;

    public FreeEmojiPagerAdapter(List<FaceImgModel> emojis, Context context, OnEmojiClickListener listener) {
        super(emojis, context);
        this.listener = listener;
    }

    @Override
    protected void onEmojiClick(String code) {
        listener.onEmojiClick(code);
    }
}
