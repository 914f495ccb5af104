// Stand-in for Material Barcode Scanner (not available here): the camera is a stand-in whose
// view is set with setValueInFrontOfCamera; the result arrives asynchronously on the main thread.
package com.edwardvanraak.materialbarcodescanner;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.vision.barcode.Barcode;

public class MaterialBarcodeScanner {
    public interface OnResultListener {
        void onResult(Barcode barcode);
    }

    private static volatile String valueInFrontOfCamera;

    private final OnResultListener resultListener;

    MaterialBarcodeScanner(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public static void setValueInFrontOfCamera(String value) {
        valueInFrontOfCamera = value;
    }

    public void startScan() {
        final String value = valueInFrontOfCamera;
        if (value == null || resultListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Barcode barcode = new Barcode();
                barcode.rawValue = value;
                barcode.displayValue = value;
                resultListener.onResult(barcode);
            }
        });
    }
}
