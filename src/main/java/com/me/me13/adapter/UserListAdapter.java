/*
 * Binds users into cards with avatar, nick and a play button. The button is visible only for users
 * with a sound record. A tap passes the button and the row position to the listener registered
 * through setOnPlayClickListener.
 */
package com.me.me13.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.model.UserModel;
import com.me.me13.util.MCUtil;
import com.me.me13.util.glide.GlideImageUtil;

// User cards (two columns in the home lists); the play button of a card reports to the listener.
public class UserListAdapter extends BGARecyclerViewAdapter<UserModel> {
    /**
     * Receives the button itself so the caller can swap its icon while the clip plays.
     */
    public interface OnPlayClickListener {
        void onPlayClick(ImageView img, int position);
    }

    private final BaseActivity activity;
    /**
     * Read at click time, so a listener set after binding still gets the taps.
     */
    private OnPlayClickListener playListener;

    public UserListAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.h_item_user);
        this.activity = activity;
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.playListener = listener;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, UserModel model) {
        GlideImageUtil.setPhotoFast(activity, null, model.getFace(), helper.getImageView(R.id.h_user_face),
                MCUtil.getDefaultHead(model.getSex()));
        helper.setText(R.id.h_user_nick, model.getNick());
        final ImageView play = helper.getImageView(R.id.h_user_play);
        play.setBackgroundResource(R.drawable.item_home_play);
        // INVISIBLE rather than GONE keeps the card's layout the same whether or not there is a
        // sound.
        play.setVisibility(model.getSoundRecord() != null ? View.VISIBLE : View.INVISIBLE);
        // Set again on every bind so a recycled card reports its current position, not the one it
        // had before.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener != null) {
                    playListener.onPlayClick(play, position);
                }
            }
        });
    }
}
