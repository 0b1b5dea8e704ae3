/*
 * Scans codes with the camera. onResume builds a CameraManager and opens the camera once the
 * preview surface exists, either at once or from surfaceCreated. Opening creates a CaptureHandler,
 * which starts a DecodeThread and the preview and then asks for one frame. Answers come back to
 * the handler as decode_succeeded or decode_failed: a failure asks for the next frame, and a
 * success ends the loop. onPause stops the handler before releasing the camera, because the loop
 * depends on the preview.
 */
package melmelin.com.shop.ui.zxing;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;

import java.io.IOException;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.ui.zxing.utils.CameraManager;
import melmelin.com.shop.ui.zxing.utils.DecodeThread;
import melmelin.com.shop.utils.JumpUtil;

/**
 * 扫一扫: the camera preview is decoded frame by frame on a DecodeThread; the first code found is
 * opened like any other link of the app.
 */
public class CaptureActivity extends BaseActionBarActivity implements SurfaceHolder.Callback {
    private CameraManager cameraManager;
    private CaptureHandler handler;
    private SurfaceView scanPreview;
    /**
     * Whether the preview surface currently exists. It is kept across surface callbacks so
     * onResume knows whether it can open the camera now.
     */
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitle("扫一扫");
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager is made on every resume because onPause has released the previous camera.
        cameraManager = new CameraManager(getApplication());
        handler = null;
        if (hasSurface) {
            initCamera(scanPreview.getHolder());
        } else {
            // Otherwise the camera is opened later, from surfaceCreated.
            scanPreview.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // The decode loop is stopped first, while the camera is still open.
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        if (!hasSurface) {
            // The callback stays registered while the surface exists, so the surface's destruction
            // still resets hasSurface.
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice for the same surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder holder) {
        // If the camera is already open, neither openDriver nor a second handler is repeated.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            if (handler == null) {
                handler = new CaptureHandler();
            }
        } catch (IOException | RuntimeException e) {
            // Any failure to open the camera shows a message and closes the screen.
            showToast("相机打开失败，请检查相机权限");
            finish();
        }
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The whole frame, in the rotated (portrait) preview's coordinates.
     */
    public Rect getCropRect() {
        Camera.Size size = cameraManager.getPreviewSize();
        // Width and height are swapped because the preview is shown turned by 90 degrees. The
        // result is null before the camera is open.
        return size == null ? null : new Rect(0, 0, size.height, size.width);
    }

    private void handleDecode(Result result) {
        // The decoded text is handled like any link in the app, with the other three arguments
        // left empty.
        JumpUtil.jumpToUrl(this, result.getText(), "", "", "");
        finish();
    }

    private class CaptureHandler extends Handler {
        private final DecodeThread decodeThread;

        CaptureHandler() {
            // The decode thread starts before the preview, and the preview starts before the first
            // frame request, because CameraManager only hands out frames while previewing.
            decodeThread = new DecodeThread(CaptureActivity.this, 768);
            decodeThread.start();
            cameraManager.startPreview();
            requestFrame();
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.decode_succeeded) {
                handleDecode((Result) message.obj);
            } else if (message.what == R.id.decode_failed) {
                // No code was found in this frame, so the next one is requested. This repeats
                // until a code is found or the handler quits.
                requestFrame();
            }
        }

        private void requestFrame() {
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }

        void quitSynchronously() {
            cameraManager.stopPreview();
            Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                // Waits at most half a second for the decode thread to end, so a pause isn't held
                // up for long.
                decodeThread.join(500);
            } catch (InterruptedException ignored) {
            }
            // Results already queued are dropped, so none of them opens a link after the screen
            // has paused.
            removeMessages(R.id.decode_succeeded);
            removeMessages(R.id.decode_failed);
        }
    }
}
