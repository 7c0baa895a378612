/*
 * Connects the fields and the click handler of PersonInfoActivity to the views of the layout it
 * has inflated. bind finds each view by resource id inside source, casts it to the type of its
 * field and stores it on the target. Where an id also carries onViewClick, bind attaches a
 * debouncing listener that forwards the tap to target.onViewClick. unbind sets the same fields
 * back to null. bind must run after the layout is in place, and the activity may only use its
 * fields between bind and unbind.
 */
package com.me.me13.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.me.me13.R;

/**
 * Typed on T extends PersonInfoActivity, so it can bind the activity or a subclass of it. It
 * writes the target's package-private fields directly, which only works from the same package.
 */
public class PersonInfoActivity$$ViewBinder<T extends PersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs one required lookup per id in a fixed order. If an id is missing from source,
   * findRequiredView throws and binding stops there: fields assigned so far stay set and the rest
   * stay null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local serves every lookup. Each listener captures target, not view, so reassigning view
    // later leaves earlier listeners untouched.
    View view;
    // The last argument only describes the binding for the error raised when the view is absent.
    // It does not change which view is found.
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    // castView casts the found view to the field's declared type, so a layout where title_name is
    // not a TextView fails here rather than at a later use.
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tv_id'");
    target.tv_id = finder.castView(view, R.id.tv_id, "field 'tv_id'");
    view = finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.ivImage, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'tv_follow'");
    target.tv_follow = finder.castView(view, R.id.tv_follow, "field 'tv_follow'");
    view = finder.findRequiredView(source, R.id.tv_coins, "field 'tv_coins'");
    target.tv_coins = finder.castView(view, R.id.tv_coins, "field 'tv_coins'");
    view = finder.findRequiredView(source, R.id.tv_gift, "field 'tv_gift'");
    target.tv_gift = finder.castView(view, R.id.tv_gift, "field 'tv_gift'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tv_sign'");
    target.tv_sign = finder.castView(view, R.id.tv_sign, "field 'tv_sign'");
    // The description names both the field and onViewClick because this one view serves two
    // bindings: the field assignment and the click listener set just below.
    view = finder.findRequiredView(source, R.id.btn_room_chat, "field 'btn_room_chat' and method 'onViewClick'");
    target.btn_room_chat = finder.castView(view, R.id.btn_room_chat, "field 'btn_room_chat'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap reaches onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this method forwards to the same handler, which tells the views apart
        // by v.getId().
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_text_sexandge, "field 'personal_text_sexandge'");
    target.personal_text_sexandge = finder.castView(view, R.id.personal_text_sexandge, "field 'personal_text_sexandge'");
    view = finder.findRequiredView(source, R.id.personal_text_dynamic_level, "field 'personal_text_dynamic_level' and method 'onViewClick'");
    target.personal_text_dynamic_level = finder.castView(view, R.id.personal_text_dynamic_level, "field 'personal_text_dynamic_level'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_person_vip_icon, "field 'img_person_vip_icon'");
    target.img_person_vip_icon = finder.castView(view, R.id.img_person_vip_icon, "field 'img_person_vip_icon'");
    view = finder.findRequiredView(source, R.id.layout_room, "field 'layout_room' and method 'onViewClick'");
    target.layout_room = finder.castView(view, R.id.layout_room, "field 'layout_room'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.room_counts, "field 'room_counts'");
    target.room_counts = finder.castView(view, R.id.room_counts, "field 'room_counts'");
    // Field name and resource id differ here: delete_pic_desc is stored in deleteDesc, so a search
    // for the id will not find the field.
    view = finder.findRequiredView(source, R.id.delete_pic_desc, "field 'deleteDesc'");
    target.deleteDesc = finder.castView(view, R.id.delete_pic_desc, "field 'deleteDesc'");
    view = finder.findRequiredView(source, R.id.text_room_id, "field 'text_room_id'");
    target.text_room_id = finder.castView(view, R.id.text_room_id, "field 'text_room_id'");
    view = finder.findRequiredView(source, R.id.text_topic, "field 'text_topic'");
    target.text_topic = finder.castView(view, R.id.text_topic, "field 'text_topic'");
    // The five guard slots are bound one by one. Each must exist in the layout, even when fewer
    // guards are shown.
    view = finder.findRequiredView(source, R.id.layout_guard_1, "field 'layout_guard_1'");
    target.layout_guard_1 = finder.castView(view, R.id.layout_guard_1, "field 'layout_guard_1'");
    view = finder.findRequiredView(source, R.id.layout_guard_2, "field 'layout_guard_2'");
    target.layout_guard_2 = finder.castView(view, R.id.layout_guard_2, "field 'layout_guard_2'");
    view = finder.findRequiredView(source, R.id.layout_guard_3, "field 'layout_guard_3'");
    target.layout_guard_3 = finder.castView(view, R.id.layout_guard_3, "field 'layout_guard_3'");
    view = finder.findRequiredView(source, R.id.layout_guard_4, "field 'layout_guard_4'");
    target.layout_guard_4 = finder.castView(view, R.id.layout_guard_4, "field 'layout_guard_4'");
    view = finder.findRequiredView(source, R.id.layout_guard_5, "field 'layout_guard_5'");
    target.layout_guard_5 = finder.castView(view, R.id.layout_guard_5, "field 'layout_guard_5'");
    view = finder.findRequiredView(source, R.id.img_per_guardian, "field 'img_per_guardian' and method 'onViewClick'");
    target.img_per_guardian = finder.castView(view, R.id.img_per_guardian, "field 'img_per_guardian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // photo_none_text gets both a field and a listener. The activity changes its text and
    // visibility, and a tap on it can start a reload.
    view = finder.findRequiredView(source, R.id.photo_none_text, "field 'photo_none_text' and method 'onViewClick'");
    target.photo_none_text = finder.castView(view, R.id.photo_none_text, "field 'photo_none_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // RecyclerView and ProgressBar fields are bound the same way as the text views; only the
    // target type of the cast differs.
    view = finder.findRequiredView(source, R.id.photo_recyclerView, "field 'photo_recyclerView'");
    target.photo_recyclerView = finder.castView(view, R.id.photo_recyclerView, "field 'photo_recyclerView'");
    view = finder.findRequiredView(source, R.id.photo_loading_progress, "field 'photo_loading_progress'");
    target.photo_loading_progress = finder.castView(view, R.id.photo_loading_progress, "field 'photo_loading_progress'");
    view = finder.findRequiredView(source, R.id.gift_none_text, "field 'gift_none_text' and method 'onViewClick'");
    target.gift_none_text = finder.castView(view, R.id.gift_none_text, "field 'gift_none_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.gift_recyclerView, "field 'gift_recyclerView'");
    target.gift_recyclerView = finder.castView(view, R.id.gift_recyclerView, "field 'gift_recyclerView'");
    view = finder.findRequiredView(source, R.id.gift_loading_progress, "field 'gift_loading_progress'");
    target.gift_loading_progress = finder.castView(view, R.id.gift_loading_progress, "field 'gift_loading_progress'");
    view = finder.findRequiredView(source, R.id.layout_dynamic, "field 'layout_dynamic' and method 'onViewClick'");
    target.layout_dynamic = finder.castView(view, R.id.layout_dynamic, "field 'layout_dynamic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Same mismatch as above: tv_none_dynamic is stored in tvNoneDynamic.
    view = finder.findRequiredView(source, R.id.tv_none_dynamic, "field 'tvNoneDynamic'");
    target.tvNoneDynamic = finder.castView(view, R.id.tv_none_dynamic, "field 'tvNoneDynamic'");
    view = finder.findRequiredView(source, R.id.layout_dynamic_photo_text_1, "field 'layout_dynamic_photo_text_1'");
    target.layout_dynamic_photo_text_1 = finder.castView(view, R.id.layout_dynamic_photo_text_1, "field 'layout_dynamic_photo_text_1'");
    view = finder.findRequiredView(source, R.id.layout_dynamic_photo_text_2, "field 'layout_dynamic_photo_text_2'");
    target.layout_dynamic_photo_text_2 = finder.castView(view, R.id.layout_dynamic_photo_text_2, "field 'layout_dynamic_photo_text_2'");
    view = finder.findRequiredView(source, R.id.layout_dynamic_photo_text_3, "field 'layout_dynamic_photo_text_3'");
    target.layout_dynamic_photo_text_3 = finder.castView(view, R.id.layout_dynamic_photo_text_3, "field 'layout_dynamic_photo_text_3'");
    view = finder.findRequiredView(source, R.id.layout_dynamic_photo_text_4, "field 'layout_dynamic_photo_text_4'");
    target.layout_dynamic_photo_text_4 = finder.castView(view, R.id.layout_dynamic_photo_text_4, "field 'layout_dynamic_photo_text_4'");
    view = finder.findRequiredView(source, R.id.tv_following, "field 'tv_following' and method 'onViewClick'");
    target.tv_following = finder.castView(view, R.id.tv_following, "field 'tv_following'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_voice_introduce, "field 'layout_voice_introduce' and method 'onViewClick'");
    target.layout_voice_introduce = finder.castView(view, R.id.layout_voice_introduce, "field 'layout_voice_introduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // btn_voice_play only shows the play state. Taps land on its parent layout_voice_introduce,
    // which carries the listener.
    view = finder.findRequiredView(source, R.id.btn_voice_play, "field 'btn_voice_play'");
    target.btn_voice_play = finder.castView(view, R.id.btn_voice_play, "field 'btn_voice_play'");
    view = finder.findRequiredView(source, R.id.text_voice_long, "field 'text_voice_long'");
    target.text_voice_long = finder.castView(view, R.id.text_voice_long, "field 'text_voice_long'");
    view = finder.findRequiredView(source, R.id.layout_send_gift, "field 'layout_send_gift' and method 'onViewClick'");
    target.layout_send_gift = finder.castView(view, R.id.layout_send_gift, "field 'layout_send_gift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_coins, "field 'layout_coins' and method 'onViewClick'");
    target.layout_coins = finder.castView(view, R.id.layout_coins, "field 'layout_coins'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_evaluate, "field 'rl_evaluate'");
    target.rl_evaluate = finder.castView(view, R.id.rl_evaluate, "field 'rl_evaluate'");
    view = finder.findRequiredView(source, R.id.layout_call, "field 'layout_call' and method 'onViewClick'");
    target.layout_call = finder.castView(view, R.id.layout_call, "field 'layout_call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // From here on, views are looked up only to attach listeners. No field holds them, so unbind
    // has nothing to clear for these five.
    view = finder.findRequiredView(source, R.id.layout_follow, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_gift, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // layout_level shares its branch in onViewClick with personal_text_dynamic_level, bound
    // earlier, so a tap on either leads to the same action.
    view = finder.findRequiredView(source, R.id.layout_level, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_chat, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // img_more is bound last. onViewClick decides per profile whether it opens editing or the
    // blacklist and report sheet.
    view = finder.findRequiredView(source, R.id.img_more, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  /**
   * Clears the 43 fields that bind assigned, in the same order. The click listeners set in bind
   * stay on their views; only the activity's references are dropped.
   */
  @Override
  public void unbind(T target) {
    target.title_name = null;
    target.tv_id = null;
    target.ivImage = null;
    target.tv_follow = null;
    target.tv_coins = null;
    target.tv_gift = null;
    target.tv_level = null;
    target.tv_sign = null;
    target.btn_room_chat = null;
    target.personal_text_sexandge = null;
    target.personal_text_dynamic_level = null;
    target.img_person_vip_icon = null;
    target.layout_room = null;
    target.room_counts = null;
    // deleteDesc is cleared under its field name, matching its assignment from delete_pic_desc.
    target.deleteDesc = null;
    target.text_room_id = null;
    target.text_topic = null;
    target.layout_guard_1 = null;
    target.layout_guard_2 = null;
    target.layout_guard_3 = null;
    target.layout_guard_4 = null;
    target.layout_guard_5 = null;
    target.img_per_guardian = null;
    target.photo_none_text = null;
    target.photo_recyclerView = null;
    target.photo_loading_progress = null;
    target.gift_none_text = null;
    target.gift_recyclerView = null;
    target.gift_loading_progress = null;
    target.layout_dynamic = null;
    target.tvNoneDynamic = null;
    target.layout_dynamic_photo_text_1 = null;
    target.layout_dynamic_photo_text_2 = null;
    target.layout_dynamic_photo_text_3 = null;
    target.layout_dynamic_photo_text_4 = null;
    target.tv_following = null;
    target.layout_voice_introduce = null;
    target.btn_voice_play = null;
    target.text_voice_long = null;
    target.layout_send_gift = null;
    target.layout_coins = null;
    target.rl_evaluate = null;
    // layout_call is the last field cleared. After this, any late callback that reads a view field
    // sees null.
    target.layout_call = null;
  }
}
