/*
 * Loads pictures from URLs into ImageViews through Glide in three styles: cropped to fill with a
 * placeholder, cropped to a circle, or cropped with rounded corners. Each public method first asks
 * canLoad whether the context can still take a request, then builds one Glide request. The circle
 * and rounded styles use the two BitmapTransformation subclasses below. These draw the picture
 * through a shader into a bitmap that obtain takes from Glide's pool, and their getId strings key
 * Glide's cache of the transformed results.
 */
package com.zalnolix.qx.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Image loading through Glide 3.
 */
public class GlideUtils {

    /** The picture cropped to fill the view, with a placeholder while it loads or when it fails. */
    public static void displayDefault(Context context, String url, ImageView imageView, int placeholderRes) {
        if (!canLoad(context)) {
            return;
        }
        // The same resource serves as the placeholder while loading and as the image shown on
        // failure.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .centerCrop().into(imageView);
    }

    /** The picture cropped to a circle (a user's head). */
    public static void displayCircle(Context context, String url, ImageView imageView, int placeholderRes) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .transform(new CircleTransform(context)).into(imageView);
    }

    /** The picture cropped to fill the view, with rounded corners. */
    public static void displayCircleRound(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // CenterCrop runs before the rounding, so the corners are cut on the already cropped
        // bitmap and line up with the view's edges. The radius is 4dp, e.g. 8 pixels at density
        // 2.0, and this style sets no placeholder.
        Glide.with(context).load(url)
                .transform(new CenterCrop(context), new RoundTransform(context, DisplayUtil.dip2px(context, 4)))
                .into(imageView);
    }

    /** Glide refuses loads for a closed activity. */
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17, so older systems check isFinishing
            // alone.
            if (activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                return false;
            }
        }
        return true;
    }

    private static Bitmap obtain(BitmapPool pool, int width, int height) {
        // Reuses a pooled bitmap of the exact size and ARGB_8888 config when one is free, else
        // allocates one; ARGB_8888 gives the alpha channel that the cut-away areas need.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return result;
    }

    /** Centre square of the picture as a circle. */
    static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Takes the centred square of the source: a 300x200 picture gives size 200, x 50 and y
            // 0. outWidth and outHeight are not used, so the result has the square's size, not the
            // view's.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            Bitmap result = obtain(pool, size, size);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            // The shader supplies the square's pixels, and the circle of radius size/2 centred in
            // the square limits them to a disc.
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide 3 uses this id in the cache key of transformed images, so it must differ for
            // every distinct output.
            return "com.zalnolix.qx.utils.GlideUtils.CircleTransform";
        }
    }

    /** The picture with its corners rounded by radius pixels. */
    static class RoundTransform extends BitmapTransformation {
        private final int radius;

        RoundTransform(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            Bitmap result = obtain(pool, source.getWidth(), source.getHeight());
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is appended so that loads with different radii do not share cache
            // entries.
            return "com.zalnolix.qx.utils.GlideUtils.RoundTransform" + radius;
        }
    }
}
