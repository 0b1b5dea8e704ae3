/*
 * Renders a string as a 500 by 500 black-and-white QR code bitmap, encoding the text as UTF-8.
 */
package melmelin.com.shop.ui.zxing.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {
    /**
     * Holds the last generated bitmap. Each call recycles it, so a bitmap returned earlier can no
     * longer be drawn after the next call.
     */
    private static Bitmap qrBitmap=null;
    public static Bitmap encodeQRCode(String url){
        if(qrBitmap!=null){
            qrBitmap.recycle();
            qrBitmap=null;
        }
        // An empty string returns null, as an encoding failure does, since the cached bitmap was
        // cleared above.
        if(TextUtils.isEmpty(url)){
            return qrBitmap;
        }
        Hashtable<EncodeHintType,String> hints=new Hashtable<EncodeHintType,String>();
        hints.put(EncodeHintType.CHARACTER_SET,"utf-8");
        try {
            QRCodeWriter writer=new QRCodeWriter();
            BitMatrix bitMatrix=writer.encode(url, BarcodeFormat.QR_CODE,500,500,hints);
            int width=500;
            int height=500;
            int[] pixels=new int[width*height];
            // Pixels are stored row by row at index y*500+x. Set modules become opaque black and
            // all others opaque white.
            for(int y=0;y<height;y++){
               for(int x=0;x<width;x++){
                   if(bitMatrix.get(x,y)){
                       pixels[y*width+x]=0xff000000;
                   }else {
                       pixels[y*width+x]=0xffffffff;
                   }
               }
            }
            qrBitmap=Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels,0,width,0,0,width,height);
        }catch (WriterException e){
            e.printStackTrace();
        }
        return qrBitmap;
    }
}
