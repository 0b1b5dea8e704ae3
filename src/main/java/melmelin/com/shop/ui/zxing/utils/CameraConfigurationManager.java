/*
 * Chooses and applies the camera's preview size and portrait orientation, and remembers the chosen
 * resolution for CameraManager.
 */
package melmelin.com.shop.ui.zxing.utils;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

/**
 * Picks the camera's preview size: the supported size whose area is nearest to the screen's.
 */
public class CameraConfigurationManager {
    private final Context context;
    /**
     * Null until setDesiredCameraParameters has run.
     */
    private Point cameraResolution;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    public void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Areas are computed as long values, so products of large sizes can't overflow an int.
        long screenArea = (long) metrics.widthPixels * metrics.heightPixels;
        Camera.Size best = parameters.getPreviewSize();
        if (parameters.getSupportedPreviewSizes() != null) {
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                // The current preview size is the starting choice. A later size replaces it only
                // when strictly nearer, so ties keep the earlier one. Example on a 1080 x 1920
                // screen: 1920 x 1080 has the same area and wins over 1280 x 720.
                if (Math.abs((long) size.width * size.height - screenArea) < Math.abs((long) best.width * best.height - screenArea)) {
                    best = size;
                }
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
        // Turns the shown preview 90 degrees for a portrait screen. The frame data keeps the
        // camera's own width and height.
        camera.setDisplayOrientation(90);
        cameraResolution = new Point(best.width, best.height);
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }
}
