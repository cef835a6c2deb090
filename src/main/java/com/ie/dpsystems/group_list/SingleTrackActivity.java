/*
 * Shows the fields of one docket line as bold name/value HTML in a scrollable text view. onCreate
 * reads two intent extras, starts LoadSingleTrack, and makes the back image finish the activity.
 * The task reads shared static state from DocketHistory: the group index GV_album_id, the line
 * index GV_track_id, and either a single-group reply or a full JSON reply. It builds the text into
 * the field r off the UI thread. onPostExecute then renders r and sets the title from the group
 * name.
 */
package com.ie.dpsystems.group_list;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.dockets.DocketHistory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class SingleTrackActivity extends Activity {
	
	private ImageView btn_back;
	
	// Progress Dialog
	private ProgressDialog pDialog;

	// JSONArray
	JSONArray albums = null;
	/**
	 * HTML written by doInBackground and read by onPostExecute; AsyncTask runs the second after
	 * the first, so the render sees the finished text.
	 */
	String r = "";
	
	String album_id = null, song_id = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_track);
		// getting intent data
        Intent i = getIntent();
		
		// Get JSON values from previous intent
		album_id = i.getStringExtra("album_id");
		song_id = i.getStringExtra("song_id");
		
		new LoadSingleTrack().execute();
		
		btn_back = (ImageView) findViewById(R.id.sin_btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	class LoadSingleTrack extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SingleTrackActivity.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Builds the HTML text of the selected track's fields
		 * */
		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("album", album_id));
			params.add(new BasicNameValuePair("song", song_id));
			
			String json="";
			Log.d("Single Track JSON: ", json);
			try {
				int g = DocketHistory.GV_album_id;
				int l = DocketHistory.GV_track_id;
				
				DocketHistory.JsonGroupReply jgr;
				DocketHistory.SingleGroup sgr;
				
				jgr = DocketHistory.GV_docketJSON;
				sgr = DocketHistory.GV_docketSingleGroup;
				
				// Uses line l of the single group's Lines array.
				if (sgr != null)
				{
					r = "";

					for (int f=0;f<sgr.Group.Lines[l].Fields.length;f++)
					{
						r += "<B>";
						r += sgr.Group.Lines[l].Fields[f].Name.toString().trim();
						r += ":</B>   ";
						r += sgr.Group.Lines[l].Fields[f].Value.toString().trim();
						r += "<BR>";
					}
				}
				
				// When both replies are set, r is cleared and rebuilt here, so the JSON reply
				// wins. A field with Name " Qty " and Value "3" yields "<B>Qty:</B>   3<BR>".
				if (jgr != null)
				{
					r = "";
					
					for (int f=0;f<jgr.Groups[g].Lines[l].Fields.length;f++)
					{
						r += "<B>";
						r += jgr.Groups[g].Lines[l].Fields[f].Name.toString().trim();
						r += ":</B>   ";
						r += jgr.Groups[g].Lines[l].Fields[f].Value.toString().trim();
						r += "<BR>";
					}
					return null;
				}
				
			} catch (Exception e) {
				// Any exception, such as an index out of range, is only printed; r keeps whatever
				// was appended before it.
				e.printStackTrace();
			}
			
			// The result is always null; the text reaches the UI through r.
			return null;
		}

		/**
		 * After completing background task
		 * Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog
			pDialog.dismiss();
			
			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				public void run() {
					// Get View Name (TextView Widget)
					TextView txt_album_name = (TextView) findViewById(R.id.album_name);
					txt_album_name.setMovementMethod(new ScrollingMovementMethod());
					
					// Html.fromHtml ignores line breaks, so turn them into <br>
					r = r.replace("\r", "\n");
					// For "a\r\nb" the steps give "a\n\nb", then "a\nb", then "a<br>b".
					r = r.replace("\n\n", "\n");
					r = r.replace("\n", "<br>");
					// Set Album Name to TextView Text
					txt_album_name.setText(Html.fromHtml(r));
					
					
					// Stays empty, giving a blank title, when no JSON reply is set.
					String song_name="";
					int group2workOn = DocketHistory.GV_album_id;

					DocketHistory.JsonGroupReply jgr = DocketHistory.GV_docketJSON;
					if (jgr != null)
					{
						// for json
						song_name = "" + group2workOn;
						// Overwrites the numeric string just built, so the title is the group's
						// Name.
						song_name = jgr.Groups[group2workOn].Name;
					}
					
					setTitle(song_name);

				}
			});
		}
	}
	
}
