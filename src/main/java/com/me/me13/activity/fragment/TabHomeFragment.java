/*
 * Home tab screen holding a notice marquee, three title tabs and a content area whose child
 * fragments are swapped in place. initViews picks the starting tab from the user's sex. Each title
 * click calls setTabStyle to highlight that title and switchTab to show its child: indexes 1 and 2
 * are two TabMainFragment instances configured with setType, and 3 is a TabAttendFragment.
 * Children are created once, cached in public fields and reloaded when shown again. The notice
 * text comes from MainActivity.sPendingText and is rendered by showNotice, from initData and from
 * every onResume, gated by a stored switch.
 */
package com.me.me13.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.MainActivity;
import com.me.me13.activity.NewRankActivity;
import com.me.me13.activity.WebViewActivity;
import com.me.me13.TextFormatter;
import com.me.me13.UserSession;
import com.me.me13.util.PropertiesUtil;
import com.me.me13.util.StringUtil;
import com.me.me13.view.MarqueeTextView;

/**
 * 首页
 */
public class TabHomeFragment extends BaseFragment {

    /**
     * Lazily created children of the content area; a null field means that tab has never been
     * opened, and both switchTab and hideFragments rely on that.
     */
    public TabMainFragment mHomeFragment;
    public TabMainFragment mNewFragment;
    public TabAttendFragment mAttendFragment;
    /**
     * Child fragment manager, set in initViews, so switchTab only works after initViews has run.
     */
    private FragmentManager mFragmentManager;
    @Bind(R.id.ll_notice)
    LinearLayout noticeLl;          //公告区域
    @Bind(R.id.tv_run)
    MarqueeTextView runTextView;
    @Bind(R.id.tv_tab_home_title)
    TextView titleTv;
    @Bind(R.id.tv_tab_new_title)
    TextView tvTabNewTitle;
    @Bind(R.id.tv_tab_attent_title)
    TextView tvTabAttentTitle;
    @Bind(R.id.line_1)
    View line_1;
    @Bind(R.id.line_2)
    View line_2;
    @Bind(R.id.line_3)
    View line_3;
    @Bind(R.id.rl_attend)
    LinearLayout rl_attend;
    public BaseActivity mActivity;
    @Bind(R.id.more)
    TextView more;          //赚钱攻略
    /**
     * Stored flag: any value other than 0, including the default 1, hides the follow area
     * rl_attend.
     */
    private int mWhiteListSwitch = 1;
    private int mSayHisSwitch = 1;   //滚动公告栏开关

    public TabHomeFragment() {
        // The layout id goes to BaseFragment, whose onCreateView result is the view that
        // onCreateView below binds.
        super(R.layout.fragment_tab_home);
    }

    @Override
    protected void initViews() {
        mActivity = (BaseActivity) getActivity();
        more.setBackgroundResource(R.drawable.btn_auth_selector);
        mFragmentManager = getChildFragmentManager();
        // Users with sex 1 start on tab 1 and everyone else on tab 2; for sex 2 this creates
        // mNewFragment with type 2 and leaves mHomeFragment null until its title is tapped.
        if (UserSession.getUser().getSex() == 1) {
            switchTab(1);
            setTabStyle(1);
        } else {
            switchTab(2);
            setTabStyle(2);
        }
        mWhiteListSwitch = PropertiesUtil.getInstance().getInt(
                PropertiesUtil.SpKey.WHITE_LISTSWITCH, 1);
        if (mWhiteListSwitch != 0) {
            rl_attend.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        // 设置滚动公告文字内容
        runTextView.setSingleLine(true);
        runTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 scrolls the marquee indefinitely, and the marquee needs the
        // single-line setting above to run.
        runTextView.setMarqueeRepeatLimit(-1);

        // The notice is shown only when there is pending text; otherwise the notice area keeps its
        // layout visibility.
        if (!MainActivity.sPendingText.equals("")) {
            showNotice(MainActivity.sPendingText);
        }
    }

    @OnClick({R.id.more, R.id.btn_rank, R.id.tv_tab_home_title, R.id.tv_tab_new_title, R.id.tv_tab_attent_title})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.more: {
                // Opens the money-making guide page in the in-app web view, with its title.
                WebViewActivity.start(getContext(), "http://static.chatapp.example/guide/makeMoney.html", "赚钱攻略");
                break;
            }
            case R.id.btn_rank: {
                startActivity(new Intent(getActivity(), NewRankActivity.class));
                break;
            }
            case R.id.tv_tab_home_title: {
                // Each title restyles the bar and then swaps the content to the matching child;
                // the same index links title, underline and child.
                setTabStyle(1);
                switchTab(1);
                break;
            }
            case R.id.tv_tab_new_title: {
                setTabStyle(2);
                switchTab(2);
                break;
            }
            case R.id.tv_tab_attent_title: {
                setTabStyle(3);
                switchTab(3);
                break;
            }
        }
    }

    /**
     * Highlights the title whose number equals index with the accent color, bold text and a
     * visible underline, and resets the other two. An index outside 1 to 3 leaves all three plain.
     * For index 2, titleTv and tvTabAttentTitle get the neutral color and only line_2 is shown.
     */
    public void setTabStyle(int index) {
        titleTv.setTextColor(index == 1 ? Color.parseColor("#FF4784") : Color.parseColor("#222222"));
        titleTv.setTypeface(Typeface.defaultFromStyle(index == 1 ? Typeface.BOLD : Typeface.NORMAL));
        // INVISIBLE rather than GONE keeps the underline's space, so the titles do not shift when
        // the selection moves.
        line_1.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        tvTabNewTitle.setTextColor(index == 2 ? Color.parseColor("#FF4784") : Color.parseColor("#222222"));
        tvTabNewTitle.setTypeface(Typeface.defaultFromStyle(index == 2 ? Typeface.BOLD : Typeface.NORMAL));
        line_2.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
        tvTabAttentTitle.setTextColor(index == 3 ? Color.parseColor("#FF4784") : Color.parseColor("#222222"));
        tvTabAttentTitle.setTypeface(Typeface.defaultFromStyle(index == 3 ? Typeface.BOLD : Typeface.NORMAL));
        line_3.setVisibility(index == 3 ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    protected void onFragmentVisible() {
    }

    @Override
    protected void onFragmentHidden() {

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
        ButterKnife.unbind(this);
    }

    /**
     * Runs one transaction that hides every existing child and then shows or creates the requested
     * one in ll_home_content; an index other than 1, 2 or 3 only hides. Example: tab 1 is open and
     * the user taps tab 3 for the first time, so mHomeFragment is hidden and a new
     * TabAttendFragment is added.
     */
    public void switchTab(int index) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        hideFragments(ft);
        switch (index) {
            case 1:
                if (mHomeFragment != null) {
                    // A cached child is reloaded before it is shown again; reload(1) clears and
                    // refetches the type 1 list.
                    mHomeFragment.reload(1);
                    ft.show(mHomeFragment);
                } else {
                    mHomeFragment = new TabMainFragment();
                    // setType comes before the add so the new fragment loads the right list on its
                    // first refresh.
                    mHomeFragment.setType(1);
                    ft.add(R.id.ll_home_content, mHomeFragment);
                }
                break;
            case 2:
                if (mNewFragment != null) {
                    mNewFragment.reload(2);
                    ft.show(mNewFragment);
                } else {
                    mNewFragment = new TabMainFragment();
                    mNewFragment.setType(2);
                    ft.add(R.id.ll_home_content, mNewFragment);
                }
                break;
            case 3:
                if (mAttendFragment != null) {
                    // The follow tab is updated through its own refresh method instead of reload.
                    mAttendFragment.refresh();
                    ft.show(mAttendFragment);
                } else {
                    mAttendFragment = new TabAttendFragment();
                    ft.add(R.id.ll_home_content, mAttendFragment);
                }
                break;
            default:
                break;
        }
        ft.commit();
    }


    /**
     * 隐藏所有Fragment
     */
    public void hideFragments(FragmentTransaction transaction) {
        // Only children already created are hidden; on the first call none exist and the
        // transaction contains just the add from switchTab.
        if (mHomeFragment != null)
            transaction.hide(mHomeFragment);
        if (mNewFragment != null) {
            transaction.hide(mNewFragment);
        }
        if (mAttendFragment != null) {
            transaction.hide(mAttendFragment);
        }
    }

    public void showNotice(String noticeContent) {
        // The switch is read again on every call, so a changed stored value takes effect the next
        // time the notice is shown; only exactly 1 shows the notice area.
        mSayHisSwitch = PropertiesUtil.getInstance().getInt(
                PropertiesUtil.SpKey.SAY_HISWITCH, 1);
        if (mSayHisSwitch != 1) {
            noticeLl.setVisibility(View.GONE);
        } else {
            noticeLl.setVisibility(View.VISIBLE);
        }

        // LinkMovementMethod makes clickable spans in the formatted text respond to taps.
        runTextView.setMovementMethod(LinkMovementMethod.getInstance());
        runTextView.setTextColor(getActivity().getResources()
                .getColor(R.color.white));
        // The raw notice is first passed through StringUtil.contentFilter and then turned into
        // display text by TextFormatter, using the host activity.
        runTextView.setText(TextFormatter.format(StringUtil
                .contentFilter(noticeContent), mActivity));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the initData check so pending text set while the fragment was paused appears
        // when it comes back.
        if (!MainActivity.sPendingText.equals("")) {
            showNotice(MainActivity.sPendingText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound to this fragment's own inflated root, and onDestroyView() unbinds them, so the bound
        // fields are null after that point.
        ButterKnife.bind(this, view);
        return view;
    }

}
