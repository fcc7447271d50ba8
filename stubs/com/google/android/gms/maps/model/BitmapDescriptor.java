/* Stand-in for the map SDK's BitmapDescriptor, which can't be had here: the drawable a marker shows. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
