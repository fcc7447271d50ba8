/*
 * Runs venue, details and place-list queries on background threads and hands their results to the
 * calling screen. One shared instance comes from load(). Each kind of query keeps its own thread
 * field, and starting a new query of a kind first interrupts the previous one of that kind if it
 * is still running. For the list and details screens, each worker thread calls DatabaseHelper and
 * posts the returned rows back through a single Handler, so setList or setItems runs on that
 * handler's thread. The map and list queries also pick a row limit from the size of the region.
 */
package jp.co.pelralor.pncnpostoffice.lib;

import android.os.Handler;

import java.util.List;
import java.util.Map;

import jp.co.pelralor.pncnpostoffice.BaseListActivity;
import jp.co.pelralor.pncnpostoffice.DetailsViewActivity;
import jp.co.pelralor.pncnpostoffice.db.DatabaseHelper;

public class PlaceData
{
	// The singleton object.
	static protected PlaceData instance = null;

	/**
	 * Threshold in degrees, written as a float literal. Widened to double it is slightly above
	 * 0.1, so it scales to about 100000.0015 microdegrees.
	 */
	final double	detailDelta = 0.1f;
	/**
	 * Shared by showMap and showList. Each call overwrites it before copying it into a final local
	 * for its worker.
	 */
	private int limit = 100;
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds the instance, and that thread must have one. Runnables posted through it run on that
	 * thread.
	 */
	private Handler handler = new Handler();
	
	/**
	 * There is one field per query kind, so a new map query cancels only an older map query and
	 * never a running list or details query.
	 */
	private Thread threadMap = null;
	private Thread threadList = null;
	private Thread threadDetails = null;
	private Thread threadPref = null;
	private Thread threadCity = null;
	private Thread threadStation = null;
	private Thread threadLine = null;

	public PlaceData()
	{
		super();
	}

	/// Loads the singleton object.
	public static PlaceData load()
	{
		// Created lazily on the first call; later calls return the same object and its handler.
		if(instance == null)
		{
			instance = new PlaceData();
		}
		return instance;
	}

	/**
	 * Always returns true, whether or not a thread was running.
	 */
	public boolean cancelShowMap() 
	{
		if (threadMap != null && threadMap.isAlive()) {
			// interrupt() only sets the thread's interrupt flag, so the older query ends early
			// only if it checks that flag.
			threadMap.interrupt();
		}
		return true;
	}
	
	/// Shows the map on the view.
	public void showMap(final VenueOverlay venueOverlay, final DatabaseHelper.MapRegion region)
	{
		// Spans are in microdegrees.
		if (region.latSpan <= detailDelta * 1E06 && region.lngSpan <= detailDelta * 1E06) {
			// Both spans must be within the threshold. A region of 80000 by 100000 microdegrees
			// gets limit 0, while 80000 by 150000 gets 100.
			limit = 0;
		}
		else {
			limit = 100;
		}
		
		// Copied to a final local because the anonymous Runnable can capture only final locals,
		// and a later call may change the field before this worker reads it.
		final int l = limit;

		if (threadMap != null && threadMap.isAlive()) {
			threadMap.interrupt();
		}
		threadMap = new Thread(new Runnable() {
			public void run() {
				// Nothing is posted back here; the handler and overlay are handed to queryVenues,
				// which is left to deliver the rows.
				DatabaseHelper.getInstance(venueOverlay.getContext())
					.queryVenues(handler, venueOverlay, region, l);
			}
		});
		threadMap.start();
	}
	
	public boolean cancelShowList() 
	{
		if (threadList != null && threadList.isAlive()) {
			threadList.interrupt();
		}
		return true;
	}
	
	/// Shows the list on the view.
	public void showList(final BaseListActivity listActivity, final DatabaseHelper.MapRegion region)
	{
		// Spans are in microdegrees.
		if (region.latSpan <= detailDelta * 1E06 && region.lngSpan <= detailDelta * 1E06) {
			limit = 0;
		}
		else {
			limit = 100;
		}
		
		final int l = limit;
		
		if (threadList != null && threadList.isAlive()) {
			threadList.interrupt();
		}
		threadList = new Thread(new Runnable() {
			public void run() {
				// The query runs on the worker thread, and only the setList call is posted back to
				// the handler's thread.
				final List<Map<String,?>> venues = 
					DatabaseHelper.getInstance(listActivity).queryVenues(handler, region, l);
				handler.post(new Runnable() {
					public void run() {
						listActivity.setList(venues);
					}					
				});
			}
		});
		threadList.start();
	}
	
	public boolean cancelShowDetails()
	{
		if (threadDetails != null && threadDetails.isAlive()) {
			threadDetails.interrupt();
		}
		return true;
	}
	
	/// Shows the details on the list.
	public void showDetails(final DetailsViewActivity detailsViewActivity, final int vid)
	{
		if (threadDetails != null && threadDetails.isAlive()) {
			threadDetails.interrupt();
		}

		threadDetails = new Thread(new Runnable() {
			public void run() {
				final List<Map<String,?>> items = 
					DatabaseHelper.getInstance(detailsViewActivity).queryItems(handler, vid);
				handler.post(new Runnable() {
					public void run() {
						detailsViewActivity.setItems(items);
					}					
				});
			}
		});
		threadDetails.start();
	}
	
	public boolean cancelShowPrefList() 
	{
		if (threadPref != null && threadPref.isAlive()) { 
			threadPref.interrupt();
		}
		return true;
	}

	/// Shows a list of prefectures  on the view.
	public void showPrefList(final BaseListActivity listActivity)
	{
		if (threadPref != null && threadPref.isAlive()) {
			threadPref.interrupt();
		}
		threadPref = new Thread(new Runnable() {
			public void run() {
				final List<Map<String,?>> list = 
					DatabaseHelper.getInstance(listActivity).queryPrefs(handler);
				handler.post(new Runnable() {
					public void run() {
						listActivity.setList(list);
					}					
				});
			}
		});
		threadPref.start();
	}
	
	public boolean cancelShowCityList() 
	{
		if (threadCity != null && threadCity.isAlive()) { 
			threadCity.interrupt();
		}
		return true;
	}
	
	/// Shows the list of cities on the view.
	public void showCityList(final BaseListActivity listActivity, final String path)
	{
		if (threadCity != null && threadCity.isAlive()) { 
			threadCity.interrupt();
		}
		threadCity = new Thread(new Runnable() {
			public void run() {
				final List<Map<String,?>> list = 
					DatabaseHelper.getInstance(listActivity).queryCities(handler, path);
				handler.post(new Runnable() {
					public void run() {
						listActivity.setList(list);
					}					
				});
			}
		});
		threadCity.start();
	}
	
	public boolean cancelShowStationList() 
	{
		if (threadStation != null && threadStation.isAlive()) { 
			threadStation.interrupt();
		}
		return true;
	}
	
	/// Shows the list of stations  on the view.
	public void showStationList(final BaseListActivity listActivity, final String line_id)
	{
		if (threadStation != null && threadStation.isAlive()) { 
			threadStation.interrupt();
		}
		threadStation = new Thread(new Runnable() {
			public void run() {
				final List<Map<String,?>> list = 
					DatabaseHelper.getInstance(listActivity).queryStations(handler, line_id);
				handler.post(new Runnable() {
					public void run() {
						listActivity.setList(list);
					}					
				});
			}
		});
		threadStation.start();
	}
	
	public boolean cancelShowLineList() 
	{
		if (threadLine != null && threadLine.isAlive()) { 
			threadLine.interrupt();
		}
		return true;
	}
	
	/// Shows the list of lines on the view.
	public void showLineList(final BaseListActivity listActivity, final String pref_id)
	{
		if (threadLine != null && threadLine.isAlive()) { 
			threadLine.interrupt();
		}
		threadLine = new Thread(new Runnable() {
			public void run() {
				final List<Map<String,?>> list = 
					DatabaseHelper.getInstance(listActivity).queryLines(handler, pref_id);
				handler.post(new Runnable() {
					public void run() {
						listActivity.setList(list);
					}					
				});
			}
		});
		threadLine.start();
	}
	
}
