/*
 * Wraps one Camera. openDriver opens and configures it and attaches the preview surface, and
 * startPreview and stopPreview track whether frames flow. requestPreviewFrame sets a one-shot
 * callback, so each request yields at most one frame. After closeDriver, openDriver opens the
 * camera again.
 */
package melmelin.com.shop.ui.zxing.utils;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera, runs its preview and hands single preview frames to the decoder.
 */
public class CameraManager {
    private final CameraConfigurationManager configManager;
    private final PreviewCallback previewCallback;
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context) {
        configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager);
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Opens the first back-facing camera; Android returns null when the device has none.
            // Parameters are set only on this first open.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            configManager.setDesiredCameraParameters(camera);
        }
        // The surface is attached on every call, even when the camera was already open.
        camera.setPreviewDisplay(holder);
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Clears the handler the callback was set to deliver to.
            previewCallback.requestPreviewFrame(null, 0);
            previewing = false;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Does nothing unless the preview is running. The callback fires once, so the caller must ask
     * again for each frame.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.requestPreviewFrame(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * A new Size on every call: the decoder swaps its width and height in place.
     */
    public Camera.Size getPreviewSize() {
        Point resolution = configManager.getCameraResolution();
        // Size is an inner class of Camera, so building one needs the open camera instance.
        return camera == null ? null : camera.new Size(resolution.x, resolution.y);
    }
}
