/*
 * Splits a list of FaceImgModel into pages of at most 21 for a ViewPager, each page a 7-column
 * GridView. instantiateItem makes a grid for one slice of the list and adds it to the container;
 * destroyItem removes it. A tap on a cell sends that emoji's face code to the listener. Subclasses
 * only pass in their own list.
 */
package com.me.me13.adapter.chat.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.me.me13.model.bigemoji.FaceImgModel;
import com.me.me13.util.ScreenUtil;
import com.me.me13.util.SmileUtils;

import java.util.List;

// Pages of emoji in grids of 3 x 7 (getCount() is the page count); a click hands on
// the emoji's code to the listener.
public abstract class EmojiGridPagerAdapter extends PagerAdapter {
    public interface OnEmojiClickListener {
        void onEmojiClick(String smiley);
    }

    /**
     * 21 is 3 rows of 7 columns.
     */
    private static final int PAGE_SIZE = 21;
    private final List<FaceImgModel> emojis;
    private final Context context;
    private final OnEmojiClickListener listener;

    protected EmojiGridPagerAdapter(List<FaceImgModel> emojis, Context context, OnEmojiClickListener listener) {
        this.emojis = emojis;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Rounds up. Example: 45 emoji gives (45 + 20) / 21 = 3 pages, and the last holds 3. A
        // null list gives 0 pages.
        return emojis == null ? 0 : (emojis.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(View container, int position) {
        // For page 2 of 45 emoji the slice is indices 42 to 44. The slice is a view onto the list,
        // so the list must not change size while the pages are shown.
        final List<FaceImgModel> page = emojis.subList(position * PAGE_SIZE, Math.min(emojis.size(), (position + 1) * PAGE_SIZE));
        // Each cell is 36 dp square, converted to pixels once per page.
        final int size = ScreenUtil.dip2px(context, 36);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return page.size();
            }

            @Override
            public Object getItem(int i) {
                return page.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                // Makes a new ImageView for every cell and does not reuse convertView.
                ImageView view = new ImageView(context);
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                FaceImgModel emoji = page.get(i);
                // Loads the emoji from its URL when it has one; otherwise it uses a local drawable
                // found by its face code.
                if (emoji.getImgUrl() != null) {
                    Glide.with(context).load(emoji.getImgUrl()).into(view);
                } else {
                    view.setImageDrawable(SmileUtils.getDrawable(context, emoji.getFaceImgCode()));
                }
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Passes only the face code, the same code used when there is no URL.
                listener.onEmojiClick(page.get(i).getFaceImgCode());
            }
        });
        ((ViewGroup) container).addView(grid);
        // The grid itself is the page key, which isViewFromObject compares by identity.
        return grid;
    }

    /**
     * Removes the grid that instantiateItem returned for this page.
     */
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }
}
