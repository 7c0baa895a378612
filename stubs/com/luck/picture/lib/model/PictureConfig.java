/*
 * Both entries build their UI in code on a Dialog and load thumbnails with Glide. openPhoto reads
 * MediaStore paths newest first and keeps the picks in one list, which the grid adapter reads for
 * dimming and the click listener changes. It then hands the picks to compress, which does its work
 * on a plain thread and calls back on the main thread. Each image is decoded with inSampleSize
 * doubled until its longest side is at most 2560, then scaled to at most 1280. For example, 4000
 * px gives a sample of 2, so 2000 px is decoded and scaled by 0.64 to 1280. A pick whose copy
 * fails keeps its original path as the compress path.
 */
package com.luck.picture.lib.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

// Stand-in for PictureSelector's config entry: getInstance() the instance.
// externalPicturePreview(context, position, medias): full-screen preview of the medias' paths (tap = next, back = close).
// openPhoto(activity, title, maxSelectNum, callback): the picker for BaseActivity.selectPhotos. It lists the
// device's MediaStore images in a grid dialog; with maxSelectNum 1 a tap picks, otherwise taps toggle and OK
// picks. callback.onSelectSuccess(list) then runs on the main thread with one LocalMedia per picked image: getPath() the
// original file, getCompressPath() a JPEG copy (longest side about 1280 px) in the cache dir. Cancel: no call.
public class PictureConfig {
    /** the selection callback */
    public interface OnSelectResultCallback {
        void onSelectSuccess(List<LocalMedia> medias);
    }

    private static final PictureConfig instance = new PictureConfig();

    public static PictureConfig getInstance() {
        return instance;
    }

    public void externalPicturePreview(Context context, int position, final List<LocalMedia> medias) {
        if (medias == null || medias.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final ImageView view = new ImageView(context);
        final int[] index = {Math.max(0, Math.min(position, medias.size() - 1))};
        Glide.with(context).load(medias.get(index[0]).getPath()).fitCenter().into(view);
        view.setOnClickListener(v -> {
            if (++index[0] >= medias.size()) {
                dialog.dismiss();
            } else {
                Glide.with(v.getContext()).load(medias.get(index[0]).getPath()).fitCenter().into(view);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    public void openPhoto(final Activity activity, String title, final int maxSelectNum, final OnSelectResultCallback callback) {
        final List<String> paths = new ArrayList<>();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        final List<String> picked = new ArrayList<>();
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(title);
        final int size = activity.getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return paths.size();
            }

            public Object getItem(int position) {
                return paths.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(activity);
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setAlpha(picked.contains(paths.get(position)) ? 0.5f : 1f);
                Glide.with(activity).load(paths.get(position)).centerCrop().override(size, size).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = paths.get(position);
            if (!picked.remove(path) && picked.size() < maxSelectNum) {
                picked.add(path);
            }
            view.setAlpha(picked.contains(path) ? 0.5f : 1f);
            if (maxSelectNum <= 1 && !picked.isEmpty()) {
                dialog.dismiss();
                compress(activity, picked, callback);
            }
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (maxSelectNum > 1) {
            Button ok = new Button(activity);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(v -> {
                dialog.dismiss();
                if (!picked.isEmpty()) {
                    compress(activity, picked, callback);
                }
            });
            layout.addView(ok);
        }
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    private void compress(final Activity activity, final List<String> paths, final OnSelectResultCallback callback) {
        new Thread(() -> {
            final List<LocalMedia> medias = new ArrayList<>();
            for (String path : paths) {
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                media.setCompressPath(path); // kept when the copy cannot be made
                try {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, o);
                    o.inJustDecodeBounds = false;
                    o.inSampleSize = 1;
                    while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 1280 * 2) {
                        o.inSampleSize *= 2;
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(path, o);
                    float scale = Math.min(1f, 1280f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                            Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                    File file = new File(activity.getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + medias.size() + ".jpg");
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                    media.setCompressPath(file.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                medias.add(media);
            }
            activity.runOnUiThread(() -> callback.onSelectSuccess(medias));
        }).start();
    }
}
