/*
 * Pages the level emoji through the shared emoji grid adapter, with no behaviour of its own.
 */
package com.me.me13.adapter.chat.emoji;

import android.content.Context;

import com.me.me13.model.bigemoji.FaceImgModel;

import java.util.List;

// Pages of the level emoji.
public class LevelEmojiPagerAdapter extends EmojiGridPagerAdapter {
    public LevelEmojiPagerAdapter(List<FaceImgModel> emojis, Context context, OnEmojiClickListener listener) {
        super(emojis, context, listener);
    }
}
