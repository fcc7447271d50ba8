/*
 * Stand-in for the map SDK's MapView, which can't be had here: a plain View inflated from the
 * layout that holds one GoogleMap stand-in and draws nothing. Like a real map it reports its
 * camera once it has a size, which is what loads the first markers. The lifecycle calls do
 * nothing.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final GoogleMap mMap;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new GoogleMap(context);
    }

    public GoogleMap getMap() {
        return mMap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMap.reportCamera();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }
}
