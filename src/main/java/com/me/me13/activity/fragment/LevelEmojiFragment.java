/*
 * Level emoji tab of the chat screen: unlike the free tab, its emoji list comes from a
 * FaceImgPackageTask request for the current user with emoji type 1. onCreateView binds the pager,
 * starts the request and returns the view with no emojis yet. When a result arrives, showEmojis
 * builds the adapter, one indicator dot per page and a page listener that keeps the dot in step.
 * Tapping an emoji forwards its code to the hosting ChatActivity's insertSmile.
 */
package com.me.me13.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.ChatActivity;
import com.me.me13.model.bigemoji.FaceImgModel;
import com.me.me13.net.ViewResult;
import com.me.me13.task.FaceImgPackageTask;

import java.util.List;

// 等级表情
public class LevelEmojiFragment extends android.support.v4.app.Fragment {

    private View rootView;

    com.me.me13.adapter.chat.emoji.LevelEmojiPagerAdapter adapter;
    private ViewPager viewPager;
    private RadioGroup radioGroup;// 滚动用的小圆点,个数根据adapter的count块位置不同变化颜色

    /**
     * Type value passed to FaceImgPackageTask.load together with the session user's id.
     */
    private final int emojiType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_level_emjoy, container, false);
        this.bindViews();//绑定view

        // Runs after bindViews, because the success path calls showEmojis, which sets the adapter
        // on viewPager.
        this.loadPackages();
        return rootView;
    }

    // 获取表情包列表
    private void loadPackages() {
        // The emoji pager is only built after a successful load while the fragment is still on its
        // screen; on error or failure the page stays empty.
        new FaceImgPackageTask(new FaceImgPackageTask.Callback() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(ViewResult viewResult, String msg) {
                // getContext() returns null once the fragment is detached, and the RadioButtons
                // built in showEmojis need a context, so a late result is dropped.
                if (getContext() == null) {
                    return;
                }
                // The response data is turned back into a string and parsed as
                // FaceImgPackageModel; its items list becomes the emoji set.
                com.me.me13.model.bigemoji.FaceImgPackageModel result = com.me.me13.util.JsonUtil
                        .Json2T(viewResult.getData().toString(),
                                com.me.me13.model.bigemoji.FaceImgPackageModel.class);
                List<FaceImgModel> items = result.getItems();
                showEmojis(items);
            }

            @Override
            public void onFailure(ViewResult viewResult, String msg) {

            }
        }).load(UserSession.getUser().getUserId(), emojiType);
    }

    private void bindViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_level);
    }

    /**
     * The dot group is looked up here rather than in bindViews, so radioGroup stays null until the
     * first successful load.
     */
    private void showEmojis(List<FaceImgModel> emojis) {
        adapter = new com.me.me13.adapter.chat.emoji.LevelEmojiPagerAdapter(emojis, getContext(),
                new com.me.me13.adapter.chat.emoji.LevelEmojiPagerAdapter.OnEmojiClickListener() {
                    @Override
                    public void onEmojiClick(String smiley) {
                        ((ChatActivity) getActivity())
                                .insertSmile(smiley);
                    }
                });


        viewPager.setAdapter(adapter);
        // Keeps up to 100 pages on each side alive, so swiping does not rebuild emoji grids.
        viewPager.setOffscreenPageLimit(100);

        radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_point_level_emjoy);
        // One dot per page, and each dot's id equals its page index; onPageSelected relies on that
        // match.
        for (int i = 0; i < adapter.getCount(); i++) {
            RadioButton radioButton = new RadioButton(getContext());
            // A transparent button drawable hides the radio circle, leaving the background
            // drawable as the dot; size and margins below are 20 raw pixels.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setId(i + 0);
            radioButton.setBackgroundResource(R.drawable.point_redwhite_bg);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(20, 20);
            layoutParams.setMargins(20, 20, 20, 20);
            radioButton.setLayoutParams(layoutParams);
            radioGroup.addView(radioButton);
        }
        // Checks the first dot to match the pager's starting page.
        radioGroup.check(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Checks the dot whose id equals the new page index, for example page 3 checks the
            // button with id 3.
            @Override
            public void onPageSelected(int position) {
                // 屏幕切换时点的切换
                radioGroup.check(position + 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
