/*
 * Places a call and watches it until it resolves. onCreate shows the callee and asks the server to
 * call; the reply's P2PModel goes into UserSession, and its chatLogId then drives a state poll
 * every two seconds. onState hands off to P2PActivity on an answer, closes on a refusal, or polls
 * again; hangUp, also reached by back, cancels with the server when a call id exists and clears
 * the session call.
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
import com.me.me13.model.UserModel;
import com.me.me13.model.p2p.P2PModel;
import com.me.me13.net.ViewResult;
import com.me.me13.request.CallRequest;
import com.me.me13.request.DataListener;
import com.me.me13.util.JsonUtil;
import com.me.me13.util.MCUtil;
import com.me.me13.util.glide.GlideCircleTransform;
import com.me.me13.util.glide.GlideImageUtil;

// Outgoing paid call: shows the callee and the fee per minute, places the call through the API
// and waits for the answer (call state 1 answered, 2 refused or ended); hanging up cancels it.
public class CallingForCustomerActivity extends TitleActivity {
    /**
     * Server id of the call; stays 0 until the call request answers.
     */
    private long chatLogId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            new CallRequest(CallingForCustomerActivity.this, new DataListener(null) {
                @Override
                public void onData(String json) {
                    // A null reply counts as state 0, so polling goes on.
                    onState(json == null ? 0 : Integer.parseInt(json));
                }
            }).state(chatLogId);
        }
    };

    // source: where the call was placed from (2 dynamic, 3 chat, 6 invite, 7 profile)
    public static void start(Context context, UserModel user, int source) {
        // The user goes in as a serializable extra and is read back with getSerializableExtra.
        go(context, new Intent(context, CallingForCustomerActivity.class).putExtra("user", user).putExtra("source", source));
    }

    @Override
    protected String title() {
        return "呼叫";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.h_call, body);
        UserModel callee = (UserModel) getIntent().getSerializableExtra("user");
        // Without a callee there is nobody to call, so the screen closes.
        if (callee == null) {
            finish();
            return;
        }
        GlideImageUtil.setPhotoFast(this, GlideCircleTransform.getInstance(this), callee.getFace(),
                (ImageView) findViewById(R.id.h_call_head), MCUtil.getDefaultHead(callee.getSex()));
        ((TextView) findViewById(R.id.h_call_name)).setText(callee.getNick());
        ((TextView) findViewById(R.id.h_call_info)).setText(callee.getFee() + "金币/分钟  正在呼叫...");
        // No speaker switch before the call connects.
        findViewById(R.id.h_call_speaker).setVisibility(View.GONE);
        findViewById(R.id.h_call_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
        new CallRequest(this, new DataListener(this) {
            @Override
            public void onData(String json) {
                P2PModel call = JsonUtil.Json2T(json, P2PModel.class);
                // If the user hung up before the reply, the screen is finishing, and the call is
                // neither stored nor polled.
                if (call != null && !isFinishing()) {
                    // P2PActivity reads p2pModel when the call is answered.
                    UserSession.p2pModel = call;
                    UserSession.chat = call;
                    chatLogId = call.getChatLogId();
                    handler.postDelayed(poll, 2000);
                }
            }

            @Override
            public void doFial(ViewResult r, String message) {
                super.doFial(r, message);
                // A failed call request closes the screen after the listener's own handling.
                finish();
            }
        }).call(callee.getUserId(), getIntent().getIntExtra("source", 0));
    }

    private void onState(int state) {
        // A poll reply arriving after the screen began closing is ignored.
        if (isFinishing()) {
            return;
        }
        if (state == 1) {
            P2PActivity.start(this);
            finish();
        } else if (state == 2) {
            showToast("对方未接听");
            UserSession.p2pModel = null;
            finish();
        } else {
            handler.postDelayed(poll, 2000);
        }
    }

    private void hangUp() {
        // chatLogId 0 means the server has not yet given the call an id, so there is nothing to
        // cancel.
        if (chatLogId != 0) {
            new CallRequest(this, null).hangup(chatLogId);
        }
        UserSession.p2pModel = null;
        UserSession.chat = null;
        finish();
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending poll from firing after the screen is gone.
        handler.removeCallbacks(poll);
        super.onDestroy();
    }
}
