package jp.co.pelralor.pncnpostoffice;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import jp.co.pelralor.pncnpostoffice.db.DatabaseHelper;

/**
 * This activity allows user to perform search by category using following methods:
 * 
 * - Search by current location
 * - Search by region
 * - Search by station
 * 
 * Each method takes user to a different screen for selecting parameters of search.
 * 
 */
public class SearchViewActivity extends BaseMapActivity {

    /** Search region coordinates. This is saved over configuration changes */
    private DatabaseHelper.MapRegion mRegion = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_search);

        // get region data from Intent params.
        Bundle intentParams = getIntent().getExtras();
        if (intentParams == null)
            intentParams = new Bundle();
        // Saved state is merged over the Intent extras, so after a configuration change the saved
        // region keys override the ones the activity was started with.
        if (savedInstanceState != null)
            intentParams.putAll(savedInstanceState);

        // store region coordinates in mRegion
        if (intentParams.containsKey("latE6") && intentParams.containsKey("lngE6") && intentParams.containsKey("latSpan") && intentParams.containsKey("lngSpan")) {
            // The region is built only when all four keys are present. If any key is missing,
            // mRegion stays null and the list screen is opened without a region.
            int latE6 = intentParams.getInt("latE6");
            int lngE6 = intentParams.getInt("lngE6");
            int latSpan = intentParams.getInt("latSpan");
            int lngSpan = intentParams.getInt("lngSpan");
            mRegion = new DatabaseHelper.MapRegion(latE6, lngE6, latSpan, lngSpan);
        }
        setContentView(R.layout.searchview);
        try {
            Button btnSearchLocation = (Button) findViewById(R.id.btn_searchlocation);
            btnSearchLocation.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // request current location in MapActivity
                    Intent intent = new Intent(v.getContext(), MapViewActivity.class);
                    // No region is passed to the map; only this flag is set.
                    intent.putExtra("initMyLocation", true);
                    startActivity(intent);
                }
            });
            Button btnSearchArea = (Button) findViewById(R.id.btn_searcharea);
            btnSearchArea.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // display prefecture list
                    Intent intent = new Intent(v.getContext(), SearchPrefListViewActivity.class);
                    // The area and station buttons both open the prefecture list and differ only
                    // in the activity class name passed here.
                    intent.putExtra("class", SearchCityListViewActivity.class.getName());
                    startActivity(intent);
                }
            });
            Button btnSearchStation = (Button) findViewById(R.id.btn_searchstation);
            btnSearchStation.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // display railway line list
                    Intent intent = new Intent(v.getContext(), SearchPrefListViewActivity.class);
                    intent.putExtra("class", LineListViewActivity.class.getName());
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save region coordinates
        if (mRegion != null) {
            // These keys match the ones read in onCreate, so the region survives a configuration
            // change.
            outState.putInt("latE6", mRegion.latE6);
            outState.putInt("lngE6", mRegion.lngE6);
            outState.putInt("latSpan", mRegion.latSpan);
            outState.putInt("lngSpan", mRegion.lngSpan);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** Called when the "List" menu item is selected */
    @Override
    public void onMenuShowList() {
        Intent intent = new Intent(this, VenueListViewActivity.class);
        // include region coordinates in the forwarding Intent params
        if (mRegion != null) {
            // These are the same four keys VenueListViewActivity reads in onCreate; without them
            // that screen shows the empty-list text.
            intent.putExtra("latE6", mRegion.latE6);
            intent.putExtra("lngE6", mRegion.lngE6);
            intent.putExtra("latSpan", mRegion.latSpan);
            intent.putExtra("lngSpan", mRegion.lngSpan);
        }
        startActivity(intent);
    }
}
