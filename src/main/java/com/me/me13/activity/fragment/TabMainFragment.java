/*
 * Shows a paged two-column grid of users with pull-to-refresh, load-more and inline voice clip
 * playback. BGARefreshLayout calls back into this fragment, which sends UserListRequest with the
 * list type, the page number and an action code (1 refresh, 2 load more). setUserList applies a
 * result list with the same codes, and endLoading stops the spinners. The type set through setType
 * selects the list, and reload lets TabHomeFragment reset list and playback when the tab is shown
 * again. One MusicPlayer plays a user's sound record, and its callbacks switch the play icon of
 * the tapped item.
 */
package com.me.me13.activity.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;

import com.bumptech.glide.Glide;
import com.flyco.banner.banner.SimpleImageBanner;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.MatchingActivity;
import com.me.me13.activity.NewRankActivity;
import com.me.me13.activity.PersonInfoActivity;
import com.me.me13.adapter.UserListAdapter;
import com.me.me13.request.UserCheckTask;
import com.me.me13.request.UserListRequest;
import com.me.me13.UserSession;
import com.me.me13.model.BannerModel;
import com.me.me13.model.UserModel;
import com.me.me13.util.PropertiesUtil;
import com.me.me13.util.music.MusicPlayer;

import java.util.ArrayList;
import java.util.List;

public class TabMainFragment extends BaseFragment implements BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, UserListAdapter.OnPlayClickListener {

    private View bannerView;
    private SimpleImageBanner banner;
    /**
     * isLoadingMore blocks repeated load-more requests until endLoading clears it; hasBanner gates
     * the UserCheckTask in onBGARefreshLayoutBeginRefreshing.
     */
    private boolean isLoadingMore, hasBanner = false;
    /**
     * Stored chat switch; 1, the default, hides the match call entry.
     */
    private int mChatSwitch = 1;

    private UserListAdapter mAdapter = null;
    /**
     * Next page to request: reset to 1 on refresh and advanced only when a non-empty list arrives.
     */
    private int page = 1;
    /**
     * List type passed to every UserListRequest; TabHomeFragment uses 1 and 2.
     */
    private int type = 1;

    public BaseActivity mActivity;
    @Bind(R.id.text_list_none)
    TextView text_list_none;

    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;

    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;

    @Bind(R.id.tuijian_bg)
    RelativeLayout tuijian_bg;

    @Bind(R.id.rl_match_call)
    LinearLayout match_call;

    private MusicPlayer musicPlayer = null;
    /**
     * Playback state shared by onPlayClick and the player callbacks: isPlaying becomes true only
     * in onPrepared, and playingView is the icon of the item last started.
     */
    boolean isPlaying;
    ImageView playingView;
    int playingPosition;

    public TabMainFragment() {
        super(R.layout.fragment_tab_main);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void initViews() {
        mActivity = (BaseActivity) getActivity();

        musicPlayer = new MusicPlayer(getActivity(), null);
        musicPlayer.setOnMusicListener(new MusicPlayer.OnMusicListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("TAG", "点击开始=============" + playingPosition);
                isPlaying = true;
                mp.start();
                playingView.setBackgroundResource(R.drawable.item_home_stop);
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("TAG", "完成=============" + playingPosition);
                isPlaying = false;
                if (playingView != null) {
                    playingView.setBackgroundResource(R.drawable.item_home_play);
                }
            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }

            @Override
            public void stoped() {
                Log.d("TAG", "停止=============" + playingPosition);
                isPlaying = false;
                if (playingView != null) {
                    playingView.setBackgroundResource(R.drawable.item_home_play);
                }

            }

        });

        match_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MatchingActivity.class);
                // Opens MatchingActivity for a result with request code 1, the same code the
                // banner uses.
                startActivityForResult(intent, 1);
            }
        });
        // 设置下拉刷新和上拉加载更多的风格,和回调
        recyclerview_refresh.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGAMoocStyleRefreshViewHolder refreshViewHolder = new BGAMoocStyleRefreshViewHolder(mActivity, true);
        refreshViewHolder.setOriginalImage(R.drawable.tab_1_n);
        refreshViewHolder.setUltimateColor(R.color.theme_n);
        recyclerview_refresh.setRefreshViewHolder(refreshViewHolder);

        mAdapter = new UserListAdapter(recyclerview_list, mActivity);
        mAdapter.setOnRVItemClickListener(this);
        mAdapter.setOnPlayClickListener(this);
        // Two-column grid; the spacing decoration gets the same span count of 2 so its gaps line
        // up with the columns.
        recyclerview_list.setLayoutManager(new GridLayoutManager(mActivity, 2));
        com.luck.picture.lib.decoration.GridSpacingItemDecoration decoration = new com.luck.picture.lib.decoration.GridSpacingItemDecoration(2, 10, true);
        recyclerview_list.setHasFixedSize(true);
        recyclerview_list.addItemDecoration(decoration);
        // The header/footer wrapper is what the RecyclerView shows, so footers added later through
        // mAdapter, such as the spacer, appear below the grid.
        recyclerview_list.setAdapter(mAdapter.getHeaderAndFooterAdapter());

        mChatSwitch = PropertiesUtil.getInstance().getInt(
                PropertiesUtil.SpKey.CHAT_FREESWITCH, 1);
        // With the switch at 1 the entry is hidden; otherwise only users with sex 1 get it shown,
        // and for others it keeps its layout visibility.
        if (mChatSwitch == 1) {
            match_call.setVisibility(View.GONE);
        } else if (UserSession.getUser().getSex() == 1) {
            match_call.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Starting a refresh triggers onBGARefreshLayoutBeginRefreshing, which requests page 1.
        beginRefresh();
        addSpaceFooter();
    }

    /**
     * 屏幕尾部添加间隔
     */
    private void addSpaceFooter() {
        mAdapter.addFooterView(View.inflate(getContext(), R.layout.include_space, null));
    }

    public void showBanner(final List<BannerModel> banners) {
        // A null or empty list leaves the banner untouched.
        if (banners != null && banners.size() > 0) {
            hasBanner = false;
            List images = new ArrayList<>();
            for (BannerModel banner : banners) {
                images.add(banner.getImage());
            }

            bannerView = View.inflate(getContext(),
                    R.layout.include_banner, null);

            banner = (SimpleImageBanner) bannerView.findViewById(R.id.sib_simple_usage);
            bannerView.setVisibility(View.GONE);
            // The banner is filled with the image list and scrolling, while its container stays
            // GONE.
            banner.setSource(images).startScroll();

            banner.setOnItemClickL(new BaseBanner.OnItemClickL() {
                @Override
                public void onItemClick(int position) {
                    // Positions index the banners list directly: type 1 opens matching for a
                    // result with code 1, type 2 opens the ranking, and any other type does
                    // nothing.
                    switch (banners.get(position).getType()) {

                        case 1: {
                            Intent intent = new Intent(getActivity(), MatchingActivity.class);
                            startActivityForResult(intent, 1);

                        }
                        break;
                        case 2: {
                            Intent intent = new Intent(getActivity(), NewRankActivity.class);
                            startActivity(intent);
                        }
                        break;

                    }
                }
            });
        }
    }

    public void beginRefresh() {
        // Skipped when the refresh layout is not bound, so an early call does nothing.
        if (recyclerview_refresh != null) {
            recyclerview_refresh.beginRefreshing();
        }
    }

    public void setUserList(List<UserModel> userModels, int action) {
        // Example: a refresh returning 20 users moves page from 1 to 2 and replaces the data; a
        // load-more returning 20 more appends them and page becomes 3. An empty result leaves page
        // unchanged and clears the list only for a refresh.
        if (userModels != null && userModels.size() > 0) {
            page++;
            Log.d("Page", "page==============================" + page);
            if (action != 1) {
                mAdapter.addMoreData(userModels);
            } else {
                mAdapter.clear();
                mAdapter.setData(userModels);
            }
        } else {
            if (action == 1) {
                mAdapter.clear();
            }
        }
    }

    public void endLoading() {
        // endLoading takes no action code, so it stops both the refresh and the load-more spinner,
        // and it clears the flag so the next load-more may start.
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
        isLoadingMore = false;
    }

    @Override
    protected void onFragmentVisible() {
    }

    @Override
    protected void onFragmentHidden() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The position is read straight from the adapter's data list; a null entry opens nothing.
        UserModel user = mAdapter.getData().get(position);
        if (user != null) {
            PersonInfoActivity.start(mActivity, user.getUserId());
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh always requests page 1 with action 1, so setUserList replaces the list.
        page = 1;
        new UserListRequest(this).load(type, page, 1);
        // UserCheckTask runs only when hasBanner is set and the list type matches the user's sex:
        // type 1 for sex 1, type 2 for sex 2.
        if (hasBanner && type == 1 && UserSession.getUser().getSex() == 1) {
            new UserCheckTask(this).start();
        } else if (hasBanner && type == 2 && UserSession.getUser().getSex() == 2) {
            new UserCheckTask(this).start();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!isLoadingMore) {
            isLoadingMore = true;
            new UserListRequest(this).load(type, page, 2);
        }
        return false;
    }


    @Override
    public void onPlayClick(ImageView img, int position) {
        // While a clip plays, any tap on a play button stops it and resets the icon of the playing
        // item, not necessarily the tapped one; another tap is needed to start a new clip.
        if (isPlaying) {
            musicPlayer.stop();
            playingView.setBackgroundResource(R.drawable.item_home_play);
        } else {
            playingView = img;
            playingView.setBackgroundResource(R.drawable.item_home_stop);
            // The tapped item shows the stop icon at once, but playback and playingPosition change
            // only when its sound record is present.
            if (mAdapter.getItem(position).getSoundRecord() != null) {
                this.playingPosition = position;
                musicPlayer.playUrl(mAdapter.getItem(position).getSoundRecord());
            }
        }
    }

    public void reload(int type) {
        // Stops playback and resets its icon before switching type, so no clip from the previous
        // list keeps playing.
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
        if (playingView != null) {
            playingView.setBackgroundResource(R.drawable.item_home_play);
        }
        // Clears Glide's memory cache and bitmap pool and requests garbage collection before the
        // new list's images load.
        Glide.get(getActivity()).clearMemory();
        Glide.get(getActivity()).getBitmapPool().clearMemory();
        System.gc();
        mAdapter.clear();
        setType(type);
        // The cleared list is refilled by a refresh for the new type, which resets page to 1.
        recyclerview_refresh.beginRefreshing();
    }
}
