/*
 * Shows a single venue on a Google map. onCreate reads the venue fields from the intent extras,
 * overlaid by any saved state, and builds the map once the view hands out a GoogleMap. The
 * activity forwards its lifecycle calls to the MapView. The map is configured only once, and
 * setupGoogleMapIfNeeded is retried on each resume. The location menu item moves the camera to the
 * device, and the route item opens a directions URL for the venue's coordinates.
 */
package jp.co.pelralor.pncnpostoffice;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import jp.co.pelralor.pncnpostoffice.lib.PlaceAnnotation;
import jp.co.pelralor.pncnpostoffice.lib.VenueOverlay;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsMapViewActivity extends BaseMapActivity {
	private MapView mGMapView;
	private GoogleMap mGMap;
	private VenueOverlay mVenueOverlay = null;
	private AdView mAdView = null;
	private int mVid;
 	private String mTitle = null;
	private String mStreet1 = null;
	private double mLatitude;
	private double mLongitude;
	/**
	 * Used both for the first camera position and for the move to the device location.
	 */
	private int mZoomLevel = 14;
	private String mMarker = null;
	private Map<String, String> mAttrs = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_detailsmap);
		setContentView(R.layout.mapview);
		MapView mapview = (MapView)findViewById(R.id.mapview);
		// mGMapView is not set until setupGoogleMapIfNeeded runs, so the create call goes to the
		// view fetched here.
		mapview.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			bundle = new Bundle();

		if (savedInstanceState != null) {
			// Saved values replace intent extras under the same key, so after recreation the saved
			// state wins.
			bundle.putAll(savedInstanceState);
		}

		mVid = bundle.getInt(ARGUMENT_VID);
		mTitle = bundle.getString(ARGUMENT_TITLE);
		mStreet1 = bundle.getString(ARGUMENT_ADDRESS1);
		mLatitude = bundle.getDouble(ARGUMENT_LAT);
		mLongitude = bundle.getDouble(ARGUMENT_LNG);
		mMarker = bundle.getString(ARGUMENT_MARKER);
		try {
			String attrs = bundle.getString(ARGUMENT_ATTRIBUTES);
			JSONObject json = new JSONObject(attrs);
			mAttrs = new HashMap<String, String>();
			for (@SuppressWarnings("unchecked") Iterator<String> keys = json.keys(); keys.hasNext(); ) {
				String key = keys.next();
				mAttrs.put(key, json.getString(key));
			}
		} catch (JSONException e) {
			// Ignore
		}

	    // Initialize the SDK before executing any other operations
	    try {
			MapsInitializer.initialize(this);
		} catch (GooglePlayServicesNotAvailableException e) {
			Toast.makeText(this, R.string.google_play_services_not_available, Toast.LENGTH_LONG).show();
		}

		setupGoogleMapIfNeeded();

		// The null check loads the ad only when the view has not been looked up yet.
		if (mAdView == null) {
			mAdView = (AdView)findViewById(R.id.adView);
			mAdView.loadAd(new AdRequest());
		}
	}

	@Override
	protected void onPause() {
		// Null until setupGoogleMapIfNeeded has looked up the view, so each lifecycle forward
		// checks for it first.
		if (mGMapView != null)
			mGMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGMapView != null)
			mGMapView.onResume();
		// Retries map setup in case getMap returned null at creation.
		setupGoogleMapIfNeeded();
	}

	@Override
	protected void onDestroy() {
		if (mGMapView != null)
			mGMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ARGUMENT_VID, mVid);
		outState.putString(ARGUMENT_TITLE, mTitle);
		outState.putString(ARGUMENT_ADDRESS1, mStreet1);
		outState.putDouble(ARGUMENT_LAT, mLatitude);
		outState.putDouble(ARGUMENT_LNG, mLongitude);
		outState.putString(ARGUMENT_MARKER, mMarker);
		if (mGMapView != null)
			mGMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mGMapView != null)
			mGMapView.onLowMemory();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.detailsmap, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		if (item.getItemId() == R.id.menu_location) {
			onMenuSwitchCompass(item);
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onMenuShowRoute() {
        // Locale.US keeps a dot as the decimal separator, and %f gives six decimals. So 35.6812,
        // 139.7671 becomes daddr=35.681200%20139.767100, with %% producing the literal percent of
        // the encoded space.
        String url = String.format(Locale.US, "http://maps.google.com/maps?f=d&saddr=&daddr=%f%%20%f&hl=en", mLatitude, mLongitude);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
	}

	public void onMenuSwitchCompass(MenuItem item) {
		moveToMyLocation(mGMap, mZoomLevel);
	}

	protected void setupGoogleMapIfNeeded() {
		try {
			// The null check makes the setup run only once; after a map has been obtained, later
			// calls do nothing.
			if (mGMap == null) {
				mGMapView = (MapView)findViewById(R.id.mapview);
				mGMap = mGMapView.getMap();
				if (mGMap != null) {
					setupGMap(mGMap);
				}
			}
		} catch (Exception e) {
			// Failures are printed and swallowed. If getMap itself failed, mGMap stays null and
			// the next resume tries again.
			e.printStackTrace();
		}
	}

	protected void setupGMap(GoogleMap gmap) {
		gmap.getUiSettings().setAllGesturesEnabled(true);
		gmap.getUiSettings().setZoomControlsEnabled(true);
		gmap.getUiSettings().setCompassEnabled(true);
		gmap.getUiSettings().setMyLocationButtonEnabled(true);

		Drawable marker = getResources().getDrawable(android.R.drawable.ic_notification_overlay);
		mVenueOverlay = new VenueOverlay(marker, mGMapView);
		mVenueOverlay.enableTap(false);
		mVenueOverlay.enableTouch(false);

		PlaceAnnotation place = new PlaceAnnotation(this, mVid, mTitle, mStreet1, mLatitude, mLongitude, mMarker);
		place.setAttributes(mAttrs);
		mVenueOverlay.addAnnotation(place);

	    // moveCamera jumps straight to the venue at mZoomLevel, without animation.
	    gmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude), mZoomLevel));

        // Turns on the device-location layer, which the location menu's moveToMyLocation listener
        // needs in order to receive its first location update.
        gmap.setMyLocationEnabled(true);
	}

}
