/*
 * Shows one feed of dynamics in a pull-to-refresh list and keeps playback in step with it. load
 * asks the server for a page of the current type, replaces or appends the shared dynamics list,
 * and after layout picks the video row to play. The same list feeds both the adapter and the
 * VoicePlayer, and each change to it is followed by an adapter notification. Rows call back into
 * getDynamic, removeDynamic, onLiked and refreshDynamic with their position.
 */
package com.me.me13.activity.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;

import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.BaseActivity;
import com.me.me13.adapter.voice.player.VoicePlayer;
import com.me.me13.model.AdvertsModel;
import com.me.me13.model.UserModel;
import com.me.me13.model.dynamic.DynamicModel;
import com.me.me13.request.DataListener;
import com.me.me13.request.DynamicListRequest;
import com.me.me13.util.AdvertUtil;
import com.me.me13.view.listplay.ALLViewHolder;

import java.util.ArrayList;
import java.util.List;

// The dynamics feed of one type (1 hot, 3 newest, 2 followed): refreshable, paged, with adverts.
// The like, forward and delete actions of its rows report back here.
public class NewDynamicFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Feed type asked of the server; setDefaultType sets it before the views exist, changeType
     * afterwards.
     */
    private int type = 1;
    /**
     * Last page number that loaded; load-more asks for the one after it.
     */
    private int page = 1;
    private final List<DynamicModel> dynamics = new ArrayList<DynamicModel>();
    /**
     * The player is given the very list the adapter shows, so positions match between them.
     */
    private final VoicePlayer voicePlayer = new VoicePlayer(dynamics);
    private List<AdvertsModel> adverts;
    private BGARefreshLayout refreshLayout;
    private RecyclerView list;
    // the rows by position, and the video row playing
    private final SparseArray<ALLViewHolder> rows = new SparseArray<ALLViewHolder>();
    private ALLViewHolder playing;
    private final RecyclerView.Adapter<ALLViewHolder> adapter = new RecyclerView.Adapter<ALLViewHolder>() {
        @Override
        public ALLViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ALLViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.h_item_dynamic, parent, false));
        }

        @Override
        public void onBindViewHolder(ALLViewHolder holder, int position) {
            // Remembers the holder bound at each position so playVisibleVideo can look rows up by
            // index.
            rows.put(position, holder);
            holder.bindData(position, dynamics.get(position), NewDynamicFragment.this, (BaseActivity) getActivity(), voicePlayer, adverts);
        }

        @Override
        public int getItemCount() {
            return dynamics.size();
        }
    };

    public NewDynamicFragment() {
        super(R.layout.h_fragment_list);
    }

    public void setDefaultType(int type) {
        this.type = type;
    }

    /**
     * Before initViews there is no refresh layout, so the new type is only stored and initData
     * loads it; afterwards the voice stops and page 1 of the new type replaces the list.
     */
    public void changeType(int type) {
        this.type = type;
        if (refreshLayout != null) {
            voicePlayer.stop();
            load(1);
        }
    }

    @Override
    protected void initViews() {
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.h_refresh);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGAMoocStyleRefreshViewHolder(getActivity(), true));
        list = (RecyclerView) rootView.findViewById(R.id.h_list);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playVisibleVideo();
                }
            }
        });
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adverts = AdvertUtil.getInstance().getListAD();
        load(1);
    }

    private void load(final int p) {
        // Captures the type asked for: if the user switches from type 1 to 3 while this request is
        // out, the reply for 1 is dropped instead of mixing into the type-3 list.
        final int forType = type;
        new DynamicListRequest(getActivity(), new DataListener(getActivity()) {
            @Override
            public void onData(String json) {
                if (forType != type) {
                    return;
                }
                List<DynamicModel> pageItems = list(json, DynamicModel.class);
                if (p == 1) {
                    dynamics.clear();
                }
                dynamics.addAll(pageItems);
                // An empty later page leaves page unchanged, so the next load-more asks for the
                // same number again; at page 2, an empty page 3 keeps page at 2.
                if (p == 1 || pageItems.size() > 0) {
                    page = p;
                }
                adapter.notifyDataSetChanged();
                // Posted so the rows are laid out and bound before their bounds are measured.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        playVisibleVideo();
                    }
                });
            }

            @Override
            public void doAfter() {
                // Ends both indicators, since either a refresh or a load-more may have started
                // this request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        }).load(type, p);
    }

    // the first video row shown whole becomes the active row and plays; the one before stops
    private void playVisibleVideo() {
        ALLViewHolder next = null;
        int position = 0;
        // The loop increments position once more after finding a row, so the found row sits at
        // position - 1: a match at index 4 leaves position at 5 and passes 4 to setActive.
        for (; position < dynamics.size() && next == null; position++) {
            ALLViewHolder row = rows.get(position);
            if (row != null && dynamics.get(position).getType() == 2 && row.itemView.getTop() >= list.getScrollY()
                    && row.itemView.getBottom() <= list.getScrollY() + list.getHeight()) {
                next = row;
            }
        }
        // Only a change of row switches playback; the same row still whole on screen keeps
        // playing.
        if (next != playing) {
            if (playing != null) {
                playing.deactivate(playing.itemView, 0);
            }
            playing = next;
            if (next != null) {
                next.setActive(next.itemView, position - 1);
            }
        }
    }

    public DynamicModel getDynamic(int position) {
        return position >= 0 && position < dynamics.size() ? dynamics.get(position) : null;
    }

    // a delete succeeded
    public void removeDynamic(int position) {
        if (getDynamic(position) != null) {
            // Stops the voice before removing, as the positions the player knows shift down by
            // one.
            voicePlayer.stop();
            dynamics.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    // a like succeeded: the row counts the current user among its likers
    public void onLiked(int position) {
        DynamicModel dynamic = getDynamic(position);
        // Skips a row already liked, so a repeated report does not count the user twice.
        if (dynamic != null && !dynamic.isHasLike()) {
            dynamic.setHasLike(true);
            dynamic.setLikes(dynamic.getLikes() + 1);
            // A row with no liker list gets a new one, with the current user placed first.
            List<UserModel> users = dynamic.getLikeUsers() != null ? dynamic.getLikeUsers() : new ArrayList<UserModel>();
            users.add(0, UserSession.getUser());
            dynamic.setLikeUsers(users);
            adapter.notifyDataSetChanged();
        }
    }

    // the row's model changed (e.g. after a forward)
    public void refreshDynamic(int position) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        load(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        load(page + 1);
        return false;
    }

    @Override
    protected void onFragmentVisible() {
    }

    @Override
    protected void onFragmentHidden() {
        // Stops voice when the page is hidden; onDestroy does the same.
        voicePlayer.stop();
    }

    @Override
    public void onDestroy() {
        voicePlayer.stop();
        super.onDestroy();
    }
}
