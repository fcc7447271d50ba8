/*
 * Lists the cities under the prefecture path passed in the intent extras, or in the saved state,
 * which wins when both are present. onCreate hands the path to PlaceData.showCityList, which fills
 * the list through setList, and onStop cancels that request. Tapping a row opens the map at that
 * city's coordinates through showMapAt.
 */
package jp.co.pelralor.pncnpostoffice;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import jp.co.pelralor.pncnpostoffice.lib.PlaceData;

/**
 * Lists the cities under the path of the prefecture passed in. Picking one opens the map there.
 */
public class SearchCityListViewActivity extends BaseListActivity {
	private String mPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_city);

		// getExtras gives null for an intent without extras, so an empty Bundle stands in and the
		// lookup below yields null instead of throwing.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			bundle = new Bundle();

		// Laid over the extras, so after recreation the path written by onSaveInstanceState
		// replaces the one the intent carried.
		if (savedInstanceState != null) {
			bundle.putAll(savedInstanceState);
		}

		mPath = bundle.getString(ARGUMENT_PATH);

		PlaceData.load().showCityList(this, mPath);
	}

	@Override
	protected void onStop() {
		// Cancels the city list request begun in onCreate each time the screen leaves view.
		PlaceData.load().cancelShowCityList();
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(ARGUMENT_PATH, mPath);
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
