/*
 * Runs a one-to-one chat screen. onCreate binds views, reads the peer id from the "peer" extra,
 * then either takes a system peer from the local user store or fetches the peer's profile from the
 * server. Once a peer model exists, loadChatData opens the IM conversation and asks the server for
 * a history id, and showChatHistory then fills the adapter with recent local messages. Outgoing
 * text, image and sound go through sendChatDo to a server task, while gift and point notices are
 * wrapped as IM messages and sent through peerChat. peerUser is shared by most paths and stays
 * null until loaded, so the input bar appears only once both the peer and a chat permission are
 * present. Picked or captured photos are downsampled, recompressed to about 100 KB in the cache
 * directory, uploaded, and sent as an image message carrying the returned URL.
 */
package com.me.me13.activity;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;

import com.common.net.util.check.NetworkUtils;
import com.me.me13.AppConstants;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.fragment.FreeEmojiFragment;
import com.me.me13.activity.fragment.LevelEmojiFragment;
import com.me.me13.activity.p2p.CallingForCustomerActivity;
import com.me.me13.adapter.ChatMessageAdapter;
import com.me.me13.adapter.RechargeAdapter;
import com.me.me13.adapter.pager.fragment.EmojiPagerAdapter;
import com.me.me13.dao.UserDao;
import com.me.me13.dialog.room.RoomReportDialog;
import com.me.me13.enums.ChatType;
import com.me.me13.enums.PayWay;
import com.me.me13.enums.SystemUid;
import com.me.me13.im.ImSession;
import com.me.me13.im.chat.C2CChat;
import com.me.me13.im.chat.ImMessageListener;
import com.me.me13.im.chat.MessageCallback;
import com.me.me13.im.chat.PeerChat;
import com.me.me13.model.ChatPermissionModel;
import com.me.me13.model.RechargeModel;
import com.me.me13.model.ResultUrl;
import com.me.me13.model.UserModel;
import com.me.me13.model.chat.ChatDo;
import com.me.me13.model.chat.ChatGiftDo;
import com.me.me13.model.chat.ChatImageDo;
import com.me.me13.model.chat.ChatNotifyDo;
import com.me.me13.model.chat.ChatSoundDo;
import com.me.me13.model.chat.ChatTextDo;
import com.me.me13.model.p2p.HeartBeatModel;
import com.me.me13.model.room.group.GroupChatDo;
import com.me.me13.model.room.group.GroupChatGiftDo;
import com.me.me13.net.BaseTask;
import com.me.me13.net.OkhttpUploadMultipleFileUtil;
import com.me.me13.net.ViewResult;
import com.me.me13.net.okhttp.OkHttpUtils;
import com.me.me13.task.ChatConfigTask;
import com.me.me13.task.ChatHistoryTask;
import com.me.me13.task.ChatSendTask;
import com.me.me13.task.PayTask;
import com.me.me13.task.PeerInfoTask;
import com.me.me13.task.RecordUploadTask;
import com.me.me13.request.ReportRequest;
import com.me.me13.task.UserInfoTask;
import com.me.me13.util.ImageCompressUtil;
import com.me.me13.util.JsonUtil;
import com.me.me13.util.LogUtil;
import com.me.me13.util.NumericUtil;
import com.me.me13.util.PropertiesUtil;
import com.me.me13.util.ScreenUtil;
import com.me.me13.util.SmileUtils;
import com.me.me13.util.StringUtil;
import com.me.me13.util.anim.GiftAnimUtil;
import com.me.me13.util.anim.gift.GiftAnimTipUtil;
import com.me.me13.view.NullMenuEditText;
import com.me.me13.view.SpaceItemDecoration;
import com.me.me13.view.gift.panel.GiftPanel;
import com.me.me13.view.inputmethod.InputMethodHelper;
import com.me.me13.view.inputmethod.ResizeLayout;
import com.me.me13.view.recorder.AudioRecorder;
import com.me.me13.view.recorder.RecordButton;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私聊页面
 */
public class ChatActivity extends BaseActivity implements BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, MessageCallback, ImMessageListener {
    /**
     * The bound fields are null until ButterKnife.bind runs in onCreate, so nothing may touch them
     * earlier.
     */
    @Bind(R.id.resizeLayout)
    ResizeLayout resizeLayout;
    //更多层
    @Bind(R.id.layout_more)
    LinearLayout layout_more;
    //头部标题
    @Bind(R.id.title_name)
    TextView title_name;
    /**
     * The report entry is made visible only for non-system peers in showChatHistory, which runs
     * after peerUser is loaded; the report handler relies on that.
     */
    @Bind(R.id.tv_more)
    TextView moreTv;
    @Bind(R.id.back)
    ImageView back;
    //文本输入框
    @Bind(R.id.ed_text)
    NullMenuEditText ed_text;
    //表情层
    @Bind(R.id.ll_emoticon)
    LinearLayout ll_emoticon;
    @Bind(R.id.vp_emjoy_package)
    ViewPager vp_emjoyPackage;
    //普通表情包
    @Bind(R.id.rl_free_emjoy)
    RelativeLayout rl_free_emjoy;
    //特权表情包
    @Bind(R.id.rl_level_emjoy)
    RelativeLayout rl_level_emjoy;
    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;
    /**
     * A click-catching overlay, shown while the keyboard or emoji panel is open; tapping it runs
     * hideEmojiPanels.
     */
    @Bind(R.id.layout_click)
    FrameLayout layout_click;
    //底部输入栏
    @Bind(R.id.layout_bar_bottom)
    LinearLayout layout_bar_bottom;
    //输入方式切换键盘和录音
    @Bind(R.id.img_input_mode)
    ImageView inputModeImg;
    @Bind(R.id.rl_record)
    RelativeLayout recordRl;
    @Bind(R.id.rl_edit_text)
    RelativeLayout textRl;
    @Bind(R.id.btn_record)
    RecordButton recordButton;
    @Bind(R.id.rl_liwu)
    RelativeLayout rl_liwu;
    /**
     * Public so other code can draw into it; the gift panel and gift tip animations are attached
     * to this frame.
     */
    @Bind(R.id.frame_anim)
    public FrameLayout frame_anim;
    //输入方式
    private final int inputModeText = 1;
    private final int inputModeVoice = 2;
    //表情页
    List<Fragment> fragments = new ArrayList<>();
    private LevelEmojiFragment levelEmojiFragment;
    private FreeEmojiFragment freeEmojiFragment;
    private EmojiPagerAdapter emojiPagerAdapter;
    private ChatMessageAdapter messageAdapter;
    private LinearLayoutManager layoutManager;
    private InputMethodHelper inputMethodHelper;
    /**
     * Recreated in every onStart. sendGiftMessage and sendPointNotify dereference it, so they need
     * onStart to have run.
     */
    private PeerChat peerChat;
    /**
     * A second session on the "admin" conversation, started and stopped together with the peer
     * session.
     */
    private C2CChat adminSession;
    //对方用户ID
    private long peerId;
    private UserInfoTask userInfoTask;
    /**
     * Null until loaded: system peers come from UserDao, other peers from UserInfoTask. The
     * report, call, gift and send paths all read it.
     */
    private UserModel peerUser;

    //在线心跳
    private HeartBeatModel heartBeat;
    /**
     * The "config" preferences file; it holds the once-only greeting flag.
     */
    private SharedPreferences preferences;

    /**
     * openCamera sets this to an empty MediaStore row that the camera writes into. For a gallery
     * pick, handleImageResult replaces it with the picked URI.
     */
    private Uri cameraImageUri;
    private String imagePath;

    /**
     * Switches where 1 means on. giftSwitch is read once in initViews; callSwitch is re-read on
     * every call tap.
     */
    private int giftSwitch = 1;
    private int callSwitch = 1;

    /**
     * Created in loadChatData and shared with recordButton, which reports back through
     * onRecordFinish.
     */
    AudioRecorder audioRecorder;

    /**
     * 加载到当前消息列表最底部
     */
    boolean atBottom = true;

    /**
     * The peer id travels as a long extra under "peer". A missing extra reads as 0, and onCreate
     * then only logs and loads nothing.
     */
    public static void startChat(Context context, long peerId) {
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("peer", peerId));
    }

    /**
     * Same as startChat, but the caller receives a result under requestCode.
     */
    public static void startChatForResult(Activity context, long peerId, int requestCode) {
        context.startActivityForResult(new Intent(context, ChatActivity.class).putExtra("peer", peerId), requestCode);
    }

    /**
     * Stays null until loadChatData, which is why the pull-to-refresh handler checks it.
     */
    private TIMConversation conversation = null;

    @OnClick({R.id.back, R.id.btn_send, R.id.rl_biaoqing, R.id.ed_text, R.id.layout_click,
            R.id.rl_edit_mode, R.id.rl_call_to, R.id.rl_xiangce,
            R.id.rl_liwu, R.id.tv_more, R.id.rl_free_emjoy,
            R.id.rl_level_emjoy, R.id.tv_chat_toup_mylevel,R.id.rl_takephoto})
    public void Click(View view) {
        // One handler serves every clickable id; the view id picks the branch.
        switch (view.getId()) {
            case R.id.back://标题栏返回事件
                finish();
                break;
            case R.id.tv_more://举报
                // report reads peerUser at the moment it is sent. That works because the report
                // entry only becomes visible after showChatHistory has used a loaded peerUser.
                RoomReportDialog dialog = new RoomReportDialog(view.getContext(), "举报", new RoomReportDialog.OnReportListener() {
                    @Override
                    public void report(final String content) {
                        new ReportRequest(ChatActivity.this).report(content, peerUser.getUserId());
                    }

                    @Override
                    public void error(String error) {
                        Toast.makeText(ChatActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.showDialog();
                break;
            case R.id.layout_click:
                hideEmojiPanels();
                break;
            case R.id.btn_send://发送文本
                // The text is trimmed, so input that is only whitespace does nothing. The network
                // is checked before sending, and the input is cleared only when the server task
                // reports success, in sendText.
                String message = ed_text.getText().toString().trim();
                if (message.length() > 0) {
                    if (!NetworkUtils.isAvailable(this)) {
                        showToast("网络异常,请检查你的网络");
                    } else {
                        sendText(message);
                    }
                }
                break;
            case R.id.ed_text:
                ll_emoticon.setVisibility(View.GONE);
                layout_more.setVisibility(View.GONE);
                if (ll_emoticon.getVisibility() == View.VISIBLE) {
                    inputMethodHelper.showPanel(ll_emoticon);
                } else {
                    inputMethodHelper.showPanel(layout_more);
                }
                scrollToLatest();
                break;
            case R.id.ed_content:
                ll_emoticon.setVisibility(View.GONE);
                layout_more.setVisibility(View.GONE);
                inputMethodHelper.showPanel(ll_emoticon);
                break;
            case R.id.rl_takephoto://拍照发送
                openCamera();
                break;
            case R.id.rl_edit_mode://语音切换
                // Toggles between the text row and the record row. INVISIBLE rather than GONE
                // keeps the hidden row's space, so the bar does not change height.
                if (inputMode == inputModeText) {
                    ed_text.clearFocus();
                    textRl.setVisibility(View.INVISIBLE);
                    recordRl.setVisibility(View.VISIBLE);

                    inputModeImg.setImageResource(R.drawable.chat_jianpan);
                    inputMode = inputModeVoice;
                } else {
                    ed_text.requestFocus();
                    textRl.setVisibility(View.VISIBLE);
                    recordRl.setVisibility(View.INVISIBLE);

                    inputModeImg.setImageResource(R.drawable.chat_yuyin_selector);
                    inputMode = inputModeText;
                }
                break;
            case R.id.rl_biaoqing://切换表情页面
                if (ll_emoticon.getVisibility() == View.VISIBLE) {
                    ll_emoticon.setVisibility(View.GONE);
                    layout_click.setVisibility(View.GONE);
                } else {
                    // ADJUST_NOTHING is set before the keyboard is hidden, so the window is not
                    // resized as the keyboard goes and the emoji panel shows in its place.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    inputMethodHelper.hideKeyboard();
                    ll_emoticon.setVisibility(View.VISIBLE);
                    layout_click.setVisibility(View.VISIBLE);
                    layout_more.setVisibility(View.GONE);
                    scrollToLatest();
                }
                break;
            case R.id.rl_call_to://打电话
                if (peerUser != null) {
                    Log.d("TAG", "------------aa" + peerUser.getSex() + peerUser.getUserId() + "价格" + peerUser.getFee() + peerUser.getNick());
                    // Defaults to 1 when unset. 1 goes straight to the call screen; any other
                    // value first shows a confirmation quoting the peer's per-minute fee in gold.
                    callSwitch = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, 1);
                    if (callSwitch == 1) {
                        CallingForCustomerActivity.start(ChatActivity.this, peerUser, 3);
                    } else {
                        new com.me.me13.dialog.AlertDialog(this).builder().setTitle("温馨提示").setMsg("1对1私密电话,花点小钱呼叫Ta").setMsgCenter().setPositiveButton("立即开启(" + peerUser.getFee() + "金币/分钟)", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CallingForCustomerActivity.start(ChatActivity.this, peerUser, 3);
                            }
                        }).show();

                    }

                }
                break;
            case R.id.rl_xiangce://打开相册
                //打开相册
                openGallery();
                break;
            case R.id.rl_liwu://显示礼物面板
                //获取对方用户信息,以便显示正确接收礼物人的昵称
                if (peerUser != null) {
                    showGiftPanel(peerUser);
                } else {
                    Log.d("TAG", "userDo为空");
                }

                break;
            case R.id.rl_free_emjoy:
                // white_two marks the selected tab and white the other. The rl_level_emjoy branch
                // below swaps the two, and onPageSelected keeps them in step when the user swipes
                // instead.
                rl_level_emjoy.setBackgroundColor(getResources().getColor(R.color.white));
                rl_free_emjoy.setBackgroundColor(getResources().getColor(R.color.white_two));
                vp_emjoyPackage.setCurrentItem(0);
                break;
            case R.id.rl_level_emjoy:
                rl_level_emjoy.setBackgroundColor(getResources().getColor(R.color.white_two));
                rl_free_emjoy.setBackgroundColor(getResources().getColor(R.color.white));
                vp_emjoyPackage.setCurrentItem(1);
                break;
            case R.id.tv_chat_toup_mylevel:
                // Opens a help page in the in-app WebView, passing the current user's sex as a
                // query parameter.
                WebViewActivity.start(ChatActivity.this, "http://static.host.example/h5_mc/doc.html?sex="+ UserSession.getUser().getSex(),"如何提升等级");
                break;
        }
    }

    /**
     * 点击表情埋藏后的事件还原
     */
    private void hideEmojiPanels() {
        // Shared by the overlay click and by the list's drag start, so any scroll gesture closes
        // the panels and the keyboard.
        layout_click.setVisibility(View.GONE);
        ll_emoticon.setVisibility(View.GONE);
        layout_more.setVisibility(View.GONE);
        inputMethodHelper.hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and bind must run before initViews
        // touches the bound views.
        setContentView(R.layout.activity_chat);

        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // ADJUST_RESIZE lets the keyboard shrink resizeLayout, which InputMethodHelper watches to
        // detect the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        new ChatConfigTask(this).execute();

        //初始化布局
        initViews();

        //获取对方用户Im id
        this.peerId = getIntent().getLongExtra("peer", 0);
        // A value of 0 means the extra was missing. Only a log line follows, so the list and title
        // stay empty.
        if (NumericUtil.isNullOr0(peerId)) {
            LogUtil.e("chatActivity —— imId is null");
        } else {
            // A system peer gets no input bar and is read from the local store instead of the
            // server.
            if (UserSession.isSystemUser(peerId)) {
                layout_bar_bottom.setVisibility(View.GONE);

                peerUser = UserDao.getInstance(this).getUser(peerId);
                loadChatData();
            } else {
                // The task is created lazily and reused if it already exists.
                if (userInfoTask == null) {
                    userInfoTask = new UserInfoTask(this);
                }
                userInfoTask.setTaskListener(new BaseTask.TaskListener() {
                    @Override
                    public void doSuccess(Object result, String msg) {
                        // The result's data holds the peer as JSON and is parsed into UserModel.
                        // If parsing yields null, loadChatData is skipped and the screen stays
                        // empty.
                        ViewResult vr = (ViewResult) result;
                        loadUserInfo(vr, msg);
                    }

                    private void loadUserInfo(ViewResult vr, String msg) {
                        if (!StringUtil.isBlank(msg)) {
                            showToast(msg);
                        }
                        Log.d("TAG","========================="+vr.getData().toString());
                        peerUser = JsonUtil.Json2T(vr.getData().toString(), UserModel.class);
                        if (peerUser != null) {
                            loadChatData();
                            // the permission may have come first, while peerUser was still null
                            if (chatPermission != null && chatPermission.isChat()) {
                                onChatPermission(chatPermission);
                            }
                        }

                    }

                    @Override
                    public void doFial(ViewResult vr, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void doAfter() {
                        // Runs after both success and failure, so the loading dialog always
                        // closes.
                        dismissLoading();
                    }
                });
                userInfoTask.execute(peerId);

                // The greeting dialog is for users whose sex is not 1, only when
                // MainActivity.sSayHiState is 1, and only once, recorded in "config".
                if (UserSession.getUser().getSex() != 1) {
                    if (MainActivity.sSayHiState == 1) {
                        // The flag is stored as a string equal to its own key. Any other value,
                        // including the "" default, means the greeting has not yet been shown.
                        boolean isonce = preferences.getString("onceEnterHi", "").equals("onceEnterHi");
                        if (!isonce) {
                            showSayHiDialog();
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString("onceEnterHi", "onceEnterHi");
                            // commit writes synchronously, so the flag is saved before the dialog
                            // can be dismissed.
                            edit.commit();
                            // Moving sSayHiState off 1 also stops the dialog from reopening in
                            // later chats during this run.
                            MainActivity.sSayHiState = 2;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Both sessions are rebuilt on every start and stopped in onStop, so they run only while
        // the screen is visible. The peer id is passed as its decimal string, e.g. 12345 becomes
        // "12345".
        adminSession = new C2CChat(this, "admin", TIMConversationType.C2C);
        adminSession.start();

        //启动点对点会话
        peerChat = new PeerChat(this, peerId + "", TIMConversationType.C2C);
        peerChat.start();

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stops both sessions; onDestroy stops them a second time.
        super.onStop();
        if (peerChat != null) {
            peerChat.stop();
        }
        if (adminSession != null) {
            //停止监控会话消息
            adminSession.stop();
        }
    }

    /**
     * The screen starts in text mode; rl_edit_mode flips the value between 1 and 2.
     */
    int inputMode = inputModeText;

    /**
     * 初始化控件
     */
    private void initViews() {
        // Defaults to 1 when unset; any other value hides the gift button for the whole screen.
        giftSwitch = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.SEND_GIFTSWITCH, 1);
        if (giftSwitch != 1) {//关闭送礼物开关
            rl_liwu.setVisibility(View.GONE);
        }

        back.setVisibility(View.VISIBLE);
        // A vertical, non-reversed layout. Because history is reversed before setData, the newest
        // message sits at the last index.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview_refresh.setDelegate(this);
        BGAMoocStyleRefreshViewHolder refreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        refreshViewHolder.setOriginalImage(R.drawable.tab_1_n);
        refreshViewHolder.setUltimateColor(R.color.theme_n);
        recyclerview_refresh.setRefreshViewHolder(refreshViewHolder);
        // 设置正在加载更多时不显示加载更多控件
        recyclerview_refresh.setIsShowLoadingMoreView(false);

        messageAdapter = new ChatMessageAdapter(recyclerview_list, this);
        messageAdapter.setOnRVItemClickListener(this);
        recyclerview_list.setLayoutManager(layoutManager);
        recyclerview_list.setAdapter(messageAdapter);

        //给RecyclerView添加间距
        final SpaceItemDecoration decoration = new SpaceItemDecoration(ScreenUtil.dip2px(this, 10));
        recyclerview_list.addItemDecoration(decoration);
        recyclerview_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Tracks whether Glide requests are running, so each gesture pauses them only once.
            // Dragging or flinging pauses image loading and idle resumes it.
            boolean resumeGlide = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        atBottom = false;
                        if (resumeGlide) {
                            com.bumptech.glide.Glide.with(ChatActivity.this).pauseRequests();
                            resumeGlide = false;
                        }
                        hideEmojiPanels();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        int itemCount = layoutManager.getItemCount();
                        // True only when the last item is fully visible. With 30 items, a last
                        // fully visible index of 29 gives true and 28 gives false. On an empty
                        // list the layout manager returns -1 and itemCount - 1 is also -1, so the
                        // result is true.
                        atBottom = lastCompletelyVisibleItemPosition == itemCount - 1;

                        com.bumptech.glide.Glide.with(ChatActivity.this).resumeRequests();
                        resumeGlide = true;

                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        atBottom = false;
                        if (resumeGlide) {
                            com.bumptech.glide.Glide.with(ChatActivity.this).pauseRequests();
                            resumeGlide = false;
                        }
                        break;
                }
            }
        });
        initEmojiPager();
        // Watches resizeLayout for keyboard changes. While the keyboard is up, the emoji and more
        // panels are hidden and the overlay is shown.
        inputMethodHelper = new InputMethodHelper(this, resizeLayout);
        inputMethodHelper.setListener(new InputMethodHelper.InputMethodListener() {
            @Override
            public void onKeyboardShow() {
                ll_emoticon.setVisibility(View.GONE);
                layout_more.setVisibility(View.GONE);
                layout_click.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHide() {
                // After the keyboard closes the window stops resizing, so a panel opened next does
                // not shift the layout.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                layout_click.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHeightChanged(int h) {

            }
        });
    }

    private void loadChatData() {
        // Requires peerUser to be non-null, because the history request below reads its id. Both
        // branches of onCreate call it only after setting peerUser, and each call makes a new
        // recorder.
        audioRecorder = new AudioRecorder();
        recordButton.setAudioRecord(audioRecorder);
        recordButton.setRecordListener(new RecordButton.RecordListener() {
            @Override
            public void onRecordFinish() {
                String filePath = audioRecorder.getFilePath();
                long duration = audioRecorder.getDuration();
                // Type 1 is passed through to RecordUploadTask together with the recorded file and
                // its duration.
                sendRecord(1, filePath, duration);
            }
        });
        conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.C2C,
                peerId + "");
        //设置会话为已读
        conversation.setReadMessage();
        ChatHistoryTask chatHistoryTask = new ChatHistoryTask(new ChatHistoryTask.Callback() {

            @Override
            public void onSuccess(ViewResult vr, String msg) {
                // The history response's data becomes the adapter's peer id via Long.parseLong in
                // loadMessages, so it must be a numeric string.
                final String id = vr.getData().toString();
                showChatHistory(id);

            }

            @Override
            public void onFail(ViewResult vr, String msg) {
            }

            @Override
            public void onAfter() {

            }
        });
        chatHistoryTask.execute(UserSession.getUser().getUserId(), peerUser.getUserId(), System.currentTimeMillis());
    }

    /**
     * 聊天历史
     *
     * @param id
     */
    private void showChatHistory(final String id) {
        messageAdapter.setPeerUser(peerUser);
        // A system peer gets a fixed title from its SystemUid, either notices or missed calls; an
        // unknown system id leaves the title unchanged. Any other peer shows their nickname and
        // the report entry.
        if (UserSession.isSystemUser(peerUser.getUserId())) {
            SystemUid system = SystemUid.getSystem(peerUser.getUserId());
            if (system != null) {
                switch (system) {
                    case SYSTEM:
                        title_name.setText("小蜜通知");
                        break;
                    case P2P:
                        title_name.setText("未接来电");
                        break;
                }
            }
        } else {
            title_name.setText(peerUser.getNick());
            moreTv.setVisibility(View.VISIBLE);

        }
        // Loads up to 20 of the most recent stored messages with no anchor message. Failure only
        // shows a toast with the error code and text.
        conversation.getLocalMessage(20, null, new TIMValueCallBack() {
            @Override
            public void onError(int i, String s) {
                showToast("获取消息失败:" + i + "---" + s);
            }

            @Override
            public void onSuccess(Object o) {
                loadMessages((List<TIMMessage>) o);
            }

            private void loadMessages(List<TIMMessage> messages) {
                for (int i = 0; i < messages.size(); i++) {
                    Log.d("TAG", i + "===================" + messages.get(i).isRead());

                }
                // With no history, a local notice message carrying the tips string in mode 0 is
                // built and shown. It goes only into the adapter and is never sent.
                if (messages.size() <= 0) {
                    ChatDo chatDo = new ChatDo();
                    chatDo.setUser(null);
                    chatDo.setToUser(null);
                    chatDo.setType(ChatType.NOTIFY.getType());
                    ChatNotifyDo body = new ChatNotifyDo();
                    body.setMode(0);
                    body.setContent(getString(R.string.room_activity_tips));
                    chatDo.setBody(JsonUtil.Object2Json(body));
                    String content = JsonUtil.Object2Json(chatDo);
                    TIMMessage timMessage = ImSession.getInstance().createMessage(content);
                    messages.add(timMessage);
                }

                // Reversing puts the newest message at the last index, which the scroll below
                // relies on.
                Collections.reverse(messages);
                messageAdapter.setPeerId(Long.parseLong(id));
                messageAdapter.setData(messages);
                // Scrolls to the last index, showing the newest message.
                recyclerview_list.scrollToPosition(messageAdapter.getItemCount() - 1);
            }
        });
        // Peer details are requested only after the history load has started.
        new PeerInfoTask(this).execute(peerId);
    }


    private ChatPermissionModel chatPermission;

    /**
     * 允许聊天
     */
    public void onChatPermission(ChatPermissionModel dataDO) {
        // Stored even when peerUser is still null, so loadUserInfo can re-apply it later. The bar
        // shows only when chat is allowed and the peer is known; otherwise it is hidden and any
        // non-blank reason is shown as a toast.
        chatPermission = dataDO;
        if (dataDO.isChat() && peerUser != null) {
            layout_bar_bottom.setVisibility(View.VISIBLE);
        } else {
            layout_bar_bottom.setVisibility(View.GONE);
            String msg = dataDO.getReason();
            if (!StringUtil.isBlank(msg)) {
                showToast(msg);
            }
        }
    }

    /**
     * 滚动到最下面
     */
    private void scrollToLatest() {
        // canScrollVertically(1) is false when the list cannot move further down. Only then is a
        // scroll posted, 100 ms later, and only if there are more than five items.
        boolean canScroll = recyclerview_list.canScrollVertically(1);
        if (!canScroll) {
            recyclerview_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (messageAdapter.getItemCount() > 5) {
                        recyclerview_list.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                    }
                }

            }, 100);
        }
    }

    /**
     * State for the recharge dialog. rechargeAdapter and selectedRecharge stay null until
     * setRechargeList runs, and the dialog's tap handlers depend on them.
     */
    ListView moneyListView;
    RechargeAdapter rechargeAdapter;
    RechargeModel selectedRecharge;

    /**
     * 充值对话框
     */
    public void showRechargeDialog() {
        // The dialog is shown first and its window configured afterwards: no padding, wrapped
        // size, centered, with the custom content view.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(new ContextThemeWrapper(
                this, R.style.mycustom_dialog)).create();
        dialog.show();
        final Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_add_money);
        final TextView goldText = (TextView) window.findViewById(R.id.tv_select_gold);
        final TextView priceText = (TextView) window.findViewById(R.id.tv_select_price);
        final LinearLayout monkeyLayout = (LinearLayout) window.findViewById(R.id.ll_select_monkey);
        // Tapping the summary row swaps it for the package list, but only once packages have been
        // loaded.
        monkeyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != rechargeAdapter) {
                    moneyListView.setAdapter(rechargeAdapter);
                    monkeyLayout.setVisibility(View.GONE);
                    moneyListView.setVisibility(View.VISIBLE);
                }
            }
        });
        moneyListView = (ListView) window.findViewById(R.id.lv_select_money);
        moneyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a package hides the list, restores the summary row, and shows the
                // package title and its price in yuan.
                selectedRecharge = rechargeAdapter.getRecharge(position);
                moneyListView.setVisibility(View.GONE);
                monkeyLayout.setVisibility(View.VISIBLE);
                goldText.setText(selectedRecharge.getTitle());
                priceText.setText(selectedRecharge.getPrice() + "元");
            }
        });
        final TextView alipayBtn = (TextView) window.findViewById(R.id.tv_pay_alipay);
        alipayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayWay payWay = PayWay.ALI_PAY;
                // Pays the selected package with Alipay; selectedRecharge is null unless
                // setRechargeList ran first; 10 is the order's source.
                new PayTask(ChatActivity.this).execute(payWay, selectedRecharge.getId(), 10);
            }
        });
    }

    /**
     * The first package is preselected, so paying works without the user opening the list.
     */
    public void setRechargeList(List<RechargeModel> list) {
        rechargeAdapter = new RechargeAdapter(list);
        selectedRecharge = rechargeAdapter.getRecharge(0);
    }

    /**
     * Each call builds a fresh panel addressed to the given user and shows it over frame_anim.
     */
    public void showGiftPanel(UserModel user) {
        GiftPanel giftPanel = new GiftPanel(this);
        giftPanel.setUser(user);
        giftPanel.show(frame_anim);
    }

    /**
     * 在线心跳模型
     *
     * @param heartBeat
     */
    public void onHeartBeat(HeartBeatModel heartBeat) {
        // A null heartbeat is ignored. Otherwise the remaining gold is copied into UserSession,
        // and the recharge dialog opens on every heartbeat that reports too little balance.
        if (heartBeat != null) {
            this.heartBeat = heartBeat;
            UserSession.leftGold = heartBeat.getLeftGold();
            //余额不足，请充值
            if (!heartBeat.isEnough()) {
                showRechargeDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After 2000 ms the title has been laid out, and its window position is stored as
        // GiftAnimUtil.points[0] for the gift animation to use.
        title_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect outRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                int[] location = new int[2];
                title_name.getLocationInWindow(location);
                GiftAnimUtil.points[0] = new Point();
                GiftAnimUtil.points[0].x = location[0];
                GiftAnimUtil.points[0].y = location[1];
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        // Pausing leaves the sessions in place; onStart and onStop create and stop them.
        super.onPause();
        if (peerChat != null) {
            peerChat.pause();
        }
        if (adminSession != null) {
            adminSession.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (peerChat != null) {
            peerChat.stop();
        }
        if (adminSession != null) {
            adminSession.stop();
        }
        // Cancels any OkHttp request tagged with this activity, then broadcasts that the
        // private-message list should refresh.
        OkHttpUtils.getInstance().cancelTag(this);
        Intent intent = new Intent("com.langu.aiai.REFRESH_PRIVATE_MESSAGE");
        sendBroadcast(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Requires loaded history; with none yet the refresh header just ends.
        if (messageAdapter.getItemCount() > 0 && conversation != null) {
            // Anchored at the adapter's first, oldest item, this fetches up to 20 earlier
            // messages; on error the refresh header is still ended.
            conversation.getLocalMessage(20, messageAdapter.getItem(0), new TIMValueCallBack() {
                @Override
                public void onError(int i, String s) {
                    showToast("获取消息失败:" + i + "---" + s);
                    recyclerview_refresh.endRefreshing();
                }

                @Override
                public void onSuccess(Object o) {
                    loadOlderMessages((List<TIMMessage>) o);
                }

                private void loadOlderMessages(List<TIMMessage> olders) {
                    // The batch is reversed to oldest-first before going to the adapter. The list
                    // then scrolls to the batch's last index, e.g. 20 loaded gives index 19, the
                    // message just above the one that was on top before.
                    Collections.reverse(olders);
                    messageAdapter.addNewData(olders);
                    recyclerview_refresh.endRefreshing();
                    if (olders.size() > 0) {
                        recyclerview_list.scrollToPosition(olders.size() - 1);
                    }
                }
            });
        } else {
            recyclerview_refresh.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns off loading more at the bottom; new messages arrive through
        // onMessageAdded instead.
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    /**
     * 初始化表情页面
     */
    private void initEmojiPager() {
        // Tabs and pager are kept in step both ways: a tab click sets the page, and a page change
        // recolors the tabs. Both start on page 0, the free set.
        levelEmojiFragment = new LevelEmojiFragment();
        freeEmojiFragment = new FreeEmojiFragment();
        fragments.add(freeEmojiFragment);
        fragments.add(levelEmojiFragment);

        emojiPagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager(), fragments);
        vp_emjoyPackage.setAdapter(emojiPagerAdapter);
        // The listener recolors tabs when the page changes.
        vp_emjoyPackage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rl_level_emjoy.setBackgroundColor(getResources().getColor(R.color.white));
                    rl_free_emjoy.setBackgroundColor(getResources().getColor(R.color.white_two));
                } else {
                    rl_level_emjoy.setBackgroundColor(getResources().getColor(R.color.white_two));
                    rl_free_emjoy.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rl_level_emjoy.setBackgroundColor(getResources().getColor(R.color.white));
        rl_free_emjoy.setBackgroundColor(getResources().getColor(R.color.white_two));
        vp_emjoyPackage.setCurrentItem(0);
    }

    /**
     * 发送文本消息
     */
    private void sendText(String msg) {
        // Every outgoing message is a ChatDo with the current user as sender, peerUser as
        // receiver, a type and a body. The text input is cleared only when the server task
        // succeeds.
        ChatDo chatDo = new ChatDo();
        chatDo.setUser(UserSession.getUser());
        chatDo.setToUser(peerUser);
        chatDo.setType(ChatType.TEXT.getType());
        ChatTextDo body = new ChatTextDo();
        body.setText(msg);
        chatDo.setBody(body);
        sendChatDo(chatDo, new ChatSendTask.Callback() {
            @Override
            public void onSuccess() {
                ed_text.setText("");
            }
        });

    }

    /**
     * 发送图片消息
     */
    public void sendImage(String path) {
        // path is the URL returned by uploadImage, not a local file; nothing extra happens on
        // success.
        ChatDo chatDo = new ChatDo();
        chatDo.setUser(UserSession.getUser());
        chatDo.setToUser(peerUser);
        chatDo.setType(ChatType.IMAGE.getType());
        ChatImageDo body = new ChatImageDo();
        body.setImgUrl(path);
        chatDo.setBody(body);
        sendChatDo(chatDo, new ChatSendTask.Callback() {
            @Override
            public void onSuccess() {
            }
        });

    }

    /**
     * 发送声音消息
     *
     * @param path
     */
    public void sendSound(String path, long duration) {
        // The body carries the sound's url and duration in the same ChatDo envelope.
        ChatDo chatDo = new ChatDo();
        chatDo.setUser(UserSession.getUser());
        chatDo.setToUser(peerUser);
        chatDo.setType(ChatType.SOUND.getType());
        ChatSoundDo body = new ChatSoundDo();
        body.setDuration(duration);
        body.setUrl(path);
        chatDo.setBody(body);
        sendChatDo(chatDo, new ChatSendTask.Callback() {
            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * 发送礼物消息
     *
     * @param giftDo
     */
    private void sendGiftMessage(GroupChatGiftDo giftDo) {
        // Bypasses the server task: the gift is serialized to JSON, wrapped as an IM message and
        // sent through peerChat, always with a count of 1. If no message can be created, nothing
        // is sent.
        ChatDo chatDo = new ChatDo();
        chatDo.setUser(UserSession.getUser());
        chatDo.setToUser(peerUser);
        chatDo.setType(ChatType.CHAT_GIFT.getType());
        ChatGiftDo body = new ChatGiftDo();
        body.setGiftName(giftDo.getGift().getName());
        body.setImgUrl(giftDo.getGift().getImgUrl());
        body.setCount(1);
        chatDo.setBody(body);

        String content = JsonUtil.Object2Json(chatDo);
        Log.d("TAG", "gift================" + content);
        TIMMessage msg = ImSession.getInstance().createMessage(content);
        if (msg == null) {
            return;
        }
        peerChat.sendMessage(msg);
    }

    /**
     * 发送积分更变消息
     *
     * @param point
     * @param gold
     */
    public void sendPointNotify(String point, int gold) {
        // A notice in mode 2 carrying the current user's id, the point text and the gold amount,
        // sent the same way as gifts through peerChat.
        ChatDo chatDo = new ChatDo();
        chatDo.setUser(UserSession.getUser());
        chatDo.setToUser(peerUser);
        chatDo.setType(ChatType.NOTIFY_MORE.getType());

        ChatNotifyDo body = new ChatNotifyDo();
        body.setMode(2);
        body.setUserid(UserSession.getUser().getUserId());
        body.setPoint(point);
        body.setGold(gold);
        chatDo.setBody(body);
        String content = JsonUtil.Object2Json(chatDo);
        Log.d("TAG", "json================" + content);
        TIMMessage msg = ImSession.getInstance().createMessage(content);
        if (msg == null) {
            return;
        }
        peerChat.sendMessage(msg);
    }

    /**
     * 上传录音
     *
     * @param type
     * @param path
     */
    private void sendRecord(int type, String path, long duration) {
        // Only starts the upload; the result is handled inside RecordUploadTask.
        new RecordUploadTask(this).upload(type, path, duration);
    }

    @Override
    public void onMessageAdded(TIMMessage msg) {
        // A non-null message is appended and scrolled into view, then the history request is
        // repeated for peerId with empty callbacks. A null message only redraws the adapter.
        if (msg != null) {
            messageAdapter.addLastItem(msg);
            layoutManager.scrollToPosition(messageAdapter.getItemCount() - 1);
            ChatHistoryTask chatHistoryTask = new ChatHistoryTask(new ChatHistoryTask.Callback() {

                @Override
                public void onSuccess(ViewResult vr, String msg) {
                }

                @Override
                public void onFail(ViewResult vr, String msg) {
                }

                @Override
                public void onAfter() {

                }
            });
            chatHistoryTask.execute(UserSession.getUser().getUserId(), peerId, System.currentTimeMillis());
        } else {
            messageAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onMessagesLoaded(List<TIMMessage> msgList) {
    }

    @Override
    public void onAppMessage(GroupChatDo groupChatDo) {
        // Only GIFT messages are handled. Every gift plays its tip animation, but only a gift
        // whose sender id equals the current user's is also sent as a chat gift message, so the
        // sender's side is the one that sends it.
        if (groupChatDo != null) {
            ChatType type = ChatType.getType(groupChatDo.getType());
            if (type != null) {
                switch (type) {
                    case GIFT:
                        GroupChatGiftDo giftDo = JsonUtil.Json2T(groupChatDo.getBody().toString(), GroupChatGiftDo.class);
                        Log.d("TAG", "giftDo.getBody().toString()" + groupChatDo.getBody().toString());
                        //播放动画tip
                        GiftAnimTipUtil.getInstance().showGifAnimTip(this, frame_anim, giftDo);
                        if (giftDo.getFrom().getUserId() == UserSession.getUser().getUserId()) {
                            sendGiftMessage(giftDo);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onMessageReceived(TIMMessage msg) {
        // Both IM receive callbacks only broadcast that a private message arrived.
        Intent intent = new Intent("com.langu.aiai.RECEIVE_PRIVATE_MESSAGE");
        sendBroadcast(intent);
    }

    @Override
    public void onMessageNotice(int code, String desc, TIMMessage message) {
        Intent intent = new Intent("com.langu.aiai.RECEIVE_PRIVATE_MESSAGE");
        sendBroadcast(intent);
    }

    @Override
    public void onDraftChanged(TIMMessageDraft msg) {

    }


    /**
     * 发送至服务端
     *
     * @param chatDo
     */
    public void sendChatDo(ChatDo chatDo, ChatSendTask.Callback callback) {
        // Dereferences peerUser, so it may be called only once the peer is loaded; the task
        // receives the ChatDo and the peer's user id.
        ChatSendTask chatSendTask = new ChatSendTask(this, callback);
        chatSendTask.execute(chatDo, peerUser.getUserId());
    }


    AlertDialog sayHiDialog;

    private void showSayHiDialog() {
        // A full-width dialog that closes on back press or on the "known" button; the link inside
        // it opens settings.
        sayHiDialog = new android.app.AlertDialog.Builder(new ContextThemeWrapper(
                this, R.style.mycustom_dialog)).create();
        sayHiDialog.show();
        sayHiDialog.setCancelable(true);
        final Window window = sayHiDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_setting_sayhai);
        TextView tv_setting_sayhai = (TextView) window.findViewById(R.id.tv_setting_sayhai);
        TextView tv_know_sayhai = (TextView) window.findViewById(R.id.tv_known_sayhai);
        String message = "系统自动搭讪默认开启，可在 我-设置 里关闭此机制";
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        int indexFirst = message.indexOf("在");
        tv_setting_sayhai.setMovementMethod(LinkMovementMethod.getInstance());
        SettingLinkSpan span = new SettingLinkSpan();
        // The span starts two characters after 在, skipping the space, and covers four characters:
        // 我-设置.
        builder.setSpan(span, indexFirst + 2, indexFirst + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_setting_sayhai.setText(builder);
        tv_know_sayhai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sayHiDialog.cancel();
            }
        });

    }


    /**
     * Sets the adapter's peer id and redraws every row.
     */
    public void refreshPeer(long id) {
        this.messageAdapter.setPeerId(id);
        messageAdapter.notifyDataSetChanged();
    }

    private void openCamera() {
        // Only works with external storage mounted. An empty MediaStore row is inserted and its
        // URI passed as EXTRA_OUTPUT, so the full-size photo lands there under request code 1.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            ContentValues values = new ContentValues();
            cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 启动图库
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 marks a gallery pick in handleImageResult.
        startActivityForResult(intent, 2);
    }

    /**
     * For code 1, cameraImageUri still points at the row created by openCamera. For code 2 it is
     * replaced by the picked URI, and a null intent or null URI ends with a toast.
     */
    private void handleImageResult(int requestCode, Intent data) {
        if (requestCode == 2) {
            Log.d("TAG", "拍照===============");
            if (data == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_SHORT).show();
                return;
            }
            cameraImageUri = data.getData();
            if (cameraImageUri == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle. The file path is read from the
        // DATA column of the first row.
        Cursor cursor = managedQuery(cameraImageUri, filePathColumn, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            cursor.moveToFirst();
            imagePath = cursor.getString(columnIndex);
            try {
                if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equals(cameraImageUri.getScheme())) {
            // no provider answers for a file: URI (e.g. from a file manager); it is the path itself
            imagePath = cameraImageUri.getPath();
        }


        // The extension check accepts only png, jpg or jpeg written all lower- or all upper-case,
        // so "a.Jpg" is rejected.
        if (imagePath != null && (imagePath.endsWith(".png") || imagePath.endsWith(".PNG") || imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG") || imagePath.endsWith(".jpeg") || imagePath.endsWith(".JPEG"))) {
            showLoading(this);//显示等待框
            Log.d("TAG", "imagePath=============" + imagePath);
            Bitmap bitmap = decodeSampledBitmap(imagePath);
            // A fixed file name, so each upload overwrites the previous compressed copy.
            File file = new File(getCacheDir(), "chat_upload.jpg");
            // The compressed JPEG goes to a file of its own, so the picked one stays as it was.
            compressAndSave(bitmap, file);
            uploadImage(file.getPath());//上传

        } else {
            Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("TAG", "onActivityResult===============" + requestCode);
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            handleImageResult(requestCode, data);
        }
    }

    /**
     * 上传图片
     */
    public void uploadImage(String path) {

        // An empty path or missing file leaves fileParams empty, but the upload still runs with no
        // file part.
        Map<String, File> fileParams = new HashMap<String, File>();
        if (!path.equals("")) {
            File file = new File(path);
            if (file.exists()) {
                fileParams.put("file", file);
            }
        }

        HashMap<String, String> textParams = new HashMap<String, String>();
        try {

            OkhttpUploadMultipleFileUtil
                    okhttpUploadMultipleFileUtil
                    =
                    new OkhttpUploadMultipleFileUtil(
                            new OkhttpUploadMultipleFileUtil.OnUploadListener() {
                                @Override
                                public void onBeforeUpload() {
                                }

                                @Override
                                public void onUploadSuccess(final ViewResult vr,
                                                            Map<String, String> params) {
                                    // Upload results arrive off the UI thread and are posted to it
                                    // before any view or dialog is touched.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On empty data nothing is sent, and the loading
                                            // dialog closes either way.
                                            if (vr != null && vr.getData() != null) {
                                                ResultUrl resultUrl = JsonUtil.Json2T(vr.getData().toString(), ResultUrl.class);

                                                sendImage(resultUrl.getFile());//发送消息
                                            }
                                            dismissLoading();
                                        }
                                    });

                                }

                                @Override
                                public void onUploadFail(final String msg, Map<String, String> params) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToastText("" + msg);
                                            dismissLoading();
                                        }
                                    });

                                }

                                @Override
                                public void onAfterUpload() {
                                }

                            });
            okhttpUploadMultipleFileUtil.upload(AppConstants.UPLOAD_URL, fileParams, textParams);

        } catch (NetworkErrorException e) {
            e.printStackTrace();
            showToastText("网络异常,请重试");
            dismissLoading();
        }
    }

    private Bitmap decodeSampledBitmap(String picutrePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the image size; the second pass decodes pixels at the computed
        // sample size.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picutrePath, opts);
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        float maxHeight = 800f;
        float maxWidth = 480f;
        int sampleSize = 1;
        // Sample size from the longer side against 480x800; e.g. 3000x2000 gives 3000/480 = 6, so
        // 500x333. A square image goes by its width.
        if (w >= h && w > maxWidth) {
            sampleSize = (int) (opts.outWidth / maxWidth);
        } else if (w < h && h > maxHeight) {
            sampleSize = (int) (opts.outHeight / maxHeight);
        }
        if (sampleSize <= 0)
            sampleSize = 1;
        opts.inSampleSize = sampleSize;
        // ARGB_8888 uses four bytes per pixel, e.g. 500x333 decodes to 666,000 bytes.
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        return BitmapFactory.decodeFile(picutrePath, opts);
    }

    public void compressAndSave(Bitmap bitmap, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first attempt uses quality 80. The KB figure uses integer division, so 102,399 bytes
        // counts as 100 KB and stops the loop.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] b;
        int quality = 80;
        // Quality drops by 10 from 80 while the result exceeds 100 KB, down to 0 at the lowest.
        while (baos.toByteArray().length / 1024 > 100 && quality > 0) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Whatever the last pass produced is written, even if still above 100 KB at quality 0.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            b = baos.toByteArray();
            fos.write(b);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // no half-written file is uploaded
            file.delete();
        }


    }

    ImageCompressUtil imageCompressor = null;

    /**
     * key must name a public static String field of SmileUtils. Its value is converted to
     * emoji-spanned text and appended to the input; an unknown key throws, is printed, and appends
     * nothing.
     */
    public void insertSmile(String key) {
        try {
            Class clz = Class.forName("com.me.me13.util.SmileUtils");
            Field field = clz.getField(key);
            ed_text.append(SmileUtils.getSmiledText(ChatActivity.this, (String) field.get(null)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the settings screen and closes the greeting dialog, which showSayHiDialog has set
     * before attaching this span.
     */
    private class SettingLinkSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(ChatActivity.this, SettingActivity.class));
            sayHiDialog.cancel();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Colors the link with blue_call; the last underline call wins, so the link shows
            // without an underline.
            ds.setColor(getResources().getColor(R.color.blue_call));
            ds.setUnderlineText(true);
            ds.setUnderlineText(false);
        }
    }

}
