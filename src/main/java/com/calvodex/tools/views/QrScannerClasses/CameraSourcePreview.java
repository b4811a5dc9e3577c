/*
 * Lays out a SurfaceView, plus any children added from the layout, over its whole area. It starts
 * the camera source only once a source has been given and the surface exists, whichever of the two
 * comes second. start records the source and tries at once, and surfaceCreated tries again, so the
 * camera starts as soon as both are ready. Destroying the surface only clears surfaceAvailable;
 * stopping the camera is done by stop.
 */
package com.calvodex.tools.views.QrScannerClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * The camera preview: a surface that the camera source starts into once it exists. Its children
 * (the overlay) fill it.
 */
public class CameraSourcePreview extends ViewGroup {
    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    private boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    Log.e("CameraSourcePreview", "Could not start camera source.", e);
                    // A failed start is logged instead of thrown from the callback. Any camera
                    // that start had already opened is then stopped.
                    stop();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        // If the surface does not exist yet, nothing starts here; surfaceCreated starts the source
        // later.
        startIfReady();
    }

    private void startIfReady() throws IOException {
        if (cameraSource != null && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
        }
    }

    /**
     * Leaves cameraSource set, so a later surfaceCreated starts the same source again.
     */
    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child fills the whole view; left and top are subtracted because layout takes
            // coordinates relative to this view.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
