/*
 * Supplies fixed in-memory sample records: a list of ten venue maps, and for each venue id a list
 * of key/value item maps. Both are built on the first request and cached in static fields. Later
 * calls return the same collection objects, so a change one caller makes is seen by every later
 * caller. The string constants are the map keys used in both kinds of record. The venue ids jp-01
 * to jp-10 are also the keys of the item map, which is how queryItems lines up with queryVenues.
 */
package jp.co.pelralor.pncnpostoffice.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//
// テストデータ
//
public class SampleData {
	
	/**
	 * Only static members are used, and the private constructor keeps the class from being
	 * instantiated outside itself.
	 */
	private SampleData() {
	}

    //
    // 定数の定義
    //
	public static String kSampleData_ID = "vid";
	/**
	 * Records are filled with whatever string these fields hold when they are built. The fields
	 * are not final, so reassigning one after the first query makes lookups with the new value
	 * miss the cached records.
	 */
	public static String kSampleData_TITLE = "title";
	public static String kSampleData_DESC   = "description";
	/**
	 * Latitude entries are stored under this constant's exact string, so lookups must go through
	 * the constant rather than a retyped literal.
	 */
	public static String kSampleData_LAT = "latitiude";
	public static String kSampleData_LNG = "longitude";
	/**
	 * These two keys name the only two entries of each item map built in queryItems; the five keys
	 * above are used only in venue maps.
	 */
	public static String kSampleData_KEY = "key";
	public static String kSampleData_VAL = "value";
	
	//
	// 変数の定義
	//
	protected static List<Map<String, ?>> venues = null;
	/**
	 * Cache for queryItems mapping venue id to its item list; it is null until the first call
	 * builds it.
	 */
	protected static Map<String, List<Map<String, ?>>> items = null;
	
	//
	// 広場リストの取得
	//
    public static List<Map<String, ?>> queryVenues() {
		// The list is built only while the cache is null. After that every call returns the same
		// ArrayList, so the ten entries are created once unless the field is reset to null.
		if (null == venues) {
	    	// The cache field is assigned before its entries are added, so the list is filled in
	    	// place.
	    	venues = new ArrayList<Map<String,?>>();
	    	// One variable is reused, but each block gives it a fresh HashMap before filling it,
	    	// so no two venues share a map.
	    	Map<String, Object> map;
	    	map = new HashMap<String, Object>();
	    	map.put(kSampleData_ID, "jp-01"); 
	    	map.put(kSampleData_TITLE, "北海道"); 
	    	// The description is stored as an empty string rather than left out, so a reader gets
	    	// "" for it, not null.
	    	map.put(kSampleData_DESC, ""); 
	    	// Coordinates are autoboxed Double values in decimal degrees, for example 43.06430556
	    	// and 141.3468056 for jp-01.
	    	map.put(kSampleData_LAT, 43.06430556); 
	    	map.put(kSampleData_LNG, 141.3468056);
	    	// Insertion order sets list order, so jp-01 is at index 0 and jp-10 at index 9.
	    	venues.add(map);

	    	map = new HashMap<String, Object>();
	    	map.put(kSampleData_ID, "jp-02");
	    	map.put(kSampleData_TITLE, "青森県"); 
	    	map.put(kSampleData_DESC, ""); 
	    	map.put(kSampleData_LAT, 40.82452778); 
	    	map.put(kSampleData_LNG, 140.7401111);
	    	// Each block adds exactly one map with the same five keys, so every venue map has the
	    	// same key set.
	    	venues.add(map);
	    	
	    	map = new HashMap<String, Object>();
	    	map.put(kSampleData_ID, "jp-03");
	    	map.put(kSampleData_TITLE, "岩手県"); 
	    	map.put(kSampleData_DESC, ""); 
	    	map.put(kSampleData_LAT, 39.70352778); 
	    	map.put(kSampleData_LNG, 141.1526667);
	    	venues.add(map);
	    	
	    	map = new HashMap<String, Object>();
	    	map.put(kSampleData_ID, "jp-04");
	    	map.put(kSampleData_TITLE, "宮城県"); 
	    	map.put(kSampleData_DESC, ""); 
	    	map.put(kSampleData_LAT, 38.26880556); 
	    	map.put(kSampleData_LNG, 140.8723889);
	    	venues.add(map);

	    	map = new HashMap<String, Object>();
	    	map.put(kSampleData_ID, "jp-05");
	    	map.put(kSampleData_TITLE, "秋田県"); 
	    	map.put(kSampleData_DESC, ""); 
	    	map.put(kSampleData_LAT, 39.71858333); 
	    	map.put(kSampleData_LNG, 140.1023611);
	    	venues.add(map);

	    	map = new HashMap<String, Object>();
	    	map.put(kSampleData_ID, "jp-06");
	    	map.put(kSampleData_TITLE, "山形県"); 
	    	map.put(kSampleData_DESC, ""); 
	    	map.put(kSampleData_LAT, 38.24041667); 
	    	map.put(kSampleData_LNG, 140.3635278);
	    	venues.add(map);
	    	
	    	map = new HashMap<String, Object>();
	    	map.put(kSampleData_ID, "jp-07");
	    	map.put(kSampleData_TITLE, "福島県"); 
	    	map.put(kSampleData_DESC, ""); 
	    	map.put(kSampleData_LAT, 37.75008333); 
	    	map.put(kSampleData_LNG, 140.4677222);
	    	venues.add(map);
	    	
	    	map = new HashMap<String, Object>();
	    	map.put(kSampleData_ID, "jp-08");
	    	map.put(kSampleData_TITLE, "茨城県"); 
	    	map.put(kSampleData_DESC, ""); 
	    	map.put(kSampleData_LAT, 36.34177778); 
	    	map.put(kSampleData_LNG, 140.44675);
	    	venues.add(map);

	    	map = new HashMap<String, Object>();
	    	map.put(kSampleData_ID, "jp-09");
	    	map.put(kSampleData_TITLE, "栃木県"); 
	    	map.put(kSampleData_DESC, ""); 
	    	map.put(kSampleData_LAT, 36.56541667); 
	    	map.put(kSampleData_LNG, 139.8833333);
	    	venues.add(map);
	    	
	    	map = new HashMap<String, Object>();
	    	map.put(kSampleData_ID, "jp-10");
	    	map.put(kSampleData_TITLE, "群馬県"); 
	    	map.put(kSampleData_DESC, ""); 
	    	map.put(kSampleData_LAT, 36.39116667); 
	    	map.put(kSampleData_LNG, 139.0608611);
	    	// This is the tenth and last venue; the finished list holds exactly ten maps.
	    	venues.add(map);
		}
		// Returns the shared cached list itself, not a copy.
		return venues;
    }
    
    //
	// 広場ごとの項目リストの取得
	//
	public static List<Map<String, ?>> queryItems(String vid) {
		// The map is built in a local variable and assigned to items only at the end, so items is
		// non-null only once all ten lists are complete.
		if (null == items) {
			Map<String, List<Map<String, ?>>> list = new HashMap<String, List<Map<String,?>>>();
			// Each venue gets its own new ArrayList; reusing one across ids would make the ids
			// share entries.
			List<Map<String, ?>> information = new ArrayList<Map<String, ?>>();
			Map<String, Object> map;

			// jp-01 gets one item. Each later venue jp-NN gets NN items keyed key01 to keyNN with
			// values values01 to valuesNN, so jp-03, for example, holds three maps.
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			information.add(map);
			list.put("jp-01", information);
			
			information = new ArrayList<Map<String, ?>>();
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			information.add(map);
			// jp-02 repeats key01 from jp-01 in a new map object, so changing one venue's item
			// does not change another's.
			list.put("jp-02", information);

			information = new ArrayList<Map<String, ?>>();
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			information.add(map);
			// jp-03 gets three items, built the same way with one new map per item.
			list.put("jp-03", information);
			
			information = new ArrayList<Map<String, ?>>();
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key04");
			map.put(kSampleData_VAL, "values04");
			information.add(map);
			list.put("jp-04", information);

			information = new ArrayList<Map<String, ?>>();
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key04");
			map.put(kSampleData_VAL, "values04");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key05");
			map.put(kSampleData_VAL, "values05");
			information.add(map);
			list.put("jp-05", information);

			information = new ArrayList<Map<String, ?>>();
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key04");
			map.put(kSampleData_VAL, "values04");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key05");
			map.put(kSampleData_VAL, "values05");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key06");
			map.put(kSampleData_VAL, "values06");
			information.add(map);
			// jp-06 gets six items, following the same pattern.
			list.put("jp-06", information);

			information = new ArrayList<Map<String, ?>>();
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key04");
			map.put(kSampleData_VAL, "values04");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key05");
			map.put(kSampleData_VAL, "values05");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key06");
			map.put(kSampleData_VAL, "values06");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key07");
			map.put(kSampleData_VAL, "values07");
			information.add(map);
			list.put("jp-07", information);

			information = new ArrayList<Map<String, ?>>();
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key04");
			map.put(kSampleData_VAL, "values04");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key05");
			map.put(kSampleData_VAL, "values05");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key06");
			map.put(kSampleData_VAL, "values06");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key07");
			map.put(kSampleData_VAL, "values07");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key08");
			map.put(kSampleData_VAL, "values08");
			information.add(map);
			// jp-08 gets eight items, ending with key08.
			list.put("jp-08", information);

			information = new ArrayList<Map<String, ?>>();
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key04");
			map.put(kSampleData_VAL, "values04");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key05");
			map.put(kSampleData_VAL, "values05");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key06");
			map.put(kSampleData_VAL, "values06");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key07");
			map.put(kSampleData_VAL, "values07");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key08");
			map.put(kSampleData_VAL, "values08");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key09");
			map.put(kSampleData_VAL, "values09");
			information.add(map);
			list.put("jp-09", information);

			information = new ArrayList<Map<String, ?>>();
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key01");
			map.put(kSampleData_VAL, "values01");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key02");
			map.put(kSampleData_VAL, "values02");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key03");
			map.put(kSampleData_VAL, "values03");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key04");
			map.put(kSampleData_VAL, "values04");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key05");
			map.put(kSampleData_VAL, "values05");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key06");
			map.put(kSampleData_VAL, "values06");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key07");
			map.put(kSampleData_VAL, "values07");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key08");
			map.put(kSampleData_VAL, "values08");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key09");
			map.put(kSampleData_VAL, "values09");
			information.add(map);
			map = new HashMap<String, Object>();
			map.put(kSampleData_KEY, "key10");
			map.put(kSampleData_VAL, "values10");
			information.add(map);
			// jp-10 is the last and largest list, with ten items.
			list.put("jp-10", information);

			// From here on queryItems skips the build and only does the lookup.
			items = list;
		}
		// Lookup is by exact id string. An id outside jp-01 to jp-10, including null (which
		// HashMap accepts as a key), yields null rather than an empty list, so callers must check
		// for null.
		return items.get(vid);
	}
	
}
