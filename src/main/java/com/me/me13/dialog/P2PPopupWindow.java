/*
 * Shows a small menu anchored below a view during a voice chat, with actions to recharge, report
 * the other party and end the conversation. The constructor inflates one layout when isConsumer is
 * true and another otherwise, shows or hides the price and recharge parts from a stored setting,
 * and wraps the layout in a PopupWindow. showVoiceChatPopup refreshes the price and balance text
 * and places the popup. onClick runs the chosen action and then closes the popup.
 */
package com.me.me13.dialog;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.me.me13.R;
import com.me.me13.media.voice.VoiceManager;
import com.me.me13.activity.RechargeActivity;
import com.me.me13.activity.fragment.RoomVoiceChatFragment;
import com.me.me13.activity.p2p.P2PActivity;
import com.me.me13.request.ReportRequest;
import com.me.me13.UserSession;
import com.me.me13.dialog.city.CitycodeUtil;
import com.me.me13.dialog.room.RoomReportDialog;
import com.me.me13.model.p2p.HeartBeatModel;
import com.me.me13.util.PropertiesUtil;
import com.me.me13.util.ScreenUtil;

import java.text.MessageFormat;

public class P2PPopupWindow implements View.OnClickListener {
	private PopupWindow popup = null;
	private View view = null;
	private int popupWidth = 0;
	private int popupHeight = 0;
    /**
     * Stored setting, read once in the constructor. A value of 1, which is also the default when
     * none is stored, hides the price and recharge controls.
     */
    private int priceSwitch = 1;
    private P2PActivity activity;

	/**
	 * Only the consumer layout sets these two fields. Otherwise they stay null, and
	 * showVoiceChatPopup leaves the text alone.
	 */
	private TextView text_price;
	private TextView text_balance;
    private LinearLayout rl_customer_price;
    private TextView btn_recharge;           //客户充值
    private View text_recharge;              //客户充值竖线

	public P2PPopupWindow(P2PActivity activity, boolean isConsumer) {
        this.activity = activity;
        priceSwitch = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, 1);
		if (isConsumer) {
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.dialog_voice_chat_consumer, null);
				view.findViewById(R.id.btn_recharge).setOnClickListener(this);
				view.findViewById(R.id.btn_report).setOnClickListener(this);
				view.findViewById(R.id.btn_end_conversation).setOnClickListener(this);
				text_price = (TextView) view.findViewById(R.id.text_price);
				text_balance = (TextView) view.findViewById(R.id.text_balance);
				
				rl_customer_price = (LinearLayout) view.findViewById(R.id.rl_customer_price);
				btn_recharge = (TextView) view.findViewById(R.id.btn_recharge);
                text_recharge = view.findViewById(R.id.text_recharge);
                // With priceSwitch at 1 the price row, the recharge button and its divider are all
                // hidden. Any other value shows them.
                if(priceSwitch == 1) {
                    rl_customer_price.setVisibility(View.GONE);
                    btn_recharge.setVisibility(View.GONE);
                    text_recharge.setVisibility(View.GONE);
                } else {
                    rl_customer_price.setVisibility(View.VISIBLE);
                    btn_recharge.setVisibility(View.VISIBLE);
                    text_recharge.setVisibility(View.VISIBLE);
                }
			}
		} else {
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.dialog_voice_chat_serve, null);
				view.findViewById(R.id.btn_report).setOnClickListener(this);
				view.findViewById(R.id.btn_end_conversation).setOnClickListener(this);
				view.findViewById(R.id.btn_recharge).setOnClickListener(this);
                btn_recharge = (TextView) view.findViewById(R.id.btn_recharge);
                text_recharge = view.findViewById(R.id.text_recharge);
                if(priceSwitch == 1) {
                    btn_recharge.setVisibility(View.GONE);
                    text_recharge.setVisibility(View.GONE);
                } else {
                    btn_recharge.setVisibility(View.VISIBLE);
                    text_recharge.setVisibility(View.VISIBLE);
                }
				if (CitycodeUtil.model != null) {

				}
			}
		}
		if (popup == null) {
			// Width is fixed at 189 dp and height follows the content. The last argument makes the
			// popup focusable, so it receives touches and the back key.
			popup = new PopupWindow(view, ScreenUtil.dip2px(activity, 189), LayoutParams.WRAP_CONTENT, true);
			// 点击空白区域，让PopupWindow消失
			popup.setBackgroundDrawable(new BitmapDrawable());
			// 手指在屏幕外点了一下，让PopupWindow消失
			popup.setOutsideTouchable(true);
			// 获取到点击事件
			popup.setTouchable(true);
			popup.setAnimationStyle(R.style.popup_up_to_down);
		}
	}

	public void showVoiceChatPopup(View anchor, HeartBeatModel model) {
		int[] location = new int[2];
		if (model != null && text_price != null && text_balance != null) {
			text_price.setText(MessageFormat.format("{0}\u91d1\u5e01/\u5206\u949f", model.getPrice()));
			text_balance.setText(MessageFormat.format("\u5269\u4f59{0}\u91d1\u5e01", model.getLeftGold()));
		}
		// measure(0, 0) passes unspecified specs in both directions and yields the layout's
		// natural size. This is needed because the view has not been laid out before its first
		// show.
		view.measure(0, 0);
		popupWidth = view.getMeasuredWidth();
		popupHeight = view.getMeasuredHeight();
		anchor.getLocationOnScreen(location);
		if (!popup.isShowing()) {
			// The popup is centered horizontally on the anchor and placed just below it. With the
			// anchor at x 100 and 80 wide and a popup 300 wide, x is 100 + 40 − 150 = −10. A popup
			// that is already visible is not moved, though its text was still updated above.
			popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - popupWidth / 2,
					location[1] + anchor.getHeight());
		}
	}

	@Override
	public void onClick(View v) {
		// Every branch ends at the dismiss below, so the popup closes after any tap it handles.
		switch (v.getId()) {
			case R.id.btn_recharge:
				v.getContext().startActivity(new Intent(v.getContext(), RechargeActivity.class));
				break;
			case R.id.btn_report:
				new RoomReportDialog(v.getContext(), "\u4e3e\u62a5", new RoomReportDialog.OnReportListener() {
					
					@Override
					public void report(String content) {if(UserSession.chat == null || UserSession.chat.getToUser() == null || UserSession.chat.getFromUser() == null) return;
					new ReportRequest(activity).report(content,(UserSession.getUser().getUserId() == UserSession.chat.getFromUser().getUserId()) ? UserSession.chat.getToUser().getUserId() : UserSession.chat.getFromUser().getUserId());
					}
					
					@Override
					public void error(String errorStr) {
						Toast.makeText(v.getContext(), errorStr, Toast.LENGTH_SHORT).show();
					}
				}).showDialog();
				break;
			case R.id.btn_end_conversation:
				activity.endConversation(v.getContext());
				break;
			default:
				break;
		}
		popup.dismiss();
	}

	/**
	 * Flips the speaker flag kept as a static on RoomVoiceChatFragment and applies it to
	 * VoiceManager, so the fragment and this popup share one speaker state.
	 */
	public void toggleSpeaker() {
		RoomVoiceChatFragment.speakerEnabled = !RoomVoiceChatFragment.speakerEnabled;
		VoiceManager.getInstance().setSpeakerEnabled(RoomVoiceChatFragment.speakerEnabled);
	}
}
