/*
 * Message tab of the main screen: lists chat conversations in a ListView topped by a call-records
 * banner and, when a message advert exists, an advert row. Setup runs through BaseFragment:
 * initViews wires the title bar, headers and adapter, then initData asks MainActivity to refresh
 * unread messages. setConversations replaces the adapter data. headerCount tracks how many header
 * rows were added, and both click handlers subtract it to turn list positions into adapter
 * indices. CallRecordsTask is started on each resume and by refreshCallRecords, and setCallNum
 * shows or hides the call count.
 */
package com.me.me13.activity.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.AppAdvertActivity;
import com.me.me13.activity.CallRecordsActivity;
import com.me.me13.activity.ChatActivity;
import com.me.me13.activity.DynamicMessageActivity;
import com.me.me13.activity.FriendActivity;
import com.me.me13.activity.MainActivity;
import com.me.me13.adapter.ConversationAdapter;
import com.me.me13.dialog.AlertDialog;
import com.me.me13.enums.SystemUid;
import com.me.me13.manager.ConversationManager;
import com.me.me13.model.AdvertsModel;
import com.me.me13.task.CallRecordsTask;
import com.me.me13.util.AdvertUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;

import java.util.List;

public class TabMessageFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Set in initViews by casting getActivity(), so the host must be a MainActivity.
     */
    public MainActivity activity;
    ConversationAdapter adapter;

    @Bind(R.id.back)
    TextView back;

    @Bind(R.id.more)
    TextView more;

    @Bind(R.id.title_name)
    TextView title_name;

    @Bind(R.id.recyclerview_list)
    ListView recyclerview;

    /**
     * Number of ListView header rows: 1 for the banner, plus 1 if initAdHeader added the advert
     * row.
     */
    private int headerCount = 0;
    TextView callNumView;
    TextView descText;

    private RelativeLayout adLayout;
    private RelativeLayout callRecordsLayout;
    private View bannerView;
    private View adHeaderView;// 广告头部
    private List<AdvertsModel> adverts;// 广告

    public TabMessageFragment() {
        super(R.layout.fragment_tab_message);
    }

    @Override
    protected void initViews() {
        // 初始化view
        activity = (MainActivity) getActivity();
        title_name.setText("消息");
        // The right-hand title button is shown with a friends icon and opens the friend list for
        // the current session user.
        more.setBackgroundResource(R.drawable.btn_friends);
        more.setVisibility(View.VISIBLE);

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendActivity.start(activity, UserSession.getUser().getUserId(), 5);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because activity is declared as MainActivity, this test is true exactly when it
                // is not null.
                if (activity instanceof MainActivity) {
                    activity.refreshUnreadMessages();
                    activity.showFragment(activity.getSelectedTabIndex());
                    activity.showMessageBar();
                }
            }
        });

        // The adapter starts empty; rows appear only after setConversations passes a non-null
        // list.
        adapter = new ConversationAdapter(
                activity);
        recyclerview.setOnItemClickListener(this);
        recyclerview.setOnItemLongClickListener(this);
        // The banner is inflated with no parent and becomes the first header row.
        bannerView = View
                .inflate(getContext(), R.layout.include_message_banner, null);

        adHeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.message_adhead_view, null);
        adLayout = (RelativeLayout) adHeaderView.findViewById(R.id.rl_ad);
        descText = (TextView) adHeaderView.findViewById(R.id.tv_desc);
        // The call count and the call-records row both live in the banner, so setCallNum works
        // only after initViews has run.
        callNumView = (TextView) bannerView.findViewById(R.id.tv_call_num);
        callRecordsLayout = (RelativeLayout) bannerView.findViewById(R.id.rl_call_records);
        callRecordsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        CallRecordsActivity.class);
                startActivity(intent);
            }
        });
        // The banner is added first so it sits above any advert row, and both headers are added
        // before setAdapter.
        recyclerview.addHeaderView(bannerView);
        headerCount++;
        initAdHeader();// 初始化广告头部
        recyclerview.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        // Runs after initViews, so activity is already set.
        activity.refreshUnreadMessages();
    }

    // 设置会话展现
    public void setConversations(List<TIMConversation> conversations) {
        // A null list leaves the current rows unchanged.
        if (conversations != null)
            adapter.setData(conversations);
    }

    @Override
    protected void onFragmentHidden() {
        //普通页面移动到后台  ,如果需要在隐藏的时候执行什么操作需要自己重写该方法
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the conversation manager when this fragment goes through the onPause() lifecycle
        // step.
        ConversationManager.getInstance().release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Zero hides the count but keeps its space (INVISIBLE, not GONE); any other value, for example
     * 3, shows the text "3".
     */
    public void setCallNum(int total) {
        if (total == 0)
            callNumView.setVisibility(View.INVISIBLE);
        else {
            callNumView.setVisibility(View.VISIBLE);
            callNumView.setText(total + "");
        }
    }

    /**
     * Each resume starts a new CallRecordsTask bound to this fragment before calling
     * super.onResume().
     */
    @Override
    public void onResume() {
        // Call records are reloaded on each onResume() call so the badge count stays current.
        new CallRecordsTask(this).load();
        super.onResume();
    }

    @Override
    protected void onFragmentVisible() {
        //普通页面切到前台

    }

    /**
     * Starts the same call-records load as onResume, for refreshing without a resume.
     */
    public void refreshCallRecords() {
        new CallRecordsTask(this).load();
    }

    // 点击每条记录时的事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header rows shift positions: with two headers, position 2 maps to adapter index 0; a
        // header row itself opens nothing.
        if (adapter.getCount() > 0 && position >= headerCount) {
            TIMConversation conversation = adapter.getItem(position
                    - headerCount);

            // The peer string must parse as a long, or parseLong throws NumberFormatException and
            // the click fails.
            long peerId = Long.parseLong(conversation.getPeer());
            // The DYNAMIC system account's conversation is marked read, unread counts are
            // refreshed and the dynamic message screen opens; any other peer opens ChatActivity
            // for a result.
            if (peerId == SystemUid.DYNAMIC.getUserId()) {
                conversation.setReadMessage();
                activity.refreshUnreadMessages();
                DynamicMessageActivity.start(getContext());
            } else {
                ChatActivity.startChatForResult(getActivity(), peerId, 10086);
            }
        }
    }

    // 长按选项。主要是删除功能删除获取当前会话
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        // Logs the adapter count and the raw list position, which still includes the header rows.
        Log.d("TAG", "总数=" + adapter.getCount() + "-----position=" + position);
        // Long-pressing a header row returns false, so the press is not consumed.
        if (position < headerCount) {
            return false;
        }
        // Position minus headerCount gives the adapter index, for example position 3 with two
        // headers is item 1.
        final TIMConversation conversation = adapter.getItem(position
                - headerCount);

        // The confirmation text takes the nickname from the pressed row's text_nick view.
        TextView nameText = (TextView) view.findViewById(R.id.text_nick);
        new AlertDialog(getContext())
                .builder()
                .setMsg("确定删除与" + nameText.getText().toString() + "的会话吗?")
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Deletes the conversation and its local messages through TIMManager, then
                        // removes the row at the adapter index worked out when the press happened.
                        TIMManager.getInstance()
                                .deleteConversationAndLocalMsgs(
                                        conversation.getType(),
                                        conversation.getPeer());

                        adapter.removeItem(position - headerCount);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    // 初始化头部的广告信息
    private void initAdHeader() {
        // Only the first advert is shown; a null or empty list adds no header and leaves
        // headerCount as it was.
        adverts = AdvertUtil.getInstance().getMessageAD();
        if (adverts != null && adverts.size() != 0) {
            descText.setText("【" + adverts.get(0).getAppName() + "】"
                    + adverts.get(0).getDesc());
            // The whole advert row opens AppAdvertActivity, whichever advert's text is shown.
            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            AppAdvertActivity.class);
                    startActivity(intent);
                }
            });

            // Added after the banner, making it the second header, and counted so that row
            // positions keep mapping to the right conversations.
            recyclerview.addHeaderView(adHeaderView);
            headerCount++;
        }
    }

}
