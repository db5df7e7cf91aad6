/*
 * Camera lifecycle and decoding meet here: onResume opens the camera and onPause releases it,
 * while the surface callbacks track the SurfaceHolder. startPreview is called from both onResume
 * and surfaceCreated and only runs once both the camera and the holder exist, so the preview
 * starts on whichever comes last. Each preview frame goes to decode, and mScanned stops further
 * frames from being handled after the first hit.
 */
package com.zalnolix.qx.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalnolix.qx.BaseActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.camera.zxing.Config;
import com.zalnolix.qx.view.ContentView;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR scanner: previews camera Config.cameraId and decodes each NV21 preview frame with zxing. The
 * first code read goes back as result code 200 with its text in extra "mJsonElement"; Back returns
 * nothing.
 */
@ContentView(R.layout.activity_capture)
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final int RESULT_CODE_SCANNED = 200;
    public static final String EXTRA_RESULT = "mJsonElement";

    private final QRCodeReader mReader = new QRCodeReader();
    private final Map<DecodeHintType, Object> mHints = new EnumMap<>(DecodeHintType.class);
    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * Set once a code is read; frames can keep arriving until onPause removes the callback, and
     * without this flag each one could set a result again.
     */
    private boolean mScanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitle(getString(R.string.capture_title));
        // TRY_HARDER makes zxing spend more time per frame looking for a code.
        mHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        SurfaceView surfaceView = findId(R.id.sv_capture);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Opening fails with a RuntimeException when the camera is in use or unavailable; the
            // activity then closes with no result set, which the caller sees as RESULT_CANCELED.
            mCamera = Camera.open(Config.cameraId);
        } catch (RuntimeException e) {
            finish();
            return;
        }
        // Only the on-screen preview is rotated to portrait; the bytes passed to onPreviewFrame
        // stay in the sensor's orientation.
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewCallback(this);
        startPreview();
    }

    @Override
    protected void onPause() {
        if (mCamera != null) {
            // The callback is removed before stopping and releasing, and mCamera is nulled so a
            // later surfaceCreated does not start a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        if (mCamera == null || mHolder == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mScanned) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            mScanned = true;
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT, text);
            setResult(RESULT_CODE_SCANNED, intent);
            finish();
        }
    }

    /** The text of the QR code in an NV21 frame (its luminance plane), or null when none is found. */
    private String decode(byte[] data, int width, int height) {
        // NV21 puts the width*height luminance bytes first, and those are all that decode reads; a
        // 640x480 frame needs at least 307200 bytes.
        if (data == null || data.length < width * height) {
            return null;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return mReader.decode(new BinaryBitmap(new HybridBinarizer(source)), mHints).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset runs after every attempt, hit or miss, so one frame's decoder state does not
            // carry into the next.
            mReader.reset();
        }
    }
}
