package com.calvodex.tools.views.QrScannerClasses;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes camera frames (NV21, luminance first) with ZXing. While the flag is set, the first code
 * found is shown on the overlay and handed to the result handler on the main thread, and the flag
 * is cleared, so no further frame is decoded until the handler sets it again.
 */
public class BarcodeScanningProcessor {
    private final HandleQrCodeResult resultHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean flag = true;

    public BarcodeScanningProcessor(HandleQrCodeResult resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Decodes one frame of the given size; shows the text found on the overlay and returns it, or null.
     */
    public String process(byte[] frame, int width, int height, GraphicOverlay overlay) {
        if (!flag) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
        flag = false;
        String text = result.getText();
        mainHandler.post(() -> {
            overlay.setText(text);
            resultHandler.onScanSuccess(text);
        });
        return text;
    }
}
