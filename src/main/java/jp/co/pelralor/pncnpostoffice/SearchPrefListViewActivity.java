/*
 * Shows a list of regions and, on a tap, opens the activity class named in the "class" extra,
 * passing the chosen row's id and path. onCreate resolves that class, sets the title to match it,
 * and asks PlaceData to start loading the list for this activity. setList binds the loaded rows to
 * the view. onStop cancels the loading. The class name is written to instance state so the target
 * survives recreation.
 */
package jp.co.pelralor.pncnpostoffice;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import jp.co.pelralor.pncnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pncnpostoffice.lib.PlaceData;

public class SearchPrefListViewActivity extends BaseListActivity {
    /**
     * Target activity for item taps, resolved from the "class" extra or from saved state.
     */
    private Class<?> mNext = null;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_region);

        Bundle params = getIntent().getExtras();
        if( params == null ) params = new Bundle();
        if( savedInstanceState != null ) params.putAll(savedInstanceState);
        
        try {
            mNext = Class.forName(params.getString("class"));
        }catch(final ClassNotFoundException x) {
        }
        // The station-prefecture title is used only when the target is LineListViewActivity; every
        // other target gets the region title.
        if( mNext.equals(LineListViewActivity.class) ) {
            setTitle(R.string.title_stationpref);
        }else {
            setTitle(R.string.title_region);
        }

        PlaceData.load().showPrefList(this);
    }

    @Override
    protected void onStop() {
        PlaceData.load().cancelShowPrefList();
        
        super.onStop();
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("class", mNext.getName());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }
    

    /**
     * 都道府県リストを表示する。
     * @param citylist
     */
    @Override
    public void setList(final List<Map<String,?>> citylist) {
        // The list is locked while the adapter is built around it.
        synchronized(citylist) {
            // Each row shows only the kVENUE_NAME value; the "id" and "path" entries remain in the
            // row map for onListItemClick.
            final SimpleAdapter adapter = new SimpleAdapter(this, citylist,
                    android.R.layout.simple_expandable_list_item_1,
                    new String[] { DatabaseHelper.kVENUE_NAME },
                    new int[] { android.R.id.text1 });
            setListAdapter(adapter);
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onListItemClick(final ListView l, final View v,
            final int position, final long id) {
        super.onListItemClick(l, v, position, id);

        // The adapter returns the row map from the list given to setList, so it still holds "id"
        // and "path".
        final Map<String,Object> item = (Map<String,Object>)l.getAdapter().getItem(position);
        final String pref_id = (String)item.get("id");
        final String path = (String)item.get("path");

        // The target activity receives the row's id and path as the "pref_id" and "path" extras.
        final Intent intent = new Intent(this, mNext);
        intent.putExtra("pref_id", pref_id);
        intent.putExtra("path", path);
        startActivity(intent);
    }

}
