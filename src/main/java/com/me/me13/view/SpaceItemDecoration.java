/*
 * Adds a fixed top offset, in pixels, to every list item except the one at adapter position 0.
 */
package com.me.me13.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Vertical space between list items (none above the first).
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition returns NO_POSITION (-1) for a view that is being removed, so
        // such a view also gets the space.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}
