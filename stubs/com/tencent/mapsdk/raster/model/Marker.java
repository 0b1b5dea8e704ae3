// Stand-in for the Tencent raster map SDK's marker: a tappable view in the map view, which shows the app's info window.
package com.tencent.mapsdk.raster.model;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Marker {
    public interface InfoWindowHost {
        View getInfoWindow(Marker marker);

        void onInfoWindowDettached(Marker marker, View view);

        boolean onMarkerClick(Marker marker);
    }

    private final MarkerOptions options;
    private final ViewGroup mapView;
    private final InfoWindowHost host;
    private View infoWindow;

    public Marker(MarkerOptions options, ViewGroup mapView, InfoWindowHost host) {
        this.options = options;
        this.mapView = mapView;
        this.host = host;
        TextView view = new TextView(mapView.getContext());
        view.setText(options.title == null || options.title.isEmpty() ? "●" : options.title);
        if (options.icon != null && options.icon.bitmap != null)
            view.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(mapView.getResources(), options.icon.bitmap), null, null, null);
        view.setOnClickListener(v -> host.onMarkerClick(this));
        // The view is appended to the column whatever the position, unlike the Tencent SDK, which
        // draws the marker at its coordinate on the map.
        mapView.addView(view);
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public Object getTag() {
        return options.tag;
    }

    public void showInfoWindow() {
        if (infoWindow != null) return;
        infoWindow = host.getInfoWindow(this);
        if (infoWindow != null) mapView.addView(infoWindow);
    }

    public void hideInfoWindow() {
        if (infoWindow == null) return;
        View shown = infoWindow;
        infoWindow = null;
        mapView.removeView(shown);
        host.onInfoWindowDettached(this, shown);
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }
}
