/*
 * Shows a dynamics feed in a child NewDynamicFragment and lets the user switch its type with three
 * title tabs or post new content. initViews creates the child and highlights the first tab.
 * onclick, showTab and popupClickListener then call changeType on it, so none of them may run
 * before initViews. Tapping more opens a release dialog that leads to video posting, voice posting
 * or a second dialog for camera or gallery. That image path runs takePhoto or pickPhoto, then
 * onActivityResult and handleImageResult, which share imageUri and imagePath and finally open
 * PostPicTextActivity with the file path.
 */
package com.me.me13.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.PostPicTextActivity;
import com.me.me13.activity.PostVideoActivity;
import com.me.me13.activity.PostVoiceActivity;

public class TabDynamicFragment extends BaseFragment {
    /**
     * Assigned in initViews; the voice button and showGuideDialog use it, so both need initViews
     * to have run first.
     */
    public BaseActivity activity;
    NewDynamicFragment dynamicFragment;
    /**
     * Set by takePhoto to a new MediaStore row, or replaced by the picked Uri in
     * handleImageResult; onActivityResult deletes it when a camera result is not OK.
     */
    private Uri imageUri;
    private String imagePath;
    @Bind(R.id.more)
    TextView more;
    @Bind(R.id.tv_tab_home_title)
    TextView titleTv;
    @Bind(R.id.tv_tab_new_title)
    TextView tvTabNewTitle;
    @Bind(R.id.tv_tab_attent_title)
    TextView tvTabAttentTitle;
    @Bind(R.id.line_1)
    View line_1;
    @Bind(R.id.line_2)
    View line_2;
    @Bind(R.id.line_3)
    View line_3;
    /**
     * Request codes 1 (camera) and 2 (gallery) let onActivityResult and handleImageResult tell the
     * two image sources apart.
     */
    private final int takePhotoCode;
    private final int pickPhotoCode;
    private PopupWindow popupWindow;
    private View popupView;
    View.OnClickListener popupClickListener;

    public TabDynamicFragment() {
        super(R.layout.fragment_tab_dynamic);
        takePhotoCode = 1;
        pickPhotoCode = 2;
        popupWindow = null;
        popupView = null;
        // Maps each popup option to a title text and a change type, following the same mapping as
        // onclick: hot is type 1, news is 3 and attend is 2. It needs popupWindow and
        // dynamicFragment to be assigned before a click reaches it.
        popupClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_outside:
                        popupWindow.dismiss();
                        break;
                    case R.id.dynamic_hot:
                        titleTv.setText("热门");
                        dynamicFragment.changeType(1);
                        popupWindow.dismiss();
                        break;
                    case R.id.dynamic_news:
                        titleTv.setText("最新");
                        dynamicFragment.changeType(3);
                        popupWindow.dismiss();
                        break;
                    case R.id.dynamic_attend:
                        titleTv.setText("关注");
                        dynamicFragment.changeType(2);
                        popupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void initViews() {
        more.setBackgroundResource(R.drawable.icon_dynamic_edit_select);
        more.setVisibility(View.VISIBLE);
        activity = (BaseActivity) getActivity();
        // The child fragment manager puts the feed inside this fragment's ll_dynamic_content
        // container. setDefaultType(1) is applied before the commit and matches the tab that
        // highlightTab(1) marks.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        dynamicFragment = new NewDynamicFragment();
        highlightTab(1);
        dynamicFragment.setDefaultType(1);
        ft.replace(R.id.ll_dynamic_content, dynamicFragment);
        ft.commit();
    }

    @Override
    protected void initData() {
    }

    /**
     * Takes a zero-based tab index and maps it to a change type, so showTab(1) calls
     * changeType(3). Values outside 0..2 do nothing, and tab highlighting is left as it is.
     */
    public void showTab(int tab) {
        switch (tab) {
            case 0:
                dynamicFragment.changeType(1);
                break;
            case 1:
                dynamicFragment.changeType(3);
                break;
            case 2:
                dynamicFragment.changeType(2);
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


    @OnClick({R.id.more, R.id.tv_tab_home_title, R.id.tv_tab_new_title, R.id.tv_tab_attent_title})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.more:
                showReleaseDialog();
                break;
            case R.id.tv_tab_home_title:
                highlightTab(1);
                dynamicFragment.changeType(1);
                break;
            case R.id.tv_tab_new_title:
                highlightTab(2);
                dynamicFragment.changeType(3);
                break;
            case R.id.tv_tab_attent_title:
                highlightTab(3);
                dynamicFragment.changeType(2);
                break;
        }

    }

    /**
     * Expects 1 to 3; the matching tab gets the accent colour, a bold face and a visible
     * underline, and the others get the plain colour and a normal face. Any other value, such as
     * 0, leaves all three plain. INVISIBLE hides a line but keeps its space, so the tab row does
     * not shift.
     */
    public void highlightTab(int position) {
        titleTv.setTextColor(position == 1 ? Color.parseColor("#FF4784") : Color.parseColor("#222222"));
        titleTv.setTypeface(Typeface.defaultFromStyle(position == 1 ? Typeface.BOLD : Typeface.NORMAL));
        line_1.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        tvTabNewTitle.setTextColor(position == 2 ? Color.parseColor("#FF4784") : Color.parseColor("#222222"));
        tvTabNewTitle.setTypeface(Typeface.defaultFromStyle(position == 2 ? Typeface.BOLD : Typeface.NORMAL));
        line_2.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
        tvTabAttentTitle.setTextColor(position == 3 ? Color.parseColor("#FF4784") : Color.parseColor("#222222"));
        tvTabAttentTitle.setTypeface(Typeface.defaultFromStyle(position == 3 ? Typeface.BOLD : Typeface.NORMAL));
        line_3.setVisibility(position == 3 ? View.VISIBLE : View.INVISIBLE);

    }

    private void showReleaseDialog() {
        // The dialog is shown first so that its window exists. The custom layout is set
        // afterwards, so it replaces the alert's own content instead of being overwritten when
        // that content is created.
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.mycustom_dialog)).create();
        dialog.show();
        Window window = dialog.getWindow();
        // Removing the decor padding lets the MATCH_PARENT width reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_release_select);
        // The picture-text button opens the second dialog to choose between camera and gallery.
        Button camera = (Button) window.findViewById(R.id.btn_tuwen);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showPhotoDialog();
            }
        });

        Button videoButton = (Button) window.findViewById(R.id.btn_shipin);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(TabDynamicFragment.this.getActivity(), PostVideoActivity.class);
                startActivity(intent);
            }
        });
        Button voiceBtn = (Button) window.findViewById(R.id.btn_yuyin);
        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Voice posting is refused while UserSession.currentRoom is non-null; the message
                // goes through the activity field.
                if (UserSession.currentRoom != null) {
                    activity.showMessage("您还在房间内无法发动态哦~");
                } else {

                    Intent intent = new Intent(TabDynamicFragment.this.getActivity(), PostVoiceActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Anchored to the bottom of the screen. Each option starts its activity before cancelling the
     * dialog, and cancel only closes it.
     */
    private void showPhotoDialog() {
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.mycustom_dialog)).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_user_photo);
        RelativeLayout btn_takephoto = (RelativeLayout) window.findViewById(R.id.rl_takephoto);
        btn_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                dialog.cancel();
            }
        });

        RelativeLayout btn_pickPhoto = (RelativeLayout) window.findViewById(R.id.rl_pickphoto);
        btn_pickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
                dialog.cancel();
            }
        });

        RelativeLayout btn_cancle = (RelativeLayout) window.findViewById(R.id.rl_cancle_photo);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * The camera gets a Uri for an empty MediaStore row through EXTRA_OUTPUT and writes the photo
     * there. The Uri is kept in imageUri because the result may carry no data. If storage is not
     * mounted, only a toast is shown and nothing is launched.
     */
    private void takePhoto() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            imageUri = getActivity().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            startActivityForResult(openCameraIntent, takePhotoCode);
        } else {
            Toast.makeText(getActivity(), "内存卡不存在",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void pickPhoto() {
        // ACTION_PICK over external images returns the chosen item's Uri in the result Intent
        // under request code 2.
        Intent openAlbumIntent = new Intent();
        openAlbumIntent.setType("image/*");
        openAlbumIntent.setAction(Intent.ACTION_PICK);
        openAlbumIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(openAlbumIntent, pickPhotoCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs every result, including ones meant for other request codes.
        Log.d("TAG", "onActivityResult===============" + requestCode);
        // Cancelled or failed results are dropped without a message; the empty row takePhoto
        // inserted for the camera goes again.
        if (resultCode == Activity.RESULT_OK) {
            handleImageResult(requestCode, data);
        } else if (requestCode == takePhotoCode && imageUri != null) {
            getActivity().getContentResolver().delete(imageUri, null, null);
        }
    }

    /**
     * pickPhotoCode takes its Uri from the returned Intent. Any other code falls through
     * with the Uri saved by takePhoto, since the camera writes to EXTRA_OUTPUT and may return no
     * data.
     */
    private void handleImageResult(int requestCode, Intent data) {
        // For the gallery, a null Intent or a null Uri stops here with a toast, and imagePath
        // keeps its earlier value.
        if (requestCode == pickPhotoCode) {
            Log.d("TAG", "拍照===============");
            if (data == null) {
                Toast.makeText(getActivity(), "选择图片文件出错",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            imageUri = data.getData();

            if (imageUri == null) {
                Toast.makeText(getActivity(), "选择图片文件出错",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The DATA column holds the file-system path of the image the Uri refers to.
        String[] projection = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity lifecycle, so it is not closed here on
        // newer API levels. A null query or an empty result leaves no path.
        imagePath = null;
        Cursor cursor = getActivity().managedQuery(imageUri, projection, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws if the provider lacks the column, so that case never
            // reaches moveToFirst.
            int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(columnIndex);
            }

            // The cursor is closed by hand only on API levels below 14
            try {
                int currentapiVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
                if (currentapiVersion < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The extension test is case-sensitive to only the listed forms: "a.jpg" and "a.JPG" pass,
        // but "a.Jpg" shows the wrong-file toast. A null path, from a failed query or an empty
        // row, ends the same way.
        if (imagePath != null && (imagePath.endsWith(".png")
                || imagePath.endsWith(".PNG")
                || imagePath.endsWith(".jpg")
                || imagePath.endsWith(".JPG")
                || imagePath.endsWith(".jpeg")
                || imagePath.endsWith(".JPEG"))) {

            Intent intent = new Intent(getActivity(), PostPicTextActivity.class);
            // PostPicTextActivity receives the file path under the "path" key, not the Uri.
            intent.putExtra("path", imagePath);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "选择图片文件不正确",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void showGuideDialog() {
        // Builds on the activity field rather than getActivity(), so this needs initViews to have
        // run. The guide appears at the top right, and tapping the image closes it.
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.mycustom_dialog)).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_dynamic_gudie);
        final ImageView guideImage = (ImageView) window.findViewById(R.id.img_guide);
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


}
