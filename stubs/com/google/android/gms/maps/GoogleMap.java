/*
 * Stand-in for the map SDK's GoogleMap, which can't be had here. It draws nothing: it keeps the
 * camera and the markers, reports each camera move to the camera-change listener, and hands the
 * device's location fixes to the my-location listener. getMarkers, getInfoWindow and
 * clickInfoWindow let the host (tests, launcher) see the markers and use an info window as a user
 * would on a real map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Context mContext;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private CameraPosition mCamera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private OnCameraChangeListener mCameraListener;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private OnMyLocationChangeListener mMyLocationListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    GoogleMap(Context context) {
        mContext = context;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.position;
        reportCamera();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    void reportCamera() {
        if (mCameraListener != null) {
            mCameraListener.onCameraChange(mCamera);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    /** The view a tap on the marker shows: the adapter's window, else its contents. */
    public View getInfoWindow(Marker marker) {
        View window = mInfoWindowAdapter.getInfoWindow(marker);
        return (window != null) ? window : mInfoWindowAdapter.getInfoContents(marker);
    }

    public void clickInfoWindow(Marker marker) {
        if (mInfoWindowClickListener != null) {
            mInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mMyLocationListener = listener;
    }

    /** Listens to every location provider of the device, as the real map's my-location layer. */
    public void setMyLocationEnabled(boolean enabled) {
        if (!enabled) {
            return;
        }
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (mMyLocationListener != null) {
                    mMyLocationListener.onMyLocationChange(location);
                }
            }
        };
        for (String provider : lm.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                lm.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        }
    }
}
