package com.me.me13.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.me.me13.R;
import com.me.me13.activity.fragment.TabDynamicFragment;
import com.me.me13.activity.fragment.TabHomeFragment;
import com.me.me13.activity.fragment.TabMeFragment;
import com.me.me13.activity.fragment.TabMessageFragment;
import com.me.me13.activity.fragment.TabSquareFragment;
import com.me.me13.dialog.NewSignInDialog;
import com.me.me13.manager.ConversationManager;
import com.me.me13.model.SignInModel;
import com.me.me13.request.DataListener;
import com.me.me13.request.UserDataRequest;
import com.me.me13.util.JsonUtil;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;

// Main screen: five tabs over a bottom bar; on start it offers the day's sign-in.
public class MainActivity extends BaseActivity implements View.OnClickListener {
    // latest broadcast notice, "" when none
    public static String sPendingText = "";
    // 0 none, 1 a say-hi conversation was seen, 2 the say-hi dialog was shown
    public static int sSayHiState;

    public TabHomeFragment homeFragment;
    public TabSquareFragment squareFragment;
    /**
     * Index 0 home, 1 square, 2 dynamic, 3 message, 4 me. This order must match NAMES and the
     * bar's children.
     */
    private final Fragment[] tabs = new Fragment[5];
    private final TextView[] buttons = new TextView[5];
    private static final String[] NAMES = {"首页", "广场", "动态", "消息", "我的"};
    private View bar;
    private int selected = -1;

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUnreadMessages();
        }
    };
    // the unread count follows new IM messages on every tab
    private final TIMMessageListener imListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            refreshUnreadMessages();
            // Returning false lets later listeners receive the same messages too.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the tabs, and the home tab's lists, are made anew below: none is restored beside them
        super.onCreate(null);
        setContentView(R.layout.h_activity_main);
        bar = findViewById(R.id.h_main_bar);
        for (int i = 0; i < 5; i++) {
            // The bar's first five children must be TextViews in tab order. The tag carries the
            // index that onClick reads.
            buttons[i] = (TextView) ((LinearLayout) bar).getChildAt(i);
            buttons[i].setTag(i);
            buttons[i].setOnClickListener(this);
        }
        // These actions are AppConstants.ACTION_PREFIX followed by the action name.
        IntentFilter filter = new IntentFilter("com.langu.aiai.RECEIVE_PRIVATE_MESSAGE");
        filter.addAction("com.langu.aiai.REFRESH_PRIVATE_MESSAGE");
        registerReceiver(messageReceiver, filter);
        TIMManager.getInstance().addMessageListener(imListener);
        // every tab exists from the start: a broadcast notice goes to the home and square tabs
        for (int i = 4; i >= 0; i--) {
            // Going from 4 down to 0 creates every tab and ends with home shown and selected.
            showFragment(i);
        }
        loadSignIn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadMessages();
    }

    @Override
    protected void onDestroy() {
        // Both registrations from onCreate are undone here, so neither the receiver nor the IM
        // listener outlives the screen.
        unregisterReceiver(messageReceiver);
        TIMManager.getInstance().removeMessageListener(imListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        showFragment((Integer) v.getTag());
    }

    public void showFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every created tab is hidden, then the chosen one is added or shown, all in one commit.
        for (Fragment tab : tabs) {
            if (tab != null) {
                ft.hide(tab);
            }
        }
        if (tabs[index] == null) {
            // A tab is built only on its first show. Later shows reuse it and keep its state.
            tabs[index] = newTab(index);
            ft.add(R.id.h_main_content, tabs[index]);
        } else {
            ft.show(tabs[index]);
        }
        ft.commit();
        // the tab's views exist right away once the screen is running
        getFragmentManager().executePendingTransactions();
        selected = index;
        for (int i = 0; i < 5; i++) {
            // The selected button is pink and the rest are dark grey.
            buttons[i].setTextColor(Color.parseColor(i == index ? "#FF4784" : "#222222"));
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return homeFragment = new TabHomeFragment();
            case 1:
                return squareFragment = new TabSquareFragment();
            case 2:
                return new TabDynamicFragment();
            case 3:
                return new TabMessageFragment();
            default:
                return new TabMeFragment();
        }
    }

    public int getSelectedTabIndex() {
        return selected;
    }

    /**
     * Makes the bottom bar visible again.
     */
    public void showMessageBar() {
        bar.setVisibility(View.VISIBLE);
    }

    // unread total of the conversations, shown on the message button; refreshes the message tab
    // (on resume and on every new message, so the tab follows the conversations)
    public void refreshUnreadMessages() {
        TabMessageFragment messages = (TabMessageFragment) tabs[3];
        // The message tab is updated only once it exists and has its activity set.
        if (messages != null && messages.activity != null) {
            messages.setConversations(ConversationManager.getInstance().getConversations());
        }
        long unread = ConversationManager.getInstance().getUnreadCount();
        // 3 unread shows NAMES[3] + "(3)"; with none the bare name shows.
        buttons[3].setText(unread > 0 ? NAMES[3] + "(" + unread + ")" : NAMES[3]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from request 10086 recounts the unread total.
        if (requestCode == 10086) {
            refreshUnreadMessages();
        }
    }

    // today's sign-in: the server answers null once it has been claimed
    private void loadSignIn() {
        new UserDataRequest(this, new DataListener(null) {
            @Override
            public void onData(String json) {
                SignInModel model = JsonUtil.Json2T(json, SignInModel.class);
                // No dialog once the screen is closing, because a dialog cannot be shown on a
                // finishing activity.
                if (model != null && !isFinishing()) {
                    new NewSignInDialog(MainActivity.this, model).builder().show();
                }
            }
        }).signInState();
    }
}
