/*
 * Items load by String.valueOf, so items that are not Strings load by their toString form.
 */
package com.flyco.banner.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.base.BaseBanner;

// Stand-in for FlycoBanner's SimpleImageBanner: the source items are image URLs, loaded into one ImageView.
public class SimpleImageBanner extends BaseBanner {
    private final ImageView image;

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onShow(int position) {
        Glide.with(getContext()).load(String.valueOf(source.get(position))).into(image);
    }
}
