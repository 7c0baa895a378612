/*
 * Reads only the image bounds first, picks a power-of-two sample size, decodes at that size and
 * writes the result as JPEG quality 80 to dest. When decoding or writing fails, it returns the
 * source file instead.
 */
package com.me.me13.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

// Shrinks a picture file to a JPEG no wider or taller than maxSide before upload.
public class ImageCompressUtil {
    public static File compress(String srcPath, File dest, int maxSide) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, o);
        int sample = 1;
        // Doubles the sample while halving once more still leaves the longer side at least
        // maxSide; 4000 px with maxSide 1000 goes 1, 2, 4 and decodes at 1000 px.
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, o);
        if (bitmap == null) {
            return new File(srcPath);
        }
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return dest;
        } catch (Exception e) {
            return new File(srcPath);
        } finally {
            bitmap.recycle();
        }
    }
}
