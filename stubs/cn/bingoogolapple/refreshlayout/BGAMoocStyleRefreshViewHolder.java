package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for BGA's mooc-style refresh view holder: it makes the header shown while refreshing,
 * an image (setOriginalImage) tinted with a colour (setUltimateColor).
 */
public class BGAMoocStyleRefreshViewHolder {
    private final ImageView headerView;

    /**
     * Unlike BGA, isLoadingMoreEnabled is ignored: no loading-more view.
     */
    public BGAMoocStyleRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        headerView = new ImageView(context);
        headerView.setScaleType(ImageView.ScaleType.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        headerView.setPadding(0, padding, 0, padding);
    }

    public void setOriginalImage(int drawableRes) {
        headerView.setImageResource(drawableRes);
    }

    public void setUltimateColor(int colorRes) {
        headerView.setColorFilter(headerView.getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
    }

    View getRefreshHeaderView() {
        return headerView;
    }
}
