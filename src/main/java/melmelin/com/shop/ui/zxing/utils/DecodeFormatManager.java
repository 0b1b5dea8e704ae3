/*
 * Lists the barcode formats used for one-dimensional decoding and for QR decoding.
 */
package melmelin.com.shop.ui.zxing.utils;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The barcode formats of each decode mode.
 */
public class DecodeFormatManager {

    public static Collection<BarcodeFormat> getOneDimensionFormats() {
        // A new EnumSet is made on each call, so a caller can add or remove formats without
        // affecting others.
        return EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    }

    public static Collection<BarcodeFormat> getQrCodeFormats() {
        return EnumSet.of(BarcodeFormat.QR_CODE);
    }
}
