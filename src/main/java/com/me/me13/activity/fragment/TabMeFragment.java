/*
 * Shows the signed-in user's profile tab: a header with avatar, nickname, age, city and level, a
 * per-minute price, up to two app ads, and rows that open other screens. OnClick receives every
 * row click through the binder and switches on the view id, either starting an activity or, for
 * the price row, starting a PriceRequest. onResume reloads the header from UserSession. The price
 * dialog works through shared fields: showPriceDialog(int[], int) stores prices and maxPrice, the
 * dialog builds one option per price, measures the option row once after layout and preselects a
 * price, and the commit button sends the chosen price. onPriceSet then stores the new price and
 * closes the dialog.
 */
package com.me.me13.activity.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.me.me13.R;
import com.me.me13.activity.AppListActivity;
import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.ChatActivity;
import com.me.me13.activity.FriendActivity;
import com.me.me13.activity.LoveRankActivity;
import com.me.me13.activity.MissionActivity;
import com.me.me13.activity.PersonEditActivity;
import com.me.me13.activity.PersonInfoActivity;
import com.me.me13.activity.PropActivity;
import com.me.me13.activity.RechargeActivity;
import com.me.me13.activity.SettingActivity;
import com.me.me13.activity.VipCenterActivity;
import com.me.me13.activity.WebViewActivity;
import com.me.me13.UserSession;
import com.me.me13.model.AdvertsModel;
import com.me.me13.request.PriceRequest;
import com.me.me13.util.AdvertUtil;
import com.me.me13.util.MCUtil;
import com.me.me13.util.glide.GlideCircleTransform;
import com.me.me13.util.glide.GlideImageUtil;
import com.me.me13.util.glide.GlideRoundTransform;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class TabMeFragment extends BaseFragment {
    @Bind(R.id.tv_gold_count)
    TextView goldTv;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.text_nick)
    TextView text_nick;//姓名
    @Bind(R.id.text_location)
    TextView text_location;//所在地区
    /**
     * Shows the same price text as tv_price; initViews and onPriceSet each set both views, and a
     * new place that changes the price should do the same.
     */
    @Bind(R.id.text_call_price)
    TextView tv_price_yellow;
    @Bind(R.id.tv_level)
    TextView levelTv;
    @Bind(R.id.tv_discount_desc)
    TextView discountTv;
    /**
     * Assigned in initData from getActivity(). The navigation cases, the avatar span and both
     * Glide loads read it, so they depend on initData having run.
     */
    public BaseActivity activity;
    @Bind(R.id.tv_price)
    TextView tv_price;//收费标准
    @Bind(R.id.tv_task_notice)
    TextView tv_task_notice;

    @Bind(R.id.tv_vip_notice)
    TextView tv_vip_notice;
    @Bind(R.id.tv_post_pic_des)
    TextView tv_post_pic_des;
    @Bind(R.id.layout_sex)
    LinearLayout layout_sex;//性别，年龄
    @Bind(R.id.image_user_head)
    ImageView image_user_head;//头像
    @Bind(R.id.img_me_vip_icon)
    ImageView img_me_vip_icon;//我的VIP图标
    @Bind(R.id.layout_guard_1)
    RelativeLayout layout_guard_1;
    @Bind(R.id.layout_guard_2)
    RelativeLayout layout_guard_2;
    @Bind(R.id.layout_guard_3)
    RelativeLayout layout_guard_3;
    @Bind(R.id.layout_guard_4)
    RelativeLayout layout_guard_4;
    @Bind(R.id.layout_guard_5)
    RelativeLayout layout_guard_5;
    @Bind(R.id.layout_go_recorde)
    View layout_go_recorde;
    @Bind(R.id.layout_go_post_pic)
    View layout_go_post_pic;
    @Bind(R.id.layout_charge)
    RelativeLayout layout_charge;
    //头像提示
    private String avatarTip = "系统检测到您目前没有头像，无法在推荐列表得到展现！立即上传头像";
    /**
     * Filled by initData with one GuardItem per guard layout, in order 1 to 5.
     */
    List<GuardItem> guardItems = new ArrayList<>();
    /**
     * Starts false; while it is false, the love-rank row opens an explanatory web page instead of
     * the ranking screen.
     */
    boolean loveRankEnabled = false;

    @Bind(R.id.layout_ad)
    View layout_ad;
    @Bind(R.id.rl_ad1)
    View rl_ad1;
    @Bind(R.id.rl_ad2)
    View rl_ad2;
    @Bind(R.id.iv_icon1)
    ImageView iv_icon1;
    @Bind(R.id.iv_icon2)
    ImageView iv_icon2;
    @Bind(R.id.tv_name1)
    TextView tv_name1;
    @Bind(R.id.tv_name2)
    TextView tv_name2;
    @Bind(R.id.tv_desc1)
    TextView tv_desc1;
    @Bind(R.id.tv_desc2)
    TextView tv_desc2;

    /**
     * The annotation lists the same fourteen ids the binder wires. An id that reaches the switch
     * without a matching case does nothing.
     */
    @OnClick({R.id.layout_go_post_pic, R.id.layout_go_recorde, R.id.layout_withdraw,
            R.id.layout_recharge, R.id.layout_vip_center, R.id.layout_task_center,
            R.id.layout_ad, R.id.layout_feedback, R.id.layout_setting,
            R.id.layout_user_info, R.id.layout_love_rank, R.id.layout_friend,
            R.id.layout_prop, R.id.layout_charge,})
    public void OnClick(View view) {
        switch (view.getId()) {
            // The page address is built from the current session user's id and token; the third
            // argument is the page title.
            case R.id.layout_withdraw:
                //提现
                WebViewActivity.start(getContext(), "https://static.app.example/web/index.html?userId="+UserSession.getUser().getUserId()+
                        "&token="+UserSession.getUser().getToken(), "提现");
                break;
            case R.id.layout_recharge:
                //进入充值页面
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
            case R.id.layout_vip_center:
                //进入VIP中界面
                startActivity(new Intent(getActivity(), VipCenterActivity.class));
                break;
            case R.id.layout_task_center:
                //进入任务界面
                MissionActivity.start(activity);
                break;
            // Every ad row goes to the same app list screen; which ad was tapped does not matter.
            case R.id.layout_ad: {
                Intent intent = new Intent(getActivity(), AppListActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.layout_feedback: {
                //进入反馈界面
                ChatActivity.startChat(activity, 100000L);
            }
            break;

            // Only users whose isReal() is true reach the price request, which is given this
            // fragment. Everyone else gets a message through the host activity, and no request is
            // made.
            case R.id.layout_charge:
                if(UserSession.getUser().isReal()){
                    new PriceRequest(this).options();
                }else{
                    activity.showMessage("真人认证后，才能设定更高的聊天单价");
                }
                break;
            case R.id.layout_setting:
                //进入设置页面
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.layout_user_info:
                //跳转到个人资料界面
                PersonInfoActivity.start(getContext(), UserSession.getUser().getUserId());
                break;
            case R.id.layout_love_rank: {
                if (loveRankEnabled)
                    LoveRankActivity.start(getContext(), UserSession.getUser().getUserId());
                else
                    WebViewActivity.start(getContext(), "http://static.app.example/h5/state.html", "恩爱榜说明");
                break;
            }
            case R.id.layout_friend: {
                FriendActivity.start(getActivity(), UserSession.getUser().getUserId(), 5);
                break;
            }
            case R.id.layout_prop:
                PropActivity.start(getContext());
                break;
            // This case and layout_go_recorde below both open the profile edit screen.
            case R.id.layout_go_post_pic:
                //上传头像
                PersonEditActivity.start(activity);
                break;
            case R.id.layout_go_recorde:
                //跳转到个人资料界面
                PersonEditActivity.start(activity);
                break;

        }
    }


    /**
     * Copies the session user into the header views. It returns without touching any view when no
     * user is in the session. onResume calls it, so changes made on other screens show when this
     * tab comes back.
     */
    public void refreshUserInfo() {
        if (UserSession.getUser() == null) {
            return;
        }
        // A sex value of 1 hides the price row; any other value shows it.
        if (UserSession.getUser().getSex() == 1) {
            layout_charge.setVisibility(View.GONE);
        } else {
            layout_charge.setVisibility(View.VISIBLE);
        }
        //设置用户头像
        GlideImageUtil.setPhotoFast(activity, GlideCircleTransform.getInstance(activity), UserSession.getUser().getFace(), image_user_head, MCUtil.getDefaultHead(
                UserSession.getUser().getSex()),true);
        //设置用户昵称
        text_nick.setText(UserSession.getUser().getNick());
        //设置年龄、性别
        MCUtil.setUserSexAndAge(layout_sex, UserSession.getUser().getBirth(),
                UserSession.getUser().getSex());
        //所在地
        text_location.setText(UserSession.getUser().getCity());
        // For example, grade 3 shows as "LV3".
        levelTv.setText("LV"+UserSession.getUser().getGrade());
    }

    /**
     * BaseFragment receives the layout to inflate.
     */
    public TabMeFragment() {
        super(R.layout.fragment_tab_me);
    }

    @Override
    protected void initViews() {
        // A fee of 0 counts as unset and is shown as 200. MessageFormat applies locale number
        // formatting, so a fee of 1500 shows as "1,500金币/分钟" in an English locale.
        if (UserSession.getUser().getFee() != 0) {
            tv_price.setText(MessageFormat.format("{0}金币/分钟", UserSession.getUser().getFee()));
            tv_price_yellow.setText(MessageFormat.format("{0}金币/分钟", UserSession.getUser().getFee()));
        } else {
            tv_price.setText(MessageFormat.format("{0}金币/分钟", 200));
            tv_price_yellow.setText(MessageFormat.format("{0}金币/分钟", 200));
        }
        back.setVisibility(View.GONE);
        title_name.setText("我");
        SpannableStringBuilder spanString = new SpannableStringBuilder(avatarTip);
        // The link covers the six characters after "！". In avatarTip the "！" is at index 24, so
        // the span runs from 25 to 31, which is the end of the string. If "！" were absent, indexOf
        // would return -1 and the span would cover characters 0 to 6.
        int endIndex = avatarTip.indexOf("！");


        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tv_post_pic_des.setMovementMethod(LinkMovementMethod.getInstance());
        spanString.setSpan(new PersonEditSpan(), endIndex + 1, endIndex + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_post_pic_des.setText(spanString);
        // loadAds passes the activity field to the image loader.
        loadAds();
    }

    @Override
    protected void initData() {
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        activity = (BaseActivity) getActivity();
        guardItems.add(new GuardItem(activity, layout_guard_1));
        guardItems.add(new GuardItem(activity, layout_guard_2));
        guardItems.add(new GuardItem(activity, layout_guard_3));
        guardItems.add(new GuardItem(activity, layout_guard_4));
        guardItems.add(new GuardItem(activity, layout_guard_5));
    }

    /**
     * Makes the upload text open the profile edit screen. updateDrawState replaces the default
     * link look with blue underlined text.
     */
    private class PersonEditSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            PersonEditActivity.start(activity);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(true);
        }
    }

    @Override
    protected void onFragmentHidden() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    protected void onFragmentVisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The dialog most recently built by showPriceDialog; the rules link cancels it and onPriceSet
     * dismisses it.
     */
    AlertDialog priceDialog;

    /**
     * prices and maxPrice must already be set, as the overload below does, because the option row
     * is built from prices.
     */
    public void showPriceDialog() {
        priceDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                R.style.mycustom_dialog)).create();
        // The dialog is shown before its window gets the price layout, so the custom content goes
        // in after the AlertDialog has done its own setup.
        priceDialog.show();
        priceDialog.setCancelable(true);
        Window window = priceDialog.getWindow();
        // Zero decor padding and a MATCH_PARENT width let the dialog span the full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_set_price);
        // blueLine must be found before updateSeekBar runs, because updateSeekBar hides it.
        blueLine = window.findViewById(R.id.blue_line);
        TextView tv_guize = (TextView) window.findViewById(R.id.tv_guize_web);
        tv_guize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(getActivity(), "http://static.app.example/test/doc.html?uid=" + UserSession.getUser().getUserId(), "金币设定");
                priceDialog.cancel();
            }
        });

        seekGroup = (LinearLayout) window.findViewById(R.id.seek_group);
        updateSeekBar(prices.length);
        // The option row's width is only known after layout, so the preselection waits for the
        // first global layout. The listener removes itself so later layouts do not reselect.
        // removeOnGlobalLayoutListener needs API 16, hence @TargetApi.
        seekGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                seekWidth = seekGroup.getWidth();
                seekGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //设置初始化时的滑块进度条
                if (pendingPrice == 0) {
                    // A pendingPrice of 0 means none is pending, so the user's current fee is
                    // preselected. If no option equals that price, selectedIndex keeps the 0 set
                    // by updateSeekBar and the first option is marked.
                    selectPrice(UserSession.getUser().getFee());
                } else {
                    selectPrice(pendingPrice);
                }
            }
        });
        TextView tv_commit = (TextView) window.findViewById(R.id.tv_commit_price);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the price of the marked option; the dialog stays open until onPriceSet
                // closes it.
                new PriceRequest(TabMeFragment.this).set(prices[selectedIndex]);
            }
        });

    }

    // the price options and the highest allowed price, loaded before the dialog opens
    public void showPriceDialog(int[] prices, int maxPrice) {
        this.prices = prices;
        this.maxPrice = maxPrice;
        showPriceDialog();
    }

    // the server took the price: the dialog closes and the new price shows
    public void onPriceSet(int price) {
        // Storing the fee in the session makes the next dialog preselect this price.
        UserSession.getUser().setFee(price);
        priceDialog.dismiss();
        tv_price.setText(MessageFormat.format("{0}金币/分钟", price));
        tv_price_yellow.setText(MessageFormat.format("{0}金币/分钟", price));
    }

    /**
     * Icon and label of each option, keyed by its position in prices, so a selection change can
     * restyle the old and new options.
     */
    private SparseArray<ImageView> imageViews;
    private SparseArray<android.widget.TextView> textViews;

    /**
     * Resets the selection to index 0, then rebuilds the option views and the lookup tables from
     * scratch, so no views from an earlier dialog remain.
     */
    private void updateSeekBar(int optionCount) {
        selectedIndex = 0;
        if (imageViews == null)
            imageViews = new SparseArray<>();
        if (textViews == null)
            textViews = new SparseArray<>();
        imageViews.clear();
        textViews.clear();
        seekGroup.removeAllViews();
        for (int i = 0; i < optionCount; i++) {
            seekGroup.addView(createPriceOption(i), i);
        }
        blueLine.setVisibility(View.GONE);
    }

    private View createPriceOption(final int position) {

        // The item is inflated without attaching; updateSeekBar adds it at its position. A price
        // of 100 is labelled "100金".
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.check_button_item, seekGroup, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView tv_text = (TextView) view.findViewById(R.id.text);
        tv_text.setText(prices[position] + "金");
        imageViews.put(position, imageView);
        textViews.put(position, tv_text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A price above maxPrice is refused with a toast, and the current selection stays
                // as it was.
                if (prices[position] > maxPrice) {
                    Toast.makeText(getActivity(), "设定失败，请查看规则", Toast.LENGTH_SHORT).show();
                } else {
                    // The old option is unmarked before the new one is marked, so when the same
                    // option is tapped again it ends up marked.
                    imageViews.get(selectedIndex).setImageResource(R.drawable.rb__a_default);
                    textViews.get(selectedIndex).setTextColor(getResources().getColor(R.color.text_default_l));
                    selectedIndex = position;
                    imageViews.get(position).setImageResource(R.drawable.rb_a_check);
                    textViews.get(position).setTextColor(getResources().getColor(R.color.blue_call));
                    // Switching visibility through GONE makes the line lay out again, which
                    // applies the width set in the next step.
                    blueLine.setVisibility(View.GONE);
                    blueLine.setVisibility(View.VISIBLE);
                    // Sets the line's width to the centre of the chosen option's slot. For
                    // example, with 4 options, seekWidth 400 and position 1: 3 × 400 / 8 = 150,
                    // the middle of the second 100-pixel slot. The division is integer division.
                    blueLine.getLayoutParams().width = (2 * position + 1) * seekWidth / (2 * prices.length);
                }
            }
        });
        return view;
    }


    //选择某个
    public void selectPrice(int price) {
        // If prices holds the value more than once, the last match wins; with no match,
        // selectedIndex is left unchanged.
        for (int i = 0; i < prices.length; i++) {
            if (price == prices[i]) {
                selectedIndex = i;
            }
        }
        imageViews.get(selectedIndex).setImageResource(R.drawable.rb_a_check);
        textViews.get(selectedIndex).setTextColor(getResources().getColor(R.color.blue_call));
        blueLine.setVisibility(View.GONE);
        blueLine.setVisibility(View.VISIBLE);
        // Same centre formula as in the option click. It uses seekWidth, which is why this runs
        // from the layout listener; a seekWidth of 0 gives a width of 0.
        blueLine.getLayoutParams().width = (2 * selectedIndex + 1) * seekWidth / (2 * prices.length);
    }

    int[] prices;
    int maxPrice;
    private LinearLayout seekGroup;
    private View blueLine;
    private int seekWidth;
    private int selectedIndex = 0;
    /**
     * A nonzero value is preselected in place of the user's fee when the dialog lays out.
     */
    int pendingPrice = 0;

    private void loadAds() {
        List<AdvertsModel> listAD = AdvertUtil.getInstance().getListAD();
        List<AdvertsModel> bannerAD = AdvertUtil.getInstance().getBannerAD();
        // With both lists empty, the ad block keeps the visibility set by the layout. Banner ads
        // only count toward showing the block; no banner is displayed here.
        if ((listAD == null || listAD.size() == 0) && (bannerAD == null || bannerAD.size() <= 0)) {
            return;
        }
        layout_ad.setVisibility(View.VISIBLE);
        if (listAD != null && listAD.size() != 0) {
            rl_ad1.setVisibility(View.VISIBLE);
            // Collects just the ads that are actually displayed (at most two), and only these are
            // passed to sendAdExport.
            List<AdvertsModel> list = new ArrayList<>();
            list.add(listAD.get(0));
            GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(getActivity()), listAD.get(0).getIconUrl(),
                    iv_icon1, R.drawable.ic_gf_default_photo,true);
            tv_name1.setText(listAD.get(0).getAppName());
            // The download count is wrapped in a coloured font tag that Html.fromHtml turns into
            // styled text; 1200 downloads shows as a coloured "1200" followed by " 人在玩".
            tv_desc1.setText(Html.fromHtml("<font color='#01B8FC'>" + listAD.get(0).getDownloads() + "</font>" + " 人在玩"));
            if (listAD.size() > 1) {
                rl_ad2.setVisibility(View.VISIBLE);
                list.add(listAD.get(1));
                GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(getActivity()), listAD.get(1).getIconUrl(),
                        iv_icon2, R.drawable.ic_gf_default_photo,true);
                tv_name2.setText(listAD.get(1).getAppName());
                tv_desc2.setText(Html.fromHtml("<font color='#01B8FC'>" + listAD.get(1).getDownloads() + "</font>" + " 人在玩"));
            }

            AdvertUtil.getInstance().sendAdExport(getActivity(), list);
        }
    }
}
