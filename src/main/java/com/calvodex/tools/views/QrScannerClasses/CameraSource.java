/*
 * Owns one platform Camera at a time and passes each preview frame to the current
 * BarcodeScanningProcessor, with the preview size read from the camera parameters. start opens the
 * default back camera, attaches the surface and the frame callback, then starts the preview. stop
 * undoes these steps and clears camera, so start can open it again. release stops the camera and
 * drops the processor, so a later start previews without decoding until a processor is set again.
 */
package com.calvodex.tools.views.QrScannerClasses;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Plain stand-in for the camera device: opens the back camera with the platform Camera API,
 * previews into the given surface and hands each preview frame to the frame processor.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    private final Activity activity;
    private final GraphicOverlay overlay;
    private BarcodeScanningProcessor processor;
    private Camera camera;

    public CameraSource(Activity activity, GraphicOverlay overlay) {
        this.activity = activity;
        this.overlay = overlay;
    }

    public void setMachineLearningFrameProcessor(BarcodeScanningProcessor processor) {
        this.processor = processor;
    }

    public synchronized void start(SurfaceHolder holder) throws IOException {
        // A second start while the camera is open does nothing, so a repeated start cannot open
        // the camera twice.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("Could not open camera", e);
        }
        // Camera.open() returns null, rather than throwing, when the device has no back-facing
        // camera.
        if (camera == null) {
            throw new IOException("No back-facing camera");
        }
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback((data, cam) -> {
            // Read once per frame, so a processor that is swapped, or cleared by release, takes
            // effect on the next frame.
            BarcodeScanningProcessor current = processor;
            Camera.Size size = cam.getParameters().getPreviewSize();
            if (current != null && data != null && size != null) {
                current.process(data, size.width, size.height, overlay);
            }
        });
        camera.startPreview();
    }

    public synchronized void stop() {
        if (camera != null) {
            // The callback is cleared before release, so no frame is delivered for a camera that
            // has been released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void release() {
        stop();
        processor = null;
    }
}
