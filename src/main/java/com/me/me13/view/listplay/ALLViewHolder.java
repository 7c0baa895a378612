/*
 * Renders one feed item in a RecyclerView row and drives its inline video. bindData runs per
 * position: it sizes the media boxes and picks the text/picture, voice or video container from the
 * item type. It then fills the user, like and advert views, and for video starts a Glide download
 * of the file into videoUrlTarget. Playback hangs on playState and videoPath: setActive marks the
 * row active, setVideoPath supplies the path, and whichever of the two runs second with both set
 * starts the video. Click handles taps using the fields that bindData stored.
 */
package com.me.me13.view.listplay;

import android.media.MediaPlayer;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.PersonInfoActivity;
import com.me.me13.activity.PhotoFlowActivity;
import com.me.me13.activity.fragment.NewDynamicFragment;
import com.me.me13.activity.p2p.CallingForCustomerActivity;
import com.me.me13.adapter.voice.player.VoicePlayer;
import com.me.me13.c.DeleteDynamicAction;
import com.me.me13.c.ForwardDynamicAction;
import com.me.me13.c.LikeDynamicAction;
import com.me.me13.download.DownloadService;
import com.me.me13.model.AdvertsModel;
import com.me.me13.model.UserModel;
import com.me.me13.model.UserPhotoDo;
import com.me.me13.model.dynamic.DynamicModel;
import com.me.me13.util.DateUtil;
import com.me.me13.util.MCUtil;
import com.me.me13.util.NumericUtil;
import com.me.me13.util.ScreenUtil;
import com.me.me13.util.SkipUtil;
import com.me.me13.util.SmileUtils;
import com.me.me13.util.glide.GlideCircleTransform;
import com.me.me13.util.glide.GlideImageUtil;
import com.me.me13.util.glide.GlideRoundTransform;
import com.me.me13.view.RoundRectangleImageView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.waynell.videolist.widget.TextureVideoView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides the row holder, the class implements ListItem, through which the row is marked active or
 * inactive, and VideoHolderCallback, whose methods expose the video view and cover and accept a
 * video path.
 */
public class ALLViewHolder extends RecyclerView.ViewHolder implements ViewPropertyAnimatorListener,VideoHolderCallback,com.waynell.videolist.visibility.items.ListItem{
    @Bind(R.id.rl_pic_text)
    FrameLayout textPicRl;
    @Bind(R.id.rl_voice)
    RelativeLayout voiceRl;
    @Bind(R.id.rl_video)
    RelativeLayout videoRl;
    @Bind(R.id.rl_zan_person)
    RelativeLayout rl_zan_person;

    @Bind(R.id.iv_user_head)
    ImageView ivUserHead;
    @Bind(R.id.img_dynamic_vip_icon)
    ImageView img_vip_icon;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.text_sexandge)
    TextView text_sexandge;
    @Bind(R.id.text_dynamic_level)
    TextView text_dynamic_level;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_zan_num)
    TextView zanNumTv;
    @Bind(R.id.tv_review_num)
    TextView reviewNumTv;
    @Bind(R.id.tv_look_num)
    TextView lookNumTv;
    @Bind(R.id.rl_call_user)
    RelativeLayout callRl;
    @Bind(R.id.btn_delete)
    ImageView btn_delete;
    @Bind(R.id.line_zan_1)
    View line_zan_1;

    @Bind(R.id.img_play_btn)
    ImageView playImg;
    @Bind(R.id.tv_duration)
    TextView tv_duration;
    @Bind(R.id.img_dynamic_listpic)
    RoundRectangleImageView picImg;
    @Bind(R.id.btn_dynamic_give_good)
    ImageView btnDynamicGiveGood;
    @Bind(R.id.ll_give_zan)
    LinearLayout zanLl;
    @Bind(R.id.layout_like_user_head)
    LinearLayout layoutLikeUserHead;

    @Bind(R.id.ll_ad)
    LinearLayout ll_ad;
    @Bind(R.id.tv_count)
    TextView tv_count;
    @Bind(R.id.tv_btn)
    TextView tv_btn;
    @Bind(R.id.tv_desc)
    TextView tv_desc;
    @Bind(R.id.ad_tv_name)
    TextView ad_tv_name;
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.iv_desc)
    ImageView iv_desc;
    @Bind(R.id.text_iv_zanxin)
    TextView text_iv_zanxin;

    /**
     * Set by bindData and read later by Click and by the listeners; these stay null until the
     * first bind.
     */
    DynamicModel dynamic;
    VoicePlayer voicePlayer;
    /**
     * Adapter position from bindData; it picks the placeholder colour and advert slot and is
     * passed to the delete, forward and like actions.
     */
    int position;
    NewDynamicFragment fragment;
    BaseActivity activity;
    List<AdvertsModel> adverts;

    @Bind(R.id.video_view)
    public TextureVideoView videoView;
    @Bind(R.id.video_short_img)
    public ImageView videoCover;
    @Bind(R.id.video_progress)
    public CircularProgressBar progressBar;

    private final VideoPlaybackController videoController;
    private final VideoUrlTarget videoUrlTarget;

    /**
     * Path last given to setVideoPath for the current item; resetVideo clears it to null until a
     * new one arrives.
     */
    private String videoPath;

    /**
     * Only TYPE_VOICE and TYPE_VIDEO are compared against data.getType(); every other value,
     * TYPE_TEXT included, takes the text/picture branch.
     */
    private final byte TYPE_TEXT = 0;
    private final byte TYPE_VOICE = 1;
    private final byte TYPE_VIDEO = 2;
    /**
     * Indexed by position % 4: position 6 gives index 2, which is colorbg2, so consecutive rows
     * cycle through the four placeholders.
     */
    private int[] colorBackgrounds = new int[]{R.drawable.colorbg1, R.drawable.colorbg3, R.drawable.colorbg2, R.drawable.colorbg4};


    public ALLViewHolder(View convertView) {
        super(convertView);
        // Binding must come first because progressBar is handed to VideoUrlTarget on the next
        // lines; before bind it is still null.
        ButterKnife.bind(this, convertView);
        videoController = new VideoPlaybackController(this);
        videoUrlTarget = new VideoUrlTarget(videoController,progressBar);
    }

    /**
     * 0 is unset, 1 is active (set by setActive), and 2 is inactive (set by deactivate).
     * setVideoPath reads this to choose whether to start playback.
     */
    private int playState = 0;

    /**
     * Drops the previous item's playback on a recycled holder. After this, a setVideoPath that
     * arrives for the row only stores its path until setActive sets the state to 1.
     */
    private void resetVideo(){
        playState = 0;
        videoView.stop();
        videoPath = null;
        showVideoCover();
    }

    public void bindData(int position, DynamicModel data, NewDynamicFragment fragment, BaseActivity activity, VoicePlayer voicePlayer,List<AdvertsModel> adverts) {
        this.position = position;
        this.dynamic = data;
        this.fragment = fragment;
        this.activity = activity;
        this.voicePlayer =voicePlayer;
        this.adverts=adverts;
        // Both the text/picture and video containers are sized to BaseActivity.mediaBoxSize on every bind, so
        // recycled rows keep the same height.
        LinearLayout.LayoutParams textPicParams = (LinearLayout.LayoutParams) textPicRl.getLayoutParams();
        textPicParams.height= BaseActivity.mediaBoxSize;
        textPicRl.setLayoutParams(textPicParams);
        LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) videoRl.getLayoutParams();
        videoParams.height= BaseActivity.mediaBoxSize;
        videoRl.setLayoutParams(videoParams);
        // With null data only the media box heights change, and every other view keeps what the
        // previous bind put there.
        if (data != null) {

            // On the user's own items the call area becomes INVISIBLE, keeping its space, and
            // delete shows. On others the call area shows and delete is removed with GONE.
            if (data.getUserId() == UserSession.getUser().getUserId()){
                callRl.setVisibility(View.INVISIBLE);
                btn_delete.setVisibility(View.VISIBLE);
            }else{
                callRl.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.GONE);
            }

            // With two or more adverts, rows 1 and 11 carry an ad; with exactly one, only row 1
            // does. Every other row, and every row when adverts is null or empty, hides ll_ad.
            if(adverts != null && adverts.size() >0){
                if(adverts.size() >1){
                    if(position ==1 || position ==11){
                        ll_ad.setVisibility(View.VISIBLE);
                        bindAdvert(position);
                    }else{
                        ll_ad.setVisibility(View.GONE);
                    }
                }else{
                    if(position ==1){
                        ll_ad.setVisibility(View.VISIBLE);
                        bindAdvert(position);
                    }else{
                        ll_ad.setVisibility(View.GONE);
                    }
                }
            }else{
                ll_ad.setVisibility(View.GONE);
            }


            // Called before the type branch so that text and voice rows also stop any playback
            // left from the holder's previous item.
            resetVideo();
            if (data.getType() == TYPE_VIDEO) {
                textPicRl.setVisibility(View.GONE);
                voiceRl.setVisibility(View.GONE);
                videoRl.setVisibility(View.VISIBLE);

                // The cover is loaded at 360x360 and skips the memory cache, with the row's colour
                // as placeholder while it loads.
                if(data.getViewUrl() !=null){
                    //直接显示图片
                    Glide.with(itemView.getContext()).load(data.getViewUrl()).placeholder(colorBackgrounds[position%4]).override(360, 360).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(videoCover);
                }else{
                    //显示缺省背景
                    videoCover.setImageResource(colorBackgrounds[ position % 4 ]);
                }
                // The URL goes to videoUrlTarget first, then Glide fetches it as a raw stream
                // through VideoUrlLoaderFactory's loader, keeps the source on disk and delivers it
                // as a File to that target. With a null URL no load starts, videoPath stays null,
                // and setActive cannot play.
                if(data.getVideoUrl() !=null){
                    videoUrlTarget.setVideoUrl(data.getVideoUrl());
                    // 下载视频到缓存目录
                    Glide.with(itemView.getContext())
                            .using(VideoUrlLoaderFactory.getLoader(), InputStream.class)//指定特殊加载方法
                            .load(new com.bumptech.glide.load.model.GlideUrl(data.getVideoUrl()))
                            .as(File.class)//设置转化
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE) // 只缓存原始视频
                            .into(videoUrlTarget);
                }
            }else if (data.getType() == TYPE_VOICE){
                textPicRl.setVisibility(View.GONE);
                voiceRl.setVisibility(View.VISIBLE);
                videoRl.setVisibility(View.GONE);

            }else{
                textPicRl.setVisibility(View.VISIBLE);
                voiceRl.setVisibility(View.GONE);
                videoRl.setVisibility(View.GONE);
                // Cleared before the new load so a recycled row does not show the old picture.
                // With no images, picImg stays empty, since no placeholder is set on this path.
                picImg.setImageBitmap(null);

                if(data.getText() !=null){
                    tvContent.setText(SmileUtils.getSmiledText(itemView.getContext(), data.getText()));
                }else{
                    tvContent.setText("");
                }
                if(data.getImageList() !=null && data.getImageList().size()>0){
                    // Only the first image of the list is shown, centre-cropped, with the same
                    // colour as both placeholder and error image.
                    Glide.with(itemView.getContext()).load(data.getImageList().get(0)).centerCrop().placeholder(colorBackgrounds[position%4]).error(colorBackgrounds[position%4]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(picImg);
                }

            }

            UserModel user = data.getUserModel();
            if (user != null) {
                GlideImageUtil.setPhotoFast(activity, GlideCircleTransform.getInstance(itemView.getContext()), data.getUserModel().getFace()
                        , ivUserHead, MCUtil.getDefaultHead(data.getUserModel().getSex()),47,47);
                tvName.setText(data.getUserModel().getNick());
                text_dynamic_level.setText("LV"+ data.getUserModel().getGrade());

                // Sex value 1 selects the male badge; any other value, 0 included, selects the
                // female one.
                if(user.getSex() ==1){
                    text_sexandge.setBackgroundResource(R.drawable.icon_dynamic_male);
                }else{
                    text_sexandge.setBackgroundResource(R.drawable.icon_dynamic_female);
                }
                // The badge text is the age from DateUtil.birth2Age, or empty when
                // NumericUtil.isNotNullOr0 rejects the birth value.
                text_sexandge.setText(NumericUtil.isNotNullOr0(user.getBirth()) ? DateUtil.birth2Age(user.getBirth())+"" : "");
                // The VIP icon is shown only when a VIP model exists and getVip() is exactly 1; it
                // is loaded at 18x18.
                if(user.getVipModel() !=null){
                    if(user.getVipModel().getVip() ==1){
                        img_vip_icon.setVisibility(View.VISIBLE);
                        Glide.with(itemView.getContext()).load(user.getVipModel().getIcon()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).override(18, 18).into(img_vip_icon);
                    }else{
                        img_vip_icon.setVisibility(View.GONE);
                    }
                }else{
                    img_vip_icon.setVisibility(View.GONE);
                }

            }else{
                tvName.setText("");
                text_dynamic_level.setText("");
                text_sexandge.setText("");
                img_vip_icon.setVisibility(View.GONE);
            }
            tvCity.setText(data.getLocation());
            tvTime.setText(DateUtil.getFormatTime(data.getCreateTime()));
            zanNumTv.setText(data.getLikes()+"");
            // Zero likes hide both the liker row and its divider; otherwise the count is repeated
            // in text_iv_zanxin.
            if(data.getLikes() == 0){
                rl_zan_person.setVisibility(View.GONE);
                line_zan_1.setVisibility(View.GONE);
            }else{
                line_zan_1.setVisibility(View.VISIBLE);
                rl_zan_person.setVisibility(View.VISIBLE);
                text_iv_zanxin.setText(""+data.getLikes());
            }
            reviewNumTv.setText(data.getComments() + "评论");
            lookNumTv.setText("浏览" + data.getPageView() + "次");

            if(data.getLikeUsers() !=null && data.getLikeUsers().size() >0){
                // Old avatars are removed first so a recycled row does not pile the new likers on
                // top of the previous item's.
                if(layoutLikeUserHead.getChildCount() >0){
                    layoutLikeUserHead.removeAllViews();
                }
                List<UserModel> userModels = data.getLikeUsers();
                for(int i=0;i< userModels.size();i++){
                    ImageView imageView = new ImageView(layoutLikeUserHead.getContext());
                    // Each avatar carries its own UserModel under R.id.image_tag, so the listener
                    // opens the profile of whichever avatar was tapped.
                    imageView.setTag(R.id.image_tag,userModels.get(i));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserModel model = (UserModel) v.getTag(R.id.image_tag);
                            if(model !=null){
                                PersonInfoActivity.start(itemView.getContext(),model.getUserId());
                            }
                        }
                    });
                    // addView must come before getLayoutParams: the LinearLayout gives the child
                    // default LinearLayout.LayoutParams when it is added, whereas before that the
                    // params are null and the cast and field writes would fail.
                    layoutLikeUserHead.addView(imageView);
                    LinearLayout.LayoutParams headParams = ( LinearLayout.LayoutParams)imageView.getLayoutParams();
                    // Each avatar is 32dp square with 7dp of margin on both sides, so it takes
                    // 46dp across; for example, five likers need 230dp.
                    headParams.height = ScreenUtil.dip2px(activity,32);
                    headParams.width = ScreenUtil.dip2px(activity,32);
                    headParams.setMargins(ScreenUtil.dip2px(activity,7),0,ScreenUtil.dip2px(activity,7),0);
                    imageView.setLayoutParams(headParams);
                    GlideImageUtil.setPhotoFast(activity, GlideCircleTransform.getInstance(activity), userModels.get(i).getFace()
                            , imageView, R.drawable.ic_gf_default_photo,headParams.width,headParams.height);
                }
            }else{
                layoutLikeUserHead.removeAllViews();
            }
            btnDynamicGiveGood.setImageResource(data.isHasLike() ? R.drawable.love_xin : R.drawable.love_gay);

            // The voice length is shown with a double-prime suffix.
            tv_duration.setText(data.getVoiceTime()+"″");
            // The listener is replaced on every bind so it captures this bind's voicePlayer and
            // position rather than those of a recycled item.
            voiceRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voicePlayer.play(playImg,position);
                }
            });

        }
    }

    /**
     * Dispatches on the clicked view's id; the ids listed here are the ones wired to this method
     * for both the fields and new_dynamic_item.
     */
    @OnClick({R.id.iv_user_head, R.id.btn_delete, R.id.new_dynamic_item, R.id.img_dynamic_listpic, R.id.rl_call_user, R.id.ll_give_zan})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_user_head:
                if (dynamic != null){
                    PersonInfoActivity.start(itemView.getContext(),dynamic.getUserId());

                }

                break;
            case R.id.btn_delete:
                if (dynamic != null){
                    DeleteDynamicAction deleteDynamicAction = new DeleteDynamicAction(activity, fragment);
                    deleteDynamicAction.delete(dynamic.getDynamicId(), position);
                }

                break;
            case R.id.new_dynamic_item:
                // A new forward action is created per tap with the stored activity, fragment and
                // position, then forward is called with the item id and 1.
                ForwardDynamicAction forwardDynamicAction = new ForwardDynamicAction( activity,fragment,position);
                forwardDynamicAction.forward(dynamic.getDynamicId(), 1);
                break;
            case R.id.img_dynamic_listpic:
                // Only the first image is passed to PhotoFlowActivity, opened at index 0; with no
                // images the tap is only logged.
                if(dynamic.getImageList() !=null && dynamic.getImageList().size() >0){
                    ArrayList<UserPhotoDo> userPhotoDos = new ArrayList<>();
                    UserPhotoDo userPhotoDo = new UserPhotoDo();
                    userPhotoDo.setImgUrl(dynamic.getImageList().get(0));
                    userPhotoDos.add(userPhotoDo);
                    PhotoFlowActivity.start(activity,userPhotoDos,0,false);
                }else{
                    Log.d("TAG", "===================="+"无图不能点");
                }
                break;
            case R.id.rl_call_user:

                // A call needs a user who is online and is not the current user; the two failing
                // cases each show a toast. The group id is stored in UserSession before the
                // calling activity starts with mode 2.
                if(dynamic !=null && dynamic.getUserModel() !=null){
                    if(dynamic.getUserModel().isOnline()){
                        if(dynamic.getUserModel().getUserId() == UserSession.getUser().getUserId()){
                            Toast.makeText(activity, "不能呼叫自己",Toast.LENGTH_SHORT).show();
                        }else{
                            UserSession.setGroupId(dynamic.getUserModel().getGroupId());
                            CallingForCustomerActivity.start(itemView.getContext(), dynamic.getUserModel(), 2);
                        }
                    }else{
                        Toast.makeText(activity, "该用户不在线",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.ll_give_zan:
                // A like is sent only when the item is not liked yet, so taps on an already liked
                // item are ignored; the heart icon view is passed to the action.
                if(dynamic != null && !dynamic.isHasLike()){
                    LikeDynamicAction likeDynamicAction = new LikeDynamicAction( activity,fragment,btnDynamicGiveGood);
                    likeDynamicAction.like(dynamic.getDynamicId(), position,1);
                }
                break;
            default:break;

        }
    }

    @Override
    public TextureVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void hideVideoCover() {
        // INVISIBLE keeps the cover's space in the layout, unlike GONE.
        videoCover.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showVideoCover() {
        videoCover.setVisibility(View.VISIBLE);
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
    }


    @Override
    public void setVideoPath(String path) {
        // The path is stored even when null; only a non-null path is set on the view.
        videoPath = path;
        if (videoPath != null) {
            videoView.setVideoPath(path);
            // start right away if the item already became active while the video was loading
            if (playState == 1)
                videoView.start();
        }
    }

    @Override
    public void setActive(View targetView, int position) {
        // If no path has arrived yet, only the state is recorded, and setVideoPath starts playback
        // later.
        playState = 1;
        if(videoPath !=null){
            // The path is set again on every activation, after any stop from deactivate or
            // resetVideo, before start is called.
            videoView.setVideoPath(videoPath);
            videoView.start();
        }
    }

    @Override
    public void deactivate(View targetView, int position) {
        // State 2 makes a later setVideoPath only store its path, so a row that has gone inactive
        // does not start playing.
        playState = 2;
        videoView.stop();
        showVideoCover();
    }

    @Override
    public void onAnimationStart(View targetView) {

    }

    @Override
    public void onAnimationEnd(View targetView) {
        // Hides whichever view the animation ran on once it ends; a cancelled animation goes
        // through onAnimationCancel, which does nothing, so that view stays visible.
        targetView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(View targetView) {

    }

    /**
     * index is position / 11: position 1 gives 0 and position 11 gives 1. With a single advert,
     * index is ignored and advert 0 is used.
     */
    private void bindAdvert(int position) {
        // the second advert is shown at position 11
        int index = position / 11;
        AdvertsModel advert;
        if (adverts.size() == 1) {
            advert = this.adverts.get(0);
        } else {
            advert = this.adverts.get(index);
        }
        ad_tv_name.setText(advert.getAppName());
        // Tag 2 makes both ll_ad and tv_btn open the advert's link in a web view; any other tag
        // starts DownloadService for the advert. The button label follows the same choice.
        final boolean open = advert.getTag() == 2;
        tv_btn.setText(open ? "打开" : "安装");
        tv_desc.setText(advert.getDesc());
        // final copies let the two anonymous listeners capture the advert and the open flag.
        final AdvertsModel finalAd = advert;
        ll_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) {
                    SkipUtil.goWebView(activity, finalAd.getLinkUrl());
                } else {
                    DownloadService.start(finalAd, activity);
                }
            }
        });
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) {
                    SkipUtil.goWebView(activity, finalAd.getLinkUrl());
                } else {
                    DownloadService.start(finalAd, activity);
                }
            }
        });
        // The download count is wrapped in a coloured font span and rendered through
        // Html.fromHtml.
        tv_count.setText(Html.fromHtml("<font color='#01B8FC'>" + advert.getDownloads() + "</font> 人在玩"));
        // Icon and banner image both load with a rounded transform and fall back to photo_default.
        GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(activity), advert.getIconUrl(), iv_icon, R.drawable.photo_default);
        GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(activity), advert.getImageUrl(), iv_desc, R.drawable.photo_default);
    }

}
