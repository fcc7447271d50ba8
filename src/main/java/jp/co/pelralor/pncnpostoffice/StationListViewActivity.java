/*
 * Lists the stations of the line id passed in the intent extras, or in the saved state, which wins
 * when both are present. onCreate hands the id to PlaceData.showStationList, which fills the list
 * through setList, and onStop cancels that request. Tapping a row opens the map at that station
 * through showMapAt.
 */
package jp.co.pelralor.pncnpostoffice;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import jp.co.pelralor.pncnpostoffice.lib.PlaceData;

/**
 * Lists the stations of the line passed in. Picking one opens the map there.
 */
public class StationListViewActivity extends BaseListActivity {
	private String mLineId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_station);

		// getExtras gives null for an intent without extras, so an empty Bundle stands in and the
		// lookup below yields null instead of throwing.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			bundle = new Bundle();

		// Laid over the extras, so after recreation the line id written by onSaveInstanceState
		// replaces the one the intent carried.
		if (savedInstanceState != null) {
			bundle.putAll(savedInstanceState);
		}

		mLineId = bundle.getString(ARGUMENT_LINEID);

		PlaceData.load().showStationList(this, mLineId);
	}

	@Override
	protected void onStop() {
		// Cancels the station list request begun in onCreate each time the screen leaves view.
		PlaceData.load().cancelShowStationList();
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(ARGUMENT_LINEID, mLineId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes the rows setList gave the adapter, and showMapAt reads the latitude
		// and longitude from that row.
		showMapAt(position);
	}
}
