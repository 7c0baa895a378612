/*
 * Application object that starts the analytics, IM, database and sharing SDKs and keeps app-wide
 * state: the resumed activity, the voice room in UserSession.currentRoom, and a draggable floating
 * window for that room. Room entry runs through enterRoom, which settles the user's IM group
 * membership and then sends a RoomJoinTask; the result comes back as an internal broadcast to
 * eventReceiver, which opens RoomActivity and starts the room's GroupChat. Switching rooms stores
 * a pending room, quits the current one, and resumes in the quit-success broadcast. Room messages
 * (onRoomMessage) update seats, room data and the message buffer, while app messages
 * (onAppMessage) drive call invites, read receipts, freezes and rating dialogs.
 */
package com.me.me13;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.me.me13.im.ImInitializer;
import com.me.me13.im.ImSession;
import com.me.me13.im.room.ImRoomManager;
import com.me.me13.im.chat.C2CChat;
import com.me.me13.im.chat.GroupChat;
import com.me.me13.im.chat.GroupChatListener;
import com.me.me13.im.chat.ImMessageListener;
import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.ChatActivity;
import com.me.me13.activity.LoginActivity;
import com.me.me13.activity.MainActivity;
import com.me.me13.activity.MatchingActivity;
import com.me.me13.activity.RoomActivity;
import com.me.me13.activity.fragment.RoomVoiceChatFragment;
import com.me.me13.activity.p2p.CallingForCustomerActivity;
import com.me.me13.adapter.TagAdapter;
import com.me.me13.task.LabelSubmitTask;
import com.me.me13.task.RoomJoinTask;
import com.me.me13.task.RoomQuitTask;
import com.me.me13.task.SeatDownTask;
import com.me.me13.task.p2p.P2PCallLogTask;
import com.me.me13.dao.BaseDao;
import com.me.me13.dialog.AlertDialog;
import com.me.me13.enums.ChatManageType;
import com.me.me13.enums.ChatType;
import com.me.me13.model.FeatureTagDO;
import com.me.me13.model.UserModel;
import com.me.me13.model.p2p.P2PModel;
import com.me.me13.model.room.GroupSeatModel;
import com.me.me13.model.room.group.GroupChatDo;
import com.me.me13.model.room.group.GroupChatManageDo;
import com.me.me13.model.room.group.GroupChatSeatDo;
import com.me.me13.model.room.group.GroupChatUpdateDo;
import com.me.me13.model.room.group.GroupChatUser;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;
import com.me.me13.service.WhiteService;
import com.me.me13.util.JsonUtil;
import com.me.me13.util.LogUtil;
import com.me.me13.util.NumericUtil;
import com.me.me13.util.PropertiesUtil;
import com.me.me13.util.StringUtil;
import com.me.me13.util.SystemUtil;
import com.me.me13.util.glide.GlideCircleTransform;
import com.me.me13.util.glide.GlideImageUtil;
import com.me.me13.util.music.MusicPlayer;
import com.me.me13.util.stay.AppStatusTracker;
import com.me.me13.view.RoundRectangleImageView;
import com.me.me13.view.scoreview.BubbleSeekBar;
import com.me.me13.view.scoreview.FlowTagLayout;
import com.me.me13.view.scoreview.TagSelectListener;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for room and app messages; this instance is passed into the room GroupChat and
 * the C2CChat built in eventReceiver.
 */
public class MCApplication extends MultiDexApplication implements GroupChatListener, ImMessageListener {
	/**
	 * Set at the start of onCreate and read through getInstance(); it is null until onCreate runs.
	 */
	private static MCApplication instance = null;
	/**
	 * Both coordinates start at 0.0 and nothing in this class writes them.
	 */
	public static double latitude = 0.0;
	public static double longitude = 0.0;
	/**
	 * 小房间悬浮窗
	 */
	WindowManager windowManager;
	/**
	 * A new instance is built on each showSuspensionWindow call, and the touch listener then
	 * changes its x and y while the window is dragged.
	 */
	WindowManager.LayoutParams layoutParams;
	View suspensionView;
	GestureDetector gestureDetector;//手势识别
	/**
	 * lastRawX and lastRawY hold the screen position of the previous touch event, so each move
	 * adds only the change since that event.
	 */
	private int lastRawX;
	private int lastRawY;
	private int rawX;
	private int rawY;
	/**
	 * downX/downY and upX/upY are coordinates inside the view, compared on release to tell a tap
	 * from a drag.
	 */
	private int downX;
	private int downY;
	private int upX;
	private int upY;
	/**
	 * Reset on every press and set on release when the finger moved 50 px or more;
	 * GestureTapListener reads it and skips re-entering the room after a drag.
	 */
	private boolean isDragging;
	/**
	 * Activity that started a room entry. The result broadcasts call dismissLoading and
	 * startActivity on it and then clear it, so a later broadcast finds null and does nothing.
	 */
	private BaseActivity currentActivity;
	RoundRectangleImageView roomImageView;
	TextView roomNameView;
	TextView groupIdView;
	TextView quitButton;
	/**
	 * Created on the first quit-button click and then reused; each click gives it a new listener.
	 */
	RoomQuitTask quitTask;

	/**
	 * Replaced by a new C2CChat on every LOGIN_SUCCES broadcast.
	 */
	C2CChat c2cChat;

	/**
	 * Also serves as the started flag: non-null means the service was started and not yet stopped.
	 */
	Intent whiteServiceIntent;

	/**
	 * Calling this again while the intent is set does nothing, so the service is started only once
	 * until stopWhiteService runs.
	 */
	public void startWhiteService() {
		if (whiteServiceIntent == null) {
			whiteServiceIntent = new Intent(getApplicationContext(), WhiteService.class);
			startService(whiteServiceIntent);
		}
	}

	/**
	 * Clearing the intent after stopping lets a later startWhiteService start the service again.
	 */
	public void stopWhiteService() {
		if (whiteServiceIntent != null) {
			stopService(whiteServiceIntent);
			whiteServiceIntent = null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance() returns this object for everything initialised below and
		// for any callback they trigger.
		instance = MCApplication.this;
		AppStatusTracker.init(this);
		// The server base URL comes from the manifest meta-data key "URL".
		UserSession.baseUrl = SystemUtil.getMetaDataString("URL");
		UserSession.application = this;
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);

		//创建并注册广播
		IntentFilter eventFilter = new IntentFilter();
		// These actions drive the room flow through eventReceiver: enter success or fail, quit
		// success (which continues to a pending room), re-login, joining the broadcast group, and
		// a frozen account. Only this app's own broadcasts reach it.
		eventFilter.addAction("com.langu.aiai.ENTER_ROOM_SUCCES");
		eventFilter.addAction("com.langu.aiai.ENTER_ROOM_FAIL");
		eventFilter.addAction("com.langu.aiai.QUITE_ROOM_SUCCES");
		eventFilter.addAction("com.langu.aiai.LOGIN_SUCCES");
		eventFilter.addAction("com.langu.aiai.REENTER_ROOM");
		eventFilter.addAction("com.langu.aiai.JOINGROUP_SUCCESS");
		eventFilter.addAction("com.langu.aiai.FREEZE");
		// From API 33 a runtime-registered receiver must state whether it is exported. On older
		// versions the receiver is guarded instead by a permission named after the package, which
		// a sender has to hold.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(eventReceiver, eventFilter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(eventReceiver, eventFilter, getPackageName() + ".permission.EVENT", null);
		}

		// Debug logging is switched on or off by the manifest meta-data flag "ISDEBUG".
		LogUtil.initLogger(SystemUtil.getMetaDataBoolean("ISDEBUG"));

		ImInitializer.init(this);

		// 数据库初始化
		new BaseDao(this).init();

		ShareSDK.initSDK(this);
	}

	public static MCApplication getInstance() {
		return instance;
	}


	/**
	 * Set by activities through setResumedActivity; a floating-window tap and the SEAT_HOLD dialog
	 * both use it as their context.
	 */
	private BaseActivity resumedActivity;

	public void setResumedActivity(BaseActivity mActivity) {
		this.resumedActivity = mActivity;
	}

	public BaseActivity getResumedActivity() {
		return this.resumedActivity;
	}

	/**
	 * Written through the setter and set to false by quitRoom.
	 */
	private boolean appInForeground = false;

	public boolean isAppInForeground() {
		return appInForeground;
	}

	public void setAppInForeground(boolean appInForeground) {
		this.appInForeground = appInForeground;
	}

	/**
	 * Does nothing without a current room. Each call builds fresh layout params and a fresh view,
	 * and removes any view already shown, so repeated calls leave a single floating window.
	 */
	public void showSuspensionWindow() {
		if (UserSession.currentRoom != null) {
			if (windowManager == null) {
				windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			}
			// 设置LayoutParams(全局变量）相关参数
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_TOAST,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.RGBA_8888);

			layoutParams.gravity = Gravity.TOP;
			// The start position is 80% of the screen size recorded in BaseActivity, truncated to
			// int; for example, a 1080x1920 screen gives x = 864 and y = 1536.
			layoutParams.x = (int) (BaseActivity.screenWidth * 0.8);
			layoutParams.y = (int) (BaseActivity.screenHeight * 0.8);
			// API 19 以下改用系统提示窗类型
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			}
			// The old view is removed before inflating a new one so two windows are never attached
			// at once.
			if (suspensionView != null) {
				windowManager.removeView(suspensionView);
			}
			// 获取浮动窗口视图所在布局
			suspensionView = LayoutInflater.from(this).inflate(R.layout.layout_suspensionwindow, null);
			// Views are bound, and the room data filled in, before the window is attached.
			bindSuspensionViews(suspensionView);

			gestureDetector = new GestureDetector(this, new GestureTapListener());

			//监听触摸事件
			suspensionView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						// Records the start of a touch: screen coordinates as the base for move
						// deltas, and view coordinates for the tap-or-drag test on release.
						case MotionEvent.ACTION_DOWN:
							isDragging = false;
							lastRawX = (int) event.getRawX();
							lastRawY = (int) event.getRawY();
							downX = (int) event.getX();
							downY = (int) event.getY();
							break;
						// For example, a press at (10,10) released at (70,12) gives |dx| = 60,
						// which is 50 or more, so it counts as a drag and the tap listener ignores
						// it.
						case MotionEvent.ACTION_UP:
							upX = (int) event.getX();
							upY = (int) event.getY();
							if (Math.abs(downX - upX) >= 50 || Math.abs(downY - upY) >= 50) {
								isDragging = true;
							}
							break;
						// Screen coordinates are used because the view itself moves, so
						// coordinates inside it would shift under the finger; a move from raw x
						// 500 to 520 adds 20 to layoutParams.x.
						case MotionEvent.ACTION_MOVE:
							rawX = (int) event.getRawX();
							rawY = (int) event.getRawY();
							layoutParams.x += rawX - lastRawX;
							layoutParams.y += rawY - lastRawY;
							windowManager.updateViewLayout(v, layoutParams);
							lastRawX = rawX;
							lastRawY = rawY;
							break;
					}
					// Every event also goes to the gesture detector, whose return value becomes
					// the result of this touch handler.
					return gestureDetector.onTouchEvent(event);
				}
			});

			// The view is added only after its touch handling is fully set up.
			windowManager.addView(suspensionView, layoutParams);
		}
	}

	/**
	 * Looks up the window's views and wires the quit button. Room data is filled in only when the
	 * room, its group and its owner user are all present, because refreshSuspensionView reads all
	 * three.
	 */
	private void bindSuspensionViews(View view) {
		roomImageView = (RoundRectangleImageView) view.findViewById(R.id.image_room);
		roomNameView = (TextView) view.findViewById(R.id.text_room_name);
		groupIdView = (TextView) view.findViewById(R.id.text_groupId);
		quitButton = (TextView) view.findViewById(R.id.btn_quit);
		quitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A success reply to the quit request hides the floating window; a failure leaves
				// it on screen.
				if (quitTask == null) {
					quitTask = new RoomQuitTask();
				}
				quitTask.setTaskListener(new BaseTask.TaskListener() {
					@Override
					public void doSuccess(Object result, String message) {
						onTaskSuccess((ViewResult) result, message);
					}

					public void onTaskSuccess(ViewResult viewResult, String message) {
						hideSuspensionWindow();
					}

					@Override
					public void doFial(ViewResult viewResult, String message) {

					}

					@Override
					public void doAfter() {

					}
				});
				// With no room group there is nothing to quit on the server, so the window is just
				// hidden.
				if (UserSession.currentRoom != null && UserSession.currentRoom.getGroup() != null) {
					quitTask.request(UserSession.currentRoom.getGroup().getGroupId(), 0, "");
				} else {
					hideSuspensionWindow();
				}

			}
		});
		if (UserSession.currentRoom != null && UserSession.currentRoom.getGroup() != null && UserSession.currentRoom.getUser() != null) {
			refreshSuspensionView();
		}
	}

	/**
	 * Expects UserSession.currentRoom to have a non-null user and group, which the callers check
	 * first. The face image skips the memory cache and falls back to a default photo on error.
	 */
	private void refreshSuspensionView() {
		Glide.with(this).load(UserSession.currentRoom.getUser().getFace()).skipMemoryCache(true).error(R.drawable.ic_gf_default_photo)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(roomImageView);
		roomNameView.setText(UserSession.currentRoom.getGroup().getName());
		groupIdView.setText(getString(R.string.Id, UserSession.currentRoom.getGroup().getGroupId()));
	}

	/**
	 * Both references are cleared, so the next showSuspensionWindow gets a fresh WindowManager;
	 * calling this when no window is shown does nothing.
	 */
	public void hideSuspensionWindow() {
		if (windowManager != null && suspensionView != null) {
			windowManager.removeView(suspensionView);
			suspensionView = null;
			windowManager = null;
		}
	}

	/**
	 * onSingleTapConfirmed fires only for a tap that is not part of a double tap. It returns to
	 * the current room and closes the floating window unless the touch was a drag.
	 */
	class GestureTapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (!isDragging) {
				if (UserSession.currentRoom != null && UserSession.currentRoom.getGroup() != null) {
					// Because a current room exists, enterRoom takes its same-room branch and
					// brings RoomActivity to the front or starts it; the window is hidden either
					// way.
					enterRoom(getResumedActivity(), UserSession.currentRoom.getGroup().getGroupId(), "");
				}
				hideSuspensionWindow();
			}
			return super.onSingleTapConfirmed(e);
		}
	}

	public void setCurrentActivity(BaseActivity currentActivity) {
		this.currentActivity = currentActivity;
	}

	/**
	 * roomChat listens to the current room's group: it is started on ENTER_ROOM_SUCCES and stopped
	 * in quitRoom. broadcastChat listens to the app-wide notice group.
	 */
	GroupChat roomChat;
	GroupChat broadcastChat;
	/**
	 * Together with pendingRoomId, this holds the room to enter once the current room's quit
	 * succeeds.
	 */
	String pendingRoomPassword;
	/**
	 * Hold the rating dialog's tag selection as a comma-separated id string, or null when nothing
	 * is selected.
	 */
	StringBuilder tagIdBuilder;
	String selectedTagIds;

	/**
	 * Called on each JOINGROUP_SUCCESS broadcast. It builds a GroupChat for a fixed group id that
	 * handles only BROADCAST messages; every other type is ignored.
	 */
	private void registerGroupListener() {
		broadcastChat = new GroupChat(new GroupChatListener() {
			@Override
			public void onRoomMessage(GroupChatDo groupChatDo) {
				if (groupChatDo != null) {
					ChatType type = ChatType.getType(groupChatDo.getType());
					if (type != null) {
						switch (type) {
						case BROADCAST://广播
							Log.d("TAG", "后台接受---------------- notice");
							try {
								// The body is parsed as JSON, and optString returns an empty
								// string when "text" is missing.
								JSONObject jsonObject = new JSONObject(groupChatDo.getBody().toString());
								String noticeText = jsonObject.optString("text");
								Log.d("TAG", "通知==========" + groupChatDo.getBody().toString());
								// The notice is stored in MainActivity.sPendingText whether the
								// app is in the foreground or not.
								MainActivity.sPendingText = noticeText;//临时存储通知信息
								Activity activity = AppStatusTracker.getInstance().getOnResumActivity();
								boolean isForeground = AppStatusTracker.getInstance().isForground();
								// Only in the foreground is the notice pushed to a screen:
								// MainActivity's home and square fragments, or MatchingActivity.
								// Other activities get nothing at this point.
								if (isForeground) {
									if (activity instanceof MainActivity) {
										Log.d("TAG", "============进入设置跑马灯");
										((MainActivity) activity).homeFragment.showNotice(noticeText);
										((MainActivity) activity).squareFragment.noticeView.setNotice(noticeText);
									}
									if (activity instanceof MatchingActivity) {
										((MatchingActivity) activity).showNotice(noticeText);
									}

								} else {
									Log.d("TAG", "App在后台");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

							break;
						default:
							break;
						}
					}
				}

			}

			@Override
			public void onGroupError(int code, String desc, TIMMessage timMessage) {
				Log.d("GET", "广播大群消息失败了");
			}
		}, "@TGS#bS4RNPZEI", TIMConversationType.Group);
		broadcastChat.start();
	}

	/**
	 * Without a current room, it asks TIMGroupManager which groups the user is in. If the target
	 * is among them it joins without force; otherwise it quits the other groups and force-joins,
	 * and with no groups it force-joins directly. With a current room, the same id just shows
	 * RoomActivity, while a different id records a pending room and quits the current one.
	 */
	public void enterRoom(final BaseActivity activity, final int groupId, final String password) {
		if (UserSession.currentRoom == null || UserSession.currentRoom.getGroup() == null) {
			TIMGroupManager.getInstance().getGroupList(//查看所在群
					new TIMValueCallBack() {
						@Override
						public void onError(int code, String msg) {
							// ENTER_ROOM_FAIL makes eventReceiver show this text as a toast and
							// reset the room through quitRoom.
							sendBroadcast(new Intent("com.langu.aiai.ENTER_ROOM_FAIL").putExtra("error",
									"网络异常,请重试--1--" + code + ":" + msg));
						}

						@Override
						public void onSuccess(Object data) {
							List<TIMGroupBaseInfo> groups = ((List<TIMGroupBaseInfo>) data);
							int count = groups.size();
							// A one-element array is used because the anonymous callbacks can only
							// capture effectively final locals but must still flip this flag.
							final boolean[] joining = {false};
							if (count > 0) {
								for (int i = 0; i < count; i++) {
									TIMGroupBaseInfo info = groups.get(i);
									// Entries that are null or have a blank group id are skipped.
									if (info != null && !StringUtil.isBlank(info.getGroupId())) {
										// TIM group ids are strings, so the int id is compared as
										// text. For example, with groups [A, target], A's quit is
										// sent, then the target matches and a non-forced join
										// runs; when A's quit later succeeds, joining[0] is
										// already true, so no second join follows.
										if (info.getGroupId().equals("" + groupId)) {
											joining[0] = true;
											joinRoom(activity, groupId, password, false);
											return;
										} else {
											// The first group left starts the forced join when
											// its quit succeeds, unless the room is already being
											// joined; the others join nothing.
											TIMGroupManager.getInstance().quitGroup(info.getGroupId(), new TIMCallBack() {
												@Override
												public void onError(int code, String msg) {
													sendBroadcast(new Intent("com.langu.aiai.ENTER_ROOM_FAIL")
															.putExtra("error", "网络异常,请重试--2--" + code + ":" + msg));
												}

												@Override
												public void onSuccess() {
													// With groups [A, B] and neither one the target,
													// both quits are sent; the first to succeed starts
													// the forced join and the second finds the flag set.
													// A failed quit broadcasts ENTER_ROOM_FAIL on its
													// own.
													if (!joining[0]) {
														joining[0] = true;
														joinRoom(activity, groupId, password, true);
													}
												}
											});
										}
									}
								}
							} else {
								joinRoom(activity, groupId, password, true);
							}
						}
					});
		} else {
			if (groupId == UserSession.currentRoom.getGroup().getGroupId()) {
				if (RoomActivity.isRunning) {
					RoomActivity.bringToFront();
				} else {
					activity.startActivity(new Intent(activity, RoomActivity.class));
				}
			} else {
				// The caller and the target room are kept so that the QUITE_ROOM_SUCCES handler
				// can call enterRoom again once the current room is left.
				MCApplication.getInstance().setCurrentActivity(activity);
				MCApplication.getInstance().setPendingRoom(groupId, password);
				new RoomQuitTask().request(UserSession.currentRoom.getGroup().getGroupId(), 0, "");
			}
		}
	}

	/**
	 * isForce is true when the user was not already a member of the group, and false when the
	 * group list already contained it.
	 */
	private void joinRoom(BaseActivity activity, final int groupId, final String password, boolean isForce) {
		new RoomJoinTask(activity).request(groupId, password, isForce);
	}

	public void setPendingRoom(int roomId, String roomPassword) {
		pendingRoomId = roomId;
		pendingRoomPassword = roomPassword;
	}

	/**
	 * Each action is tested in its own if, so one broadcast runs only the branch whose action it
	 * carries.
	 */
	BroadcastReceiver eventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.langu.aiai.LOGIN_SUCCES")) {
				// A new C2CChat, with this application passed in, is started on each login
				// broadcast and replaces the one held in c2cChat.
				c2cChat = new C2CChat(MCApplication.getInstance(),  "admin", TIMConversationType.C2C);
				c2cChat.start();
			}
			if (action.equals("com.langu.aiai.ENTER_ROOM_SUCCES")) {
				// Acts only while an activity waits on the entry. It opens RoomActivity, starts
				// the room's group chat when the room data is present, and then clears
				// currentActivity.
				if (currentActivity != null) {
					currentActivity.dismissLoading();
					currentActivity.startActivity(new Intent(MCApplication.getInstance(), RoomActivity.class));
					if (UserSession.currentRoom != null && UserSession.currentRoom.getGroup() != null) {
						roomChat = new GroupChat(MCApplication.getInstance(),
								"" + UserSession.currentRoom.getGroup().getGroupId(), TIMConversationType.Group);
						roomChat.start();
					}
					setCurrentActivity(null);
				}

			}

			// A failed entry shows the error extra and then calls quitRoom to reset the room
			// state, the mic flag and the message buffer.
			if (action.equals("com.langu.aiai.ENTER_ROOM_FAIL")) {
				if (currentActivity != null) {
					currentActivity.dismissLoading();
					Toast.makeText(MCApplication.getInstance(), intent.getStringExtra("error"), Toast.LENGTH_SHORT)
							.show();
					setCurrentActivity(null);
					MCApplication.getInstance().quitRoom();
				}
			}
			if (action.equals("com.langu.aiai.QUITE_ROOM_SUCCES")) {
				// A pendingRoomId of 0 means no room is waiting. It is zeroed after enterRoom
				// returns, so a second quit broadcast does not enter the room again.
				if (NumericUtil.isNotNullOr0(pendingRoomId)) {
					enterRoom(currentActivity, pendingRoomId, pendingRoomPassword);
					pendingRoomId = 0;
				}
			}
			if (action.equals("com.langu.aiai.REENTER_ROOM")) {
				// Re-initialises the room manager and logs in to the IM session again with the
				// stored user id and signature; the current room is cleared only when an activity
				// was waiting.
				ImRoomManager.init(MCApplication.this);
				ImSession.getInstance().login(UserSession.getUser().getUserId() + "", UserSession.getUser().getUsersig());
				if (currentActivity != null) {
					currentActivity.dismissLoading();
					UserSession.currentRoom = null;
				}
			}
			if (action.equals("com.langu.aiai.JOINGROUP_SUCCESS")) {
				registerGroupListener();
			}
			// A frozen account (state "1") is logged out to the login screen.
			if (action.equals("com.langu.aiai.FREEZE") && UserSession.getUser() != null && "1".equals(intent.getStringExtra("state"))) {
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
				// application context, not from an activity.
				startActivity(new Intent(MCApplication.this, LoginActivity.class).putExtra("isCloseAll", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	};
	/**
	 * 0 means no pending room; setPendingRoom writes it and the QUITE_ROOM_SUCCES handler reads
	 * and resets it.
	 */
	int pendingRoomId = 0;

	/**
	 * Resets all room state. quitGroup is called before currentRoom is set to null because it
	 * reads the group id from it, and its result is only logged. The shared message buffer is
	 * emptied, the voice fragment is flagged for reset, and the room chat is stopped.
	 */
	public void quitRoom() {
		RoomVoiceChatFragment.isOnMic = false;
		setAppInForeground(false);
		ImSession.getInstance().leaveRoom();
		if (UserSession.currentRoom != null && UserSession.currentRoom.getGroup() != null) {
			TIMGroupManager.getInstance().quitGroup("" + UserSession.currentRoom.getGroup().getGroupId(), new TIMCallBack() {
				@Override
				public void onError(int arg0, String arg1) {
					LogUtil.d("quitGroup Fail--" + arg0 + "---" + arg1);
				}

				@Override
				public void onSuccess() {
					LogUtil.d("quitGroup Succ");
				}
			});
		}
		UserSession.currentRoom = null;
		if (RoomActivity.messageList.size() > 0) {
			RoomActivity.messageList.clear();
		}
		RoomVoiceChatFragment.needReset = true;
		if (roomChat != null) {
			roomChat.stop();
		}
	}

	/**
	 * Read from preferences each time an invite's image loads; the invite dialog is shown only
	 * when the stored value is not 1.
	 */
	int freeSwitchState = 1;
	/**
	 * These flags stop a second invite or rating dialog from opening while one is shown; each is
	 * cleared in its dialog's dismiss listener.
	 */
	private boolean inviteDialogShowing = false;
	private boolean labelDialogShowing = false;
	/**
	 * One player is kept for the voice preview; it is stopped before a new one is made and again
	 * when the invite dialog closes.
	 */
	MusicPlayer musicPlayer = null;
	/**
	 * Holds the last rating sent, as text; it starts at "5".
	 */
	String scoreValue = "5";
	@Override
	public void onRoomMessage(final GroupChatDo groupChatDo) {
		if (groupChatDo != null) {
			ChatType type = ChatType.getType(groupChatDo.getType());
			if (type != null) {
				Log.d("TAG", "房间 type===========" + type);
				switch (type) {
				// Chat messages go into the shared buffer, which is capped at 50: adding a 51st
				// removes the oldest.
				case TEXT://普通消息
				case IMAGE://图片消息
				case SUPERTEXT:
				case GIFT://礼物消息
					RoomActivity.messageList.add(groupChatDo);
					if (RoomActivity.messageList.size() > 50) {
						RoomActivity.messageList.remove(0);
					}
					break;
				// Seat index 1 to 8 maps to list position index - 1, so seat 1 is position 0, and
				// a userId of 0 empties the seat. Index 0 carries the room owner, who replaces the
				// room's user and refreshes the floating window if it is shown. Any other index is
				// ignored.
				case SEAT://特殊消息类型，座位有用户上下退出，通知所有用户刷新座位
					Log.d("TAG", "座位用户更新===" + groupChatDo.getBody().toString());
					GroupChatSeatDo gcsd = JsonUtil.Json2T(groupChatDo.getBody().toString(), GroupChatSeatDo.class);
					List<GroupChatUser> groupChatUsers = gcsd.getChatUsers();
					if (groupChatUsers != null && groupChatUsers.size() > 0) {
						for (GroupChatUser groupChatUser : groupChatUsers) {
							if (groupChatUser != null) {
								int index = groupChatUser.getIndex();
								if (index >= 1 && index <= 8) {
									if (UserSession.currentRoom != null && UserSession.currentRoom.getGroupSeats() != null) {
										UserSession.currentRoom.getGroupSeats().get(index - 1).setUser(groupChatUser.getUserId() == 0 ? null : groupChatUser.getUser());
									}
								} else if (index == 0) {
									UserModel user = groupChatUser.getUser();
									if (user != null) {
										UserSession.currentRoom.setUser(user);
										if (windowManager != null && suspensionView != null) {
											refreshSuspensionView();
										}
									}
								}
							}
						}
					}
					break;
				case MANAGE://用户管理,包括座位连麦上下管理,以及其他用户管理
					GroupChatManageDo manageDo = JsonUtil.Json2T(groupChatDo.getBody().toString(), GroupChatManageDo.class);
					// Management messages aimed at another user are ignored, so every case below
					// concerns the current user.
					if (manageDo == null || manageDo.getUserId() != UserSession.getUser().getUserId()) {
					} else {
						final ChatManageType manageType = ChatManageType.getType(manageDo.getType());
						if (manageType != null) {
							switch (manageType) {
							case ADMIN_HOLD:
								// Since the outer check already matched the user id, this always
								// sets isOnMic to true.
								RoomVoiceChatFragment.isOnMic = manageDo.getUserId() == UserSession.getUser().getUserId();
								break;
							case ADMIN_KICK:
								if (manageDo.getUserId() == UserSession.getUser().getUserId()) {
									RoomVoiceChatFragment.isOnMic = false;
								}
								break;
							// The dialog opens only when a resumed activity exists and it is not
							// RoomActivity.
							case SEAT_HOLD:
								BaseActivity activity = MCApplication.getInstance().getResumedActivity();
								if (activity != null && !(activity instanceof RoomActivity)) {
									new AlertDialog(MCApplication.this.getResumedActivity())
											.builder()
											.setCancelable(false)
											.setMsg("您被房主抱上麦")
											.setPositiveButton("开始聊天",//开始聊天
													new View.OnClickListener() {
														@Override
														public void onClick(View arg0) {
															// A seat sound value of 0 means the mic is enabled,
															// and any other value means it is disabled. The loop
															// finds the current user's seat; for example, user
															// at position 2 with sound 0 leads to a broadcast
															// with enableMic true and index 2 when RoomActivity
															// is running, or to enabling the mic directly
															// otherwise.
															boolean enabledIfMuted = true;
															boolean enabledIfNotMuted = false;
															if (UserSession.currentRoom == null || UserSession.currentRoom.getGroupSeats() == null) {
																return;
															}
															for (int i = 0; i < UserSession.currentRoom.getGroupSeats().size(); i++) {
																GroupSeatModel groupSeatModel = UserSession.currentRoom.getGroupSeats().get(i);
																if (groupSeatModel != null) {
																	if (groupSeatModel.getUser() == null) {
																		continue;
																	} else if (groupSeatModel.getUser().getUserId() == UserSession.getUser().getUserId()) {
																		if (RoomActivity.isRunning) {
																			MCApplication.getInstance().sendBroadcast(new Intent("com.langu.aiai.REFRESH_SEAT_HOLD").putExtra("enableMic", groupSeatModel.getSound() == 0 ? enabledIfMuted : enabledIfNotMuted).putExtra("index", i));
																		} else {
																			ImRoomManager.getInstance().setMicEnabled(groupSeatModel.getSound() == 0 ? enabledIfMuted : enabledIfNotMuted);
																		}
																		break;
																	}
																}
															}
														}
													}).setNegativeButton("下麦", new View.OnClickListener() {//下麦

												@Override
												public void onClick(View arg0) {
													// Leaving the mic sends a SeatDownTask for the
													// current room's group.
													new SeatDownTask(MCApplication.this.getResumedActivity()).request(UserSession.currentRoom.getGroup().getGroupId());
												}
											}).show();
								}
								break;
							case SEAT_KICK:
								// The mic is disabled here only when RoomActivity is not running.
								if (!RoomActivity.isRunning) {
									ImRoomManager.getInstance().setMicEnabled(false);
								}
								break;
							default:
								break;
							}
						}
					}

					break;
				case UPDATE://群资料修改，属于特殊消息类型，所有用户刷新房间信息，通常是房主进行房间信息的修改
					// A body without update data returns early; otherwise the room's group data is
					// replaced as a whole.
					GroupChatUpdateDo updateDo = JsonUtil.Json2T(groupChatDo.getBody().toString(), GroupChatUpdateDo.class);
					if (updateDo == null || updateDo.getUpdate() == null) {
						return;
					} else {
						UserSession.currentRoom.setGroup(updateDo.getUpdate());
					}
					break;
				case CLOSE://关闭房间
					// The catch covers only the toast, so a body that fails to parse still hides
					// the floating window and quits the room.
					Log.d("TAG", "退出房间===" + groupChatDo.getBody().toString());
					if (UserSession.currentRoom != null) {
						try {
							JSONObject jsonObject = new JSONObject(groupChatDo.getBody().toString());
							String closeText = jsonObject.optString("text");
							Log.d("TAG", "退房文案==========" + groupChatDo.getBody().toString());
							Toast.makeText(MCApplication.this,closeText,Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						getInstance().hideSuspensionWindow();
						getInstance().quitRoom();
					}
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Errors from the room group chat are ignored.
	 */
	@Override
	public void onGroupError(int code, String desc, TIMMessage timMessage) {

	}

	@Override
	public void onAppMessage(final GroupChatDo groupChatDo) {
		if (groupChatDo != null) {
			ChatType type = ChatType.getType(groupChatDo.getType());
			if (type != null) {
				Log.d("TAG", "MCAPPlication type===========" + type);
				switch (type) {
				case CALL:
					Log.d("TAG", "p2pModel==========" + groupChatDo.getBody().toString());
					// The call data is kept in UserSession.p2pModel, and its chat log id is sent
					// to P2PCallLogTask.
					UserSession.p2pModel = JsonUtil.Json2T(groupChatDo.getBody().toString(), P2PModel.class);
					new P2PCallLogTask(this).request(UserSession.p2pModel.getChatLogId());
					break;
				case CALL_INVITE:
					Log.d("TAG", "后台接受----------------通话邀请");
					try {
						// getJSONObject throws when "userModel" is missing; the exception is
						// caught below and the invite is dropped.
						JSONObject jsonObject = new JSONObject(groupChatDo.getBody().toString());
						String userJson = jsonObject.getJSONObject("userModel").toString();
						final UserModel userModel = JsonUtil.Json2T(userJson, UserModel.class);
						Log.d("TAG", "userModel.getUserid==" + userModel.getNick() + userModel.getUserId() + userModel.getSoundRecord());
						final Activity activity1 = AppStatusTracker.getInstance().getOnResumActivity();
						final boolean foreground = AppStatusTracker.getInstance().isForground();
						// The invite is shown only in the foreground. The face bitmap is loaded
						// first, and the free-switch preference is read only once it is ready, so
						// the dialog uses the value current at that moment.
						if (foreground) {
							Glide.with(activity1).load(userModel.getFace()).asBitmap()
									.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
										@Override
										public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
											freeSwitchState = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, 1);
											if (freeSwitchState != 1) {
												showInviteDialog(activity1,userModel,resource);
											}
										}
									});
						} else {
							Log.d("TAG", "App在后台");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case UPDATEINFO:
					sendBroadcast(new Intent("com.langu.aiai.REFRESH_USERINFO"));
					break;
				case FREEZE:
					// The body is passed as the "state" extra; eventReceiver logs the user out
					// only when it equals "1".
					sendBroadcast(new Intent("com.langu.aiai.FREEZE").putExtra("state", groupChatDo.getBody().toString()));
					break;
				case IM_READ://已读报告
					Log.d("TAG", "后台接受---------------- 已读报告");
					try {
						JSONObject jsonObject = new JSONObject(groupChatDo.getBody().toString());
						Log.d("TAG", "已读报告==========" + groupChatDo.getBody().toString());
						// getLong throws when "text" is missing or not a number, and the read
						// receipt is then dropped.
						long readTime = jsonObject.getLong("text");
						Activity activity = AppStatusTracker.getInstance().getOnResumActivity();
						boolean isForeground = AppStatusTracker.getInstance().isForground();
						if (isForeground) {
							if (activity instanceof ChatActivity) {
								((ChatActivity) activity).refreshPeer(readTime);
							}
						} else {
							Log.d("TAG", "App在后台");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case APPRAISAL://评价对象
					Log.d("TAG", "后台接受----------------111111111111评价对象");

					// new Handler() binds to the looper of the thread delivering this message, so
					// that thread must have one. After 1200 ms the foreground check runs again, so
					// the rating dialog appears only if the app is still in the foreground at that
					// time.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							Log.d("TAG", "后台接受----------------评价对象");
							Log.d("TAG","评价对象==========" + groupChatDo.getBody().toString());

							try {
								JSONObject body = new JSONObject(groupChatDo.getBody().toString());
								String masterId = body.getString("masterId");
								JSONArray featureTagsJson = body.getJSONArray("featureTagDOS");
								List<FeatureTagDO> featureTags = JsonUtil.Json2List(featureTagsJson.toString(),FeatureTagDO.class);
								Activity activity1 = AppStatusTracker.getInstance().getOnResumActivity();
								boolean foreground = AppStatusTracker.getInstance().isForground();
								if (foreground) {
									showLabelDialog(activity1,masterId,featureTags);
								}else{
									Log.d("TAG", "App在后台");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, 1200);
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * A full-screen invite to call the given user, shown only when no invite is already open.
	 * Tapping the head plays the user's voice sample, OK starts a call through
	 * CallingForCustomerActivity, and closing the dialog clears the flag and stops playback.
	 */
	private void showInviteDialog(final Activity activity, final UserModel userModel, final Bitmap resource) {
		if (!inviteDialogShowing) {
			final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.mycustom_dialog)).create();
			dialog.show();
			inviteDialogShowing = true;
			dialog.setCancelable(false);
			final Window window = dialog.getWindow();
			// Zero padding together with MATCH_PARENT width and height makes the custom layout
			// fill the screen.
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);
			window.setContentView(R.layout.dialog_invite_speak);
			// Tapping the dialog's root layout closes it, which also runs the dismiss listener
			// below.
			RelativeLayout dialogRoot = (RelativeLayout) dialog.findViewById(R.id.rl_dialog);//点击弹窗空白的地方
			dialogRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ImageView headView = (ImageView) window.findViewById(R.id.rectangleimg_head);
			headView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (musicPlayer != null) {
						musicPlayer.stop();
					}
					// The player is always created, but playUrl runs only when a voice sample
					// exists; playback starts in onPrepared.
					musicPlayer = new MusicPlayer(activity.getApplicationContext(), null);
					if (StringUtil.isNotBlank(userModel.getSoundRecord())) {//语音试听
						musicPlayer.playUrl(userModel.getSoundRecord());
						Log.d("TAG", "播放语音");
					}
					musicPlayer.setOnMusicListener(new MusicPlayer.OnMusicListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							Log.d("TAG", "onPrepared");
							mp.start();
						}

						@Override
						public void onCompletion(MediaPlayer mp) {
							Log.d("TAG", "onCompletion");
						}

						@Override
						public void onBufferingUpdate(MediaPlayer mp, int percent) {
							Log.d("TAG", "onBufferingUpdate");
						}
						@Override
						public void stoped() {
							Log.d("TAG", "stoped");
						}
					});
				}
			});
			TextView text_personal_vip = (TextView) window.findViewById(R.id.text_personal_vip);

			GlideImageUtil.setPhotoFast((BaseActivity) activity, GlideCircleTransform.getInstance(activity),//
					userModel.getFace(), headView, //
					R.drawable.ic_gf_default_photo);
			// The VIP label shows only when the vip value is 1.
			if (userModel.getVipModel().getVip() == 1) {
				text_personal_vip.setVisibility(View.VISIBLE);
			} else {
				text_personal_vip.setVisibility(View.GONE);
			}
			TextView priceView = (TextView) window.findViewById(R.id.tv_price_talk);
			priceView.setText(userModel.getFee() + "金币/分钟");
			final TextView inviteText = (TextView) window.findViewById(R.id.tv_invite_content);
			inviteText.setText(userModel.getNick() + "对你很有兴趣哦,是否向对方发出电话约会申请?");
			final TextView tvOk = (TextView) window.findViewById(R.id.tv_ok_invite);
			tvOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					// The invitee's group id is stored in the session before the call screen
					// opens.
					UserSession.setGroupId(userModel.getGroupId());
					CallingForCustomerActivity.start(activity, userModel, 6);
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					inviteDialogShowing = false;
					if (musicPlayer != null) {
						musicPlayer.stop();
					}
				}
			});
		}
	}

	/**
	 * A rating dialog: a score slider that starts at 7, plus selectable tags. Submitting requires
	 * at least one tag and sends the master id, the score and the tag ids to LabelSubmitTask.
	 */
	private void showLabelDialog(final Activity activity, final String masterId, final List<FeatureTagDO> featureTags) {
		if (!labelDialogShowing) {
			final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity,R.style.mycustom_dialog)).create();
			dialog.show();
			labelDialogShowing = true;
			// Cleared so a selection from an earlier dialog is not sent again.
			selectedTagIds = null;
			// Unlike the invite dialog, this one can be dismissed with back.
			dialog.setCancelable(true);
			final Window window = dialog.getWindow();
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);
			window.setContentView(R.layout.dialog_label_select);

			final BubbleSeekBar seekBar = (BubbleSeekBar) window.findViewById(R.id.seekbar_label);
			seekBar.setProgress(7);

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					labelDialogShowing = false;
				}
			});
			final FlowTagLayout flowTagLayout = (FlowTagLayout) window.findViewById(R.id.flowlayout_label);
			final TagAdapter adapter =  new TagAdapter(this);
			flowTagLayout.setAdapter(adapter);
			adapter.setTags(featureTags);
			flowTagLayout.setOnTagSelectListener(new TagSelectListener() {
				@Override
				public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList, int position) {
					// For example, selected positions 0 and 2 with tag ids 4 and 9 build "4,9,",
					// and the substring below cuts the trailing comma to give "4,9". An empty
					// selection resets the ids to null.
					if (selectedList != null && selectedList.size() > 0) {
						tagIdBuilder = new StringBuilder();
						for (int i : selectedList) {
							tagIdBuilder.append(((FeatureTagDO) adapter.getTagItem(i)).getTagId());
							tagIdBuilder.append(",");
						}
						selectedTagIds = tagIdBuilder.toString().substring(0, tagIdBuilder.toString().length() - 1);
					} else {
						selectedTagIds = null;
					}
				}
			});
			TextView tvOk = (TextView) window.findViewById(R.id.tv_commit);
			tvOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The slider value is sent as float text, so a progress of 7 becomes "7.0".
					scoreValue = "" + seekBar.getProgressFloat();

					if (selectedTagIds != null) {
						new LabelSubmitTask(activity,dialog).request(masterId, scoreValue, selectedTagIds);
					} else {
						Toast.makeText(activity,"请选择标签",Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
}
