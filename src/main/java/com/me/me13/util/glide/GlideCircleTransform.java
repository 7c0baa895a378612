/*
 * A Glide transformation that draws the source through a clamped bitmap shader into a circle on a
 * new square bitmap whose side is the source's shorter side; the requested output size is not
 * used. getInstance keeps one shared instance, built from the first context passed.
 */
package com.me.me13.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

// Crops the image to the centred circle (round heads).
public class GlideCircleTransform extends BitmapTransformation {
    private static GlideCircleTransform instance;

    public GlideCircleTransform(Context context) {
        super(context);
    }

    public static synchronized GlideCircleTransform getInstance(Context context) {
        if (instance == null) {
            instance = new GlideCircleTransform(context);
        }
        return instance;
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        // Shifts the shader so the circle sits on the centre of the source; 300x200 gives a 200 px
        // square and a shift of -50 in x and 0 in y.
        m.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}
