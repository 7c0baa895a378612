/*
 * Connects TabMeFragment to its inflated layout. bind looks up each view by resource id in the
 * source, casts it to the type of the matching field on the fragment and stores it. It also gives
 * fourteen clickable views a listener that forwards to the fragment's single OnClick method.
 * unbind reverses only the field assignments, setting each one to null; the listeners set in bind
 * stay on the views. bind must run before the fragment reads any of these fields, and after unbind
 * those fields read null until bind runs again.
 */
package com.me.me13.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.me.me13.R;

/**
 * T is TabMeFragment or a subclass; the fields and OnClick assigned here are reached directly,
 * which works for the fragment's package-private members because this class is in the same
 * package.
 */
public class TabMeFragment$$ViewBinder<T extends com.me.me13.activity.fragment.TabMeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves ids against source, the object holding the view tree. findRequiredView
   * throws when an id is not found and puts the quoted description in the message. A layout
   * missing any of these ids therefore stops binding at the first absent one, and the fields after
   * it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The found view is kept in the local variable so one lookup serves both the field and the
    // listener. The description names both uses, so an error points at the field and at the
    // method.
    view = finder.findRequiredView(source, R.id.layout_charge, "field 'layout_charge' and method 'OnClick'");
    // castView converts the view to the field's declared type, here RelativeLayout, inferred from
    // the assignment; a view of another class fails with an error that carries the description.
    target.layout_charge = finder.castView(view, R.id.layout_charge, "field 'layout_charge'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run the action twice; doClick receives the clicked view itself.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          // Every listener calls the same method, and the fragment tells the sources apart by view
          // id. A newly wired clickable view also needs a case in OnClick, or its clicks do
          // nothing.
          target.OnClick(v);
        }
      });
    // Views with no click handler are looked up and cast in one expression; the id and description
    // appear twice because each of the two calls reports them on failure.
    target.goldTv = finder.castView(finder.findRequiredView(source, R.id.tv_gold_count, "field 'goldTv'"), R.id.tv_gold_count, "field 'goldTv'");
    target.back = finder.castView(finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
    target.title_name = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'title_name'"), R.id.title_name, "field 'title_name'");
    target.text_nick = finder.castView(finder.findRequiredView(source, R.id.text_nick, "field 'text_nick'"), R.id.text_nick, "field 'text_nick'");
    target.text_location = finder.castView(finder.findRequiredView(source, R.id.text_location, "field 'text_location'"), R.id.text_location, "field 'text_location'");
    // The field name differs from its id here (text_call_price into tv_price_yellow), as it does
    // for goldTv, levelTv and discountTv, so a search by id name alone will not find these fields.
    target.tv_price_yellow = finder.castView(finder.findRequiredView(source, R.id.text_call_price, "field 'tv_price_yellow'"), R.id.text_call_price, "field 'tv_price_yellow'");
    target.levelTv = finder.castView(finder.findRequiredView(source, R.id.tv_level, "field 'levelTv'"), R.id.tv_level, "field 'levelTv'");
    target.discountTv = finder.castView(finder.findRequiredView(source, R.id.tv_discount_desc, "field 'discountTv'"), R.id.tv_discount_desc, "field 'discountTv'");
    target.tv_price = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'"), R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.layout_go_recorde, "field 'layout_go_recorde' and method 'OnClick'");
    target.layout_go_recorde = finder.castView(view, R.id.layout_go_recorde, "field 'layout_go_recorde'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_go_post_pic, "field 'layout_go_post_pic' and method 'OnClick'");
    target.layout_go_post_pic = finder.castView(view, R.id.layout_go_post_pic, "field 'layout_go_post_pic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    target.tv_task_notice = finder.castView(finder.findRequiredView(source, R.id.tv_task_notice, "field 'tv_task_notice'"), R.id.tv_task_notice, "field 'tv_task_notice'");
    target.tv_vip_notice = finder.castView(finder.findRequiredView(source, R.id.tv_vip_notice, "field 'tv_vip_notice'"), R.id.tv_vip_notice, "field 'tv_vip_notice'");
    target.tv_post_pic_des = finder.castView(finder.findRequiredView(source, R.id.tv_post_pic_des, "field 'tv_post_pic_des'"), R.id.tv_post_pic_des, "field 'tv_post_pic_des'");
    target.layout_sex = finder.castView(finder.findRequiredView(source, R.id.layout_sex, "field 'layout_sex'"), R.id.layout_sex, "field 'layout_sex'");
    target.image_user_head = finder.castView(finder.findRequiredView(source, R.id.image_user_head, "field 'image_user_head'"), R.id.image_user_head, "field 'image_user_head'");
    target.img_me_vip_icon = finder.castView(finder.findRequiredView(source, R.id.img_me_vip_icon, "field 'img_me_vip_icon'"), R.id.img_me_vip_icon, "field 'img_me_vip_icon'");
    target.layout_guard_1 = finder.castView(finder.findRequiredView(source, R.id.layout_guard_1, "field 'layout_guard_1'"), R.id.layout_guard_1, "field 'layout_guard_1'");
    target.layout_guard_2 = finder.castView(finder.findRequiredView(source, R.id.layout_guard_2, "field 'layout_guard_2'"), R.id.layout_guard_2, "field 'layout_guard_2'");
    target.layout_guard_3 = finder.castView(finder.findRequiredView(source, R.id.layout_guard_3, "field 'layout_guard_3'"), R.id.layout_guard_3, "field 'layout_guard_3'");
    target.layout_guard_4 = finder.castView(finder.findRequiredView(source, R.id.layout_guard_4, "field 'layout_guard_4'"), R.id.layout_guard_4, "field 'layout_guard_4'");
    target.layout_guard_5 = finder.castView(finder.findRequiredView(source, R.id.layout_guard_5, "field 'layout_guard_5'"), R.id.layout_guard_5, "field 'layout_guard_5'");
    // layout_ad, rl_ad1 and rl_ad2 are declared as plain View, so the found view is stored without
    // castView and no type check happens.
    view = finder.findRequiredView(source, R.id.layout_ad, "field 'layout_ad' and method 'OnClick'");
    target.layout_ad = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    target.rl_ad1 = finder.findRequiredView(source, R.id.rl_ad1, "field 'rl_ad1'");
    target.rl_ad2 = finder.findRequiredView(source, R.id.rl_ad2, "field 'rl_ad2'");
    target.iv_icon1 = finder.castView(finder.findRequiredView(source, R.id.iv_icon1, "field 'iv_icon1'"), R.id.iv_icon1, "field 'iv_icon1'");
    target.iv_icon2 = finder.castView(finder.findRequiredView(source, R.id.iv_icon2, "field 'iv_icon2'"), R.id.iv_icon2, "field 'iv_icon2'");
    target.tv_name1 = finder.castView(finder.findRequiredView(source, R.id.tv_name1, "field 'tv_name1'"), R.id.tv_name1, "field 'tv_name1'");
    target.tv_name2 = finder.castView(finder.findRequiredView(source, R.id.tv_name2, "field 'tv_name2'"), R.id.tv_name2, "field 'tv_name2'");
    target.tv_desc1 = finder.castView(finder.findRequiredView(source, R.id.tv_desc1, "field 'tv_desc1'"), R.id.tv_desc1, "field 'tv_desc1'");
    target.tv_desc2 = finder.castView(finder.findRequiredView(source, R.id.tv_desc2, "field 'tv_desc2'"), R.id.tv_desc2, "field 'tv_desc2'");
    // From here on, the views only get a listener and no field. Their descriptions mention only
    // the method, and unbind has nothing to clear for them; the local variable is reused for each
    // one.
    view = finder.findRequiredView(source, R.id.layout_user_info, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_friend, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_prop, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_recharge, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_task_center, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_withdraw, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_feedback, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_setting, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_love_rank, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_vip_center, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnClick(v);
        }
      });
  }

  /**
   * Clears every field assigned in bind so the fragment no longer holds views from a destroyed
   * layout; the click listeners stay on those views.
   */
  @Override public void unbind(T target) {
    target.layout_charge = null;
    target.goldTv = null;
    target.back = null;
    target.title_name = null;
    target.text_nick = null;
    target.text_location = null;
    target.tv_price_yellow = null;
    target.levelTv = null;
    target.discountTv = null;
    target.tv_price = null;
    target.layout_go_recorde = null;
    target.layout_go_post_pic = null;
    target.tv_task_notice = null;
    target.tv_vip_notice = null;
    target.tv_post_pic_des = null;
    target.layout_sex = null;
    target.image_user_head = null;
    target.img_me_vip_icon = null;
    target.layout_guard_1 = null;
    target.layout_guard_2 = null;
    target.layout_guard_3 = null;
    target.layout_guard_4 = null;
    target.layout_guard_5 = null;
    target.layout_ad = null;
    target.rl_ad1 = null;
    target.rl_ad2 = null;
    target.iv_icon1 = null;
    target.iv_icon2 = null;
    target.tv_name1 = null;
    target.tv_name2 = null;
    target.tv_desc1 = null;
    target.tv_desc2 = null;
  }
}
