/*
 * Builds a bundled SQLite database by joining numbered asset chunks into one file, opens it once,
 * and answers lookups for venues, venue attributes, code values, categories, areas, lines and
 * stations. Results come back as maps keyed by the public string constants below. Every query
 * method holds the instance lock and opens mDB on first use through openDatabase. The venue
 * queries call getCode, queryCategory and queryAttrs for each row, re-entering the same lock,
 * which Java monitors allow. MapRegion turns a map view's camera into a latitude/longitude box
 * used in the venue WHERE clause, and turns a box back into a camera.
 */
package jp.co.pelralor.pncnpostoffice.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.pelralor.pncnpostoffice.R;
import jp.co.pelralor.pncnpostoffice.lib.PlaceAnnotation;
import jp.co.pelralor.pncnpostoffice.lib.VenueOverlay;

/**
 * Single shared holder of one Context and one lazily opened database, handed out through
 * getInstance.
 */
public class DatabaseHelper {
	/**# データベース名 */
	private static final String DB_NAME = "data.db";
	/**# 分割ファイル名 */
	private static final String DIV_FILE_NAME = "data.%03d";
	/**# 分割最大値 */
	private static final int DIV_MAX = 20;
	/**# データベースバージョン（リソースと整合とる） */
	private static final int DB_VERSION = 1;

	/**
	 * Keeps one box in two forms: a center and span in microdegrees (E6 ints), and min/max bounds
	 * in degrees; the constructors and setSpan keep both in step.
	 */
	public static class MapRegion {
		public double minLat;
        public double maxLat;
        public double minLng;
        public double maxLng;

        public int latE6;
        public int lngE6;
        public int latSpan;
        public int lngSpan;

        public MapRegion(int latE6, int lngE6, int latSpan, int lngSpan) {
            this.latE6  = latE6;
            this.lngE6  = lngE6;
            this.latSpan = latSpan;
            this.lngSpan = lngSpan;

            // latSpan / 2 is integer division, so an odd span loses one microdegree; with latE6
            // 35000000 and latSpan 200000 this gives minLat 34.9 and maxLat 35.1.
            this.minLat = (latE6 - (latSpan / 2)) / 1E6;
            this.maxLat = (latE6 + (latSpan / 2)) / 1E6;
            this.minLng = (lngE6 - (lngSpan / 2)) / 1E6;
            this.maxLng = (lngE6 + (lngSpan / 2)) / 1E6;
        }

        /**
         * Derives the box from the view's current camera: the center goes into pixel space, the
         * view size is scaled by 2^(20 - zoom), and the corners are converted back to degrees.
         */
        public MapRegion(MapView mv) {
            // CameraPositionでの緯度経度・ズーム特定
            CameraPosition camera = mv.getMap().getCameraPosition();
            LatLng target = camera.target;
            float zoom = camera.zoom;

            // 中心のピクセル座標の取得
            double cx = longitudeToPixelSpaceX(target.longitude);
            double cy = latitudeToPixelSpaceY(target.latitude);

            // ズームレベルから縮尺（2のべき乗）を計算
            float rz = 20.0f - zoom;
            double power = Math.pow(2, rz);

            int w = mv.getWidth();
            int h = mv.getHeight();
            double spanX = w * power;
            double spanY = h * power;

            // 左上のピクセル座標の取得
            double sx = cx - spanX / 2.0;
            double sy = cy - spanY / 2.0;

            // 左上と右下のピクセル座標から緯度経度への変換
            double minLng = pixelSpaceXToLongitude(sx);
            double maxLng = pixelSpaceXToLongitude(sx + spanX);

            // Min/max ordering keeps the bounds correct whichever way the pixel axes run; the same
            // is done for latitude below.
            this.minLng = Math.min(minLng, maxLng);
            this.maxLng = Math.max(minLng, maxLng);

            // The center is the midpoint of the bounds rather than camera.target; for latitude the
            // two can differ slightly because Mercator spacing is not linear.
            this.lngE6  = (int)(((this.maxLng + this.minLng) / 2.0) * 1E6);
            this.lngSpan = (int)(Math.abs(this.maxLng - this.minLng) * 1E6);

            double minLat = pixelSpaceYToLatitude(sy);
            double maxLat = pixelSpaceYToLatitude(sy + spanY);

            this.minLat = Math.min(minLat, maxLat);
            this.maxLat = Math.max(minLat, maxLat);
            this.latE6  = (int)(((this.maxLat + this.minLat) / 2.0) * 1E6);
            this.latSpan = (int)(Math.abs(this.maxLat - this.minLat) * 1E6);
        }

        /**
         * Makes the box square in microdegrees around the existing center and recomputes the
         * degree bounds with the same truncating half-span.
         */
        public void setSpan(int span) {
            this.latSpan = span;
            this.lngSpan = span;

            this.minLat = (latE6 - (latSpan / 2)) / 1E6;
            this.maxLat = (latE6 + (latSpan / 2)) / 1E6;
            this.minLng = (lngE6 - (lngSpan / 2)) / 1E6;
            this.maxLng = (lngE6 + (lngSpan / 2)) / 1E6;
        }

        // ----------------------------------------------------
        // メルカトル緯度経度とピクセル座標変換
        private static double MERCATOR_RADIUS = 85445659.44705395; // 268435456 / PI
        /**
         * Pixel coordinate of longitude 0 and latitude 0; because MERCATOR_RADIUS times PI equals
         * this value, longitude -180 maps to 0 and +180 to twice this value.
         */
        private static double MERCATOR_OFFSET = 268435456;

        // 経度からピクセル座標へ
        private double longitudeToPixelSpaceX(double longitude){
            // Result is rounded to a whole pixel; longitude 90 gives 268435456 + 134217728 =
            // 402653184.
            return Math.round(MERCATOR_OFFSET
                + MERCATOR_RADIUS * longitude * Math.PI / 180.0);
        }

        // 緯度からピクセル座標へ
        private double latitudeToPixelSpaceY(double latitude){
            // The log term is zero at latitude 0, which gives MERCATOR_OFFSET; northern latitudes
            // give smaller y values.
            return Math.round(MERCATOR_OFFSET
                - MERCATOR_RADIUS * Math.log((1.0 + Math.sin(latitude * Math.PI / 180.0))
                / (1.0 - Math.sin(Math.PI * latitude / 180.0))) / 2.0);
        }

        // ピクセル座標から経度へ
        private double pixelSpaceXToLongitude(double pixelX){
            // Inverse of longitudeToPixelSpaceX; the input is rounded first, so sub-pixel parts
            // are dropped.
            return ((Math.round(pixelX) - MERCATOR_OFFSET) / MERCATOR_RADIUS) * 180.0 / Math.PI;
        }

        // ピクセル座標から緯度へ
        private double pixelSpaceYToLatitude(double pixelY){
            // Inverse Mercator: pixelY equal to MERCATOR_OFFSET gives exp(0) = 1 and atan(1) =
            // PI/4, so the result is latitude 0.
            return (Math.PI / 2.0 -
                2.0 * Math.atan(Math.exp((Math.round(pixelY) - MERCATOR_OFFSET) / MERCATOR_RADIUS)))
                * 180.0 / Math.PI;
        }

        /**
         * Picks a camera centered on latE6/lngE6 with a zoom set from the ratio of the half-span
         * in pixel space to the view size in pixels.
         */
        public CameraPosition cameraWithMapView(MapView mv) {
            LatLng target = new LatLng(latE6/1E6, lngE6/1E6);

            double lat_ = latSpan/1E6;
            double lng_ = lngSpan/1E6;
            double minLat = target.latitude - lat_ / 2;
            double minLng = target.longitude - lng_ / 2;
            double cx = longitudeToPixelSpaceX(target.longitude);
            double cy = latitudeToPixelSpaceY(target.latitude);
            double sx = longitudeToPixelSpaceX(minLng);
            double sy = latitudeToPixelSpaceY(minLat);

            double zx = cx - sx;
            // Order is sy - cy because the southern edge has the larger y, which keeps zy
            // positive.
            double zy = sy - cy;

            int w = mv.getWidth();
            int h = mv.getHeight();

            // Taking the larger ratio fits the axis that needs more room; a horizontal half-span
            // of 2160 units in a 1080-pixel-wide view gives rz 2, rz1 1, and zoom 19.
            double rz = Math.max(zx / w, zy / h);
            double rz1 = Math.log(rz)/Math.log(2);
            float rz0 = (float)(20 - rz1);
            // With a zero span, rz is 0, log gives negative infinity, and rz0 becomes positive
            // infinity, so this cap returns zoom 28.
            float zoom = Math.min(rz0, 28.0f);

            CameraPosition camera = new CameraPosition.Builder().target(target).zoom(zoom).build();
            return camera;
        }

	}

	/** コンテキスト */
	private Context mContext;

	/**
	 * Shared connection opened on first query and kept open afterward; it stays null when an open
	 * fails, so the next query tries to open it again.
	 */
	private SQLiteDatabase mDB = null;


	/** インスタンス */
	private static DatabaseHelper instance = null;

	/**
	 * ヘルパークラスの作成・取得
	 * @param context
	 * @return
	 */
	static public DatabaseHelper getInstance(Context context){
		// インスタンス化されていない場合は作成
		if(null == instance) {
			// The Context given on the first call is kept for the whole life of the instance; the
			// Context passed on later calls is ignored.
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	/**
	 * コンストラクタ
	 */
	private DatabaseHelper(Context context) {
		super();
		mContext = context;
	}

	/**
	 * データベースオープン
	 */
	public SQLiteDatabase openDatabase(Handler handler) {

		// Query methods call this while they already hold the same lock, so building and opening
		// never overlap with a query.
		synchronized (this) {

			// Set when the file is missing or has the wrong version; it triggers building from the
			// assets and stamping the version after the open.
			boolean fileMake = false;

			SQLiteDatabase database = null;

			try {

				/// データベースファイルの所在
				// 内部メモリ上のデータベースファイルの場所
				String dbFile = mContext.getDatabasePath(DB_NAME).getAbsolutePath();

				/// SDカードがマウントされている場合
				// SDカード上のデータベースの場所を使い、内部メモリ上のファイルは削除
				if (  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

					// With external storage mounted, the database is kept under
					// Android/data/<package>/databases on that storage instead of the internal
					// database path.
					dbFile = Environment.getExternalStorageDirectory()
						+ File.separator
						+ "Android"
						+ File.separator
						+ "data"
						+ File.separator
						+ mContext.getPackageName()
						+ File.separator
						+ "databases"
						+ File.separator
						+ DB_NAME;

					// Removes any internal copy so that only the external file is used while
					// external storage is mounted.
					File dbno = new File( mContext.getDatabasePath(DB_NAME).getAbsolutePath());
					if(dbno.exists()){
						dbno.delete();
					}
				}

				/// データベースファイルを作る
				// データベースの場所からファイルを生成
				File file = new File(dbFile);
				// データベース所在のディレクトリが無ければ作成
				File parent = file.getParentFile();
				// The output stream in makeDatabase needs the parent directory to exist.
				if ( !parent.exists() ) {
					parent.mkdirs();
				}

				/// データベースファイルの存在確認
				// データベースファイルが存在しない場合
				if ( !file.exists() ) {
					// 作成フラグを立てる
					fileMake = true;
				} else {
					// データベースファイルが存在する場合
					// データベースファイルのバージョンをチェック
					try {
						/// データベースファイルのオープン
						database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);

						// 既にあるデータベースファイルが既定バージョンに合致しない場合のみ
						if ( database.getVersion() != DB_VERSION ) {
							// データベースクローズ
							database.close();
							// Nulled so the finally block does not close the same handle a second
							// time.
							database = null;
							// データベースを削除
							file.delete();
							// 作成フラグを立てる
							fileMake = true;
						}
					} finally {
						// オープンしていた場合クローズ
						if (database != null) {
							// Closes the version-probe handle when the version matched; the
							// database is opened again below for use.
							database.close();
						}
					}
				}
				if (fileMake == true) {
					// データベースファイルを作る
					makeDatabase(handler, file);
				}

				/// データベースファイルのオープン
				database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
				// 新規作成の場合のみバージョンを設定
				if (fileMake == true) {
					// Stamps a newly built file so the version check passes on the next start and
					// the file is not rebuilt.
					database.setVersion(DB_VERSION);
				}

			} catch (Exception e) {
				// Failures are logged and not rethrown; callers have to cope with a null or
				// unusable result.
				Log.e(mContext.getPackageName(), e.toString(), e);
			}

			return database;
		}
	}

	/**
	 * 分割されたアセットからデータベースファイルを作成
	 * @param handler
	 * @param file
	 */
	private void makeDatabase(Handler handler, File file) throws Exception {
		// A Toast needs a Looper thread, so it is posted to handler instead of being shown here,
		// since this method may run on a worker.
		Runnable rt = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, mContext.getString(R.string.getting_ready), Toast.LENGTH_LONG).show();
			}
		};
		handler.post(rt);

		InputStream  is = null;
		FileOutputStream os = null;
		try {
			byte[] buff = new byte[2048];
			int rl = 0;

			// Opening the stream truncates any existing file, so a rebuild starts from empty.
			os = new FileOutputStream(file);
			// Appends data.001 through data.020 in order; the chunks only form a valid database
			// when joined in this order. If a chunk cannot be opened, the exception reaches
			// openDatabase's catch.
			for(int i = 1; i <= DIV_MAX; i++){
				String div_name = String.format(DIV_FILE_NAME, i);
				is = mContext.getAssets().open(div_name);
				// read returns -1 at end of stream; the > 0 test also stops on that value.
				while((rl = is.read(buff)) > 0) {
					os.write(buff, 0, rl);
				}
				is.close();
				// Nulled so the finally block only closes a stream left open by a failure.
				is=null;
			}

		} finally {
			// input stream.
			if (is != null) {
				try {
					is.close();
				}
				catch (Exception e)
				{}
			}

			// output stream.
			if (os != null) {
				try {
					os.close();
				}
				catch (Exception e)
				{}
			}
		}

 	}


	/**
	 * queryVenues
	 *
	 * 照会
	 *
	 */
	public void queryVenues(final Handler handler,
			final VenueOverlay venueOverlay,
			final MapRegion area,
	        final int limit) {

		// Collects PlaceAnnotations for the region and posts them to the overlay in one batch
		// through handler.
		synchronized (this) {
			if(null == mDB){
				mDB = openDatabase(handler);
			}


			Cursor c = null;

			try {
				final List<PlaceAnnotation> annotations = new ArrayList<PlaceAnnotation>();
				double tlat = area.latE6/1E6;
				double tlng = area.lngE6/1E6;
				String lstr = null;
				String qstr = null;
				// Only a positive limit adds ORDER BY squared distance from the region center and
				// a LIMIT; otherwise rows come unordered and without a cap. With limit 50 and
				// center 35.0/139.0, the order term is built from 35.000000 and 139.000000.
				if(limit > 0){
					lstr = String.format("%d", limit);
					qstr = String.format(Locale.US, "((latitude - %f)*(latitude - %f) + (longitude - %f)*(longitude - %f))", tlat, tlat, tlng, tlng);
				}
				// Locale.US makes %f write a period as the decimal separator, which the SQL text
				// needs.
				c = mDB.query(false,
						"venues",
						new String[] {"venue_id", "code", "name", "kana",
								"description", "postal_code", "state", "city", "address1",
								"address2", "main_phone", "latitude", "longitude", "url",
								"category_id", "categories"},
						String.format(Locale.US, "latitude between %f and %f and longitude between %f and %f",
								area.minLat, area.maxLat,
								area.minLng, area.maxLng),
						null,
						null,
						null,
						qstr,
						lstr );


				if(c.moveToFirst()){
					do{
						// 自分が中断されていればぬける。
						try {
							// If the thread is interrupted, sleep throws and the method returns
							// without posting anything; the finally block still closes the cursor.
							Thread.sleep(10);
						} catch (InterruptedException e) {
							return;
						}

						final Map<String, Object> place = new HashMap<String,Object>();
						// Column indices follow the projection order above, where code is at index
						// 1.
						place.put(kVENUE_ID, c.getInt(0));
						place.put(kVENUE_CODE, c.getString(1));
						place.put(kVENUE_NAME, c.getString(2));
						place.put(kVENUE_KANA, c.getString(3));
						place.put(kVENUE_DESC, c.getString(4));
						place.put(kVENUE_ZIP,  c.getString(5));
						place.put(kVENUE_STATE,c.getString(6));
						place.put(kVENUE_CITY, c.getString(7));
						place.put(kVENUE_ADDRESS1, c.getString(8));
						place.put(kVENUE_ADDRESS2, c.getString(9));
						place.put(kVENUE_PHONE, c.getString(10));
						place.put(kVENUE_LAT, c.getDouble(11));
						place.put(kVENUE_LNG, c.getDouble(12));

						// A url that does not start with http is treated as a code_id of type D.
						// Its value is a template whose {id} is replaced by the venue code; if no
						// code row exists, the url key is left out.
						String url = c.getString(13);
						if(url.startsWith("http")){
							place.put(kVENUE_URL, url);
						} else {
							// コードからURLテンプレートを取得し、{id}を施設コードで置換
							String href = getCode(handler, url, "D");
							if(null == href){
								// nop
							} else {
								url = href.replaceAll("\\{id\\}", (String)place.get(kVENUE_CODE));
								place.put(kVENUE_URL, url);
							}
						}

						place.put(kVENUE_CATEGORYID, c.getString(14));

						String cid = c.getString(14);
						// queryCategory returns an empty map when the category is not found, so
						// icon and marker are then null.
						Map<String,? extends Object> cp = queryCategory(handler, cid);
						place.put(kVENUE_ICON, cp.get(kCATEGORY_ICON));
						place.put(kVENUE_MARKER, cp.get(kCATEGORY_MARKER));

						int vid = c.getInt(0);
						Map<String,? extends Object> attributes = queryAttrs(handler, vid);

						place.put(kVENUE_ATTRIBUTES, attributes);
						final PlaceAnnotation place_ =  PlaceAnnotation.create(mContext, place);
						annotations.add(place_);
					} while(c.moveToNext());
				}

				// The list is handed over only after the cursor loop finishes, so the overlay is
				// touched on handler's thread and only once.
				Runnable addToOverlay = new Runnable() {
					@Override
					public void run()

					{
						venueOverlay.addAnnotations(annotations);
					}
				};
		        handler.post(addToOverlay);

			} catch (Exception e) {
				// Exceptions are logged and swallowed; nothing is posted to the overlay if one
				// occurs before the post.
				StackTraceElement[] es = e.getStackTrace();
				Log.e(mContext.getPackageName(),es.toString());
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/**
	 * queryVenues
	 *
	 * 照会
	 *
	 */
	public List<Map<String,?>> queryVenues(final Handler handler, final MapRegion area, final int limit) {

		// Same region filter as the overlay version, but it returns plain maps. Rows are always
		// ordered by distance, code is not selected, url is stored as read, and there is no
		// interruption check.
		synchronized (this) {
			if(null == mDB){
				mDB = openDatabase(handler);
			}

			List<Map<String,?>> list = new ArrayList<Map<String,?>>();
	 		Cursor c = null;

			try {
				double tlat = area.latE6/1E6;
				double tlng = area.lngE6/1E6;
				String lstr = null;

				if(limit > 0){
					lstr = String.format("%d", limit);
				}
				c = mDB.query(false,
						"venues",
						new String[] {"venue_id", "name", "kana",
								"description", "postal_code", "state", "city", "address1",
								"address2", "main_phone", "latitude", "longitude", "url",
								"category_id", "categories"},
						String.format(Locale.US, "latitude between %f and %f and longitude between %f and %f",
								area.minLat, area.maxLat,
								area.minLng, area.maxLng),
						null,
						null,
						null,
						String.format(Locale.US, "((latitude - %f)*(latitude - %f) + (longitude - %f)*(longitude - %f))", tlat, tlat, tlng, tlng),
						lstr );


				if(c.moveToFirst()){
					do{
						final Map<String, Object> place = new HashMap<String,Object>();
						// Indices are one lower than in the overlay version because code is
						// missing from this projection.
						place.put(kVENUE_ID, c.getInt(0));
						place.put(kVENUE_NAME, c.getString(1));
						place.put(kVENUE_KANA, c.getString(2));
						place.put(kVENUE_DESC, c.getString(3));
						place.put(kVENUE_ZIP,  c.getString(4));
						place.put(kVENUE_STATE,c.getString(5));
						place.put(kVENUE_CITY, c.getString(6));
						place.put(kVENUE_ADDRESS1, c.getString(7));
						place.put(kVENUE_ADDRESS2, c.getString(8));
						place.put(kVENUE_PHONE, c.getString(9));
						place.put(kVENUE_LAT, c.getDouble(10));
						place.put(kVENUE_LNG, c.getDouble(11));
						place.put(kVENUE_URL, c.getString(12));
						place.put(kVENUE_CATEGORYID, c.getString(13));

						String cid = c.getString(13);
						Map<String,? extends Object> cp = queryCategory(handler, cid);
						place.put(kVENUE_ICON, cp.get(kCATEGORY_ICON));
						place.put(kVENUE_MARKER, cp.get(kCATEGORY_MARKER));

						int vid = c.getInt(0);
						Map<String,? extends Object> attributes = queryAttrs(handler, vid);

						place.put(kVENUE_ATTRIBUTES, attributes);
						list.add(place);
					} while(c.moveToNext());
				}

			} catch (Exception e) {
				StackTraceElement[] es = e.getStackTrace();
				Log.e(mContext.getPackageName(),es.toString());
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return list;
		}
	}

	/**
	 * Builds one map for a venue from venue_attrs in line_number order. An empty head_value falls
	 * back to the raw head_id, and an empty data_value falls back to its type D code value; with
	 * duplicate keys, the later line overwrites the earlier one.
	 */
	public Map<String, ?> queryAttrs(final Handler handler, final int vid){
		synchronized (this) {
			if(null == mDB){
				mDB = openDatabase(handler);
			}

			Map<String,Object> attributes = new HashMap<String,Object>();
			Cursor c0 = null;
			try {
				c0 = mDB.query("venue_attrs",
						new String[] {"venue_id", "head_id", "head_value", "data_id", "data_value"},
						String.format("venue_id = %d", vid),
						null,
						null,
						null,
						"line_number asc");

				// The returned HashMap does not keep the line order used by the query.
				if(c0.moveToFirst()){
					do{
						String hid = c0.getString(1);
						String key_ = c0.getString(2);
						String did = c0.getString(3);
						String val_ = c0.getString(4);
						if(null == key_ || key_.length() == 0) key_ = hid;
						if(null == val_ || val_.length() == 0) val_ = getCode(handler, did, "D");
						attributes.put(key_, val_);
					} while(c0.moveToNext());
				}

			} catch (Exception e){
				StackTraceElement[] es = e.getStackTrace();
				Log.e(mContext.getPackageName(),es.toString());
			} finally {
				if (c0 != null) {
					c0.close();
				}
			}

			return attributes;
		}
	}

	/**
	 * Same rows as queryAttrs, but kept as an ordered list with duplicates. An empty heading is
	 * resolved through type H codes instead of using the raw head_id.
	 */
	public List<Map<String,?>> queryItems(final Handler handler, final int vid){
		synchronized (this) {
			if(null == mDB){
				mDB = openDatabase(handler);
			}

			List<Map<String,?>> items = new ArrayList<Map<String,?>>();
			Cursor c0 = null;
			try {
				c0 = mDB.query("venue_attrs",
						new String[] {"venue_id", "head_id", "head_value", "data_id", "data_value"},
						String.format("venue_id = %d", vid),
						null,
						null,
						null,
						"line_number asc");

				if(c0.moveToFirst()){
					do{
						Map<String, Object> info = new HashMap<String, Object>();

						String hid = c0.getString(1);
						String key_ = c0.getString(2);
						String did = c0.getString(3);
						String val_ = c0.getString(4);
						if(null == key_ || key_.length() == 0) key_ = getCode(handler, hid, "H");
						if(null == val_ || val_.length() == 0) val_ = getCode(handler, did, "D");
						info.put(kATTR_KEY, key_);
						info.put(kATTR_VAL, val_);

						items.add(info);
					} while(c0.moveToNext());
				}

			} catch (Exception e){
				StackTraceElement[] es = e.getStackTrace();
				Log.e(mContext.getPackageName(),es.toString());
			} finally {
				if (c0 != null) {
					c0.close();
				}
			}

			return items;
		}
	}

	/**
	 * Returns the value of the first venue_codes row matching id and type, or null when there is
	 * none or the query fails. A null id is bound as the text null.
	 */
	public String getCode(final Handler handler, final String id, final String type){
		String value = null;

		synchronized (this) {
			if(null == mDB){
				mDB = openDatabase(handler);
			}

			Cursor c0 = null;
			try {
				c0 = mDB.query("venue_codes",
						new String[] {"code_type", "code_id", "value"},
						"code_id = ? and code_type = ?",
						new String[] {String.valueOf(id), String.valueOf(type)},
						null,
						null,
						null);

				if(c0.moveToFirst()){
					value = c0.getString(2);
				}
			} catch(Exception e) {
				StackTraceElement[] es = e.getStackTrace();
				Log.e(mContext.getPackageName(),es.toString());
			} finally {
				if(null != c0){
					c0.close();
				}
			}

			return value;
		}
	}

	/**
	 * Returns id, name, marker and icon for one category; the map is empty when no row matches or
	 * the query fails.
	 */
	public Map<String, ?> queryCategory(final Handler handler, final String cid){

		synchronized (this) {
			if(null == mDB){
				mDB = openDatabase(handler);
			}

			Cursor c = null;
			Map<String,Object> category = new HashMap<String,Object>();

			try {
				c = mDB.query("categories",
						new String[] {"category_id", "name", "level", "weight", "parant_id", "marker", "icon"},
						"category_id = ?",
						new String[] {String.valueOf(cid)},
						null,
						null,
						null);

				if(c.moveToFirst()){
					category.put(kCATEGORY_ID, c.getString(0));
					category.put(kCATEGORY_NAME, c.getString(1));
					category.put(kCATEGORY_MARKER, c.getString(5));
					category.put(kCATEGORY_ICON, c.getString(6));
				}

			} catch (Exception e) {
				StackTraceElement[] es = e.getStackTrace();
				Log.e(mContext.getPackageName(),es.toString());
			}  finally {
				if (c != null) {
					c.close();
				}
			}
			return category;
		}
	}

	/**
	 * Map keys for venue entries built by both queryVenues methods; they are also passed to
	 * PlaceAnnotation.create.
	 */
	static public String kVENUE_ID = "vid";
	static public String kVENUE_CODE = "code";
	static public String kVENUE_NAME = "name";
	static public String kVENUE_KANA = "kana";
	static public String kVENUE_DESC = "description";
	static public String kVENUE_ZIP  = "zip";
	static public String kVENUE_STATE = "state";
	static public String kVENUE_CITY = "city";
	static public String kVENUE_ADDRESS1 = "address1";
	static public String kVENUE_ADDRESS2 = "address2";
	static public String kVENUE_PHONE = "phone";
	static public String kVENUE_URL = "url";
	static public String kVENUE_LAT = "latitude";
	static public String kVENUE_LNG = "longitude";
	static public String kVENUE_CATEGORYID = "categoryid";
	static public String kVENUE_ICON = "icon";
	static public String kVENUE_MARKER = "marker";
	static public String kVENUE_DISTANCE = "distance";
	static public String kVENUE_ATTRIBUTES = "attributes";

	/**
	 * Keys of each entry returned by queryItems.
	 */
	static public String kATTR_KEY = "key";
	static public String kATTR_VAL = "value";

	/**
	 * Keys of the map returned by queryCategory; queryVenues copies only the icon and marker
	 * values.
	 */
	static public String kCATEGORY_ID = "id";
	static public String kCATEGORY_NAME = "name";
	static public String kCATEGORY_ICON = "icon";
	static public String kCATEGORY_MARKER = "marker";

	/**
	 * Lists area rows at level 1 in id order, each as a map using the kAREA_* keys.
	 */
	public List<Map<String,?>> queryPrefs(final Handler handler){

		synchronized (this) {
			if(null == mDB){
				mDB = openDatabase(handler);
			}

			List<Map<String,?>> list = new ArrayList<Map<String,?>>();

			Cursor c = null;
			try {
				c = mDB.query("area",
						new String[] {"id", "name", "path", "latitude", "longitude"},
						"level = 1",
						null,
						null,
						null,
						"id asc");

				if(c.moveToFirst()){
					do{
						Map<String, Object> pref = new HashMap<String, Object>();
						pref.put(kAREA_ID, c.getString(0));
						pref.put(kAREA_NAME, c.getString(1));
						pref.put(kAREA_PATH, c.getString(2));
						pref.put(kAREA_LAT, c.getDouble(3));
						pref.put(kAREA_LNG, c.getDouble(4));
						list.add(pref);
					} while(c.moveToNext());
				}

			} catch (Exception e) {
				StackTraceElement[] es = e.getStackTrace();
				Log.e(mContext.getPackageName(),es.toString());
			}  finally {
				if (c != null) {
					c.close();
				}
			}

			return list;
		}
	}

	/**
	 * Keys shared by the maps from queryPrefs and queryCities.
	 */
	static public String kAREA_ID = "id";
	static public String kAREA_NAME = "name";
	static public String kAREA_PATH = "path";
	static public String kAREA_LAT = "latitude";
	static public String kAREA_LNG = "longitude";

	/**
	 * Lists level 2 area rows whose path contains the given text anywhere. Any % or _ inside path
	 * also acts as a LIKE wildcard, and a null path becomes the text null.
	 */
	public List<Map<String, ?>> queryCities(final Handler handler, final String path) {

		synchronized (this) {
			if(null == mDB){
				mDB = openDatabase(handler);
			}

			List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
			Cursor c = null;
			try {
				c = mDB.query("area",
						new String[] {"id", "name", "path", "latitude", "longitude"},
						"level = 2 AND path like ?",
						new String[] {"%" + path + "%"},
						null,
						null,
						"id asc");

				if(c.moveToFirst()){
					do{
						Map<String, Object> pref = new HashMap<String, Object>();
						pref.put(kAREA_ID, c.getString(0));
						pref.put(kAREA_NAME, c.getString(1));
						pref.put(kAREA_PATH, c.getString(2));
						pref.put(kAREA_LAT, c.getDouble(3));
						pref.put(kAREA_LNG, c.getDouble(4));
						list.add(pref);
					} while(c.moveToNext());
				}

			} catch (Exception e) {
				StackTraceElement[] es = e.getStackTrace();
				Log.e(mContext.getPackageName(),es.toString());
			}  finally {
				if (c != null) {
					c.close();
				}
			}

			return list;
		}
	}

    /**
     * Keys of each entry returned by queryLines.
     */
    static public String kLINE_ID  = "id";
    static public String kLINE_NAME  = "name";
	/**
	 * The distinct flag collapses the many station rows of one line into a single
	 * line_id/line_name entry, ordered by line_sort.
	 */
	public List<Map<String, ?>> queryLines(final Handler handler,final String pref_id) {

		synchronized (this) {
			if(null == mDB){
				mDB = openDatabase(handler);
			}

			List<Map<String,?>> list = new ArrayList<Map<String,?>>();

			Cursor c = null;
			try {
				c = mDB.query(true,
						"station",
						new String[] {"line_id", "line_name"},
						"area_id = ?",
						new String[] {String.valueOf(pref_id)},
						null,
						null,
						"line_sort asc",
						null);

				if(c.moveToFirst()){
					do{
						Map<String, Object> line = new HashMap<String, Object>();
						line.put(kLINE_ID, c.getString(0));
						line.put(kLINE_NAME, c.getString(1));
						list.add(line);
					} while(c.moveToNext());
				}

			} catch (Exception e) {
				StackTraceElement[] es = e.getStackTrace();
				Log.e(mContext.getPackageName(),es.toString());
			}  finally {
				if (c != null) {
					c.close();
				}
			}

			return list;
		}
	}

	/**
	 * Keys of each entry returned by queryStations.
	 */
	static public String kSTATION_ID = "id";
	static public String kSTATION_NAME = "name";
	static public String kSTATION_LAT = "latitude";
	static public String kSTATION_LNG = "longitude";


	/**
	 * Lists the stations of one line in station_sort order, with coordinates read as doubles.
	 */
	public List<Map<String, ?>> queryStations(final Handler handler,final String line_id) {

		synchronized (this) {
			if(null == mDB){
				mDB = openDatabase(handler);
			}

			List<Map<String,?>> list = new ArrayList<Map<String,?>>();

			Cursor c = null;
			try {
				c = mDB.query("station",
						new String[] {"station_id", "station_name", "latitude", "longitude"},
						"line_id = ?",
						new String[] {String.valueOf(line_id)},
						null,
						null,
						"station_sort asc");

				if(c.moveToFirst()){
					do{
						Map<String, Object> station = new HashMap<String, Object>();
						station.put(kSTATION_ID, c.getString(0));
						station.put(kSTATION_NAME, c.getString(1));
						station.put(kSTATION_LAT, c.getDouble(2));
						station.put(kSTATION_LNG, c.getDouble(3));
						list.add(station);
					} while(c.moveToNext());
				}

			} catch (Exception e) {
				StackTraceElement[] es = e.getStackTrace();
				Log.e(mContext.getPackageName(),es.toString());
			}  finally {
				if (c != null) {
					c.close();
				}
			}

			return list;
		}
	}

	/**
	 * Turns each row for venue vid into a map with the literal keys vid, key, data, text and no;
	 * data is kept as the byte array returned by getBlob.
	 */
	public List<Map<String, ?>> queryVenuePlugin(final Handler handler,int vid, String key) {

		synchronized (this) {
			if(null == mDB){
				mDB = openDatabase(handler);
			}

			List<Map<String,?>> list = new ArrayList<Map<String,?>>();

			Cursor c = null;
			try {
				c = mDB.query("area",
						new String[] {"venue_id", "key", "data", "text", "no"},
						String.format("venue_id = %d", vid),
						null,
						null,
						null,
						"station_sort asc");

				if(c.moveToFirst()){
					do{
						Map<String, Object> venue = new HashMap<String, Object>();
						venue.put("vid", c.getString(0));
						venue.put("key", c.getString(1));
						venue.put("data", c.getBlob(2));
						venue.put("text", c.getString(3));
						venue.put("no", c.getInt(4));
						list.add(venue);
					} while(c.moveToNext());
				}

			} catch (Exception e) {
				StackTraceElement[] es = e.getStackTrace();
				Log.e(mContext.getPackageName(),es.toString());
			}  finally {
				if (c != null) {
					c.close();
				}
			}

			return list;
		}
	}

}
