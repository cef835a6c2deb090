/*
 * Static helpers shared across the app: a cached Context that falls back to the framework's
 * initial Application when unset, a best-effort last known location lookup, and gpsStamp, which
 * writes one row to the GpsStamp table. gpsStamp first calls getLocation, then makes sure the
 * login user is loaded from the loginPrefences preferences, then builds the INSERT text and runs
 * it through InputBox.SqlRun. Each of those three stages catches and logs its own failures, so
 * gpsStamp never throws to its caller.
 */
package com.ie.dpsystems.abmservice;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.dockets.Image;
import com.ie.dpsystems.dockets.InputBox;

import java.util.Date;

public final class _global 
{
		/**
		 * Set by SetContext, or filled on demand by GetContext.
		 */
		private static Context context;
		
		public static String CallComment = "";
		
		// used to confirm we have a valid context throughout the app.
		public static boolean context_fail = true;

		public static int productRowCount = 0;
		/**
		 * When no context is set, it fetches the initial Application by reflection, caches that
		 * Application's context and clears context_fail again once the lookup succeeds; later
		 * calls return the cached value.
		 */
		public static Context GetContext()
		{
			context_fail = false;
			if ( context == null )
				{
					context_fail = true;
					Log.d("WTF" , "~~~~~~~~~~~~~~~~~~~~~~~~~ null context ~~~~~~~~~~~~~~~~~~~~~~~~~");
					Application app = null;
					try
						{
							app = getApplicationUsingReflection();
							Log.d("WTF" , "~~~~~~~~~~~~~~~~~~~~~~~~~ get app context via reflection ~~~~~~~~~~~~~~~~~~~~~~~~~");
							context_fail = false;
						} catch (Exception e)
						{
						}
				    context = app.getApplicationContext();
					if ( context == null )
						Log.d("WTF" , "~~~~~~~~~~~~~~~~~~~~~~~~~ STILL null context ~~~~~~~~~~~~~~~~~~~~~~~~~");						
				}
			return context;
			
		}

		public static void SetContext(Context c)
		{
			context = c;
		}

		/**
		 * Reaches the process's initial Application through the hidden AppGlobals class by
		 * reflection; any lookup or invocation failure is thrown to the caller.
		 */
		public static Application getApplicationUsingReflection() throws Exception
			{
			    return (Application) Class.forName("android.app.AppGlobals")
			            .getMethod("getInitialApplication").invoke(null);
			}

		/**
		 * Tries last known fixes in order: the best provider for default criteria, including
		 * disabled providers since enabledOnly is false, then network, then passive. A null
		 * location raises the NullPointerException that moves on to the next step. Returns null
		 * when none has a fix, unless Image.DebugMode() is true.
		 */
		public static LatLng getLocation(Context c) 
		{
			LocationManager locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);	
			// Create a criteria object to retrieve provider
			Criteria criteria = new Criteria();
			// Get the name of the best provider
			String provider = locationManager.getBestProvider(criteria, false);
			
			// Only the last known fix is read and no new location request is made, so the position
			// can be stale.
			Location location = locationManager.getLastKnownLocation(provider);
			
			LatLng g = null;
			try		{
			    // method 1 - whatever the framework thinks is best.
				Double latitude = location.getLatitude();
			    Double longitude = location.getLongitude();
			    g = new LatLng(latitude, longitude);
			}
			catch (NullPointerException e) {
			    e.printStackTrace();
			    // method 2 - the network will say where we are.
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				try			    {
					Double latitude = location.getLatitude();
				    Double longitude = location.getLongitude();
				    g = new LatLng(latitude, longitude);
				}
				catch (NullPointerException e2) 
					{
					    e2.printStackTrace();
					    // method 3 - passive.
						location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
						try			    {
							Double latitude = location.getLatitude();
						    Double longitude = location.getLongitude();
						    g = new LatLng(latitude, longitude);
						}
						catch (NullPointerException e3) 
							{
							    e3.printStackTrace();
							    // no location: returning null stops the gps stamping,
							    // unless debug mode supplies a fixed position.
							    boolean FakeGps = Image.DebugMode();
							    if ( FakeGps)
							    {
								  // method 4 - fixed debug position.
										Double latitude = 53.3128;
									    Double longitude = -6.34516;
									    g = new LatLng(latitude, longitude);
								}
							    else
							    	g = null;
							}						
					}	
				}
			return g;
		}
		
		/**
		 * No stamp is written when there is no location. A login user not yet in memory is loaded
		 * from preferences first.
		 */
		public static void gpsStamp(Context c, int nUniqueId,String sUniqueID, String verb, String StampNote)
		{
			LatLng g;
			try
			{	
				// A null location ends the stamp before anything is read from preferences or
				// written.
				g = getLocation(c);
				
				if(g == null)
					return;
				Log.d("WTF" , "GPS:" + g.latitude + " " + g.longitude);
			}
			catch (Throwable t)
			{
        		Log.d("WTF" , "gpsStamp() : " + t.toString());
        		return;
			}
			try
			{
				if ( DocketHistory.GV_LoginUserID == null )
					{
						String PREFENCES_FILE = "loginPrefences";
						int MODE_PRIVATE = Context.MODE_PRIVATE;
						SharedPreferences prefs = c.getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
						
						DocketHistory.GV_LoginUserID = prefs.getString("GV_LoginUserID", null);
						// A stored type of 1 means internal user; any other value, including the
						// default 0, means external.
						int gv_Loginusertype_ = prefs.getInt("GV_LoginUserType", 0);
						if(gv_Loginusertype_ == 1)
							DocketHistory.GV_LoginUserType = DocketHistory.LoginUserType.AbmInternalUser; 
						else
							DocketHistory.GV_LoginUserType = DocketHistory.LoginUserType.AsmExternalUser;
					}		
			}
			catch (Throwable t)
			{
        		Log.d("WTF" , "gpsStamp() : " + t.toString());
			}
			try
			{
				int EngineerType;
				// Engineer type 1 for internal users, 2 for any other login type.
				if( DocketHistory.GV_LoginUserType == DocketHistory.LoginUserType.AbmInternalUser )
					EngineerType = 1;
				else
					EngineerType = 2;
				String EngineerId = DocketHistory.GV_LoginUserID;				    				
				
				// The template holds @-named placeholders that are text-replaced below; the tabs
				// and spaces are only layout.
				String sql = "";
				sql += "INSERT INTO GpsStamp\t\t\t";
				sql += "           (\t\t\t\t\t";
				sql += "\t\t\t\t EngineerType\t";
				sql += "\t\t\t\t,EngineerId\t\t";
				sql += "           \t,nUniqueId \t\t";
				sql += "\t\t\t\t,sUniqueID \t\t";
				sql += "\t\t\t\t,DateTime \t\t";
				sql += "\t\t\t\t,verb \t\t\t";
				sql += "\t\t\t\t,StampNote\t\t";
				sql += "\t\t\t\t,Latitude\t\t";
				sql += "\t\t\t\t,Longitude\t\t";
				sql += "\t    \t)\t\t\t\t\t";
				sql += "     VALUES\t\t\t\t\t";
				sql += "           (\t\t\t\t\t";
				sql += "\t\t\t\t  @EngineerType\t";
				sql += "\t\t\t\t,'@EngineerId'\t";
				sql += "\t\t \t\t, @nUniqueId\t";
				sql += "\t\t\t\t,'@sUniqueID'\t";
				sql += "\t\t\t\t,'@DateTime'\t";
				sql += "\t\t\t\t,'@verb'\t\t";
				sql += "\t\t\t\t,'@StampNote'\t";
				sql += "\t\t\t\t, @Latitude\t\t";
				sql += "\t\t\t\t, @Longitude\t";
				sql += "\t        )\t\t\t\t\t";

				// quotes are doubled so the text values stay inside their SQL literals
				sql = sql.replace( "@EngineerType", EngineerType + "" );					
				// replace swaps every occurrence, so a value such as ab'c goes into the SQL as
				// 'ab''c'.
				sql = sql.replace( "@EngineerId", EngineerId.replace( "'", "''" ) );					
				sql = sql.replace( "@nUniqueId", nUniqueId + "" );					
				sql = sql.replace( "@sUniqueID", sUniqueID.replace( "'", "''" ) );					
				// The stamp time is the device's current time when the row is built, formatted by
				// InputBox.
				sql = sql.replace( "@DateTime", InputBox.Date2YYYY_MM_DD_hh_mm_ss(new Date()) );					
				sql = sql.replace( "@verb", verb.replace( "'", "''" ) );					
				sql = sql.replace( "@StampNote", StampNote.replace( "'", "''" ) );					
				// Latitude and longitude go in unquoted, as the decimal text of each double.
				sql = sql.replace( "@Latitude", g.latitude + "" );					
				sql = sql.replace( "@Longitude", g.longitude + "" );					
								
				// A null EngineerId or null text argument throws before this line; the catch logs
				// it and no row is written.
				InputBox.SqlRun(sql);		
			}
			catch (Throwable t)
			{
        		Log.d("WTF" , "gpsStamp() : " + t.toString());
			}
			
		}
}
