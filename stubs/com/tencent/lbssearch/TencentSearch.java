// Stand-in for Tencent place search (not served as imported): a few places of its own, searched on the device. It
// answers on the main thread with the places whose title or address holds the keyword and that lie within the
// boundary's radius of its point, up to the page size; onFailure only when the keyword or the boundary is missing.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocationUtils;

import java.util.ArrayList;

public class TencentSearch {
    /** Title, address, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"工商银行(东长安街支行)", "北京市东城区东长安街1号", 39.9135, 116.4010},
            {"中国银行(西单支行)", "北京市西城区西单北大街3号", 39.9130, 116.3900},
            {"建设银行(前门支行)", "北京市东城区前门大街2号", 39.9000, 116.3980},
            {"天安门广场", "北京市东城区东长安街", 39.9055, 116.3976},
            {"农业银行(解放碑支行)", "重庆市渝中区民族路4号", 29.5580, 106.5770},
            {"解放碑", "重庆市渝中区民族路", 29.5570, 106.5770},
    };

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, final HttpResponseListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (param.keyword == null || param.keyword.isEmpty() || param.boundary == null || param.boundary.point == null) {
            main.post(() -> listener.onFailure(400, "keyword and boundary are required", null));
            return;
        }
        final SearchResultObject result = new SearchResultObject();
        result.data = new ArrayList<>();
        for (Object[] place : PLACES) {
            String title = (String) place[0], address = (String) place[1];
            double distance = TencentLocationUtils.distanceBetween(param.boundary.point.lat, param.boundary.point.lng,
                    (double) place[2], (double) place[3]);
            if ((title.contains(param.keyword) || address.contains(param.keyword)) && distance <= param.boundary.r
                    && result.data.size() < param.pageSize) {
                // Only the address is set on each result, whereas Tencent's own results also carry
                // the place's title and location.
                SearchResultObject.SearchResultData poi = new SearchResultObject.SearchResultData();
                poi.address = address;
                result.data.add(poi);
            }
        }
        main.post(() -> listener.onSuccess(200, result));
    }
}
