package jp.co.pelralor.pncnpostoffice;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Lists the favorite apps of R.xml.apps as check boxes.
 */
public class AppListViewActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_list);
        addPreferencesFromResource(R.xml.apps);
    }
}
