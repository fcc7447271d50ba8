package jp.co.pelralor.pncnpostoffice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import jp.co.pelralor.pncnpostoffice.db.DatabaseHelper;

/**
 * Base for the list screens: R.layout.venuelist's list and empty text with the menu handling of
 * BaseMapActivity. PlaceData delivers the rows through setList.
 */
public abstract class BaseListActivity extends BaseMapActivity {
	private ListView mListView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venuelist);
		mListView = (ListView)findViewById(android.R.id.list);
		mListView.setEmptyView(findViewById(android.R.id.empty));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				onListItemClick(mListView, v, position, id);
			}
		});
	}

	/**
	 * Shows the name of each row. Lists of other rows override it.
	 */
	public void setList(List<Map<String, ?>> list) {
		synchronized (list) {
			setListAdapter(new SimpleAdapter(this, list,
				android.R.layout.simple_expandable_list_item_1,
				new String[] { DatabaseHelper.kAREA_NAME },
				new int[] { android.R.id.text1 }));
		}
	}

	public void setListAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	/**
	 * Opens the map at the latitude and longitude of a row of the list.
	 */
	protected void showMapAt(int position) {
		@SuppressWarnings("unchecked")
		Map<String, ?> row = (Map<String, ?>)mListView.getAdapter().getItem(position);
		Intent intent = new Intent(this, MapViewActivity.class);
		intent.putExtra(ARGUMENT_LAT, (Double)row.get(DatabaseHelper.kAREA_LAT));
		intent.putExtra(ARGUMENT_LNG, (Double)row.get(DatabaseHelper.kAREA_LNG));
		startActivity(intent);
	}
}
