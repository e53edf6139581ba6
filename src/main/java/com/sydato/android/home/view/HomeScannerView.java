/*
 * Runs the camera preview onto this surface between startCamera and stopCamera, holding at most
 * one open Camera in the camera field.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows what the camera sees while scanning a code.
 */
public class HomeScannerView extends SurfaceView {

    private Camera camera;

    public HomeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            // If the preview cannot use this surface, the camera is released and the field
            // cleared, so a later startCamera tries again from scratch.
            stopCamera();
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
