package jp.co.pelralor.pncnpostoffice.actionbar;

import android.app.Activity;

/**
 * Base of the screens with an action bar. The platform action bar of the theme does that work,
 * so nothing is added here.
 */
public class ActionBarActivity extends Activity {
}
