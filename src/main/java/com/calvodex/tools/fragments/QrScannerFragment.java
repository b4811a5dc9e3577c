/*
 * Shows a live camera preview whose frames go to a barcode processor, which reports results back
 * through onScanSuccess. Each onCreateView checks the camera permission: it builds the camera
 * source when granted, and otherwise requests it, popping the back stack if it is still denied.
 * onResume starts the preview, onPause stops it and onDestroy releases the camera. After each scan
 * result the processor's flag is set back to true 500 ms later.
 */
package com.calvodex.tools.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.calvodex.tools.R;
import com.calvodex.tools.views.QrScannerClasses.BarcodeScanningProcessor;
import com.calvodex.tools.views.QrScannerClasses.CameraSource;
import com.calvodex.tools.views.QrScannerClasses.CameraSourcePreview;
import com.calvodex.tools.views.QrScannerClasses.GraphicOverlay;
import com.calvodex.tools.views.QrScannerClasses.HandleQrCodeResult;

import java.io.IOException;

public class QrScannerFragment extends ToolsBaseFragment implements HandleQrCodeResult {
  private static final String TAG = "ContentValues";

  /**
   * Created lazily and kept across view recreation; set back to null when starting the preview
   * fails.
   */
  public CameraSource cameraSource = null;

  private CameraSourcePreview preview;
  private GraphicOverlay graphicOverlay;
  private boolean flag = true;

  private BarcodeScanningProcessor barcodeProcessor;

  FrameLayout frameLayout;
  View view;
  private static final int REQUEST_CAMERA_PERMISSION = 1;
  private static final String requireString = "android.permission.CAMERA";

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    if (view == null) {
      view = inflater.inflate(R.layout.qr_scanner_layout, container, false);
      frameLayout = view.findViewById(R.id.scannerLayout);
      preview = view.findViewById(R.id.firePreview);
      graphicOverlay = view.findViewById(R.id.fireFaceOverlay);
      LayoutInflater layoutInflater =
          (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      action_bar = layoutInflater.inflate(R.layout.tools_action_bar, null);
      layoutParams =
          new ActionBar.LayoutParams(
              ActionBar.LayoutParams.MATCH_PARENT,
              ActionBar.LayoutParams.WRAP_CONTENT,
              Gravity.CENTER);
      actionbarTitle = action_bar.findViewById(R.id.title);
      initActionBar();
    } else {
      ViewGroup parentView = (ViewGroup) view.getParent();
      if (parentView != null) parentView.removeView(view);
    }
    // The check runs on every onCreateView, so each return to this screen attaches a new processor
    // to the existing camera source.
    if (ActivityCompat.checkSelfPermission(getActivity(), requireString)
        == PackageManager.PERMISSION_GRANTED) {
      createCameraSource();
    } else {
      requestPermissions(new String[] {requireString}, REQUEST_CAMERA_PERMISSION);
    }
    return view;
  }

  private static final int PERMISSION_REQUESTS = 1;
  View action_bar;
  ActionBar.LayoutParams layoutParams;
  ActionBar actionBar;
  TextView actionbarTitle;

  private void initActionBar() {
    AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
  }

  /**
   * Reuses an existing camera source, but always creates a new processor bound to this fragment as
   * its result handler.
   */
  private void createCameraSource() {
    if (cameraSource == null) {
      cameraSource = new CameraSource(getActivity(), graphicOverlay);
    }
    barcodeProcessor = new BarcodeScanningProcessor(this);
    cameraSource.setMachineLearningFrameProcessor(barcodeProcessor);
  }

  /** Starts or restarts the camera source, if it exists. */
  private void startCameraSource() {
    // Does nothing while no camera source exists, for example while the permission request is
    // still pending.
    if (cameraSource != null) {
      try {
        preview.start(cameraSource, graphicOverlay);
      } catch (IOException e) {
        Log.e(TAG, "Unable to start camera source.", e);
        cameraSource.release();
        cameraSource = null;
        getActivity().getSupportFragmentManager().popBackStack();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    Log.i(TAG, "Permission granted!");
    // The decision uses the live permission state, not grantResults. Without the permission the
    // screen is popped.
    if (ActivityCompat.checkSelfPermission(getActivity(), requireString)
        == PackageManager.PERMISSION_GRANTED) {
      createCameraSource();
    } else {
      getFragmentManager().popBackStack();
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.d(TAG, "onResume");
    startCameraSource();
    flag = true;
    initActionBar();
  }

  /** Stops the camera. */
  @Override
  public void onPause() {
    super.onPause();
    preview.stop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (cameraSource != null) {
      cameraSource.release();
    }
  }

  @Override
  public void onScanSuccess(String result) {
    // The Handler belongs to the main thread. setFlag(true) is called on whichever processor is
    // current once the 500 ms delay has passed.
    final Handler handler = new Handler();
    handler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            barcodeProcessor.setFlag(true);
          }
        },
        500);
  }
}
