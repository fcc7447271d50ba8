package jp.co.pelralor.pncnpostoffice.lib;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import java.util.Map;

import jp.co.pelralor.pncnpostoffice.db.DatabaseHelper;

/**
 * A map place built from a venue row. It keeps the position as a legacy GeoPoint and can also add
 * itself to a GoogleMap as a Marker.
 */
public class PlaceAnnotation extends OverlayItem 
{
	private Context mContext;
	private int		mId;
	private String 	mMarker = null;
	private Map<String,?> mData = null;
	private Map<String,String> mAttrs = null;
	private boolean mShowDisclosure = true;
	private Marker mGMarker = null;
	 
	/// Creates a PlaceAnnotation instance.
	public PlaceAnnotation(Context context, int id, String title, String snippet, double lat, double lng, String marker)
	{
		// Set a calculated position.
		super(new GeoPoint((int)(lat*1000000), (int)(lng*1000000)), title, snippet);
		mContext = context;
		mId = id;
		mMarker = marker;
	}

	/// Creates a PlaceAnnotation instance easily from the data Map.
	public static PlaceAnnotation create(Context context, Map<String,?> data)
	{
		// The id, lat and lng values must be present with these exact boxed types, or the unboxing
		// throws. The name, address1 and marker values may be null.
		int _id = ((Integer)data.get(DatabaseHelper.kVENUE_ID)).intValue();
		String _name = (String)data.get(DatabaseHelper.kVENUE_NAME);
		double _lat = ((Double)data.get(DatabaseHelper.kVENUE_LAT)).doubleValue();
		double _lng = ((Double)data.get(DatabaseHelper.kVENUE_LNG)).doubleValue();
		String _address1 = (String)data.get(DatabaseHelper.kVENUE_ADDRESS1);
		String _marker = (String)data.get(DatabaseHelper.kVENUE_MARKER);
		PlaceAnnotation annotation = new PlaceAnnotation(context, _id, _name, _address1, _lat, _lng, _marker);
		annotation.mData = data;
		// The attributes value must be a Map<String,String>. The cast is unchecked, so a wrong
		// value type fails only when an entry is read.
		annotation.mAttrs = ((Map<String,String>)data.get(DatabaseHelper.kVENUE_ATTRIBUTES));
		return annotation;
	}
	
	/// Returns the ID.
	public int getId() {
		return mId;
	}
	
	/// Returns the raw marker resource.
	public String getRawMarker() {
		return mMarker;
	}
	
	/// Returns the marker resource name.
	public String getMarker()
	{
		return mMarker;
	}

	/// Sets the attributes Map<String,String>.
	public void setAttributes(Map<String,String> attrs) {
		mAttrs = attrs;
	}
	
	/// Returns the attributes Map<String,String>.
	public Map<String,String> getAttributes() {
		return mAttrs;
	}
	
	/// Returns the data.
	public String getData(String type) {
		// This returns null only when built by the constructor rather than create(). If a data map
		// is set but the key is absent, toString() throws NullPointerException.
		return (mData != null) ? mData.get(type).toString() : null;
	}

	/// Returns an optional Kana for the place like a museum name.
	public String getKana() {
		return (mData != null) ? (String)mData.get(DatabaseHelper.kVENUE_KANA) : null;
	}

	/// Returns a ZIP code of the place.
	public String getZip() {
		return (mData != null) ? (String)mData.get(DatabaseHelper.kVENUE_ZIP) : null;
	}

	/// Returns an address1 (city, ward) of the place.
	public String getAddress1() {
		return (mData != null) ? (String)mData.get(DatabaseHelper.kVENUE_ADDRESS1) : null;
	}

	/// Returns the phone number of the place.
	public String getPhone() {
		return (mData != null) ? (String)mData.get(DatabaseHelper.kVENUE_PHONE) : null;
	}

	/// Returns the official URL.
	public String getUrl() {
		return (mData != null) ? (String)mData.get(DatabaseHelper.kVENUE_URL) : null;
	}
	
	public boolean isShowDisclosure() {
		return mShowDisclosure;
	}
	
	public void setShowDisclosure(boolean showDisclosure) {
		mShowDisclosure = showDisclosure;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof PlaceAnnotation)
		{
			// Equality is by id alone, so title, snippet and position are ignored.
			return (mId == ((PlaceAnnotation)o).mId);
		}
		
		return false;
	}

	public MarkerOptions getGMarkerOptions()
	{
		// Get the position.
		double lat = mPoint.getLatitudeE6()/1e6;
		// The round trip through E6 integers truncates. For example, 35.6812345 becomes 35681234
		// and then 35.681234.
		double lng = mPoint.getLongitudeE6()/1e6;

		// Get the image resource from drawable.
		Resources res = mContext.getResources();
		// getIdentifier returns 0 when no drawable has this marker name; no name or an unknown one
		// gets the map's default marker.
		int resid = (getMarker() != null) ? res.getIdentifier(getMarker(), "drawable", mContext.getPackageName()) : 0;
	
		MarkerOptions mo = new MarkerOptions()
			.position(new LatLng(lat, lng))
			.title(mTitle)
			.snippet(mSnippet)
			.icon((resid != 0) ? BitmapDescriptorFactory.fromResource(resid) : BitmapDescriptorFactory.defaultMarker());
		
		return mo;
	}
	
	public void addToMap(GoogleMap map)
	{
		// The returned Marker is kept so that equals(Marker) can match a Marker back to this
		// annotation.
		mGMarker = map.addMarker(getGMarkerOptions());
	}

	/**
	 * This is an overload, not an override of equals(Object). It is false until addToMap() has
	 * run.
	 */
	public boolean equals(Marker m)
	{
		return (mGMarker != null) ? mGMarker.equals(m) : false;
	}

}
