/*
 * Shows the details of one venue. onCreate reads the venue fields from the intent extras merged
 * with saved state, fills the fixed rows of the detailsview layout, and starts PlaceData's detail
 * request for the venue id, which onStop cancels. setItems rebuilds the extra-info table from a
 * list of key/value maps, turning image tags into service icons and web links into a homepage row.
 * onClick handles both the fixed and the generated rows: the address row opens the details map
 * with the venue and its attributes, route opens a directions URL, phone opens the dialer, and
 * homepage opens the in-app web view.
 */
package jp.co.pelralor.pncnpostoffice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.pelralor.pncnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pncnpostoffice.lib.PlaceData;
import jp.co.pelralor.pncnpostoffice.lib.PlaceEntry;
import jp.co.pelralor.pncnpostoffice.lib.plugin.SwitchMarker;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsViewActivity extends BaseMapActivity implements View.OnClickListener {
	private int mVid;
 	private String mTitle = null;
 	private String mKana = null;
 	private String mZip = null;
	private String mStreet1 = null;
	private double mLatitude;
	private double mLongitude;
	private String mPhone = null;
	private String mMarker = null;
	private String mUrl = null;
	/**
	 * Attribute name to value. setItems reads it to pick icon state, and onClick passes it as JSON
	 * to the map screen.
	 */
	private Map<String, String> mAttrs = new HashMap<String, String>();

	/**
	 * Table that setItems clears and refills. It is assigned in onCreate, so setItems needs
	 * onCreate to have run first.
	 */
	private TableLayout mExtraInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_details);

		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			bundle = new Bundle();

		if (savedInstanceState != null) {
			// Saved values overwrite intent extras that have the same key.
			bundle.putAll(savedInstanceState);
		}

		mVid = bundle.getInt(ARGUMENT_VID);
		mTitle = bundle.getString(ARGUMENT_TITLE);
		mKana = bundle.getString(ARGUMENT_KANA);
		mZip = bundle.getString(ARGUMENT_ZIP);
		mStreet1 = bundle.getString(ARGUMENT_ADDRESS1);
		mLatitude = bundle.getDouble(ARGUMENT_LAT);
		mLongitude = bundle.getDouble(ARGUMENT_LNG);
		mPhone = bundle.getString(ARGUMENT_PHONE);
		mMarker = bundle.getString(ARGUMENT_MARKER);
		mUrl = bundle.getString(ARGUMENT_URL);
		// mAttrs stays empty when the attributes are missing or their JSON does not parse. It is
		// partly filled if a later value fails.
		try {
			// The "{}" default is returned when the key is absent or null, so the parser receives
			// an empty object instead of null.
			String attrs = bundle.getString(ARGUMENT_ATTRIBUTES, "{}");
			JSONObject json = new JSONObject(attrs);
			mAttrs = new HashMap<String, String>();
			for (@SuppressWarnings("unchecked") Iterator<String> keys = json.keys(); keys.hasNext(); ) {
				String key = keys.next();
				mAttrs.put(key, json.getString(key));
			}
		} catch (JSONException e) {
			// Ignore
		}

		setContentView(R.layout.detailsview);
		TextView textView;
		TableRow tableRow;

		textView = (TextView)findViewById(R.id.venue_name);
		// setFakeBoldText emboldens the glyphs when drawing them, so the name and labels look bold
		// without a bold font.
		textView.getPaint().setFakeBoldText(true);
		textView.setText(mTitle);

		textView = (TextView)findViewById(R.id.venue_kana);
		textView.setText(mKana);

		textView = (TextView)findViewById(R.id.venue_zipLabel);
		textView.getPaint().setFakeBoldText(true);
		textView = (TextView)findViewById(R.id.venue_zip);
		textView.setText(PlaceEntry.getDisplayString(mZip, PlaceEntry.kPostalCode));

		textView = (TextView)findViewById(R.id.venue_addressLabel);
		textView.getPaint().setFakeBoldText(true);
		textView = (TextView)findViewById(R.id.venue_address);
		textView.setText(mStreet1);
		tableRow = (TableRow)findViewById(R.id.tr_address);
		// Rows register this activity as their click listener, and onClick tells them apart by
		// view id.
		tableRow.setOnClickListener(this);

		textView = (TextView)findViewById(R.id.venue_routeLabel);
		textView.getPaint().setFakeBoldText(true);
		tableRow = (TableRow)findViewById(R.id.tr_route);
		tableRow.setOnClickListener(this);

		// The phone row appears only for a non-empty number; otherwise GONE removes it from the
		// layout so it takes no space.
		if (mPhone != null && mPhone.length() > 0) {
			textView = (TextView)findViewById(R.id.venue_phoneLabel);
			textView.getPaint().setFakeBoldText(true);
			textView = (TextView)findViewById(R.id.venue_phone);
			textView.setText(mPhone);
			TableRow tr_phone = (TableRow)findViewById(R.id.tr_phone);
			tr_phone.setVisibility(View.VISIBLE);
			tr_phone.setOnClickListener(this);
		} else {
			TableRow tr_phone = (TableRow)findViewById(R.id.tr_phone);
			tr_phone.setVisibility(View.GONE);
		}
		// The homepage row is shown either way. With no URL, onClick builds a search link from the
		// title instead.
		if (mUrl != null && mUrl.length() > 0) {
			textView = (TextView)findViewById(R.id.venue_homepageLabel);
			textView.getPaint().setFakeBoldText(true);
			TableRow tr_homepage = (TableRow)findViewById(R.id.tr_homepage);
			tr_homepage.setVisibility(View.VISIBLE);
			tr_homepage.setOnClickListener(this);
    	} else {
    		textView = (TextView)findViewById(R.id.venue_homepageLabel);
			textView.getPaint().setFakeBoldText(true);
			TableRow tr_homepage = (TableRow)findViewById(R.id.tr_homepage);
			tr_homepage.setVisibility(View.VISIBLE);
			tr_homepage.setOnClickListener(this);
    	}

		mExtraInfo = (TableLayout)findViewById(R.id.extraInfo);

		PlaceData.load().showDetails(this, mVid);
	}

	@Override
	protected void onStop() {
		PlaceData.load().cancelShowDetails();
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ARGUMENT_VID, mVid);
		outState.putString(ARGUMENT_TITLE, mTitle);
		outState.putString(ARGUMENT_KANA, mKana);
		outState.putString(ARGUMENT_ZIP, mZip);
		outState.putString(ARGUMENT_ADDRESS1, mStreet1);
		outState.putDouble(ARGUMENT_LAT, mLatitude);
		outState.putDouble(ARGUMENT_LNG, mLongitude);
		outState.putString(ARGUMENT_PHONE, mPhone);
		outState.putString(ARGUMENT_MARKER, mMarker);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.details, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public void setItems(List<Map<String, ?>> items) {
		// Holds the list's lock while reading it, so code that synchronises on the same list
		// cannot change it mid-loop.
		synchronized (items) {
			// Maps image tag names to the service names that serve as keys into mAttrs and are
			// passed to SwitchMarker.getIcon.
			Map<String, String> mapping = new HashMap<String, String>();
			mapping.put("icon_yuubin", SwitchMarker.YUUBIN);	// 郵便
			mapping.put("icon_yuuyuu", SwitchMarker.YUUYUU);	// ゆうゆう窓口
			mapping.put("icon_yuucho", SwitchMarker.YUUCHO);	// ゆうちょ
			mapping.put("icon_atm", SwitchMarker.ATM);		// ATM
			mapping.put("icon_hoken", SwitchMarker.HOKEN);	// 保険
			// Cleared first so that repeated calls replace the rows instead of appending to them.
			mExtraInfo.removeAllViews();

			for (Map<String, ?> item : items) {
				TableRow tableRow = (TableRow)getLayoutInflater().inflate(R.layout.details_line, mExtraInfo, false);

				// Both values are cast to String, so each item must hold strings under these keys;
				// a null value would fail at startsWith below.
				String key = (String)item.get(DatabaseHelper.kATTR_KEY);
				String val = (String)item.get(DatabaseHelper.kATTR_VAL);

				TextView keyView = (TextView)tableRow.findViewById(R.id.venue_key);
				keyView.setText(key);
				keyView.setTextAppearance(this, R.style.DetailsItem_Header);
				keyView.getPaint().setFakeBoldText(true);

				// Each name must be a key of mapping. Its service's hours in mAttrs pick the open or
				// closed icon; without hours the plain icon shows.
				// \S+ is greedy, so tags need whitespace between them. "[img:icon_atm]
				// [img:icon_yuucho]" gives two icons, but without the space it is one name.
				if (val.startsWith("[img:")) {
					LinearLayout v = new LinearLayout(this);
					v.setGravity(Gravity.CENTER_VERTICAL);

					Pattern p = Pattern.compile("\\[img:(\\S+)\\]");
					Matcher m = p.matcher(val);
					while (m.find()) {
						String group = m.group(1);
						String service = mapping.get(group);
						String icon = SwitchMarker.getIcon(this, group, mAttrs.get(service), service);
						ImageView img = new ImageView(this);
						// getIcon returns a drawable name, which is resolved here to a resource id
						// by name within this package.
						int id = getResources().getIdentifier(icon, "drawable", getPackageName());
						img.setImageResource(id);
						img.setPadding(5, 8, 5, 8);
						v.addView(img);
					}

					tableRow.addView(v, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				} else if (val.startsWith("http://") || val.startsWith("https://")) {
					TextView txt = new TextView(this);
					txt.setGravity(Gravity.CENTER_VERTICAL);

					ImageView web = new ImageView(this);
					web.setImageResource(R.drawable.detail_next);

					// Each link overwrites mUrl, so when there are several link values the
					// homepage row opens the last one.
					mUrl = val;
					tableRow.addView(txt, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					tableRow.addView(web, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					tableRow.setOnClickListener(this);
					// Taking the tr_homepage id routes clicks on this row to the homepage branch
					// of onClick.
					tableRow.setId(R.id.tr_homepage);
				} else {
					TextView valView = new TextView(this);
					valView.setGravity(Gravity.CENTER_VERTICAL);
					valView.setText(PlaceEntry.getDisplayString(val));
					valView.setTextAppearance(this, R.style.DetailsItem_Text);
					tableRow.addView(valView, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				}

				mExtraInfo.addView(tableRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				TableRow sep = new TableRow(this);
				// A one-pixel-high coloured row separates the entries; it is added after every
				// item, including the last.
				sep.setMinimumHeight(1);
				sep.setBackgroundResource(R.color.details_line_separator_color);
				mExtraInfo.addView(sep, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tr_address) {
			Intent intent = new Intent(v.getContext(), DetailsMapViewActivity.class);
			intent.putExtra(ARGUMENT_VID, mVid);
			intent.putExtra(ARGUMENT_TITLE, mTitle);
			intent.putExtra(ARGUMENT_ADDRESS1, mStreet1);
			intent.putExtra(ARGUMENT_LAT, mLatitude);
			intent.putExtra(ARGUMENT_LNG, mLongitude);
			intent.putExtra(ARGUMENT_MARKER, mMarker);
			try {
				JSONObject json = new JSONObject();
				// Copies mAttrs back into a JSON string under ARGUMENT_ATTRIBUTES, the form the
				// details map screen parses in its onCreate.
				for (Iterator<String> keys = mAttrs.keySet().iterator(); keys.hasNext(); ) {
					String key = keys.next();
					json.put(key, mAttrs.get(key));
				}
				intent.putExtra(ARGUMENT_ATTRIBUTES, json.toString());
			} catch (JSONException e) {
				// Ignore
			}
			startActivity(intent);
		} else if (v.getId() == R.id.tr_route) {
			// Same directions link as on the map screen: Locale.US keeps the decimal point, and %%
			// yields the percent of the encoded space between latitude and longitude.
			String url = String.format(Locale.US, "http://maps.google.com/maps?f=d&saddr=&daddr=%f%%20%f&hl=en", mLatitude, mLongitude);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
		} else if (v.getId() == R.id.tr_phone) {
			if (mPhone != null && mPhone.length() > 0) {
				try {
					// For example, 03-1234-5678 becomes tel:0312345678. ACTION_DIAL only opens the
					// dialer with the number; it does not place the call.
					String target_num = mPhone.replaceAll("-", "");	// Remove '-'
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+target_num));
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// A device with no dialer throws ActivityNotFoundException, and the user gets
					// a toast instead of a crash.
					Toast.makeText(this, R.string.cannot_dial_on_this_mobile, Toast.LENGTH_LONG).show();
					Log.e(getPackageName(), "android.intent.action.DIAL:ActivityNotFoundException!");
				}
			}
		} else if (v.getId() == R.id.tr_homepage) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra(ARGUMENT_TITLE, mTitle);
			if (mUrl != null && mUrl.length() > 0) {
				intent.putExtra(ARGUMENT_URL, mUrl);
			} else {
				// Uri.encode percent-encodes the title, so Main Post Office is sent as
				// wd=Main%20Post%20Office.
				String url = String.format("http://www.baidu.com/s?wd=%s", Uri.encode(mTitle));
				intent.putExtra(ARGUMENT_URL, url);
			}
			startActivity(intent);
		}
	}

}
