/* Stand-in for the map SDK's UiSettings, which can't be had here: the stand-in map has no controls to set. */
package com.google.android.gms.maps;

public class UiSettings {
    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
