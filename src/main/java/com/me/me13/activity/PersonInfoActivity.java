/*
 * Shows one user's profile page: header numbers, avatar, voice intro, room, guardian, photos,
 * received gifts, recent posts and rating tags, with actions to follow, chat, call, send gifts,
 * blacklist or report. onCreate binds the views, reads a user id or a passed UserModel, sets up
 * the lists and switches, then asks RefreshUserInfoRequest for fresh data. The public bind and set
 * methods then fill each section and swap its spinner for content or an empty text. userModel,
 * userId and isSelf are shared by every section and decide which actions appear and what each tap
 * does.
 */
package com.me.me13.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.me.me13.MCApplication;
import com.me.me13.R;
import com.me.me13.activity.fragment.GuardItem;
import com.me.me13.activity.p2p.CallingForCustomerActivity;
import com.me.me13.adapter.UserPhotoAdapter;
import com.me.me13.adapter.GiftAdapter;
import com.me.me13.request.PhotoUploader;
import com.me.me13.request.FollowRequest;
import com.me.me13.request.ReportRequest;
import com.me.me13.request.RefreshUserInfoRequest;
import com.me.me13.request.MessageRequest;
import com.me.me13.request.BlacklistRequest;
import com.me.me13.request.DeletePhotoRequest;
import com.me.me13.UserSession;
import com.me.me13.dialog.ActionSheetDialog;
import com.me.me13.dialog.AlertDialog;
import com.me.me13.dialog.room.RoomReportDialog;
import com.me.me13.model.GuardModel;
import com.me.me13.model.RecGiftsModel;
import com.me.me13.model.UserModel;
import com.me.me13.model.UserPhotoDo;
import com.me.me13.model.dynamic.DynamicModel;
import com.me.me13.model.room.GroupModel;
import com.me.me13.net.ViewResult;
import com.me.me13.net.okhttp.OkHttpUtils;
import com.me.me13.util.CornersUtil;
import com.me.me13.util.DateUtil;
import com.me.me13.util.LogUtil;
import com.me.me13.util.NumericUtil;
import com.me.me13.util.PropertiesUtil;
import com.me.me13.util.StringUtil;
import com.me.me13.util.glide.GlideCircleTransform;
import com.me.me13.util.glide.GlideImageUtil;
import com.me.me13.util.glide.GlideRoundTransform;
import com.me.me13.util.music.MusicPlayer;
import com.me.me13.view.RoundRectangleImageView;
import com.yalantis.ucrop.entity.LocalMedia;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息详情页面
 */
public class PersonInfoActivity extends BaseActivity implements BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Extra key for a serialized UserModel. initExtras reads it only when the user-id extra is
     * missing or 0.
     */
    public static String PERSON_INFO_MODEL_KEY = "PERSON_INFO_MODEL"; //传入的case key
    /**
     * Extra key for the long user id that start() writes and initExtras reads first.
     */
    public static String PERSON_USERID_KEY = "PERSON_USERID";

    /**
     * Each view field below is filled by ButterKnife.bind in onCreate. Fields are null before that
     * call, so view code must not run earlier.
     */
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.tv_id)
    TextView tv_id;

    @Bind(R.id.ivImage)
    ImageView ivImage;

    @Bind(R.id.tv_follow)
    TextView tv_follow;
    @Bind(R.id.tv_coins)
    TextView tv_coins;
    @Bind(R.id.tv_gift)
    TextView tv_gift;
    @Bind(R.id.tv_level)
    TextView tv_level;

    @Bind(R.id.tv_sign)
    TextView tv_sign;

    /**
     * Made visible by setRoomChatButton, which also stores the GroupModel in the view's tag. The
     * click branch reads the room back from that tag.
     */
    @Bind(R.id.btn_room_chat)
    ImageView btn_room_chat;

    @Bind(R.id.personal_text_sexandge)
    TextView personal_text_sexandge;
    @Bind(R.id.personal_text_dynamic_level)
    TextView personal_text_dynamic_level;
    @Bind(R.id.img_person_vip_icon)
    ImageView img_person_vip_icon; //VIP

    // 房间信息
    @Bind(R.id.layout_room)
    LinearLayout layout_room;
    @Bind(R.id.room_counts)
    TextView room_counts;
    /**
     * initViews sets its text: own profiles get a hint that a long press deletes a photo, other
     * profiles only a caption.
     */
    @Bind(R.id.delete_pic_desc)
    TextView deleteDesc;
    @Bind(R.id.text_room_id)
    TextView text_room_id;
    @Bind(R.id.text_topic)
    TextView text_topic;

    // 守护
    @Bind(R.id.layout_guard_1)
    RelativeLayout layout_guard_1;
    @Bind(R.id.layout_guard_2)
    RelativeLayout layout_guard_2;
    @Bind(R.id.layout_guard_3)
    RelativeLayout layout_guard_3;
    @Bind(R.id.layout_guard_4)
    RelativeLayout layout_guard_4;
    @Bind(R.id.layout_guard_5)
    RelativeLayout layout_guard_5;
    /**
     * Shows the first guardian's face once setGuardians gets a non-empty list. Until then a tap
     * opens an explanation page instead of the ranking.
     */
    @Bind(R.id.img_per_guardian)
    ImageView img_per_guardian;

    // 图片
    @Bind(R.id.photo_none_text)
    TextView photo_none_text;
    /**
     * Horizontal list of the user's photos. On your own profile it may end with an add-photo
     * placeholder item.
     */
    @Bind(R.id.photo_recyclerView)
    RecyclerView photo_recyclerView;
    @Bind(R.id.photo_loading_progress)
    ProgressBar photo_loading_progress;

    // 礼物
    @Bind(R.id.gift_none_text)
    TextView gift_none_text;
    @Bind(R.id.gift_recyclerView)
    RecyclerView gift_recyclerView;
    @Bind(R.id.gift_loading_progress)
    ProgressBar gift_loading_progress;

    // 动态
    @Bind(R.id.layout_dynamic)
    LinearLayout layout_dynamic;
    @Bind(R.id.tv_none_dynamic)
    TextView tvNoneDynamic;
    @Bind(R.id.layout_dynamic_photo_text_1)
    FrameLayout layout_dynamic_photo_text_1;
    @Bind(R.id.layout_dynamic_photo_text_2)
    FrameLayout layout_dynamic_photo_text_2;
    @Bind(R.id.layout_dynamic_photo_text_3)
    FrameLayout layout_dynamic_photo_text_3;
    @Bind(R.id.layout_dynamic_photo_text_4)
    FrameLayout layout_dynamic_photo_text_4;

    // 关注
    @Bind(R.id.tv_following)
    TextView tv_following;

    // 声音介绍
    @Bind(R.id.layout_voice_introduce)
    RelativeLayout layout_voice_introduce;
    @Bind(R.id.btn_voice_play)
    ImageView btn_voice_play;
    @Bind(R.id.text_voice_long)
    TextView text_voice_long;

    // 发送礼物
    @Bind(R.id.layout_send_gift)
    RelativeLayout layout_send_gift;

    // 免费聊天
    @Bind(R.id.layout_coins)
    LinearLayout layout_coins;

    // 评分系统
    @Bind(R.id.rl_evaluate)
    RelativeLayout rl_evaluate;

    /**
     * Declared as an ImageView despite its name. initViews shows it only on other users' profiles.
     */
    @Bind(R.id.layout_call)
    ImageView layout_call;

    /**
     * Null until bindUserInfo runs, either from initExtras with a passed model or after a refresh.
     * Most click branches depend on it.
     */
    private UserModel userModel = null;
    private UserPhotoAdapter photoAdapter;
    private GiftAdapter giftAdapter;
    /**
     * Placeholder item flagged with setAddPhoto(true). loadData creates a new one, and setPhotos
     * appends it to your own photo list.
     */
    private UserPhotoDo addPhotoModel;
    /**
     * One GuardItem per guard slot, built in initViews in slot order 1 to 5.
     */
    List<GuardItem> guardViews = new ArrayList<GuardItem>();
    /**
     * Four holders in layout order. setDynamics puts post i into holder i.
     */
    List<DynamicViewHolder> dynamicViews = new ArrayList<>();
    /**
     * 0 means no id was passed; initExtras then takes the id from the serialized model.
     */
    private long userId = 0;
    /**
     * Read from PropertiesUtil with default 1. Any other value hides the send-gift entry.
     */
    private int sendGiftSwitch = 1;
    /**
     * Read with default 1. At 1 the coins entry is hidden and a call starts at once; the call
     * branch reads it again on each tap.
     */
    private int chatFreeSwitch = 1;
    /**
     * Created by bindUserInfo only when the user has a sound record, so it stays null for profiles
     * without one.
     */
    private MusicPlayer musicPlayer = null;
    /**
     * Room saved by setRoomInfo and entered when layout_room is tapped.
     */
    private GroupModel groupModel;
    /**
     * True when the shown id equals the logged-in user's id. It switches the page between owner
     * and visitor mode.
     */
    private boolean isSelf = false;
    /**
     * Set to true by setGuardians for a non-empty list and never reset.
     */
    private boolean hasGuardian = false;
    /**
     * Checked by the delayed autoplay in bindUserInfo, so a player that finishes preparing while
     * the page is paused does not start.
     */
    private boolean isPaused = false;

    /**
     * Does nothing for a null context or id 0. With id 0, initExtras would try to read a
     * serialized model that this intent never carries.
     */
    public static void start(Context context, long userId) {
        if (context == null || userId == 0) return;

        Intent intent = new Intent(context, PersonInfoActivity.class);
        intent.putExtra(PERSON_USERID_KEY, userId);
        context.startActivity(intent);
    }

    /**
     * Single handler that the view binder attaches to these 17 ids. The switch tells the taps
     * apart by view id.
     */
    @OnClick({R.id.img_more, R.id.btn_room_chat, R.id.layout_level, R.id.personal_text_dynamic_level,
            R.id.layout_voice_introduce, R.id.img_per_guardian, R.id.layout_follow,
            R.id.tv_following, R.id.layout_chat, R.id.layout_room, R.id.layout_send_gift,
            R.id.layout_call, R.id.layout_dynamic, R.id.photo_none_text, R.id.gift_none_text,
            R.id.layout_coins, R.id.layout_gift
    })
    void onViewClick(View view) {
        // Every branch below but the two retry texts relies on the profile having been bound, so
        // other clicks before bindUserInfo has run do nothing.
        if (userModel == null && view.getId() != R.id.photo_none_text && view.getId() != R.id.gift_none_text) return;

        // Ids with no case below, such as layout_coins and layout_gift, pass through without doing
        // anything.
        switch (view.getId()) {
            // Own profile opens the edit page. For others, an action sheet offers blacklisting,
            // behind a confirm dialog, or a report dialog.
            case R.id.img_more:
                if (isSelf) {
                    PersonEditActivity.start(this);
                } else {
                    new ActionSheetDialog(PersonInfoActivity.this).builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("加入黑名单", ActionSheetDialog.SheetItemColor.Black,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            new AlertDialog(PersonInfoActivity.this).builder()
                                                    .setMsg("加入黑名单后，对方将不能给你发送消息，不能进入你的小房间，不能对你的动态评论。")
                                                    .setNegativeButton("取消", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                        }
                                                    })
                                                    .setPositiveButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Checked again because the confirm button can be
                                                            // tapped after the profile state has changed.
                                                            if (userModel != null) {
                                                                new BlacklistRequest(PersonInfoActivity.this).request(userModel.getUserId(), 1);
                                                            }
                                                        }
                                                    }).show();
                                        }
                                    })
                            .addSheetItem("举报", ActionSheetDialog.SheetItemColor.Black,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            RoomReportDialog roomReportDialog = new RoomReportDialog(PersonInfoActivity.this,
                                                    "举报用户",
                                                    new RoomReportDialog.OnReportListener() {
                                                        @Override
                                                        public void report(String reason) {
                                                            // The report uses the userId field rather than
                                                            // userModel, so it works with the id read in
                                                            // initExtras.
                                                            new ReportRequest(PersonInfoActivity.this).request(reason, userId);
                                                        }

                                                        @Override
                                                        public void error(String message) {
                                                            showError(message);
                                                        }
                                                    });
                                            roomReportDialog.showDialog();
                                        }
                                    }
                            )
                            .show();
                }
                break;
            case R.id.btn_room_chat: {
                LogUtil.d("进入房间");
                // The tag is set only by setRoomChatButton, so without a room this is null and the
                // tap does nothing.
                GroupModel roomModel = (GroupModel) view.getTag();
                if (roomModel != null)
                    MCApplication.getInstance().enterRoom(PersonInfoActivity.this, roomModel.getGroupId(), "");
                break;
            }
            case R.id.layout_level:
            case R.id.personal_text_dynamic_level:
                // Compares ids with the session user, so the level page opens only from your own
                // profile; on other profiles the tap has no effect.
                if (userModel.getUserId() == UserSession.getUser().getUserId())
                    startActivity(new Intent(this, MyLevelActivity.class));
                break;
            case R.id.img_per_guardian://恩爱榜
                // With a guardian, opens the ranking for this user; without one, opens a fixed
                // info page.
                if (hasGuardian) {
                    if (userModel != null) {
                        LoveRankActivity.start(PersonInfoActivity.this, userModel.getUserId());
                    }
                } else {
                    WebViewActivity.start(PersonInfoActivity.this, "http://static.app.example/h5_mc/mcshState.html", "恩爱榜说明");
                }
                break;
            case R.id.layout_voice_introduce:
                // Toggles between stop and replay. musicPlayer exists only when bindUserInfo found
                // a sound record, so otherwise the tap is ignored.
                if (musicPlayer != null) {
                    if (musicPlayer.isPlaying()) {
                        musicPlayer.stop();
                        btn_voice_play.setBackgroundResource(R.drawable.iv_personal_voice_play);
                    } else {
                        musicPlayer.playUrl(userModel.getSoundRecord());
                        btn_voice_play.setBackgroundResource(R.drawable.iv_personal_voice_stop);
                    }
                }
                break;
            case R.id.layout_follow:
                if (userModel != null) {
                    FansActivity.start(this, userModel.getUserId());
                }
                break;
            case R.id.tv_following:
                // Sends the opposite of the current follow flag. The icon and the flag are updated
                // later through setFollowState.
                if (userModel != null)
                    new FollowRequest(this).request(userId, !userModel.isHasFollow());
                break;
            case R.id.layout_chat:
                if (userModel != null) {
                    ChatActivity.startChat(this, userModel.getUserId());
                }
                break;
            case R.id.layout_send_gift:
                if (userModel != null) {
                    GiftActivity.start(PersonInfoActivity.this, userModel.getUserId());
                }
                break;
            case R.id.layout_call:
                // Reread at tap time so a changed setting takes effect without reopening the page.
                // At 1 the call starts at once; otherwise a dialog first shows the per-minute fee
                // from userModel.
                chatFreeSwitch = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, 1);
                if (chatFreeSwitch == 1) {
                    CallingForCustomerActivity.start(PersonInfoActivity.this, userModel, 7);

                } else {
                    new AlertDialog(this).builder().setTitle("温馨提示")
                            .setMsg("1对1私密电话,花点小钱呼叫Ta")
                            .setMsgCenter()
                            .setPositiveButton("立即开启(" + userModel.getFee() + "金币/分钟)", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CallingForCustomerActivity.start(PersonInfoActivity.this, userModel, 7);
                                }
                            }).show();
                }
                break;
            case R.id.layout_dynamic:
                if (userModel != null) {
                    DynamicPrivateActivity.start(PersonInfoActivity.this, userModel.getUserId());
                }
                break;
            case R.id.photo_none_text:
                // Retries only while the text is not the no-photos message, that is after a failed
                // load. It hides the text, shows the spinner and requests the profile again.
                if (!photo_none_text.getText().toString().equals("TA还没有上传图片")) {
                    photo_none_text.setVisibility(View.GONE);
                    photo_loading_progress.setVisibility(View.VISIBLE);
                    new RefreshUserInfoRequest(this).request(userId);
                }
                break;
            case R.id.layout_room:
                if (groupModel != null)
                    MCApplication.getInstance().enterRoom(PersonInfoActivity.this, groupModel.getGroupId(), "");
                break;
            case R.id.gift_none_text:
                // Same retry rule as photos, keyed to the no-gifts text that setGifts sets. The
                // reload goes through loadData.
                if (!gift_none_text.getText().toString().equals("TA还没有收到礼物")) {
                    gift_none_text.setVisibility(View.GONE);
                    gift_loading_progress.setVisibility(View.VISIBLE);
                    loadData();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request code 100 reloads everything; any other request
        // reloads the profile if the result carries isPhotoUpdate=true, which defaults to false.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 100) {
                    loadData();
                } else {
                    boolean isPhotoUpdate = data.getBooleanExtra("isPhotoUpdate", false);
                    if (isPhotoUpdate)
                        new RefreshUserInfoRequest(PersonInfoActivity.this).request(userId);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Copy of the adapter data taken when a photo is tapped, with the placeholder removed, for use
     * in the preview.
     */
    private List<UserPhotoDo> photoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must exist before bind, bind before initExtras (which may
        // call bindUserInfo), and initExtras before initViews (which reads isSelf and userId).
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
        initExtras();
        initViews();
        loadData();
    }

    private void initExtras() {
        // The id extra wins. Only when it is 0 is the serialized model read and its id taken.
        userId = getIntent().getLongExtra(PERSON_USERID_KEY, 0);
        if (userId == 0) {
            userModel = (UserModel) getIntent().getSerializableExtra(PERSON_INFO_MODEL_KEY);
            userId = userModel.getUserId();
        }
        // With no logged-in session user, isSelf stays false.
        if (UserSession.getUser() != null && userId == UserSession.getUser().getUserId()) {
            isSelf = true;
        }
        // A passed model is shown at once, so the page has content before the refresh returns.
        if (userModel != null) {
            bindUserInfo(userModel);
        }
    }

    private void initViews() {
        // Both switches are read fresh on each creation, with default 1 when nothing is stored.
        sendGiftSwitch = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.SEND_GIFTSWITCH, 1);
        chatFreeSwitch = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, 1);
        if (sendGiftSwitch != 1) layout_send_gift.setVisibility(View.GONE);
        if (chatFreeSwitch == 1) layout_coins.setVisibility(View.GONE);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Owner mode: the more icon becomes an edit icon, and the bottom action bar and the call
        // button are hidden.
        if (isSelf) {
            ImageView img_more = (ImageView) findViewById(R.id.img_more);
            img_more.setImageResource(R.drawable.icon_edit_n);
            findViewById(R.id.layout_bottom).setVisibility(View.GONE);
            layout_call.setVisibility(View.GONE);

        } else {
            findViewById(R.id.tv_following).setVisibility(View.VISIBLE);
            layout_call.setVisibility(View.VISIBLE);
        }

        // 礼物列表
        LinearLayoutManager giftManager = new LinearLayoutManager(this);
        giftManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gift_recyclerView.setLayoutManager(giftManager);
        giftAdapter = new GiftAdapter(gift_recyclerView, this);
        gift_recyclerView.setAdapter(giftAdapter);

        // 图片列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photo_recyclerView.setLayoutManager(linearLayoutManager);
        photoAdapter = new UserPhotoAdapter(photo_recyclerView, this);
        photo_recyclerView.setAdapter(photoAdapter);
        // Tapping the placeholder on your own profile opens the picker. Any other tap previews the
        // photos, starting at the tapped one.
        photoAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {

                if (isSelf && photoAdapter.getItem(position).isAddPhoto()) {
                    selectPhotos("选择相册", 0, 1, 0, photoSelectCallback);
                } else {
                    PersonInfoActivity.this.photoList = new ArrayList<>();
                    PersonInfoActivity.this.photoList.addAll(photoAdapter.getData());

                    // The placeholder can only be the last item, so dropping it keeps preview
                    // indexes equal to adapter positions. Example: [p1, p2, p3, add] becomes [p1,
                    // p2, p3], and tapping position 1 previews p2.
                    if (photoAdapter.getItem(photoAdapter.getItemCount() - 1).isAddPhoto()) {
                        photoList.remove(photoList.size() - 1);
                    }

                    List<LocalMedia> localMedias = new ArrayList<>();
                    LocalMedia localMedia;
                    for (UserPhotoDo userPhotoDo : photoList) {
                        localMedia = new LocalMedia();
                        localMedia.setPath(userPhotoDo.getImgUrl());
                        localMedias.add(localMedia);
                    }
                    previewPhotos(position, localMedias);
                }
            }
        });

        // Long-press delete is offered only when the shown id is the session user's, and the
        // caption tells the user so.
        if (userId == UserSession.getUser().getUserId()) {
            photoAdapter.setOnRVItemLongClickListener(new BGAOnRVItemLongClickListener() {
                @Override
                public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
                    // A long press on the placeholder does nothing, but the method still returns
                    // true, so the press is consumed either way.
                    if (!photoAdapter.getItem(position).isAddPhoto())//判断是否是添加更多图片
                        showDeleteDialog(photoAdapter.getData().get(position).getId(), position);
                    return true;
                }
            });
            deleteDesc.setText(" 个人照片\n(长按删除)");
        } else {
            deleteDesc.setText("个人照片");
        }

        // Holder order must follow the layout order, because setDynamics maps list index to holder
        // index.
        dynamicViews.add(new DynamicViewHolder(this, layout_dynamic_photo_text_1));
        dynamicViews.add(new DynamicViewHolder(this, layout_dynamic_photo_text_2));
        dynamicViews.add(new DynamicViewHolder(this, layout_dynamic_photo_text_3));
        dynamicViews.add(new DynamicViewHolder(this, layout_dynamic_photo_text_4));

        //添加守护到列表
        guardViews.add(new GuardItem(this, layout_guard_1));
        guardViews.add(new GuardItem(this, layout_guard_2));
        guardViews.add(new GuardItem(this, layout_guard_3));
        guardViews.add(new GuardItem(this, layout_guard_4));
        guardViews.add(new GuardItem(this, layout_guard_5));

    }

    //===================================页面数据====================================
    public void loadData() {
        // Makes a new placeholder, requests the profile for userId and registers refreshReceiver
        // for the refresh broadcast; onDestroy unregisters it.
        addPhotoModel = new UserPhotoDo();
        addPhotoModel.setAddPhoto(true);
        new RefreshUserInfoRequest(this).request(userId);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.langu.aiai.REFRESH_USERINFO");
        registerReceiver(refreshReceiver, filter);

    }

    /**
     * Stores the model first, so click handlers and later set methods see it, then fills every
     * header view from it.
     */
    public void bindUserInfo(UserModel userModel) {
        this.userModel = userModel;

        // The rating block and its tags appear for every sex value except 1.
        if (userModel.getSex() != 1) {

            rl_evaluate.setVisibility(View.VISIBLE);
            bindAppraisalTags();
        } else {
            rl_evaluate.setVisibility(View.GONE);
        }

        if (StringUtil.isNotBlank(userModel.getNick()))
            title_name.setText(userModel.getNick());

        // Fills the string resource Id with the numeric user id.
        tv_id.setText(getString(R.string.Id, userModel.getUserId()));
        tv_coins.setText(String.valueOf(userModel.getWealth()));
        tv_follow.setText(String.valueOf(userModel.getFollows()));
        tv_gift.setText(String.valueOf(userModel.getCharm())); //魅力值
        tv_level.setText(String.valueOf(userModel.getGrade()));

        // Only someone else's profile shows the follow button.
        if (!isSelf) {
            tv_following.setVisibility(View.VISIBLE);
            Drawable drawableRight = getResources().getDrawable(userModel.isHasFollow() ? R.drawable.icon_have_follow : R.drawable.icon_not_follow);
            tv_following.setBackground(drawableRight);
        }

        // Shows the signature, or a default line when it is blank.
        tv_sign.setText(StringUtil.isNotBlank(userModel.getSign()) ? userModel.getSign() : "他还没有编辑签名~");

        if (userModel.getSex() == 1)  //男
            personal_text_sexandge.setBackgroundResource(R.drawable.icon_dynamic_male);
        else
            personal_text_sexandge.setBackgroundResource(R.drawable.icon_dynamic_female);
        // Shows an age from DateUtil.birth2Age when birth is neither null nor 0; otherwise the
        // text is empty.
        personal_text_sexandge.setText(NumericUtil.isNotNullOr0(userModel.getBirth()) ? DateUtil.birth2Age(userModel.getBirth()) + "" : "");
        personal_text_dynamic_level.setText("LV" + userModel.getGrade());

        // The VIP icon shows only when a VIP model exists and its vip value is exactly 1.
        if (userModel.getVipModel() != null) {
            if (userModel.getVipModel().getVip() == 1) {
                img_person_vip_icon.setVisibility(View.VISIBLE);
            } else {
                img_person_vip_icon.setVisibility(View.GONE);
            }
        } else {
            img_person_vip_icon.setVisibility(View.GONE);
        }
        // With a blank face URL the avatar is not touched, so it keeps whatever it showed before.
        if (StringUtil.isNotBlank(userModel.getFace())) {
            GlideImageUtil.setPhotoFast(this, null, userModel.getFace(), ivImage, R.drawable.ic_gf_default_photo);
        }

        if (this.userModel != null && StringUtil.isNotBlank(this.userModel.getSoundRecord())) {
            layout_voice_introduce.setVisibility(View.VISIBLE);
            // Shows getSoundRecordTime() divided by 1000, followed by the ″ mark.
            text_voice_long.setText(MessageFormat.format("{0}″", this.userModel.getSoundRecordTime() / 1000));
            // A new player is created on every bind; a refresh stops the previous one first.
            if (musicPlayer != null) {
                musicPlayer.stop();
            }
            musicPlayer = new MusicPlayer(this, null);
            // playUrl starts preparing the clip. The listener below decides when playback actually
            // starts.
            musicPlayer.playUrl(this.userModel.getSoundRecord());
            musicPlayer.setOnMusicListener(new MusicPlayer.OnMusicListener() {
                @Override
                public void onPrepared(final MediaPlayer player) {
                    // Autoplay waits 2000 ms after preparation on the UI thread and is skipped if
                    // the page was paused in the meantime.
                    text_voice_long.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isPaused) {
                                player.start();
                                btn_voice_play.setBackgroundResource(R.drawable.iv_personal_voice_stop);
                            }
                        }
                    }, 2000);
                }

                @Override
                public void stoped() {

                }

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {

                }

                // When playback ends, the button returns to the play icon so the next tap replays.
                @Override
                public void onCompletion(MediaPlayer mp) {
                    btn_voice_play.setBackgroundResource(R.drawable.iv_personal_voice_play);
                }
            });
        } else {
            layout_voice_introduce.setVisibility(View.GONE);
        }
    }

    /**
     * A null room leaves the button as it was, so a later call without a room does not hide one
     * already shown.
     */
    public void setRoomChatButton(GroupModel groupModel) {
        if (groupModel != null) {
            btn_room_chat.setVisibility(View.VISIBLE);
            btn_room_chat.setTag(groupModel);
        }
    }

    /**
     * Only a non-null room is stored and shown. The room count, id and topic come straight from
     * the model.
     */
    public void setRoomInfo(GroupModel groupModel) {
        if (groupModel != null) {
            PersonInfoActivity.this.groupModel = groupModel;
            layout_room.setVisibility(View.VISIBLE);
            room_counts.setText(String.valueOf(groupModel.getPersons()));
            text_room_id.setText(getString(R.string.Id, groupModel.getGroupId()));
            text_topic.setText(groupModel.getName());
        }
    }

    /**
     * Only the first guardian's face is shown, cropped to a circle. An empty or null list leaves
     * hasGuardian unchanged.
     */
    public void setGuardians(List<GuardModel> guardList) {
        if (guardList != null && guardList.size() > 0) {
            hasGuardian = true;
            GlideImageUtil.setPhotoFast(this,GlideCircleTransform.getInstance(this), guardList.get(0).getUserModel().getFace(), img_per_guardian, R.drawable.ic_gf_default_photo);
        }
    }

    /**
     * ok=false hides the spinner and shows the retry text. On success the spinner and text are
     * hidden, and an empty list shows the no-photos text, but only on other users' profiles.
     */
    public void setPhotos(boolean ok, List<UserPhotoDo> photoList) {
        if (!ok) {
            photo_loading_progress.setVisibility(View.GONE);
            photo_none_text.setVisibility(View.VISIBLE);
        } else {
            photo_loading_progress.setVisibility(View.GONE);
            photo_none_text.setVisibility(View.GONE);
            if (photoList == null || photoList.size() <= 0) {
                photo_none_text.setText(String.format("%s还没有上传图片", isSelf ? "你" : "TA"));
                photo_none_text.setVisibility(isSelf ? View.GONE : View.VISIBLE);
            }
            // A null list clears old items; your own profile then shows only the placeholder.
            if (photoList == null) {
                if (photoAdapter.getItemCount() > 0)
                    photoAdapter.clear();
                if (isSelf)
                    photoAdapter.addLastItem(addPhotoModel);
            } else {
                // count is taken before the placeholder is appended. For your own profile with 3
                // photos and a higher adapter maximum, the adapter receives 3 photos plus the
                // placeholder.
                int count = photoList.size();
                photoAdapter.clear();
                // The add-photo placeholder is appended only for your own profile, and only while
                // below the adapter's maximum; an empty list gets it too.
                if (count < photoAdapter.getMaxCount() && isSelf)
                    photoList.add(addPhotoModel);
                photoAdapter.setData(photoList);
            }

        }
    }

    /**
     * Hands the list and the start index to the picture library's external preview.
     */
    private void previewPhotos(int selectPosition, List<LocalMedia> selectList) {
        com.luck.picture.lib.model.PictureConfig.getInstance().externalPicturePreview(this, selectPosition, selectList);
    }

    /**
     * Mirrors setPhotos for gifts: a failure shows the retry text, and an empty or null gift list
     * shows the no-gifts message.
     */
    public void setGifts(boolean ok, RecGiftsModel recGiftsModel) {
        if (!ok) {
            gift_loading_progress.setVisibility(View.GONE);
            gift_none_text.setVisibility(View.VISIBLE);
        } else {
            gift_loading_progress.setVisibility(View.GONE);
            gift_none_text.setVisibility(View.GONE);
            if (recGiftsModel != null && recGiftsModel.getGiftList() != null && recGiftsModel.getGiftList().size() > 0) {
                giftAdapter.setData(recGiftsModel.getGiftList());
            } else {
                // Setting this exact text also turns off the retry in onViewClick, which compares
                // against it.
                gift_none_text.setText("TA还没有收到礼物");
                gift_none_text.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Post i goes to holder i. Holders beyond the list length keep whatever they showed before.
     */
    public void setDynamics(List<DynamicModel> dynamics) {
        if (dynamics != null && dynamics.size() > 0) {
            tvNoneDynamic.setVisibility(View.GONE);
            layout_dynamic.setVisibility(View.VISIBLE);
            for (int i = 0; i < dynamics.size(); i++) {
                dynamicViews.get(i).setDynamic(dynamics.get(i));
            }
        } else {
            tvNoneDynamic.setVisibility(View.VISIBLE);
            // Only your own empty profile gets its own message and a tap target that opens the
            // posts page.
            if (userModel.getUserId() == UserSession.getUser().getUserId()) {
                tvNoneDynamic.setText("您还没有发过动态呢!");
                tvNoneDynamic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userModel != null) {
                            DynamicPrivateActivity.start(PersonInfoActivity.this, userModel.getUserId());
                        }
                    }
                });
            }
        }
    }

    /**
     * Updates the icon and the local flag together, so the next tv_following tap sends the
     * opposite state.
     */
    public void setFollowState(boolean follow) {
        Drawable drawableRight = getResources().getDrawable(follow ? R.drawable.icon_have_follow : R.drawable.icon_not_follow);
        tv_following.setBackground(drawableRight);
        userModel.setHasFollow(follow);
    }

    public void sendMessage(String msg) {
        new MessageRequest(this).send(msg, false, 0, 0);
    }

    //===================================数据绑定结束====================================


    //===================================上传照片===========================================
    private com.luck.picture.lib.model.PictureConfig.OnSelectResultCallback photoSelectCallback = new com.luck.picture.lib.model.PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> pictures) {
            // Shows loading, then uploads the compressed path of the first picked picture only.
            if (pictures != null) {
                showLoading(PersonInfoActivity.this);
                String filename = pictures.get(0).getCompressPath();
                PhotoUploader photoUploader = new PhotoUploader(PersonInfoActivity.this);
                photoUploader.upload(filename);
            }
        }
    };

    //===================================其他=========================================
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    /**
     * Both refresh delegate methods are empty; loading more returns false.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * Clears the flag so a later prepared callback may autoplay again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    /**
     * Sets the flag before stopping, so a delayed autoplay that fires after the pause is skipped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels OkHttp calls tagged with this activity, unregisters the refresh receiver and stops
     * the voice player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
        unregisterReceiver(refreshReceiver);
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
    }

    /**
     * Answers only the refresh action, and only while a session user exists, by requesting the
     * profile again.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.langu.aiai.REFRESH_USERINFO")) {
                if (UserSession.getUser() != null)
                    new RefreshUserInfoRequest(PersonInfoActivity.this).request(userId);
            }
        }
    };

    /**
     * 弹出删除照片提示框
     */
    private void showDeleteDialog(final long photoId, final int position) {
        // The dialog is shown before its window is changed, so the full-width size and the custom
        // delete layout are applied to a window that already exists.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(new android.view.ContextThemeWrapper(this, R.style.mycustom_dialog))
                .create();
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_delete_pic);

        TextView cancle = (TextView) window.findViewById(R.id.tv_cancle_delete);
        cancle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.cancel();
            }
        });
        TextView confirm = (TextView) window.findViewById(R.id.tv_delelte_pic);
        confirm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // 删除
                new DeletePhotoRequest(new DeletePhotoRequest.DeletePhotoCallback() {
                    @Override
                    public void onSuccess(ViewResult viewResult, String msg) {
                        showToast("删除成功");
                        photoAdapter.removeItem(position);
                    }

                    @Override
                    public void onFailure(ViewResult viewResult, String msg) {
                        showToast("删除失败");
                    }

                    @Override
                    public void onFinish() {
                        dialog.cancel();
                    }
                }).request(photoId);
            }
        });

    }

    /**
     * Wraps one post slot. The child views are looked up once, in the constructor, and reused for
     * each post shown.
     */
    class DynamicViewHolder {
        TextView contentText;
        TextView voiceText;
        RoundRectangleImageView photoView;
        FrameLayout container;
        View darkOverlay;
        BaseActivity activity;
        DynamicModel dynamicModel;

        public void setDynamic(DynamicModel dynamicModel) {
            this.dynamicModel = dynamicModel;
            bindContent();
        }

        /**
         * The container must already hold the four child ids that findViews looks up.
         */
        DynamicViewHolder(BaseActivity activity, FrameLayout container) {
            this.activity = activity;
            this.container = container;
            findViews();
        }

        private void findViews() {
            photoView = (RoundRectangleImageView) container.findViewById(R.id.iv_dynamic_photo);
            contentText = (TextView) container.findViewById(R.id.tv_dynamic_content);
            voiceText = (TextView) container.findViewById(R.id.tv_voice_content);
            darkOverlay = container.findViewById(R.id.bg_black_light);
        }

        private void bindContent() {
            // A null post only hides the overlay and leaves the rest of the slot as it was.
            if (dynamicModel == null) {
                darkOverlay.setVisibility(View.GONE);
                return;
            } else {
                darkOverlay.setVisibility(View.VISIBLE);
            }

            // Type 0 shows the last image of the list plus the text; type 1 shows an audio
            // background and the voice time with the overlay hidden; type 2 loads the view URL
            // center-cropped. Other types only keep the overlay visible.
            switch (dynamicModel.getType()) {
                case 0:
                    photoView.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.VISIBLE);
                    voiceText.setVisibility(View.GONE);

                    if (dynamicModel.getImageList() != null && dynamicModel.getImageList().size() > 0) {
                        // Uses the last image in the list, not the first.
                        GlideImageUtil.setPhotoFast(activity,GlideRoundTransform.getInstance(activity), dynamicModel.getImageList().get(dynamicModel.getImageList().size() - 1), photoView, R.drawable.ic_gf_default_photo);
                    } else {
                        photoView.setImageResource(R.drawable.default_dynamic);
                    }

                    contentText.setText(dynamicModel.getText() + "");
                    break;
                case 1:
                    photoView.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);
                    voiceText.setVisibility(View.VISIBLE);
                    darkOverlay.setVisibility(View.GONE);
                    photoView.setImageResource(R.drawable.bg_personal_audio);
                    voiceText.setText(dynamicModel.getVoiceTime() + "″");
                    break;
                case 2:
                    photoView.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.VISIBLE);
                    voiceText.setVisibility(View.GONE);

                    if (dynamicModel.getViewUrl() != null) {
                        com.bumptech.glide.Glide.with(activity).load(dynamicModel.getViewUrl()).centerCrop().into(photoView);
                    } else {
                        photoView.setImageResource(R.drawable.default_dynamic);
                    }

                    contentText.setBackgroundResource(R.drawable.btn_perinfo_play);
                    break;
            }
        }


    }

    /**
     * The score "10.0" is shown as "10", a null score as "7.0", and any other value as given. Up
     * to three tags fill the labels in order. Unused labels become INVISIBLE, so they keep their
     * space, and tags after the third are ignored.
     */
    private void bindAppraisalTags() {
        TextView tv_user_score = (TextView) findViewById(R.id.tv_user_score);

        if (userModel.getScore() != null) {

            if (userModel.getScore().equals("10.0"))
                tv_user_score.setText("10");
            else
                tv_user_score.setText(userModel.getScore());
        } else {

            tv_user_score.setText("7.0");
        }

        TextView tv_label_one = (TextView) findViewById(R.id.tv_label_1);
        TextView tv_label_two = (TextView) findViewById(R.id.tv_label_2);
        TextView tv_label_three = (TextView) findViewById(R.id.tv_label_3);

        if (userModel.getAppraisalTags() != null && userModel.getAppraisalTags().size() > 0) {
            if (userModel.getAppraisalTags().size() == 1) {

                tv_label_one.setVisibility(View.VISIBLE);
                tv_label_two.setVisibility(View.INVISIBLE);
                tv_label_three.setVisibility(View.INVISIBLE);

                tv_label_one.setText(userModel.getAppraisalTags().get(0).getTagName());
                // Each tag's colors get a "#" prefix and go through Color.parseColor, which throws
                // IllegalArgumentException for a string it cannot parse.
                tv_label_one.setBackgroundDrawable(CornersUtil.setHomeCorners(Color.parseColor("#" + userModel.getAppraisalTags().get(0).getFontColor()), Color.parseColor("#" + userModel.getAppraisalTags().get(0).getBackGroundColor())));
            } else if (userModel.getAppraisalTags().size() == 2) {
                tv_label_one.setVisibility(View.VISIBLE);
                tv_label_two.setVisibility(View.VISIBLE);
                tv_label_three.setVisibility(View.INVISIBLE);
                tv_label_one.setText(userModel.getAppraisalTags().get(0).getTagName());
                tv_label_one.setBackgroundDrawable(CornersUtil.setHomeCorners(Color.parseColor("#" + userModel.getAppraisalTags().get(0).getFontColor()), Color.parseColor("#" + userModel.getAppraisalTags().get(0).getBackGroundColor())));

                tv_label_two.setText(userModel.getAppraisalTags().get(1).getTagName());
                tv_label_two.setBackgroundDrawable(CornersUtil.setHomeCorners(Color.parseColor("#" + userModel.getAppraisalTags().get(1).getFontColor()), Color.parseColor("#" + userModel.getAppraisalTags().get(1).getBackGroundColor())));
            } else {

                tv_label_one.setVisibility(View.VISIBLE);
                tv_label_two.setVisibility(View.VISIBLE);
                tv_label_three.setVisibility(View.VISIBLE);

                tv_label_one.setText(userModel.getAppraisalTags().get(0).getTagName());
                tv_label_one.setBackgroundDrawable(CornersUtil.setHomeCorners(Color.parseColor("#" + userModel.getAppraisalTags().get(0).getFontColor()), Color.parseColor("#" + userModel.getAppraisalTags().get(0).getBackGroundColor())));

                tv_label_two.setText(userModel.getAppraisalTags().get(1).getTagName());
                tv_label_two.setBackgroundDrawable(CornersUtil.setHomeCorners(Color.parseColor("#" + userModel.getAppraisalTags().get(1).getFontColor()), Color.parseColor("#" + userModel.getAppraisalTags().get(1).getBackGroundColor())));

                tv_label_three.setText(userModel.getAppraisalTags().get(2).getTagName());
                tv_label_three.setBackgroundDrawable(CornersUtil.setHomeCorners(Color.parseColor("#" + userModel.getAppraisalTags().get(2).getFontColor()), Color.parseColor("#" + userModel.getAppraisalTags().get(2).getBackGroundColor())));

            }


        } else {

            tv_label_one.setVisibility(View.INVISIBLE);
            tv_label_two.setVisibility(View.INVISIBLE);
            tv_label_three.setVisibility(View.INVISIBLE);
        }


    }
}
