/* Stand-in for the map SDK's BitmapDescriptorFactory, which can't be had here. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    /** The map's own marker, drawn by the map: no drawable of the app's. */
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(0);
    }
}
