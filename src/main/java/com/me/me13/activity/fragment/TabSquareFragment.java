/*
 * Square tab of the main screen: a ViewPager with a recommend page and a follow page, two title
 * texts that act as tabs, a search button and an open-room button. initViews creates both child
 * fragments and the pager adapter. The generated binder sends page selections to onPageSelected,
 * which restyles the titles, and clicks to OnClick, which switches pages or starts other screens.
 * The open-room button either starts room creation or enters the user's existing room, depending
 * on the session's group id.
 */
package com.me.me13.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.me.me13.MCApplication;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.RoomCreateActivity;
import com.me.me13.activity.SearchActivity;
import com.me.me13.adapter.TitleFragmentPagerAdapter;
import com.me.me13.util.NumericUtil;
import com.me.me13.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场
 */
public class TabSquareFragment extends BaseFragment {

    public BaseActivity activity;

    @Bind(R.id.btn_openroom)
    TextView btn_openroom;

    /**
     * Holds the two pages in order, so page index 0 is recommendFragment and 1 is
     * attentionFragment.
     */
    java.util.List<Fragment> fragments = new ArrayList<Fragment>();

    @Bind(R.id.text_1)
    TextView Text_1;

    @Bind(R.id.text_2)
    TextView Text_2;

    @Bind(R.id.view_1)
    View view_1;

    @Bind(R.id.view_2)
    View view_2;

    @Bind(R.id.viewpager_square)
    ViewPager viewpager;

    TitleFragmentPagerAdapter pagerAdapter;

    public MarqueeTextView noticeView;// 广播通知

    public RecommendFragment recommendFragment;// 推荐
    public AttenFragment attentionFragment;// 关注

    public TabSquareFragment() {
        super(R.layout.fragment_tab_square);
    }

    @Override
    protected void initViews() {
        // 初始化view

        activity = (BaseActivity) getActivity();
        // noticeView is looked up by hand from rootView, not bound by ButterKnife.
        noticeView = (MarqueeTextView) rootView.findViewById(R.id.notice_view);

        // Titles are added in the same order as the fragments, so index i of each list refers to
        // the same page.
        java.util.List<String> titles = new ArrayList<String>();
        titles.add("推荐");
        titles.add("关注");
        recommendFragment = new RecommendFragment();
        attentionFragment = new AttenFragment();
        fragments.add(recommendFragment);
        fragments.add(attentionFragment);
        pagerAdapter = new TitleFragmentPagerAdapter(getActivity().getFragmentManager(), fragments, titles);
        viewpager.setAdapter(pagerAdapter);
        // An offscreen limit of 2 covers both pages, so neither page is torn down when switching
        // between them.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setCurrentItem(0);

    }

    @Override
    protected void initData() {

    }

    /**
     * Called through the generated binder's page listener, not directly.
     */
    @OnPageChange(R.id.viewpager_square)
    void onPageSelected(int position) {
        // 改变viewPager页面时候
        updateTabStyle(position);
    }

    // 改变viewPager页面时候需要改变的view
    private void updateTabStyle(int index) {
        // Index 0 makes text_1 pink and bold with its underline shown; any other index makes it
        // grey and normal weight and hides the underline. text_2 mirrors this for index 1.
        Text_1.setTextColor(index == 0 ? Color.parseColor("#FF4784") : Color
                .parseColor("#222222"));
        Text_1.setTypeface(Typeface.defaultFromStyle(index == 0 ? Typeface.BOLD
                : Typeface.NORMAL));
        // INVISIBLE keeps the underline's space, so the titles don't shift when the selection
        // changes.
        view_1.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);

        Text_2.setTextColor(index == 1 ? Color.parseColor("#FF4784") : Color
                .parseColor("#222222"));
        Text_2.setTypeface(Typeface.defaultFromStyle(index == 1 ? Typeface.BOLD
                : Typeface.NORMAL));
        view_2.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick({R.id.text_1, R.id.text_2, R.id.btn_search, R.id.btn_openroom})
    public void OnClick(View v) {
        // Tapping a title only moves the pager; the restyling follows from the resulting
        // onPageSelected call.
        switch (v.getId()) {
            case R.id.text_1:
                viewpager.setCurrentItem(0);
                break;
            case R.id.text_2:
                viewpager.setCurrentItem(1);
                break;
            case R.id.btn_search:
                // 搜索
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            // When isNullOr0 holds for the session user's group id, RoomCreateActivity starts;
            // otherwise the app enters the room with that id, passing an empty string as the last
            // argument.
            case R.id.btn_openroom:
                // 判断有无直播间。创建直播间和进入相应直播间
                if (NumericUtil.isNullOr0(UserSession.getUser()
                        .getGroupId()))
                    startActivity(new Intent(getContext(),
                            RoomCreateActivity.class));
                else
                    MCApplication.getInstance()
                            .enterRoom(activity, UserSession.getUser()
                                    .getGroupId(), "");
                break;

            // Any other id, which the binder never sends, is ignored.
            default:

                break;
        }
    }

    @Override
    protected void onFragmentVisible() {
        //普通页面切到前台
    }

    @Override
    protected void onFragmentHidden() {
        //普通页面移动到后台  ,如果需要在隐藏的时候执行什么操作需要自己重写该方法
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
