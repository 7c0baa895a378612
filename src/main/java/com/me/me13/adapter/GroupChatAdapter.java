/*
 * Binds each group chat record into an item_chat row by building a message view from the model and
 * placing it in the row's message container. The timestamp is hidden on every row. A bottom spacer
 * is shown only on the last row, which leaves extra room below the newest message.
 */
package com.me.me13.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.adapter.chat.message.GroupChatMessageView;
import com.me.me13.model.room.group.GroupChatDo;

public class GroupChatAdapter extends BGARecyclerViewAdapter<GroupChatDo> {

    /**
     * Passed to GroupChatMessageView.create as the context for each message view that is built.
     */
    BaseActivity activity;

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GroupChatDo model) {
        fillChatMessage(helper, position, model);
    }

    public GroupChatAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.item_chat);
        this.activity = activity;
    }

    protected void fillChatMessage(BGAViewHolderHelper helper, int position, GroupChatDo model) {
        TextView message_time = helper.getTextView(R.id.message_time);
        // Set to GONE on every bind, so no row in this list shows a time, even on recycled views.
        message_time.setVisibility(View.GONE);
        // A new message view is built on each bind rather than reused from the row.
        GroupChatMessageView messageView = GroupChatMessageView.create(model, activity);
        messageView.init();
        LinearLayout layout_message = helper.getView(R.id.layout_message);
        // Recycled rows still hold the previous message's view, so the container is emptied first;
        // otherwise old and new views would stack.
        layout_message.removeAllViews();
        layout_message.addView(messageView.getView());
        // Only the final position gets the spacer. With 5 items, position 4 shows it because 5 - 1
        // == 4. Every other row sets it back to GONE, which a recycled former last row needs.
        helper.setVisibility(R.id.layout_bottom_space, getItemCount() - 1 == position ? View.VISIBLE : View.GONE);
    }
}
