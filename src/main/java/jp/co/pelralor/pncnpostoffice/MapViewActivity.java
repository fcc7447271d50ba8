/*
 * Shows a Google map with a venue overlay, starting at a point taken from the launching intent or
 * saved state, or at the Beijing default otherwise. onCreate reads those parameters and
 * initializes the maps library, then calls setupGoogleMapIfNeeded. That method obtains the
 * GoogleMap once and hands it to setupGMap, which sets up the controls, builds the VenueOverlay
 * and places the camera. The activity forwards its lifecycle callbacks to the MapView. A
 * preference change only sets mDirty, so the overlay is reloaded on the next onResume rather than
 * at once.
 */
package jp.co.pelralor.pncnpostoffice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;

import jp.co.pelralor.pncnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pncnpostoffice.lib.PlaceData;
import jp.co.pelralor.pncnpostoffice.lib.VenueOverlay;

public class MapViewActivity extends BaseMapActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Once this is non-null, setupGoogleMapIfNeeded skips setup, so setupGMap runs at most once
     * per successful obtain.
     */
    private GoogleMap mGMap = null;
    private MapView mGMapView = null;
    private VenueOverlay mVenueOverlay = null;

    /**
     * Default camera target and zoom, kept when no usable lat/lng is passed; mZoomLevel is also
     * the zoom used for every my-location move.
     */
    private double mLatitude = 39.918395; // beijing
    private double mLongitude = 116.381740;
    private int mZoomLevel = 13;
    
    /**
     * When true, setupGMap moves the camera on to the device location after placing it at the base
     * point.
     */
    private boolean mInitMyLocation = false;

    private AdView mAdView = null;

    /**
     * Set by any preference change and cleared only when onResume reloads the overlay, so several
     * changes made while away cause a single reload.
     */
    private boolean mDirty = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_map);
        setContentView(R.layout.mapview);

        final MapView mapView = (MapView)findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);

        // initialize params
        Bundle params = getIntent().getExtras();
        if( params == null ) params = new Bundle();
        // Saved-state keys overwrite the intent extras, so after recreation the values written by
        // onSaveInstanceState take precedence.
        if( savedInstanceState != null ) params.putAll(savedInstanceState);

        // getDouble yields 0.0 for a missing key, so an absent key falls into the "not specified"
        // branch below.
        double lat = params.getDouble("lat");
        double lng = params.getDouble("lng");

        // A coordinate of exactly 0 on either axis counts as unset; for example lat 35.0 with lng
        // 0 keeps both Beijing defaults.
        if( Double.isNaN(lat) || Double.isNaN(lng) || lat == 0 || lng == 0 ) {
            // not specified
        } else {
            // set location
            mLatitude = lat;
            mLongitude = lng;
        }
        if( params.containsKey("initMyLocation") ) {
            mInitMyLocation = params.getBoolean("initMyLocation");
        }

        // before onResume, call MapsInitializer.initialize(this)
        try {
            MapsInitializer.initialize(this);
        } catch ( final GooglePlayServicesNotAvailableException e) {
            // Only a toast is shown; setup still proceeds and may leave the map null, which
            // setupGoogleMapIfNeeded tolerates.
            Toast.makeText(this,R.string.google_play_services_not_available,Toast.LENGTH_LONG).show();
        }
        // Repeated in onResume so that a map unavailable now can still be set up later.
        setupGoogleMapIfNeeded();


        // setup admob
        if( mAdView == null ) {
            mAdView = (AdView)findViewById(R.id.adView);
            mAdView.loadAd(new AdRequest());
        }
        
        // register OnSharedPreferenceChangeListener
        final SharedPreferences sp
                = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Unregistered only in onDestroy, so changes made while another screen is on top still
        // mark this activity dirty.
        sp.registerOnSharedPreferenceChangeListener(this);

    }

    @Override
    protected void onStop() {
        // Cancels PlaceData's pending map loading while the activity is hidden; onRestart triggers
        // loading again.
        PlaceData.load().cancelShowMap();

        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Loads again the venues whose load onStop may have stopped; placed ones are not added twice.
        if( mVenueOverlay != null ) {
            mVenueOverlay.onMovingFinished();
        }
    }


    @Override
    protected void onPause() {
        if( mGMapView != null ) {
            mGMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if( mGMapView != null ) {
            mGMapView.onResume();
        }

        setupGoogleMapIfNeeded();

        if( mDirty && mVenueOverlay != null ) {
            mVenueOverlay.reload();
            mDirty = false;
        }
    }

    @Override
    protected void onDestroy() {
        if( mGMapView != null ) {
            mGMapView.onDestroy();
        }
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // mLatitude and mLongitude change only in onCreate, so this saves the starting center,
        // which onCreate reads back under the same keys.
        outState.putDouble("lat",mLatitude);
        outState.putDouble("lng",mLongitude);
        outState.putBoolean("initMyLocation", mInitMyLocation);

        if( mGMapView != null ) {
            mGMapView.onSaveInstanceState(outState);
        }
    }

    @Override public void onLowMemory() {
       super.onLowMemory();
       if( mGMapView != null ) {
           mGMapView.onLowMemory();
       }
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.map, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        boolean rc = false;
        switch(id) {
        case R.id.menu_location:
            onMenuSwitchCompass(item);
            rc = true;
            break;
        default:
            rc = super.onOptionsItemSelected(item);
            break;
        }
        return rc;
    }
    
    public void onMenuSwitchCompass(final MenuItem item) {
        // Reuses the initial zoom level; the map passed in is whatever setup obtained, possibly
        // null.
        moveToMyLocation(mGMap, mZoomLevel);
    }

    @Override
    public void onMenuShowList() {
        final DatabaseHelper.MapRegion region = getRegion();
        final Intent intent = new Intent(this,VenueListViewActivity.class);
        if( region != null ) {
            // The region extras are added only when a region exists; otherwise the list activity
            // starts without them.
            intent.putExtra("latE6", region.latE6);
            intent.putExtra("lngE6", region.lngE6);
            intent.putExtra("latSpan", region.latSpan);
            intent.putExtra("lngSpan", region.lngSpan);
        }
        startActivity(intent);
    }


    /*
     *  functions
     */
    /**
     * Sets up the map if it is possible to do so (i.e., the Google Play services APK
     * is correctly installed, and the map has not already been initialized).
     *
     */
    protected void setupGoogleMapIfNeeded() {
        try {
        if (mGMap == null) {
            // Try to obtain the map from the MapView
            mGMapView = (MapView)findViewById(R.id.mapview);
            // getMap may return null, in which case mGMap stays null and the next onResume tries
            // again.
            mGMap = mGMapView.getMap();
            // Check if we were successful in obtaining the map.
            if (mGMap != null) {
                // If setupGMap throws, mGMap is already assigned, so later calls do not retry
                // setup.
                setupGMap(mGMap);
            }
        }
        }catch(final Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Sets up the map.
     * This should only be called once and when we are sure that {@link #mGMap} is not null.
     */
    protected void setupGMap(final GoogleMap map) {
        // setup controls
        map.getUiSettings().setAllGesturesEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        
        //
        // setup event handler
        //
        final Drawable defaultMarker
            = getResources().getDrawable(android.R.drawable.ic_notification_overlay);
        // Depends on mGMapView, which setupGoogleMapIfNeeded assigns before calling this method.
        mVenueOverlay = new VenueOverlay(defaultMarker,mGMapView);
        mVenueOverlay.enableTap(true);
        mVenueOverlay.enableTouch(true); // enable touch event
        
        // move to base location
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(mLatitude,mLongitude), mZoomLevel));

        // enable MyLocation.
        map.setMyLocationEnabled(true);
        // The camera is placed at the base point first, so the map has a position before any
        // location fix is available.
        if( mInitMyLocation ) {
            // move to the current location once it becomes available
            moveToMyLocation(map, mZoomLevel);
        }
    
        // don't show any markers when initializing
    }

    /**
     * Returns the region of the map view.
     */
    public DatabaseHelper.MapRegion getRegion() {
        // Built from the live map view, so it reflects the area currently on screen, not the
        // starting point.
        return new DatabaseHelper.MapRegion(mGMapView);
    }
    //=========================================================================================
    //  Listener
    //=========================================================================================
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        // 設定が変更された場合、ドラフトフラグをセットする
        //   - 即時リロードするのはグッとこらえる。
        //     あとで重くなるからね。
        mDirty = true;
    }
}
