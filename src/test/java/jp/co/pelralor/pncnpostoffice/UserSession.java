/*
 * Stands in for Android and the user. It keeps its own back stack of Robolectric activity
 * controllers, starts intents of this app in the lifecycle order Android uses, and turns one-line
 * actions into menu picks, taps, row clicks, info-window clicks, camera moves, location fixes or
 * back. After each action settle waits out the app's worker threads and drains the main looper.
 * The intents started during the action are then recorded in started, and those naming a component
 * are started in turn. screen, content and texts flatten the view tree into " | "-joined strings
 * for the assertions and the Launcher.
 */
package jp.co.pelralor.pncnpostoffice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import jp.co.pelralor.pncnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pncnpostoffice.lib.PlaceData;

/**
 * The host's part: starts the app from its launch intent as Android does, follows the activities
 * it starts, and acts on the screen as a user would (menu items, taps, list rows, a marker's info
 * window, map moves, location fixes, back). Used by the Launcher and the tests.
 */
public class UserSession {
    /**
     * The back stack, with the top activity at the end. current, step and back all work on its
     * last entry.
     */
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    /** The intents the last step started, in order; those of other apps are not followed. */
    public final List<Intent> started = new ArrayList<>();
    /**
     * Toasts already reported by screen, so each toast is printed only once.
     */
    private int mToasts = 0;

    public UserSession() {
        // One process per app run: the app's singletons must not outlive the test that made them.
        try {
            // Clearing both static instances makes the next use in this session build new ones
            // instead of reusing state from an earlier session.
            java.lang.reflect.Field f = DatabaseHelper.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
            f = PlaceData.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest the way the home screen does.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity of an intent of this app, the way a caller's startActivity would. */
    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!mStack.isEmpty()) {
                // Android pauses the old top activity before the new one is created.
                top().pause();
            }
            // setup() creates, starts and resumes the new activity and makes it visible.
            ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent).setup();
            if (!mStack.isEmpty()) {
                // The old activity is stopped only after the new one is visible, as Android does.
                top().stop();
            }
            mStack.add(next);
            // Lets loads begun in the new activity's onCreate finish before the caller looks at
            // it.
            settle();
            return next.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return top().get();
    }

    private ActivityController<? extends Activity> top() {
        return mStack.get(mStack.size() - 1);
    }

    /** One user action, e.g. "menu menu_list", "click btn_searcharea", "row 0", "marker 1",
     *  "camera 39.9 116.4 9", "fix 39.9 116.4", "back"; then follows what it started. */
    public void step(String action) {
        // Splits on runs of whitespace, so "row  0" works. a[0] picks the action and the rest are
        // its arguments.
        String[] a = action.trim().split("\\s+");
        Activity activity = current();
        // Cleared first so that started holds only this step's intents.
        started.clear();
        switch (a[0]) {
        case "menu": {
            RoboMenu menu = new RoboMenu(activity);
            // Builds the options menu as the activity itself would, so only items the current
            // screen offers can be picked.
            activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
            // id() gives 0 for an unknown name, which finds no item and ends in the exception
            // below.
            MenuItem item = menu.findItem(id(a[1]));
            if (item == null) {
                throw new IllegalArgumentException("no menu item " + a[1] + " on " + activity.getTitle());
            }
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
            break;
        }
        case "click": {
            View view = activity.findViewById(id(a[1]));
            // Hidden views are refused, so a test cannot click what a user would not see.
            if (view == null || !view.isShown()) {
                throw new IllegalArgumentException(a[1] + " is not on the screen");
            }
            view.performClick();
            break;
        }
        case "row": {
            // Takes the first ListView in the window, searched depth first.
            ListView list = find(activity.getWindow().getDecorView(), ListView.class);
            int position = Integer.parseInt(a[1]);
            // Children are only the laid-out rows, so the index is shifted by the first visible
            // position, and the row must be on screen.
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            // Preference rows and other rows with their own click listener get a plain click.
            // Other rows go through the list's item click, which calls the activity's listener.
            if (row.hasOnClickListeners()) {
                row.performClick();
            } else {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
            break;
        }
        case "marker": {
            GoogleMap map = map();
            Marker marker = map.getMarkers().get(Integer.parseInt(a[1]));
            // Printed so the Launcher's output shows what the window held before the click.
            System.out.println("  info window: " + texts(map.getInfoWindow(marker)));
            map.clickInfoWindow(marker);
            break;
        }
        case "camera":
            // Moves the camera at once, with no animation, to latitude, longitude and zoom.
            map().moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Double.parseDouble(a[1]), Double.parseDouble(a[2])), Float.parseFloat(a[3])));
            break;
        case "fix": {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(a[1]));
            location.setLongitude(Double.parseDouble(a[2]));
            // A current time keeps the fix from looking stale.
            location.setTime(System.currentTimeMillis());
            // Robolectric hands the location to the listeners registered with the LocationManager.
            shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
            break;
        }
        case "back":
            // The top activity is finished the way Back does it. The one below is then restarted
            // and resumed, which calls onRestart and onStart before onResume.
            top().pause().stop().destroy();
            mStack.remove(mStack.size() - 1);
            top().restart().resume();
            break;
        default:
            throw new IllegalArgumentException("unknown step: " + action);
        }
        // Settled before collecting, so intents started by background work that posts to the main
        // thread are included.
        settle();
        // Robolectric returns the started intents one at a time in start order, removing each one,
        // and null when none are left.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(intent);
        }
        for (Intent intent : started) {
            if (intent.getComponent() != null) {
                // Only intents naming a component are followed. Intents for other apps, such as
                // dial or view, stay only in started.
                start(intent);
            }
        }
    }

    /** The map of the current screen. */
    public GoogleMap map() {
        // Valid only on screens whose layout has R.id.mapview.
        return ((MapView) current().findViewById(R.id.mapview)).getMap();
    }

    /** What the current screen shows: its texts and images, the map's camera and markers, new toasts. */
    public String screen() {
        StringBuilder sb = new StringBuilder(texts(current().getWindow().getDecorView()));
        View mapView = current().findViewById(R.id.mapview);
        if (mapView instanceof MapView) {
            GoogleMap map = ((MapView) mapView).getMap();
            // Adds the camera target, the zoom and the marker count, then the first ten markers at
            // most, to keep the output short.
            sb.append("\n  map: centre ").append(map.getCameraPosition().target)
                    .append(" zoom ").append(map.getCameraPosition().zoom)
                    .append(", ").append(map.getMarkers().size()).append(" markers");
            for (Marker m : map.getMarkers().subList(0, Math.min(10, map.getMarkers().size()))) {
                sb.append("\n    ").append(m.getTitle()).append(' ').append(m.getPosition()).append(' ')
                        .append(name(m.getIcon().resourceId));
            }
        }
        // Reports only the latest toast when any were shown since the last call.
        if (ShadowToast.shownToastCount() > mToasts) {
            mToasts = ShadowToast.shownToastCount();
            sb.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return sb.toString();
    }

    /** The texts of the current screen's content, without the action bar. */
    public String content() {
        // Starts at the content frame, so the title and action bar are left out.
        return texts(current().findViewById(android.R.id.content));
    }

    /** The texts and images of the shown views, one " | " apart. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A hidden view and its whole subtree add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = null;
        // Checkable comes before TextView because a CheckBox is also a TextView and would
        // otherwise print its label instead of its state.
        if (view instanceof Checkable) {
            text = ((Checkable) view).isChecked() ? "[x]" : "[ ]";
        } else if (view instanceof WebView) {
            text = "web: " + shadowOf((WebView) view).getLastLoadedUrl();
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text = ((TextView) view).getText().toString();
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable d = ((ImageView) view).getDrawable();
            // An image is shown as its resource entry name in brackets.
            text = "[" + name(shadowOf(d).getCreatedFromResId()) + "]";
        }
        if (text != null) {
            // The separator goes only between entries, so one text gives no leading " | ".
            sb.append(sb.length() > 0 ? " | " : "").append(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private static String name(int resId) {
        // An id of 0 stands for no resource and prints as "?".
        return resId == 0 ? "?" : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(resId);
    }

    private static int id(String name) {
        // Looks up the id by name in this package and gives 0 when it is not there.
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        // Depth first: returns the view itself if it matches, otherwise the first match among the
        // children in order, otherwise null.
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the app's background threads finish and runs what they posted to the main thread. */
    public static void settle() {
        // counted in rounds: Robolectric's clocks stand still
        for (int quiet = 0, rounds = 0; quiet < 3 && rounds < 1500; rounds++) {
            // Runs all the tasks posted to the main looper, including the results of background
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (appThreadRunning()) {
                // Any app thread seen restarts the count of quiet rounds.
                quiet = 0;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and gives up waiting.
                    Thread.currentThread().interrupt();
                    return;
                }
            } else {
                quiet++;
            }
        }
    }

    /** Whether a thread other than this one runs the app's code (the Launcher's main thread aside). */
    private static boolean appThreadRunning() {
        // Walks the stack of every live thread and answers true when any frame belongs to a class
        // of the app's package.
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            // The calling thread runs app code itself, so it is skipped.
            if (e.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : e.getValue()) {
                // Frames of the Launcher and its nested test class are ignored, so the thread
                // running them does not count as busy.
                if (frame.getClassName().startsWith("jp.co.pelralor.pncnpostoffice.")
                        && !frame.getClassName().startsWith(Launcher.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
