/*
 * Runs a looper thread that owns the DecodeHandler, built with hints naming the barcode formats to
 * look for. Other threads must start this thread and then call getHandler, which waits until run
 * has created the handler.
 */
package melmelin.com.shop.ui.zxing.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import melmelin.com.shop.ui.zxing.CaptureActivity;

public class DecodeThread extends Thread {
    private final CaptureActivity captureActivity;
    private final Map<DecodeHintType, Object> hints;

    private Handler handler;

    private final CountDownLatch handlerLatch;

    public DecodeThread(CaptureActivity activity, int decodeMode){
        this.captureActivity=activity;
        handlerLatch=new CountDownLatch(1);
        hints=new EnumMap<DecodeHintType,Object>(DecodeHintType.class);
        Collection<BarcodeFormat> decodeFormats=new ArrayList<BarcodeFormat>();
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.PDF_417));
        // Aztec and PDF417 are always included. Mode 256 adds one-dimensional formats, 512 adds QR
        // formats, 768 adds both, and any other value adds nothing.
        switch (decodeMode){
            case 256:
                decodeFormats.addAll(DecodeFormatManager.getOneDimensionFormats());
                break;
            case 512:
                decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
                break;
            case 768:
                decodeFormats.addAll(DecodeFormatManager.getOneDimensionFormats());
                decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
                break;
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS,decodeFormats);
    }
    public Handler getHandler(){
        try {
            // Blocks until run counts the latch down, so calling this on a thread that was never
            // started never returns. If the wait is interrupted, the handler may still be null.
            handlerLatch.await();
        }catch (InterruptedException ie){

        }
        return handler;
    }

    @Override
    public void run() {
        // prepare must come before the handler is created, because the handler binds to this
        // thread's looper. loop then blocks until the quit message stops it.
        Looper.prepare();
        handler=new DecodeHandler(captureActivity,hints);
        handlerLatch.countDown();
        Looper.loop();
    }
}
