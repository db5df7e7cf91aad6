// Stand-in for the Baidu map SDK's map view (not served): no tiles; it draws the centre point with its
// coordinates and each marker (its icon, or a dot) placed around the centre by the zoom level.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Map changes call postInvalidate, which redraws through onDraw. Positions are offset linearly
 * from the centre and scaled by screen density. The lifecycle methods do nothing.
 */
public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xE0));

        MapStatus status = mMap.getMapStatus();
        // Web-Mercator-like scale: 256 px for 360 degrees at zoom 0, doubling per level.
        double pixelsPerDegree = 256 * density * Math.pow(2, status.zoom) / 360.0;
        for (Marker marker : mMap.getMarkers()) {
            LatLng p = marker.getPosition();
            if (p == null) {
                continue;
            }
            float x = (float) (cx + (p.longitude - status.target.longitude) * pixelsPerDegree);
            float y = (float) (cy - (p.latitude - status.target.latitude) * pixelsPerDegree);
            // A resource that cannot be decoded into a bitmap gives null, so the marker falls back
            // to the red dot.
            Bitmap icon = marker.icon == null ? null
                    : BitmapFactory.decodeResource(getResources(), marker.icon.resourceId);
            if (icon != null) {
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
            } else {
                mPaint.setColor(Color.RED);
                canvas.drawCircle(x, y, 8 * density, mPaint);
            }
        }

        mPaint.setColor(Color.BLUE);
        canvas.drawCircle(cx, cy, 4 * density, mPaint);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(14 * density);
        String text = String.format(java.util.Locale.US, "%.6f, %.6f",
                status.target.latitude, status.target.longitude);
        canvas.drawText(text, 8 * density, getHeight() - 8 * density, mPaint);
    }
}
