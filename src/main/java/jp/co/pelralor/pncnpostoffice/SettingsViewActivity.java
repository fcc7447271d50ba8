package jp.co.pelralor.pncnpostoffice;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * This PreferenceActivity displays options that user can tailor to his/her need,
 * favorite apps support and similar.
 * 
 */
public class SettingsViewActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_settings);

        // inflate preferences from the preferences.xml
        addPreferencesFromResource(R.xml.preferences);

        // add favorite apps support
        ListView lstView = getListView();
        // This inflated category view acts as a header below the preferences from XML. It is
        // inflated with no parent so it can be added as a list footer.
        TextView catView = (TextView) getLayoutInflater().inflate(android.R.layout.preference_category, null);
        catView.setText(R.string.favorite_apps);
        // Footers appear in the order added, so this header must be added before the row it heads.
        lstView.addFooterView(catView);
        // inflate a LinearLayout that contains row for another Activity list
        LinearLayout listLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.settings_favoriteapps, null);
        TextView title = (TextView) listLayout.findViewById(android.R.id.title);
        title.setText(R.string.app_list);
        // set click handler for that row
        listLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the favorite-apps list from the footer row.
                Intent intent = new Intent(SettingsViewActivity.this, AppListViewActivity.class);
                startActivity(intent);
            }
        });
        // add the row into the footer of the list
        lstView.addFooterView(listLayout);
    }
}
