package com.calvodex.tools.views.QrScannerClasses;

/**
 * Receives the text of a scanned QR or bar code.
 */
public interface HandleQrCodeResult {
    void onScanSuccess(String result);
}
