/*
 * Pages the free emoji through the shared emoji grid adapter, with no behaviour of its own.
 */
package com.me.me13.adapter.chat.emoji;

import android.content.Context;

import com.me.me13.model.bigemoji.FaceImgModel;

import java.util.List;

// Pages of the free emoji.
public class FreeEmojiPagerAdapter extends EmojiGridPagerAdapter {
    public FreeEmojiPagerAdapter(List<FaceImgModel> emojis, Context context, OnEmojiClickListener listener) {
        super(emojis, context, listener);
    }
}
