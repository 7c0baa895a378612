/*
 * Wires a room screen to state kept elsewhere. initViews builds the eight seat labels and both
 * lists and registers for the seat broadcast; initData clears needReset, draws once, loads
 * members, listens to the room group for management messages and starts the one-second refresher;
 * onDestroyView stops the refresher, the receiver and the listener in turn. The static flags are
 * shared with other screens: P2PActivity reads speakerEnabled, and a true needReset makes the next
 * refresh close this screen.
 */
package com.me.me13.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.RoomActivity;
import com.me.me13.adapter.GroupChatMessageAdapter;
import com.me.me13.adapter.RoomOnlineAdapter;
import com.me.me13.enums.ChatManageType;
import com.me.me13.enums.ChatType;
import com.me.me13.enums.GroupMemberType;
import com.me.me13.im.chat.GroupChat;
import com.me.me13.im.chat.GroupChatListener;
import com.me.me13.im.room.ImRoomManager;
import com.me.me13.model.GroupMemberModel;
import com.me.me13.model.room.GroupModel;
import com.me.me13.model.room.GroupSeatModel;
import com.me.me13.model.room.group.GroupChatDo;
import com.me.me13.model.room.group.GroupChatManageDo;
import com.me.me13.request.DataListener;
import com.me.me13.request.RoomListRequest;
import com.me.me13.task.RoomQuitTask;
import com.me.me13.task.SeatDownTask;
import com.me.me13.util.JsonUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;

// The voice room: name and id, eight seats, the room's messages and its online members.
// MCApplication updates RoomActivity.messageList and UserSession.currentRoom as room messages
// arrive; this view redraws from them once a second. The current user held onto a seat or kicked
// off it while this screen runs moves the mic here: MCApplication leaves both to the screen.
public class RoomVoiceChatFragment extends BaseFragment implements View.OnClickListener, GroupChatListener {
    /**
     * Whether the current user holds a seat; the mic button is only shown while true.
     */
    public static boolean isOnMic;
    /**
     * Read by refresh: when true the screen finishes on the next tick.
     */
    public static boolean needReset;
    public static boolean speakerEnabled = true;
    // the current user is a room admin (guest), who may kick others
    public static boolean isGuest;

    private TextView infoView;
    private TextView micView;
    /**
     * One label per seat, in seat order; refresh rewrites all eight each second.
     */
    private final TextView[] seatViews = new TextView[8];
    private RecyclerView messageList;
    private GroupChatMessageAdapter messageAdapter;
    private RoomOnlineAdapter onlineAdapter;
    // the newest message shown; the list is capped at 50, so its size alone can stay the same
    private GroupChatDo shownNewest;
    private boolean micEnabled;
    /**
     * Listener on the room's group conversation for management messages such as seat holds and
     * kicks.
     */
    private GroupChat manageChat;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
            // Reposts itself, so it runs once a second until onDestroyView removes it.
            handler.postDelayed(this, 1000);
        }
    };
    private final BroadcastReceiver seatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A seat broadcast means the current user now holds a seat; the extra decides whether
            // the mic starts on.
            isOnMic = true;
            setMic(intent.getBooleanExtra("enableMic", false));
            refresh();
        }
    };

    public RoomVoiceChatFragment() {
        super(R.layout.h_fragment_room);
    }

    @Override
    protected void initViews() {
        BaseActivity activity = (BaseActivity) getActivity();
        infoView = (TextView) rootView.findViewById(R.id.h_room_info);
        micView = (TextView) rootView.findViewById(R.id.h_mic);
        GridLayout seats = (GridLayout) rootView.findViewById(R.id.h_seats);
        for (int i = 0; i < 8; i++) {
            seatViews[i] = new TextView(activity);
            seatViews[i].setTextColor(0xFFFFFFFF);
            seatViews[i].setPadding(8, 16, 8, 16);
            seats.addView(seatViews[i]);
        }
        messageList = (RecyclerView) rootView.findViewById(R.id.h_messages);
        messageList.setLayoutManager(new LinearLayoutManager(activity));
        messageAdapter = new GroupChatMessageAdapter(messageList, activity);
        messageList.setAdapter(messageAdapter);
        RecyclerView online = (RecyclerView) rootView.findViewById(R.id.h_online);
        online.setLayoutManager(new LinearLayoutManager(activity));
        onlineAdapter = new RoomOnlineAdapter(online, activity);
        online.setAdapter(onlineAdapter);
        micView.setOnClickListener(this);
        rootView.findViewById(R.id.h_seat_down).setOnClickListener(this);
        rootView.findViewById(R.id.h_quit).setOnClickListener(this);
        // Registered here and unregistered in onDestroyView, so the pair spans the view's life.
        activity.registerReceiver(seatReceiver, new IntentFilter("com.langu.aiai.REFRESH_SEAT_HOLD"));
    }

    @Override
    protected void initData() {
        // Cleared before the first refresh, or a flag left from an earlier room would close this
        // screen at once.
        needReset = false;
        refresh();
        loadMembers();
        // Without a current room no listener is started; onDestroyView allows for that by checking
        // manageChat for null.
        if (group() != null) {
            manageChat = new GroupChat(this, "" + group().getGroupId(), TIMConversationType.Group);
            manageChat.start();
        }
        // First tick one second from now; the refresh just above already drew the screen.
        handler.postDelayed(refresher, 1000);
    }

    private GroupModel group() {
        return UserSession.currentRoom != null ? UserSession.currentRoom.getGroup() : null;
    }

    private void loadMembers() {
        if (group() == null) {
            return;
        }
        new RoomListRequest(getActivity(), new DataListener(getActivity()) {
            @Override
            public void onData(String json) {
                List<GroupMemberModel> members = list(json, GroupMemberModel.class);
                isGuest = false;
                // Checks every member and keeps the result of the matching one; with no match
                // isGuest stays false.
                for (GroupMemberModel member : members) {
                    if (member.getUser() != null && member.getUser().getUserId() == UserSession.getUser().getUserId()) {
                        isGuest = GroupMemberType.getGroupMemberByType(member.getPermiss()) == GroupMemberType.ADMIN;
                    }
                }
                onlineAdapter.setData(members);
            }
        }).members(group().getGroupId());
    }

    private void refresh() {
        GroupModel group = group();
        // Finishes instead of drawing; the activity may already be detached, hence the null check.
        if (group == null || needReset) {
            // the room was quit or closed
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // A room with id 1234 and 20 persons shows its name followed by "  ID:1234  20人".
        infoView.setText(group.getName() + "  ID:" + group.getGroupId() + "  " + group.getPersons() + "人");
        List<GroupSeatModel> seats = UserSession.currentRoom.getGroupSeats();
        for (int i = 0; i < 8; i++) {
            // Seats past the list's end, or with nobody on them, show 空位: with five seats listed,
            // labels 6 to 8 are empty; index 2 is labelled 3号麦.
            GroupSeatModel seat = seats != null && i < seats.size() ? seats.get(i) : null;
            String name = seat != null && seat.getUser() != null ? seat.getUser().getNick() : "空位";
            seatViews[i].setText((i + 1) + "号麦\n" + name);
        }
        // Losing the seat turns the mic off as well, so the mic never stays on without a seat.
        if (!isOnMic && micEnabled) {
            setMic(false);
        }
        micView.setText(micEnabled ? "闭麦" : "开麦");
        micView.setVisibility(isOnMic ? View.VISIBLE : View.GONE);
        List<GroupChatDo> messages = RoomActivity.messageList;
        GroupChatDo newest = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        if (newest != shownNewest) {
            shownNewest = newest;
            // The adapter gets a copy, so later changes to the shared list are drawn only by a
            // later tick.
            messageAdapter.setData(new ArrayList<GroupChatDo>(messages));
            if (newest != null) {
                messageList.scrollToPosition(messages.size() - 1);
            }
        }
    }

    @Override
    public void onRoomMessage(GroupChatDo chat) {
        // Only management messages are parsed; any other type, one about another user, or no
        // current room ends here.
        GroupChatManageDo manage = chat.getType() == ChatType.MANAGE.getType() ? JsonUtil.Json2T(chat.getBody().toString(), GroupChatManageDo.class) : null;
        if (manage == null || manage.getUserId() != UserSession.getUser().getUserId() || group() == null) {
            return;
        }
        ChatManageType type = ChatManageType.getType(manage.getType());
        // A kick takes the seat and the mic away together.
        if (type == ChatManageType.SEAT_KICK) {
            isOnMic = false;
            setMic(false);
        }
        // on as the seat prompt outside the room enables it: when the seat's sound is 0
        if (type == ChatManageType.SEAT_HOLD && UserSession.currentRoom.getGroupSeats() != null) {
            for (GroupSeatModel seat : UserSession.currentRoom.getGroupSeats()) {
                if (seat != null && seat.getUser() != null && seat.getUser().getUserId() == manage.getUserId()) {
                    isOnMic = true;
                    setMic(seat.getSound() == 0);
                }
            }
        }
        // Redraws at once instead of waiting for the next tick.
        refresh();
    }

    @Override
    public void onGroupError(int code, String desc, TIMMessage timMessage) {
    }

    /**
     * Keeps the local flag and the room manager's mic state in step; each mic change here goes
     * through this method.
     */
    private void setMic(boolean enabled) {
        micEnabled = enabled;
        ImRoomManager.getInstance().setMicEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        GroupModel group = group();
        if (group == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.h_mic:
                // Toggles and redraws so the button text flips between 开麦 and 闭麦 at once.
                setMic(!micEnabled);
                refresh();
                break;
            case R.id.h_seat_down:
                // Sends the request only; this method leaves isOnMic as it is.
                new SeatDownTask((BaseActivity) getActivity()).request(group.getGroupId());
                break;
            case R.id.h_quit:
                // The quit request is sent and the screen closes without waiting for its reply.
                new RoomQuitTask().request(group.getGroupId(), 0, "");
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFragmentVisible() {
    }

    @Override
    protected void onFragmentHidden() {
    }

    @Override
    public void onDestroyView() {
        // Removed first so no tick touches the views being torn down.
        handler.removeCallbacks(refresher);
        getActivity().unregisterReceiver(seatReceiver);
        if (manageChat != null) {
            manageChat.stop();
        }
        super.onDestroyView();
    }
}
