/*
 * Keeps the map's place markers in step with a list of PlaceAnnotation objects and reacts to map
 * events. The constructor installs a custom info window and registers this object for camera
 * changes and info-window clicks on the map from the given MapView. Annotations added through
 * addAnnotations or addAnnotation are placed on the map and stored in mList under a lock on this
 * object. When touch is enabled, each camera change asks PlaceData to show places for the visible
 * region and passes this overlay to it. When tap is enabled, clicking an info window finds the
 * matching annotation and opens the details screen with its fields as intent extras.
 */
package jp.co.pelralor.pncnpostoffice.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.pelralor.pncnpostoffice.DetailsViewActivity;
import jp.co.pelralor.pncnpostoffice.R;
import jp.co.pelralor.pncnpostoffice.db.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class VenueOverlay implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
	
    //
    // 変数の定義
    //
	private List<PlaceAnnotation> mList = null;
	/**
	 * The map view supplies both the GoogleMap that holds the markers and the Context used to
	 * start screens and tag log entries.
	 */
	private MapView mGMapView = null;
	
	//
	// コンテキストの定義
	//
	private Context mContext = null;

	//
	// フラグの定義
	//
    private boolean mTapEnabled = false;
    /**
     * Touch and tap both start false, so no region loading or details screen happens until
     * enableTouch or enableTap turns them on.
     */
    private boolean mTouchEnabled = false;
    /**
     * Set true whenever annotations are added, and set false by reload after the list is cleared.
     */
    protected boolean mDataValid;

    //
    // コンストラクタ
    //
    public VenueOverlay(Drawable defaultMarker, MapView mapView) {
		mGMapView = mapView;
    	mContext = mapView.getContext();
    	mGMapView.getMap().setInfoWindowAdapter(new MarkerInfoWindowAdapter(mContext));
        mGMapView.getMap().setOnCameraChangeListener(this);
        mGMapView.getMap().setOnInfoWindowClickListener(this);
    	mList = new ArrayList<PlaceAnnotation>();
    	if (mTouchEnabled) {
        	setPlaceDatas(mapView);
    	}
    }
    
    public Context getContext() {
        return mContext;
    }
    
    public void addAnnotations(List<PlaceAnnotation> list) {
		synchronized(this){	
			// Null or empty input returns at once, leaving mList and mDataValid unchanged.
			if (null == list || list.size() == 0) {
				return;
			}
	    	if (null == mList) {
	    		mList = new ArrayList<PlaceAnnotation>();	
	    	}
	    	// When mList is empty, every given annotation is placed, including repeats within the
	    	// given list. Otherwise each one is placed only if mList does not already contain it
	    	// by equals.
	    	if (mList.size() == 0) {
	    		for (PlaceAnnotation a: list) {
	    			a.addToMap(mGMapView.getMap());
	    		}
	    		mList.addAll(list);
	    	} else {
	    		for (int i = 0; i < list.size(); i++) {
	    			if (!mList.contains(list.get(i))) {
	    				list.get(i).addToMap(mGMapView.getMap());
	    				mList.add(list.get(i));
	    			}
	    		}
	    	}
    		mDataValid = true;
    		mGMapView.refreshDrawableState();
		}    	
    }

    public void addAnnotation(PlaceAnnotation annotation) {
		synchronized(this){	
	    	if (null == mList) {
	    		mList = new ArrayList<PlaceAnnotation>();	
	    	}
	    	// This path has no duplicate check, so the same annotation added twice is placed and
	    	// stored twice.
	    	annotation.addToMap(mGMapView.getMap());
	    	mList.add(annotation);
    		mDataValid = true;
    		mGMapView.refreshDrawableState();
		}    	
    }
    
	public void enableTap(boolean tap) {
		mTapEnabled = tap;
	}

	public void enableTouch(boolean touch) {
		if (touch) {
			// Loading runs only when touch changes from off to on, so enabling it again while it
			// is already on does not reload.
			if (false == mTouchEnabled) {
	    		setPlaceDatas(mGMapView);
	    	}
		}
		mTouchEnabled = touch;
	}

    private void showDetails(PlaceAnnotation annotation) {
        // 詳細表示画面に遷移する処理
        Intent intent = new Intent(mContext, DetailsViewActivity.class);
        intent.putExtra("vid", annotation.getId());
        intent.putExtra("title", annotation.getTitle());
        intent.putExtra("kana", annotation.getKana());
        intent.putExtra("desc", annotation.getSnippet());
        intent.putExtra("zip", annotation.getZip());
        intent.putExtra("address1", annotation.getAddress1());
        intent.putExtra("phone", annotation.getPhone());
        intent.putExtra("url", annotation.getUrl());
        // E6 integers are divided by 1E6 to give degrees as doubles; for example, 43064305 becomes
        // 43.064305.
        intent.putExtra("lat",  annotation.getPoint().getLatitudeE6() / 1E6);
        intent.putExtra("lng",  annotation.getPoint().getLongitudeE6() / 1E6);
        intent.putExtra("marker", annotation.getRawMarker());
    	
        try {
			Map<String, String> attrs = annotation.getAttributes();
			JSONObject o = new JSONObject();
			Iterator<String> it = attrs.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				o.put(key, attrs.get(key));
			}
			// If building the JSON fails, the attributes extra is left out and the activity still
			// starts.
			intent.putExtra("attributes", o.toString());
		} catch (JSONException e) {
			
		}
        mContext.startActivity(intent);
    }

    public void setPlaceDatas(MapView mapView) {
    	try {
    		// Any failure while loading or showing places is logged with the package name as tag
    		// and is not rethrown.
    		PlaceData.load().showMap(this, new DatabaseHelper.MapRegion(mapView));			
		} catch (Exception e) {
			Log.e(mContext.getPackageName(), e.toString(), e);
		}
    }

    public void setPlaceDatas(DatabaseHelper.MapRegion mapRegion) {
    	try {
    		// A new MapRegion is built from the given region's four fields rather than passing the
    		// given object on.
    		PlaceData.load().showMap(this, new DatabaseHelper.MapRegion(mapRegion.latE6, mapRegion.lngE6, mapRegion.latSpan, mapRegion.lngSpan));			
		} catch (Exception e) {
			Log.e(mContext.getPackageName(), e.toString(), e);
		}
    }
    
	public void reload() {
		if (null != mList) {
			mList.clear();
			mDataValid = false;
			mGMapView.refreshDrawableState();
		}
    	// Loading runs here even when touch is disabled, unlike the camera and zoom callbacks.
    	setPlaceDatas(mGMapView);
    }

	public void onMovingFinished() {
		if (this.mTouchEnabled) {
			setPlaceDatas(mGMapView);
		}
	}

	public void onZoomLevelChanged() {
		if (this.mTouchEnabled) {
			setPlaceDatas(mGMapView);
		}
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		if (this.mTouchEnabled) {
			setPlaceDatas(mGMapView);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// マーカーをタップしたときの処理
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		if (mTapEnabled) {
			synchronized(this) {
				// Every annotation equal to the marker gets showDetails, and the lock on this
				// object is held while the screens start.
				for (PlaceAnnotation a: mList) {
					if (a.equals(marker)) {
						showDetails(a);
					}
				}
			}
		}
	}
	
    class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View mWindow;

        MarkerInfoWindowAdapter(Context context) {
            // The view is inflated once and reused for every marker, so render must reset both
            // text fields on each call.
            mWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.marker_info_window, null);
        }

        // インフォウィンドウのウィンドウ表示をカスタマイズする
        @Override
        public View getInfoWindow(Marker marker) {
            render(marker, mWindow);
            return mWindow;
        }

        // インフォウィンドウの中身をカスタマイズする
        @Override
        public View getInfoContents(Marker marker) {
            // getInfoWindow always returns a view, so the map uses that view and this contents
            // callback is not used.
            return null;
        }

        // インフォウィンドウの中身を設定する
        private void render(Marker marker, View view) {
            // 見出しの設定
            String title = marker.getTitle();
            TextView titleUi = ((TextView) view.findViewById(R.id.title));
            if (title != null) {
                SpannableString titleText = new SpannableString(title);
                titleUi.setText(titleText);
            } else {
            	titleUi.setText("");
            }
           // インフォの設定
            String snippet = marker.getSnippet();
            TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
            // Snippets of 12 characters or fewer are shown as empty. A 12-character snippet is
            // blanked, while a 13-character one is shown.
            if (snippet != null && snippet.length() > 12) {
            	SpannableString snippetText = new SpannableString(snippet);
            	snippetUi.setText(snippetText);
            } else {
            	snippetUi.setText("");
            }
        }
    }

}
