package com.luck.picture.lib.decoration;

import android.support.v7.widget.RecyclerView;

// Stand-in for PictureSelector's grid spacing decoration: the span count, the spacing
// in px between items, and whether the grid's outer edges get the spacing too.
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int spacing;
    public final boolean includeEdge;

    /**
     * No item offsets are applied here, unlike the library's decoration.
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }
}
