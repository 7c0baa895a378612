/*
 * Free emoji tab of the chat screen: builds a fixed list of emoji codes, shows them in a paged
 * ViewPager and keeps a row of dot indicators in step with the current page. Tapping an emoji
 * passes its code to the host's insertSmile. Because getActivity() is cast to ChatActivity, a
 * click in any other host throws ClassCastException.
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
import com.me.me13.activity.ChatActivity;
import com.me.me13.model.bigemoji.FaceImgModel;

import java.util.ArrayList;
import java.util.List;

// 免费表情
public class FreeEmojiFragment extends android.support.v4.app.Fragment {

    private View rootView;

    com.me.me13.adapter.chat.emoji.FreeEmojiPagerAdapter adapter;
    private ViewPager viewPager;
    private List<FaceImgModel> emojis;
    // 滚动用的小圆点,个数根据adapter的count块位置不同变化颜色
    private RadioGroup radioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_free_emjoy, container, false);
        setupEmojis();
        return rootView;
    }

    private void setupEmojis() {

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_free);
        emojis = new ArrayList<FaceImgModel>();
        // Counting from 1 while i < 47 gives 46 codes, dd_1 through dd_46; how they are split into
        // pages is left to the adapter.
        for (int i = 1; i < 47; i++) {
            FaceImgModel model = new FaceImgModel();
            model.setFaceImgCode("dd_" + i);
            emojis.add(model);
        }
        adapter = new com.me.me13.adapter.chat.emoji.FreeEmojiPagerAdapter(emojis, getContext(),
                new com.me.me13.adapter.chat.emoji.FreeEmojiPagerAdapter.OnEmojiClickListener() {
                    @Override
                    public void onEmojiClick(String smiley) {
                        ((ChatActivity) getActivity())
                               .insertSmile(smiley);
                    }
                });


        viewPager.setAdapter(adapter);
        // A limit of 100 keeps every emoji page alive while swiping instead of rebuilding pages.
        viewPager.setOffscreenPageLimit(100);

        radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_point_free_emjoy);
        // One dot per adapter page, and each dot's id equals its page index, so page 2 maps to the
        // button with id 2.
        for (int i = 0; i < adapter.getCount(); i++) {
            RadioButton radioButton = new RadioButton(getContext());
            // A transparent button drawable hides the radio circle, leaving only the background
            // drawable as the dot.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setId(i + 0);
            radioButton.setBackgroundResource(R.drawable.point_redwhite_bg);
            // Size and margins are raw pixels, 20 each, not scaled for screen density.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(20, 20);
            layoutParams.setMargins(20, 20, 20, 20);
            radioButton.setLayoutParams(layoutParams);
            radioGroup.addView(radioButton);
        }
        // Checks the first dot to match the pager's starting page 0.
        radioGroup.check(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Moves the checked dot to the selected page; this works only because the dot ids were
            // set to page indices above.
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
