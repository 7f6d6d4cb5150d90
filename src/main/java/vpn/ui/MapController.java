package vpn.ui;

import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

/**
 * Drives the home screen's world map image (imgMap, a plain equirectangular picture; no map
 * service behind it).
 */
public final class MapController {
    public final ImageView mapView;

    public MapController(ImageView mapView) {
        this.mapView = mapView;
    }

    /**
     * Zooms the map back out to its full size around the point of latLng on the picture,
     * animated or at once.
     */
    public final void zoomOutMap(boolean animate, LatLng latLng) {
        mapView.setPivotX((float) ((latLng.longitude + 180.0d) / 360.0d * mapView.getWidth()));
        mapView.setPivotY((float) ((90.0d - latLng.latitude) / 180.0d * mapView.getHeight()));
        if (animate) {
            mapView.animate().scaleX(1.0f).scaleY(1.0f);
        } else {
            mapView.setScaleX(1.0f);
            mapView.setScaleY(1.0f);
        }
    }
}
