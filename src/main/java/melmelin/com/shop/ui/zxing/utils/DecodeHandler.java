/*
 * Decodes camera preview frames on the decode thread's looper. Each decode message's frame is
 * rotated by 90 degrees, cropped to the activity's crop rectangle and read by the ZXing reader.
 * The activity's handler then gets a succeeded message with the result and a JPEG thumbnail, or a
 * failed message. A quit message stops the looper.
 */
package melmelin.com.shop.ui.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import melmelin.com.shop.R;
import melmelin.com.shop.ui.zxing.CaptureActivity;

public class DecodeHandler extends Handler {
    private final CaptureActivity captureActivity;
    private final MultiFormatReader multiFormatReader;

    /**
     * Cleared by the quit message; once it is false, decode messages still waiting in the queue
     * are dropped.
     */
    private boolean alive=true;


    public DecodeHandler(CaptureActivity activity,Map<DecodeHintType,Object>hints){
        multiFormatReader=new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.captureActivity=activity;
    }

    @Override
    public void handleMessage(Message message) {
        if(!alive)return;
        switch (message.what){
            case R.id.decode:{
                decodeFrame((byte[])message.obj,message.arg1,message.arg2);
                break;
            }
            case R.id.quit:{
                alive=false;
                Looper.myLooper().quit();
                break;
            }
        }
    }

    private static void putBarcodeBitmap(PlanarYUVLuminanceSource source,Bundle bundle){
        // The thumbnail covers only the crop region. It is compressed at JPEG quality 50 and
        // stored under the key barcode_bitmap in the result message's data.
        int[] pixels=source.renderThumbnail();
        int width=source.getThumbnailWidth();
        Bitmap barcodeBitmap=Bitmap.createBitmap(pixels,0,width,width,source.getThumbnailHeight(),Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        barcodeBitmap.compress(Bitmap.CompressFormat.JPEG,50,baos);
        bundle.putByteArray("barcode_bitmap",baos.toByteArray());
    }

    private void decodeFrame(byte[] data,int previewWidth,int previewHeight){
        Camera.Size size=captureActivity.getCameraManager().getPreviewSize();
        // rotate the preview frame by 90 degrees
        byte[] rotatedData=new byte[data.length];
        // Only the luminance plane (width times height bytes) is rotated: pixel (x, y) moves to
        // column height-1-y of row x. With width 4 and height 3, pixel (0,0) lands at index 2, the
        // end of row 0.
        for(int y=0;y<size.height;y++){
            for(int x=0;x<size.width;x++){
                rotatedData[size.height*x+size.height-y-1]=data[x+y*size.width];
            }
        }
        // After rotation the frame is as wide as the old height, so width and height are swapped
        // before the source is built.
        int tmp=size.width;
        size.width=size.height;
        size.height=tmp;
        Result rawResult=null;
        PlanarYUVLuminanceSource source=buildLuminanceSource(rotatedData,size.width,size.height);
        if(source!=null){
            BinaryBitmap binaryBitmap=new BinaryBitmap(new HybridBinarizer(source));
            try {
                // A ReaderException means no barcode was found in this frame, so rawResult stays
                // null and a failed message is sent. reset in finally clears the reader's state
                // before the next frame.
                rawResult=multiFormatReader.decodeWithState(binaryBitmap);
            }catch (ReaderException re){
            }finally {
                multiFormatReader.reset();
            }
        }
        Handler handler=captureActivity.getHandler();
        if(rawResult!=null){
            if(handler!=null){
                Message message=Message.obtain(handler, R.id.decode_succeeded,rawResult);
                Bundle bundle=new Bundle();
                putBarcodeBitmap(source,bundle);
                message.setData(bundle);
                message.sendToTarget();
            }
        }else {
            if(handler!=null){
                Message.obtain(handler,R.id.decode_failed).sendToTarget();
            }
        }
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data,int width,int height){
        Rect rect=captureActivity.getCropRect();
        // Without a crop rectangle no source is built, the decode is skipped and the frame is
        // reported as failed.
        if(rect==null)return null;
        return new PlanarYUVLuminanceSource(data,width,height,rect.left,rect.top,rect.width(),rect.height(),false);
    }
}
