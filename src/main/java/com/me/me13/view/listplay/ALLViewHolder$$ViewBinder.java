/*
 * Connects an ALLViewHolder to its row layout. bind looks up each required view by resource id in
 * source, casts it to the type of the matching holder field, and stores it on target. It also
 * attaches a debouncing click listener that forwards to target.Click for six ids. unbind nulls
 * every field that bind assigned, so it belongs after bind; the click listeners stay on the views.
 */
package com.me.me13.view.listplay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.me.me13.R;
import com.me.me13.view.RoundRectangleImageView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.waynell.videolist.widget.TextureVideoView;

/**
 * Fields such as textPicRl are package-private in ALLViewHolder, so they can be assigned here only
 * because both classes share the package com.me.me13.view.listplay.
 */
public class ALLViewHolder$$ViewBinder<T extends ALLViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error that quotes the description string when the id is absent
   * from source, and castView fails the same way when the view is not of the field's type. A
   * layout that lacks any of these ids, or uses a different view class, therefore breaks binding
   * at once instead of leaving a null field. Each lookup is independent, so their order does not
   * matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Scratch variable reused for every lookup; the listeners read the clicked view from their
    // argument p0 because this local is reassigned after each lookup.
    View view;
    view = finder.findRequiredView(source, R.id.rl_pic_text, "field 'textPicRl'");
    target.textPicRl = finder.castView(view, R.id.rl_pic_text, "field 'textPicRl'");
    view = finder.findRequiredView(source, R.id.rl_voice, "field 'voiceRl'");
    target.voiceRl = finder.castView(view, R.id.rl_voice, "field 'voiceRl'");
    view = finder.findRequiredView(source, R.id.rl_video, "field 'videoRl'");
    target.videoRl = finder.castView(view, R.id.rl_video, "field 'videoRl'");
    view = finder.findRequiredView(source, R.id.rl_zan_person, "field 'rl_zan_person'");
    target.rl_zan_person = finder.castView(view, R.id.rl_zan_person, "field 'rl_zan_person'");
    // The description names both the field and the method because this one view is stored on the
    // holder and also wired to Click.
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'ivUserHead' and method 'Click'");
    target.ivUserHead = finder.castView(view, R.id.iv_user_head, "field 'ivUserHead'");
    // DebouncingOnClickListener drops a click that arrives before an earlier debounced click has
    // been released on the main thread, so a quick double tap does not run Click twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // target is a final parameter so the anonymous listener can capture it; Click then
          // decides what to do from p0.getId().
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_dynamic_vip_icon, "field 'img_vip_icon'");
    target.img_vip_icon = finder.castView(view, R.id.img_dynamic_vip_icon, "field 'img_vip_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.text_sexandge, "field 'text_sexandge'");
    target.text_sexandge = finder.castView(view, R.id.text_sexandge, "field 'text_sexandge'");
    view = finder.findRequiredView(source, R.id.text_dynamic_level, "field 'text_dynamic_level'");
    target.text_dynamic_level = finder.castView(view, R.id.text_dynamic_level, "field 'text_dynamic_level'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_zan_num, "field 'zanNumTv'");
    target.zanNumTv = finder.castView(view, R.id.tv_zan_num, "field 'zanNumTv'");
    view = finder.findRequiredView(source, R.id.tv_review_num, "field 'reviewNumTv'");
    target.reviewNumTv = finder.castView(view, R.id.tv_review_num, "field 'reviewNumTv'");
    view = finder.findRequiredView(source, R.id.tv_look_num, "field 'lookNumTv'");
    target.lookNumTv = finder.castView(view, R.id.tv_look_num, "field 'lookNumTv'");
    // Same pattern as the avatar: the call area is both a holder field and a Click source.
    view = finder.findRequiredView(source, R.id.rl_call_user, "field 'callRl' and method 'Click'");
    target.callRl = finder.castView(view, R.id.rl_call_user, "field 'callRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'Click'");
    target.btn_delete = finder.castView(view, R.id.btn_delete, "field 'btn_delete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Click(p0);
        }
      });
    // line_zan_1 is declared as a plain View in the holder, so the found view is assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.line_zan_1, "field 'line_zan_1'");
    target.line_zan_1 = view;
    view = finder.findRequiredView(source, R.id.img_play_btn, "field 'playImg'");
    target.playImg = finder.castView(view, R.id.img_play_btn, "field 'playImg'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'");
    target.tv_duration = finder.castView(view, R.id.tv_duration, "field 'tv_duration'");
    // The list picture is stored as a RoundRectangleImageView; castView rejects a layout that uses
    // a plain ImageView for this id.
    view = finder.findRequiredView(source, R.id.img_dynamic_listpic, "field 'picImg' and method 'Click'");
    target.picImg = finder.castView(view, R.id.img_dynamic_listpic, "field 'picImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_dynamic_give_good, "field 'btnDynamicGiveGood'");
    target.btnDynamicGiveGood = finder.castView(view, R.id.btn_dynamic_give_good, "field 'btnDynamicGiveGood'");
    view = finder.findRequiredView(source, R.id.ll_give_zan, "field 'zanLl' and method 'Click'");
    target.zanLl = finder.castView(view, R.id.ll_give_zan, "field 'zanLl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_like_user_head, "field 'layoutLikeUserHead'");
    target.layoutLikeUserHead = finder.castView(view, R.id.layout_like_user_head, "field 'layoutLikeUserHead'");
    // Advert views from ll_ad down to iv_desc are always bound, even for rows that never show an
    // advert, so the layout must contain them for every item.
    view = finder.findRequiredView(source, R.id.ll_ad, "field 'll_ad'");
    target.ll_ad = finder.castView(view, R.id.ll_ad, "field 'll_ad'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.tv_btn, "field 'tv_btn'");
    target.tv_btn = finder.castView(view, R.id.tv_btn, "field 'tv_btn'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.ad_tv_name, "field 'ad_tv_name'");
    target.ad_tv_name = finder.castView(view, R.id.ad_tv_name, "field 'ad_tv_name'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.iv_desc, "field 'iv_desc'");
    target.iv_desc = finder.castView(view, R.id.iv_desc, "field 'iv_desc'");
    view = finder.findRequiredView(source, R.id.text_iv_zanxin, "field 'text_iv_zanxin'");
    target.text_iv_zanxin = finder.castView(view, R.id.text_iv_zanxin, "field 'text_iv_zanxin'");
    // The three video fields are public in the holder and typed as TextureVideoView, ImageView and
    // CircularProgressBar; castView enforces those classes in the layout.
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.video_short_img, "field 'videoCover'");
    target.videoCover = finder.castView(view, R.id.video_short_img, "field 'videoCover'");
    view = finder.findRequiredView(source, R.id.video_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.video_progress, "field 'progressBar'");
    // new_dynamic_item gets only a click listener and no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.new_dynamic_item, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Click(p0);
        }
      });
  }

  /**
   * After unbind, any holder method that touches these fields, such as bindData, would throw a
   * NullPointerException. The listeners set in bind are not removed, so a later click still
   * reaches target.Click.
   */
  @Override public void unbind(T target) {
    target.textPicRl = null;
    target.voiceRl = null;
    target.videoRl = null;
    target.rl_zan_person = null;
    target.ivUserHead = null;
    target.img_vip_icon = null;
    target.tvName = null;
    target.text_sexandge = null;
    target.text_dynamic_level = null;
    target.tvTime = null;
    target.tvCity = null;
    target.tvContent = null;
    target.zanNumTv = null;
    target.reviewNumTv = null;
    target.lookNumTv = null;
    target.callRl = null;
    target.btn_delete = null;
    target.line_zan_1 = null;
    target.playImg = null;
    target.tv_duration = null;
    target.picImg = null;
    target.btnDynamicGiveGood = null;
    target.zanLl = null;
    target.layoutLikeUserHead = null;
    target.ll_ad = null;
    target.tv_count = null;
    target.tv_btn = null;
    target.tv_desc = null;
    target.ad_tv_name = null;
    target.iv_icon = null;
    target.iv_desc = null;
    target.text_iv_zanxin = null;
    target.videoView = null;
    target.videoCover = null;
    target.progressBar = null;
  }
}
