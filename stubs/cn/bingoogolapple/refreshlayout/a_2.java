package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for BGA's refresh view holder, under the name the app calls: it makes the header
 * shown while refreshing. a(drawableRes) sets its image, b(colorRes) tints it.
 */
public class a_2 {
    private final ImageView headerView;

    public a_2(Context context, boolean isLoadingMoreEnabled) {
        headerView = new ImageView(context);
        headerView.setScaleType(ImageView.ScaleType.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        headerView.setPadding(0, padding, 0, padding);
    }

    public void a(int drawableRes) {
        headerView.setImageResource(drawableRes);
    }

    public void b(int colorRes) {
        headerView.setColorFilter(headerView.getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
    }

    View getRefreshHeaderView() {
        return headerView;
    }
}
