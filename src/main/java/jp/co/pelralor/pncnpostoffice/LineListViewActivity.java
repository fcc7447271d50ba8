/*
 * Lists lines for a given pref id. onCreate takes the id from the extras or saved state and asks
 * PlaceData to show the line list, and onStop cancels that request. setList shows each item's
 * venue-name field as one row, and a tap opens the station list for the chosen line.
 */
package jp.co.pelralor.pncnpostoffice;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import jp.co.pelralor.pncnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pncnpostoffice.lib.PlaceData;

public class LineListViewActivity extends BaseListActivity {
	private String mPrefId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_line);

		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			bundle = new Bundle();

		if (savedInstanceState != null) {
			bundle.putAll(savedInstanceState);
		}

		// Null when neither the extras nor the saved state carry this key.
		mPrefId = bundle.getString(ARGUMENT_PREFID);

		PlaceData.load().showLineList(this, mPrefId);
	}

	@Override
	protected void onStop() {
		PlaceData.load().cancelShowLineList();
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(ARGUMENT_PREFID, mPrefId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void setList(List<Map<String, ?>> items) {
		// Locks the list while the adapter is built around it; SimpleAdapter keeps reading this
		// same list afterwards.
		synchronized (items) {
			ListAdapter adapter = new SimpleAdapter(
				this,
				items,
				android.R.layout.simple_expandable_list_item_1,
				new String[] { DatabaseHelper.kVENUE_NAME },
				new int[] { android.R.id.text1 } );
			setListAdapter(adapter);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
        @SuppressWarnings("unchecked")
		Map<String, ?> entry = (Map<String, ?>)l.getAdapter().getItem(position);
		// Each item must hold its id as a String under "id", because any other type would fail
		// this cast.
		String line_id = (String)entry.get("id");

        Intent intent = new Intent(this, StationListViewActivity.class);
        intent.putExtra(ARGUMENT_LINEID, line_id);
        startActivity(intent);
	}

}
