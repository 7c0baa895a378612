package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support LinearLayoutManager: items in a column (VERTICAL) or a row (HORIZONTAL). */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.layoutItems();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public int findLastCompletelyVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.findLastCompletelyVisibleItemPosition();
    }
}
