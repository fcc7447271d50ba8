package jp.co.pelralor.pncnpostoffice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import jp.co.pelralor.pncnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pncnpostoffice.lib.PlaceData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity displays a list of POI around given location following this sequence:
 * 
 * - onCreate: read the region from the Intent params or the saved state
 * - retrieve POI list according to current MapRegion
 * - setList: display new VenueListAdapter with POI list. If POI list empty then display the empty list message
 * 
 */
public class VenueListViewActivity extends BaseListActivity implements OnSharedPreferenceChangeListener {

    /** Storage for current region displayed */
    private DatabaseHelper.MapRegion mRegion = null;
    /** True when preferences changed and the list must be retrieved again */
    private boolean mDirty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_list);

        // get region data from Intent params
        Bundle intentParams = getIntent().getExtras();
        if (intentParams == null)
            intentParams = new Bundle();
        if (savedInstanceState != null)
            intentParams.putAll(savedInstanceState);
        // store region coordinates in mRegion
        if (intentParams.containsKey("latE6") && intentParams.containsKey("lngE6") && intentParams.containsKey("latSpan") && intentParams.containsKey("lngSpan")) {
            int latE6 = intentParams.getInt("latE6");
            int lngE6 = intentParams.getInt("lngE6");
            int latSpan = intentParams.getInt("latSpan");
            int lngSpan = intentParams.getInt("lngSpan");
            mRegion = new DatabaseHelper.MapRegion(latE6, lngE6, latSpan, lngSpan);
        } else {
            // set an EmptyView to empty text once a list adapter is set
            View emptyView = findViewById(android.R.id.empty);
            // With no region, no retrieval will call setList, so the empty text is set here.
            if (emptyView instanceof TextView)
                ((TextView) emptyView).setText(R.string.list_empty);
        }

        // initiate first POI list selection
        if (mRegion != null) {
            // retrieve Venue list around given region
            PlaceData.load().showList(this, mRegion);
        } else {
            // set an EmptyView to empty text once a list adapter is set
            View emptyView = findViewById(android.R.id.empty);
            if (emptyView instanceof TextView)
                ((TextView) emptyView).setText(R.string.list_empty);
        }

        // register listener for each change to preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Preferences edited on the settings screen reach this activity through this listener.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onStop() {
        // Any retrieval still running is cancelled when the activity is no longer visible.
        // onResume restarts it only if preferences changed.
        PlaceData.load().cancelShowList();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // if preferences changed, repeat POI selection
        if (mDirty == true) {
            // remove current data list
            setListAdapter(null);
            View emptyView = findViewById(android.R.id.empty);
            if (emptyView instanceof TextView)
                ((TextView) emptyView).setText(R.string.empty);
            // repeat data selection
            if (mRegion != null) {
                // retrieve Venue list around given region
                PlaceData.load().showList(this, mRegion);
            } else {
                if (emptyView instanceof TextView)
                    ((TextView) emptyView).setText(R.string.list_empty);
            }
            // The flag is cleared only after the reload starts, so several preference changes
            // cause one reload.
            mDirty = false;
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save region coordinates
        if (mRegion != null) {
            outState.putInt("latE6", mRegion.latE6);
            outState.putInt("lngE6", mRegion.lngE6);
            outState.putInt("latSpan", mRegion.latSpan);
            outState.putInt("lngSpan", mRegion.lngSpan);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** Called when the "Map" menu item is selected */
    @Override
    public void onMenuShowMap() {
        if (mRegion != null) {
            Intent intent = new Intent(this, MapViewActivity.class);
            // include region coordinates in the forwarding Intent params
            intent.putExtra("lat", mRegion.latE6 / 1.0E6);
            intent.putExtra("lng", mRegion.lngE6 / 1.0E6);
            startActivity(intent);
        } else {
            // Without a region, the base class handles the map request.
            super.onMenuShowMap();
        }
    }

    /**
     * Changes the current region and retrieves the POI list for it.
     * 
     * @param region Region for which the POI list is retrieved
     */
    public void setRegion(DatabaseHelper.MapRegion region) {
        // change region
        mRegion = region;
        if (mRegion != null) {
            // retrieve Venue list around given region
            PlaceData.load().showList(this, mRegion);
        } else {
            // set an EmptyView to empty text once a list adapter is set
            View emptyView = findViewById(android.R.id.empty);
            if (emptyView instanceof TextView)
                ((TextView) emptyView).setText(R.string.list_empty);
        }
    }

    /**
     * Display the given POI list.
     * 
     * @param data List of all POI found in the region.
     */
    @Override
    public void setList(List<Map<String, ?>> data) {
        // The list is locked while the adapter is built over it, and the adapter keeps this same
        // list object rather than a copy.
        synchronized (data) {
            View emptyView = findViewById(android.R.id.empty);
            // An empty result shows list_empty once the adapter is set; otherwise the text is
            // reset.
            if (data != null && !data.isEmpty()) {
                // reset the EmptyView text
                if (emptyView instanceof TextView)
                    ((TextView) emptyView).setText(R.string.empty);
            } else {
                // set an EmptyView to empty text once a list adapter is set
                if (emptyView instanceof TextView)
                    ((TextView) emptyView).setText(R.string.list_empty);
            }
            VenueListAdapter adapter = new VenueListAdapter(this, data, R.layout.venuelist_line);
            setListAdapter(adapter);
        }
    }

    /**
     * Handle user request to show POI details.
     * 
     * @param l ListView that holds the POI rows.
     * @param v View instance of specific row item which is clicked.
     * @param position Position of the row item in the list which is clicked.
     * @param id ID of the row clicked.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // get Venue info for clicked position
        Map<String, ?> venue = (Map<String, ?>) l.getAdapter().getItem(position);

        // create an Intent and forwards Venue info in the Intent params
        Intent intent = new Intent(this, DetailsViewActivity.class);
        // Each cast requires the stored value to have exactly this type, or a ClassCastException
        // is thrown.
        intent.putExtra("vid", (Integer) venue.get(DatabaseHelper.kVENUE_ID));
        intent.putExtra("title", (String) venue.get(DatabaseHelper.kVENUE_NAME));
        intent.putExtra("kana", (String) venue.get(DatabaseHelper.kVENUE_KANA));
        intent.putExtra("desc", (String) venue.get(DatabaseHelper.kVENUE_DESC));
        intent.putExtra("zip", (String) venue.get(DatabaseHelper.kVENUE_ZIP));
        intent.putExtra("address1", (String) venue.get(DatabaseHelper.kVENUE_ADDRESS1));
        intent.putExtra("phone", (String) venue.get(DatabaseHelper.kVENUE_PHONE));
        intent.putExtra("lat", (Double) venue.get(DatabaseHelper.kVENUE_LAT));
        intent.putExtra("lng", (Double) venue.get(DatabaseHelper.kVENUE_LNG));
        intent.putExtra("marker", (String) venue.get(DatabaseHelper.kVENUE_MARKER));
        intent.putExtra("url", (String) venue.get(DatabaseHelper.kVENUE_URL));
        try {
            // convert Venue attributes map into something that can be passed as Intent param
            Map<String, String> attrs = (Map<String, String>) venue.get(DatabaseHelper.kVENUE_ATTRIBUTES);
            JSONObject attrsObj = new JSONObject();
            for (String key : attrs.keySet()) {
                attrsObj.put(key, attrs.get(key));
            }
            intent.putExtra("attributes", attrsObj.toString());
        } catch (JSONException e) {
        }

        // launch new Activity to show Venue details
        this.startActivity(intent);
    }

    /**
     * Called when a shared preference is changed, added, or removed. This may be called even if a preference is
     * set to its existing value.
     * 
     * @param sharedPreferences The SharedPreferences that received the change.
     * @param key The key of the preference that was changed, added, or removed.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any change marks the list for reload, even a rewrite of the same value. The reload
        // itself waits for onResume, when this screen is shown again.
        mDirty = true;
    }

    /**
     * Custom adapter used to generate POI list in this activity.
     */
    private class VenueListAdapter extends BaseAdapter {
        /** Meters per degree, used for the distance approximation */
        private final float metersPerDegree = 111111F;

        /** Context where this Adapter is shown */
        private Context mContext;
        /** Resource id for layout file to inflate */
        private int mResourceId;
        /** Data structure contains an entry for each row displayed. */
        private List<? extends Map<String, ?>> mData;
        /** Inflater for the row layouts */
        private LayoutInflater mInflater;

        public VenueListAdapter(Context context, List<? extends Map<String, ?>> data, int resourceId) {
            mContext = context;
            mResourceId = resourceId;
            mData = data;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, ?> rowData = mData.get(position);
            // Recycled rows are reused. A new row is inflated with the parent for layout params,
            // but the ListView attaches it itself.
            if (convertView == null) {
                convertView = mInflater.inflate(mResourceId, parent, false);
            }

            ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
            String iconUrl = (String) rowData.get(DatabaseHelper.kVENUE_ICON);
            if (iconUrl != null && iconUrl.length() > 0) {
                // look up the drawable resource named by the icon
                int resId = mContext.getResources().getIdentifier(iconUrl, "drawable", mContext.getPackageName());
                imgIcon.setImageResource(resId);
            } else {
                // a recycled row must not keep the icon of the venue it showed before
                imgIcon.setImageDrawable(null);
            }

            TextView tvName = (TextView) convertView.findViewById(R.id.name);
            tvName.getPaint().setFakeBoldText(true);
            tvName.setText((String) rowData.get(DatabaseHelper.kVENUE_NAME));

            TextView tvAddr = (TextView) convertView.findViewById(R.id.addr);
            tvAddr.setText((String) rowData.get(DatabaseHelper.kVENUE_ADDRESS1));

            TextView tvDist = (TextView) convertView.findViewById(R.id.dist);
            double lat = ((Double) rowData.get(DatabaseHelper.kVENUE_LAT)).doubleValue();
            double lng = ((Double) rowData.get(DatabaseHelper.kVENUE_LNG)).doubleValue();
            // E6 values are micro-degrees: 35681236 becomes 35.681236 degrees.
            double latIni = mRegion.latE6 / 1.0E6;
            double lngIni = mRegion.lngE6 / 1.0E6;
            // Flat approximation from the region's latE6/lngE6 point, with the same meters per
            // degree on both axes. Example: a venue 0.001° north and 0° east gives 0.001 × 111111
            // ≈ 111 m.
            double distance = Math.sqrt(Math.pow((lat - latIni) * metersPerDegree, 2.0) + Math.pow((lng - lngIni)
                    * metersPerDegree, 2.0));
            // The cast truncates toward zero, so 111.9 m shows as "111m".
            String meters = String.format("%dm", (int) distance);
            tvDist.setText(meters);

            return convertView;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mData != null ? mData.get(position) : Integer.valueOf(0);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids change whenever the data changes.
            return position;
        }
    }
}
