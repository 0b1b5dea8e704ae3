/*
 * Sorts trading-area entries by the number in their size field, so a sorted list runs from nearest
 * to farthest.
 */
package melmelin.com.shop.ui.helper;

import android.text.TextUtils;

import java.util.Comparator;

import melmelin.com.shop.models.TradingAreaModel;

/**
 * Orders shops by distance ("2.50km"), nearest first; an unknown distance ("") counts as 0.
 */
public class ComparatorTradingArea implements Comparator<TradingAreaModel.DataEntity> {

    @Override
    public int compare(TradingAreaModel.DataEntity first, TradingAreaModel.DataEntity second) {
        return Float.compare(distance(first), distance(second));
    }

    private static float distance(TradingAreaModel.DataEntity entity) {
        // "2.50km" becomes "2.50" and so 2.5. A null size gives 0, the same as an empty one, so
        // such entries sort first.
        String km = entity.size == null ? "" : entity.size.replace("km", "");
        return TextUtils.isEmpty(km) ? 0 : Float.parseFloat(km);
    }
}
