/*
 * Shows the lines of one docket group as a list and lets the user open a line or a pie chart of
 * the group. The data comes from static state on DocketHistory. GV_album_id is the group index,
 * and the group itself comes either from the full reply GV_docketJSON or, through the summary list
 * GV_docketSummaryJSON, from a per-group load. LoadTracks builds one map per line, stores the
 * group in GV_pieChartGroup for the chart button, and then binds the maps to a row layout chosen
 * by NumberOfDetailFields. Tapping a row writes its index to GV_track_id and opens
 * SingleTrackActivity.
 */
package com.ie.dpsystems.group_list;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.dockets.PieChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class TrackListActivity extends ListActivity {
     
    // Progress Dialog
    private ProgressDialog pDialog;

    /**
     * album_id is taken from the launching intent, while album_name is filled in by LoadTracks and
     * becomes the screen title once loading ends.
     */
    String album_id;
    String album_name;
    
    // album JSONArray
    JSONArray albums = null;
 
    // Albums JSON url
    private static final String URL_ALBUMS = "http://api.androidhive.info/songs/album_tracks.php";

    private ImageView btn_hist4;   // opens the pie chart of the current group

    private ImageView btn_back;   // closes this screen
    
    // ArrayList for Listview
    ArrayList<HashMap<String, String>> tracksList;
  
    // album JSON Node names
    private static final String TAG_SONGS = "songs";
    private static final String TAG_ALBUM = "album";
    private static final String TAG_ID = "id";
    private static final String TAG_NAME = "name";
    private static final String TAG_DURATION = "duration";
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracks);
         
        // The group to display is chosen by DocketHistory.GV_album_id in the background task, not
        // by this extra.
        Intent i = getIntent();
        // album id (pid) from previous activity
        album_id = i.getStringExtra("album_id");
         
        // Hashmap for ListView
        tracksList = new ArrayList<HashMap<String, String>>();
         
        // Loading albums in Background Thread
        new LoadTracks().execute();
         
        // get listview
        ListView lv = getListView();
        
        
        btn_back = (ImageView) findViewById(R.id.trk_btn_back);
        
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
           	 TrackListActivity.this.finish();
            }
        });
        
        btn_hist4 = (ImageView) findViewById(R.id.cd_btn_hist4);
        
        btn_hist4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
            	Log.d("btn_hist4.onClick", "start");
            	try
            	{
            		// If no group has been stored yet, grp is null; the NullPointerException is
            		// caught below, so the tap only prints a stack trace.
            		DocketHistory.Group grp = DocketHistory.GV_pieChartGroup;

            		// An empty GroupedElements array gets a short toast instead of opening a chart
            		// with nothing to draw.
            		if(grp.GroupedElements.length == 0)
                	{
                	   Toast.makeText(getApplicationContext(),
                                	   "No graphable data!",
                                	   Toast.LENGTH_SHORT).show();
                	}
                	else
                	{
                		Intent intentMain = new Intent(TrackListActivity.this,
                        		PieChart.class);
                		TrackListActivity.this.startActivity(intentMain);                    		
                	}
                	
            	}
            	catch(Exception ex)
            	{
            		ex.printStackTrace();
            	}
            }
        });
        
        // listview on item click listener
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {    
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getting values from selected ListItem
                // Starting new intent
                Intent i = new Intent(getApplicationContext(), SingleTrackActivity.class);
                 
                // These TextViews are filled by the adapter from the "album_id" and TAG_ID keys,
                // so they hold the group index and the zero-based line index as strings.
                String album_id = ((TextView) view.findViewById(R.id.album_id)).getText().toString();
                String song_id = ((TextView) view.findViewById(R.id.song_id)).getText().toString();
                 
                // For example, tapping the third row gives song_id "2", so GV_track_id becomes 2;
                // the value parses because LoadTracks writes it with Integer.toString.
                DocketHistory.GV_track_id = Integer.parseInt(song_id);
                
                // sending album id to next activity
                i.putExtra("album_id", album_id);
                i.putExtra("song_id", song_id);
                
                // starting new activity
                startActivity(i);
            }
        });
         
    }
    
	/**
	 * Returns how many detail fields the lines of the current group carry: 3, 2, or the default 1.
	 * When both replies are null, or neither flag is set, it stays 1.
	 */
	private int NumberOfDetailFields() 
	{
		int retVal = 1;
		
		int group2workOn = DocketHistory.GV_album_id;
		DocketHistory.JsonGroupReply jgr = DocketHistory.GV_docketJSON;
		DocketHistory.GroupsSummaryList jgr2 = DocketHistory.GV_docketSummaryJSON;

		if(jgr != null || jgr2 != null)
		{
			// The summary list takes precedence whenever it exists, and the full reply is read
			// only when the summary is null. The 3-field flag is tested before the 2-field flag,
			// so a group with both set counts as 3.
			if(jgr2 != null)
			{
				if(jgr2.Groups[group2workOn].LinesHave3DetailsFields)
				{
					retVal = 3;
				}
				else if(jgr2.Groups[group2workOn].LinesHave2DetailsFields)
				{
					retVal = 2;
				}	
			}
			else
			{
				if(jgr.Groups[group2workOn].LinesHave3DetailsFields)
				{
					retVal = 3;
				}
				else if(jgr.Groups[group2workOn].LinesHave2DetailsFields)
				{
					retVal = 2;
				}				
			}

		}
		return retVal;
	}
    

	/**
	 * Background Async Task that fills the track list from the selected docket group
	 * */
	class LoadTracks extends AsyncTask<String, String, String> {
 
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the list stays blocked until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(TrackListActivity.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
	 
		/**
		 * building the list rows of the selected group
		 * */
		@Override
		protected String doInBackground(String... args) 
		{
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", album_id));
	 
			String json = "";
			
					 
			Log.d("Track List JSON: ", json);
			
			try 
			{		         
				// Every read below indexes Groups with this value; an out-of-range index throws
				// and is caught by the outer handler, which leaves the list empty.
				int group2workOn = DocketHistory.GV_album_id;
				
				DocketHistory.JsonGroupReply jgr = DocketHistory.GV_docketJSON;
				DocketHistory.GroupsSummaryList jgr2 = DocketHistory.GV_docketSummaryJSON;

				if(jgr != null || jgr2 != null)
				{
					// The full reply is used when offline history is being shown or when no
					// summary exists. Otherwise the group is loaded individually through the
					// summary's view name and element id.
					if(DocketHistory.GV_DisplayingOffLineHistory == true || jgr2 == null)
					{
						
						if(jgr != null)
						{
							// The title and the pie chart both come from the same group as the
							// rows, so all three stay consistent.
							album_name = jgr.Groups[group2workOn].Name;
							
					        // looping through records
	                        String album_id = Integer.toString(group2workOn);
                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<String, String>();
                             
                            DocketHistory.GV_pieChartGroup = jgr.Groups[group2workOn];
                            
                            // adding each child node to HashMap key => value
                            for(int g = 0; g < jgr.Groups[group2workOn].Lines.length; g++)
	    					{
	    						// The zero-based index is stored under TAG_ID and is later parsed
	    						// back in onItemClick. For example, the first line gets "0".
	    						String trackno = Integer.toString(g);
	    						
	    						String name = Integer.toString(g + 1);
	    						String fieldnos = "";
	    						
	    						try
	    						{
		    						 name = jgr.Groups[group2workOn].Lines[g].Fields[0].Value.trim();
		    						  fieldnos = "" +
		    								                jgr.Groups[group2workOn].Lines[g].Fields.length;

		    						if(jgr.Groups[group2workOn].Lines[g].Fields[1].Value.trim().equals("") == false)
		    						{
		    							name = name + ", " + 
		        								jgr.Groups[group2workOn].Lines[g].Fields[1].Value.trim();
		    						}

		    						if(jgr.Groups[group2workOn].Lines[g].Fields[2].Value.trim().equals("") == false)
		    						{
		    							name = name + ", " + 
		    									jgr.Groups[group2workOn].Lines[g].Fields[2].Value.trim();
		    						}


		    						if(jgr.Groups[group2workOn].Lines[g].Fields[3].Value.trim().equals("") == false)
		    						{
		    							name = name + ", " + 
		        								jgr.Groups[group2workOn].Lines[g].Fields[3].Value.trim();
		    						}
	    						}
	    						catch (Exception ex)
	    						{
	    							ex.printStackTrace();
	    						}

	    						// A fresh map per line is needed because tracksList keeps
	    						// references; reusing one map would make every row show the last
	    						// line.
	    						map = new HashMap<String, String>();	
	    						
								boolean doit = false;
	    						
	    						// adding each child node to HashMap key => value
	                            map.put("album_id", album_id);
	                            map.put(TAG_ID, trackno);
	                            // Details1, Details2 and Details3 map to track_no, TAG_DURATION
	                            // and TAG_NAME, which the adapter binds to R.id.track_no,
	                            // R.id.song_duration and R.id.album_name. The row values are the
	                            // raw detail strings.
	                            map.put("track_no", (doit == true ? "Detail1: " : "") +
	    						                     jgr.Groups[group2workOn].Lines[g].Details1);
	                            map.put(TAG_DURATION, (doit == true ? "Detail2: " : "") +
	                            		               jgr.Groups[group2workOn].Lines[g].Details2);
	                            map.put(TAG_NAME, (doit == true ? "Detail3: " : "") +
	                            		           jgr.Groups[group2workOn].Lines[g].Details3);
	                            // adding HashList to ArrayList
	                            tracksList.add(map);
	    					}
						}			
					}		
					else
					{		
						if(jgr2 != null)
						{
					        // looping through records
                            String album_id = Integer.toString(group2workOn);
                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<String, String>();
 
                			// The summary entry holds only identifiers; the group's lines are
                			// fetched here by its ViewName and ElementUniqueId.
                			DocketHistory.SingleGroup sgr = DocketHistory.GetCustomFieldGroupByNameAndroid(
                					getBaseContext(),
                			                                  jgr2.Groups[group2workOn].ViewName,
                			                                  jgr2.Groups[group2workOn].ElementUniqueId);
                			
                			// The fetched group is also kept in shared static state alongside the
                			// pie chart group set next.
                			DocketHistory.GV_docketSingleGroup = sgr;
                            
                            DocketHistory.GV_pieChartGroup = sgr.Group;
                            
                            album_name = sgr.Group.Name;
                            
    	    				// adding each child node to HashMap key => value
                            for(int LineNo = 0; LineNo < sgr.Group.Lines.length; LineNo++)
	    					{
	    						String trackno = Integer.toString(LineNo);
	    						
	    						String name = Integer.toString(LineNo + 1);

	    						String fieldnos = "";
	    						
	    						try
	    						{
	      						   name = sgr.Group.Lines[LineNo].Fields[0].Value.trim();
		    						  fieldnos = "" +
		    								  sgr.Group.Lines[LineNo].Fields.length;

		    						if(sgr.Group.Lines[LineNo].Fields[1].Value.trim().equals("") == false)
		    						{
		    							name = name + ", " + 
		    									sgr.Group.Lines[LineNo].Fields[1].Value.trim();
		    						}

		    						if(sgr.Group.Lines[LineNo].Fields[2].Value.trim().equals("") == false)
		    						{
		    							name = name + ", " + 
		    									sgr.Group.Lines[LineNo].Fields[2].Value.trim();
		    						}
		    						
		    						if(sgr.Group.Lines[LineNo].Fields[3].Value.trim().equals("") == false)
		    						{
		    							name = name + ", " + 
		    									sgr.Group.Lines[LineNo].Fields[3].Value.trim();
		    						}
	    						}
	    						catch (Exception ex)
	    						{
	    							ex.printStackTrace();
	    						}

	    						map = new HashMap<String, String>();	
	    						
								boolean doit = (false);
	    						
	    						// adding each child node to HashMap key => value
	                            map.put("album_id", album_id);
	                            map.put(TAG_ID, trackno);
	                            map.put("track_no", (doit == true ? "Detail1: " : "") + sgr.Group.Lines[LineNo].Details1);
	                            map.put(TAG_DURATION, (doit == true ? "Detail2: " : "") + sgr.Group.Lines[LineNo].Details2);
	                            map.put(TAG_NAME, (doit == true ? "Detail3: " : "") + sgr.Group.Lines[LineNo].Details3);


	                            // adding HashList to ArrayList
	                            tracksList.add(map);
	    					}
						}
					}
				}
			}
			catch (Exception ex)
			{
				// An exception partway through keeps the rows already added, so the list can show
				// a partial group.
				ex.printStackTrace();
			}
			
			return null;
		}
	 
		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all albums
			pDialog.dismiss();
			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					/**
					 * Updating the collected rows into ListView
					 * */
					Log.d("TAG_ID:", TAG_ID);
				    Log.d("TAG_NAME:", TAG_NAME);
					Log.d("TAG_DURATION:", TAG_DURATION);
					
					// Three detail fields use list_item_tracks_1, two use list_item_tracks_2 and
					// one uses list_item_tracks_3; for example, a count of 2 gives
					// list_item_tracks_2.
					int rl = R.layout.list_item_tracks_1;
				    if(NumberOfDetailFields() == 2)
				    {
				    	rl = R.layout.list_item_tracks_2;
				    }
				    if(NumberOfDetailFields() == 1)
				    {
				    	rl = R.layout.list_item_tracks_3;
				    }
				    
					// The from-keys and to-ids are paired by position, so the two arrays must stay
					// the same length and order.
					ListAdapter adapter = new SimpleAdapter(
							TrackListActivity.this, tracksList,rl, 
							new String[] { "album_id", TAG_ID, "track_no",
										   TAG_NAME, TAG_DURATION },
							new int[] { R.id.album_id, R.id.song_id, R.id.track_no,
										R.id.album_name, R.id.song_duration });
					// updating listview
					setListAdapter(adapter);
					
					// album_name is still null here if no group was loaded.
					setTitle(album_name);					
				}
			});
			 
		}
	}
}
