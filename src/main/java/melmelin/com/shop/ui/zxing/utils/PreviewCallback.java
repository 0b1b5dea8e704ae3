/*
 * Forwards one camera preview frame per request: requestPreviewFrame arms the callback, and the
 * next frame is sent to the handler as a message carrying the camera resolution and the raw bytes.
 * The callback then disarms itself.
 */
package melmelin.com.shop.ui.zxing.utils;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

public class PreviewCallback implements Camera.PreviewCallback {
    private final CameraConfigurationManager configManager;
    private int previewMessage;
    private Handler previewHandler;
    private static final String tag=PreviewCallback.class.getSimpleName();

    public PreviewCallback(CameraConfigurationManager configManager){
        this.configManager=configManager;
    }

    public void requestPreviewFrame(Handler handler,int message){
        previewHandler=handler;
        previewMessage=message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution=configManager.getCameraResolution();
        // The handler is read once into a local so the check and the send use the same handler.
        // Clearing the field afterwards makes later frames wait for a new request.
        Handler thePreviewHandler=previewHandler;
        if(cameraResolution!=null&&thePreviewHandler!=null){
            thePreviewHandler.obtainMessage(previewMessage,cameraResolution.x,cameraResolution.y,data).sendToTarget();
            previewHandler=null;
        }else {
            Log.d(tag,"Got preview callback, but no handler or resolution available");
        }
    }
}
