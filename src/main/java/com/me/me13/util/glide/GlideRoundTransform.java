/*
 * Produces a rounded-corner copy of each bitmap by painting the source through a shader into a
 * rounded rectangle on a new bitmap of the same size, leaving the corners transparent. The radius
 * is fixed when the object is built. A shared instance comes from a synchronized lazy getter.
 */
package com.me.me13.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

// Rounds the image's corners (radius 4 dp of the device, in image pixels).
public class GlideRoundTransform extends BitmapTransformation {
    private static GlideRoundTransform instance;
    private final float radius;

    public GlideRoundTransform(Context context) {
        super(context);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Built once from the first caller's context; later contexts are ignored, so the radius
     * follows the density seen on that first call.
     */
    public static synchronized GlideRoundTransform getInstance(Context context) {
        if (instance == null) {
            instance = new GlideRoundTransform(context);
        }
        return instance;
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the output keeps the source size; ARGB_8888
        // keeps the alpha channel the transparent corners need.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rectangle matches the bitmap exactly, so the shader maps the source pixels one to
        // one and CLAMP never has to extend any edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }
}
