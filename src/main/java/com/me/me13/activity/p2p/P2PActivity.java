/*
 * Runs the live call stored in UserSession.p2pModel. onCreate works out whether the current user
 * is the caller, shows the other party, and starts a tick that runs every second: it updates the
 * elapsed time and sends a heartbeat every 30 ticks, whose reply gives the menu its balance. The
 * menu, speaker and hang-up views share one click listener; hanging up or back ends the call with
 * the server and clears the session call.
 */
package com.me.me13.activity.p2p;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.TitleActivity;
import com.me.me13.activity.fragment.RoomVoiceChatFragment;
import com.me.me13.dialog.P2PPopupWindow;
import com.me.me13.model.UserModel;
import com.me.me13.model.p2p.HeartBeatModel;
import com.me.me13.model.p2p.P2PModel;
import com.me.me13.request.CallRequest;
import com.me.me13.request.DataListener;
import com.me.me13.util.JsonUtil;
import com.me.me13.util.MCUtil;
import com.me.me13.util.glide.GlideCircleTransform;
import com.me.me13.util.glide.GlideImageUtil;

// The call in progress (UserSession.p2pModel): the peer, the elapsed time, a menu with the
// balance and price, the speaker switch and hanging up.
public class P2PActivity extends TitleActivity {
    private P2PModel call;
    private P2PPopupWindow popup;
    /**
     * Latest heartbeat reply; null until the first one returns, and passed to the menu as it
     * stands.
     */
    private HeartBeatModel heartBeat;
    private TextView infoView;
    private TextView speakerView;
    /**
     * Ticks since the call screen opened, one per second.
     */
    private int seconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Checked before the increment, so heartbeats go out on the first tick and then every
            // 30 seconds: at 0, 30, 60.
            if (seconds % 30 == 0) {
                heartbeat();
            }
            seconds++;
            // At 75 seconds this shows 通话中 01:15.
            infoView.setText(String.format("通话中 %02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    public static void start(Context context) {
        go(context, new Intent(context, P2PActivity.class));
    }

    @Override
    protected String title() {
        return "通话";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        call = UserSession.p2pModel;
        // Nothing to show without a call or a logged-in user.
        if (call == null || UserSession.getUser() == null) {
            finish();
            return;
        }
        getLayoutInflater().inflate(R.layout.h_call, body);
        // the caller pays (consumer); the callee serves
        boolean consumer = call.getFromUser() != null && call.getFromUser().getUserId() == UserSession.getUser().getUserId();
        // The peer is the callee when the current user placed the call and the caller otherwise.
        UserModel peer = consumer ? call.getToUser() : call.getFromUser();
        if (peer != null) {
            GlideImageUtil.setPhotoFast(this, GlideCircleTransform.getInstance(this), peer.getFace(),
                    (ImageView) findViewById(R.id.h_call_head), MCUtil.getDefaultHead(peer.getSex()));
            ((TextView) findViewById(R.id.h_call_name)).setText(peer.getNick());
        }
        infoView = (TextView) findViewById(R.id.h_call_info);
        speakerView = (TextView) findViewById(R.id.h_call_speaker);
        // The menu is told which side of the call the user is on.
        popup = new P2PPopupWindow(this, consumer);
        actionView.setText("菜单");
        actionView.setVisibility(View.VISIBLE);
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == actionView) {
                    popup.showVoiceChatPopup(actionView, heartBeat);
                } else if (v == speakerView) {
                    popup.toggleSpeaker();
                    showSpeaker();
                } else {
                    endConversation(P2PActivity.this);
                }
            }
        };
        actionView.setOnClickListener(clicks);
        speakerView.setOnClickListener(clicks);
        findViewById(R.id.h_call_end).setOnClickListener(clicks);
        showSpeaker();
        // post runs the first tick right away rather than after a second.
        handler.post(tick);
    }

    private void showSpeaker() {
        // Shows the speaker flag shared through RoomVoiceChatFragment, redrawn after each toggle.
        speakerView.setText(RoomVoiceChatFragment.speakerEnabled ? "免提:开" : "免提:关");
    }

    private void heartbeat() {
        new CallRequest(this, new DataListener(null) {
            @Override
            public void onData(String json) {
                HeartBeatModel model = JsonUtil.Json2T(json, HeartBeatModel.class);
                if (model != null) {
                    heartBeat = model;
                    // The balance is also stored in UserSession.
                    UserSession.leftGold = model.getLeftGold();
                }
            }
        }).heartbeat(call.getChatLogId());
    }

    // ends the call through the API and closes the screen
    public void endConversation(Context context) {
        if (call != null) {
            new CallRequest(this, null).end(call.getChatLogId());
        }
        // Cleared even without a call, so the session holds no finished call.
        UserSession.p2pModel = null;
        UserSession.chat = null;
        finish();
    }

    @Override
    public void onBackPressed() {
        endConversation(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the tick so no heartbeats or time updates run after closing.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
