// Stand-in for Google Play services Maps' LatLng (com.google.android.gms:play-services-maps), which is not served
// here: a plain latitude/longitude value, as the home screen's map uses it.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
