// Stand-in for the Tencent raster map (not served; the served vector SDK has other packages): keeps its markers,
// centre and zoom, and calls the app's marker-click and info-window callbacks.
package com.tencent.tencentmap.mapsdk.map;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        void onInfoWindowDettached(Marker marker, View view);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final ViewGroup mapView;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng center;
    private int zoom;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;

    private final Marker.InfoWindowHost host = new Marker.InfoWindowHost() {
        @Override
        public View getInfoWindow(Marker marker) {
            return infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        }

        @Override
        public void onInfoWindowDettached(Marker marker, View view) {
            if (infoWindowAdapter != null) infoWindowAdapter.onInfoWindowDettached(marker, view);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            return markerClickListener != null && markerClickListener.onMarkerClick(marker);
        }
    };

    TencentMap(ViewGroup mapView) {
        this.mapView = mapView;
    }

    /**
     * Satellite and traffic settings are ignored, and zoom and centre are only stored, whereas the
     * Tencent map redraws for them.
     */
    public void setSatelliteEnabled(boolean enabled) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public LatLng getMapCenter() {
        return center;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mapView, host);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }
}
