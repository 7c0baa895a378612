/*
 * Pages through a fixed list of views supplied up front. Each page's key object is the view
 * itself: it is added to the pager on instantiate and removed on destroy. No state is saved or
 * restored.
 */
package com.me.me13.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Held as given. A null list counts as zero pages.
     */
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    public void finishUpdate(View container) {

    }

    public int getCount() {
        return views != null ? views.size() : 0;
    }

    /**
     * Added at index 0 of the pager. The returned view doubles as the key that isViewFromObject
     * compares by identity.
     */
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

}
