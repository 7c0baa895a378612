/*
 * Wraps a row layout and looks up its head image, front image and contribution text views once, in
 * the constructor; the activity reference is stored alongside them.
 */
package com.me.me13.activity.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.me.me13.R;
import com.me.me13.activity.BaseActivity;

public class GuardItem {

    private BaseActivity activity;
    private RelativeLayout layout;
    private ImageView headView,frontView;// 头像
    private TextView contributeText;// 贡献
    public GuardItem(BaseActivity activity,
                     RelativeLayout layout) {
        super();
        this.activity = activity;
        this.layout = layout;

        // 绑定视图
        bindViews();

    }


    // 绑定视图
    private void bindViews() {

        // The lookups search only inside the given layout, so the layout must contain iv_head,
        // iv_front and tv_contribute or the matching field is null.
        headView=(ImageView) layout.findViewById(R.id.iv_head);
        frontView=(ImageView) layout.findViewById(R.id.iv_front);
        contributeText=(TextView) layout.findViewById(R.id.tv_contribute);

    }

}
