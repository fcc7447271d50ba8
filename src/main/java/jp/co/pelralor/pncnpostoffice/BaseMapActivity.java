/*
 * Base for the map and detail screens. It routes the shared menu items to activity launches,
 * offers a one-shot camera move to the device location, and checks network connectivity.
 * Subclasses add their own menus and override hooks such as onMenuShowRoute. The menu dispatch
 * calls those hooks, so an override changes what the shared route item does.
 */
package jp.co.pelralor.pncnpostoffice;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import jp.co.pelralor.pncnpostoffice.actionbar.ActionBarActivity;

public abstract class BaseMapActivity extends ActionBarActivity implements Argument {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true so every matched item counts as consumed; only unmatched ids fall through to
		// the superclass result.
		boolean handled = true;

		// The home item is consumed without any action: handled stays true and the superclass
		// never sees it.
		if (item.getItemId() == android.R.id.home) {
			// Do nothing
		} else if (item.getItemId() == R.id.menu_search) {
			onMenuShowSearch();
		} else if (item.getItemId() == R.id.menu_map) {
			onMenuShowMap();
		} else if (item.getItemId() == R.id.menu_list) {
			onMenuShowList();
		} else if (item.getItemId() == R.id.menu_route) {
			onMenuShowRoute();
		} else if (item.getItemId() == R.id.menu_settings) {
			onMenuSettings();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	public void onMenuShowSearch() {
		Intent intent = new Intent(this, SearchViewActivity.class);
		startActivity(intent);
	}

	public void onMenuShowMap() {
		Intent intent = new Intent(this, MapViewActivity.class);
		startActivity(intent);
	}

	public void onMenuShowList() {
		Intent intent = new Intent(this, VenueListViewActivity.class);
		startActivity(intent);
	}

	/**
	 * Empty here, so the route item does nothing unless a subclass overrides it, as the details
	 * map screen does.
	 */
	public void onMenuShowRoute() {
	}

	public void onMenuSettings() {
		Intent intent = new Intent(this, SettingsViewActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		// Inflates the panel menu for whichever panel feature is asked for, before the superclass
		// adds its own items.
		menuInflater.inflate(R.menu.panel, menu);
		return super.onCreatePanelMenu(featureId, menu);
	}

	/**
	 * Moves the camera to the current location once it becomes available. The first fix moves the
	 * camera there at the given zoom. After that the listener removes itself, so later fixes leave
	 * the camera where the user put it.
	 */
	protected void moveToMyLocation(final GoogleMap map, final int zoom) {
		Toast.makeText(this, R.string.waiting_for_location, Toast.LENGTH_LONG).show();
		map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
			@Override
			public void onMyLocationChange(final Location location) {
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(location.getLatitude(), location.getLongitude()), zoom));
				// this event handler is invoked only once.
				map.setOnMyLocationChangeListener(null);
			}
		});
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	public static boolean isConnected(Context context) {
		// Check if the device is online or not
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Returns false when no network is active, because getActiveNetworkInfo then returns null;
		// otherwise returns the active network's connected state.
		return (ni != null) ? (cm.getActiveNetworkInfo().isConnected()) : false;
	}

}
