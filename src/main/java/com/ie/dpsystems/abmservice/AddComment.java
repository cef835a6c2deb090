/*
 * Edits the resolution comment of the call record keyed by UniqueIDClass.UniqueID_. When the
 * intent has extras, its list value and type id are saved to the shared preferences file; when it
 * has none, they are read back from there. In both cases the id itself comes from preferences. The
 * saved Resolution text is loaded into the editor. Update normalizes line breaks to CRLF, writes
 * the text through DBAdapter_DPSystems.updaterescomments, and then, like Back, returns to
 * Resolution with the same extras.
 */
package com.ie.dpsystems.abmservice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

public class AddComment extends Activity {

	private static final String PREFENCES_FILE = "loginPrefences";
	private ImageView btnBack, btnClear, btnUpdate;
	private Bundle bundle_addcomment;
	/**
	 * res_comments first holds the text loaded from the database, then the normalized text to be
	 * saved.
	 */
	private String listvalue_addcomment,res_comments;
	private int listtype_addcomment;
	private String TAG = "AddComment";
	private EditText edtComment;
	private long update_addcomments;
	private boolean newLine,newLine1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcomment);

		//Initialization of local variables and controls;
		btnBack = (ImageView) findViewById(R.id.ac_btn_back);
		btnClear = (ImageView) findViewById(R.id.ac_btn_clr);
		btnUpdate = (ImageView) findViewById(R.id.ac_btn_update);
		edtComment = (EditText) findViewById(R.id.ac_edt_comment);

		//Method for get the intent values passed to the AddComment page;
		bundle_addcomment = getIntent().getExtras();
		// Extras exist when another screen opened this one; saving them lets a later launch
		// without extras restore the same context.
		if (bundle_addcomment != null) 
		{
			listvalue_addcomment = bundle_addcomment.getString("listvalues");
			listtype_addcomment = bundle_addcomment.getInt("listtypeID");

			//Initialization of shared preferences objects;
			SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
			SharedPreferences.Editor editor = loginPrefrences.edit();
			editor.putString("classname",TAG);
			editor.putString("typename",listvalue_addcomment);
			editor.putInt("typeid", listtype_addcomment);
			editor.commit();
			// The record id is read from preferences under "UniqueIDClass.UniqueID_", defaulting
			// to 0, in this branch and in the else branch alike.
			UniqueIDClass.UniqueID_=loginPrefrences.getInt("UniqueIDClass.UniqueID_", 0);

		} 
		else // Stores shared preference values into variables, introduced intent null;
		{
			SharedPreferences getpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
			getpreferences.getString("classname","");
			listvalue_addcomment = getpreferences.getString("typename","");
			listtype_addcomment = getpreferences.getInt("typeid", 0);
			UniqueIDClass.UniqueID_=getpreferences.getInt("UniqueIDClass.UniqueID_", 0);

		}
		// Database class is instantiated and opens connection.
		new DBAdapter_DPSystems(AddComment.this);
		DBAdapter_DPSystems.open();

		//get and set the previous resolution comments into panel
		Cursor c_resolutioncoments=DBAdapter_DPSystems.getresolutioncoments(UniqueIDClass.UniqueID_);
		// Reads the Resolution column of the row for the current id and shows it in the editor.
		res_comments=c_resolutioncoments.getString(c_resolutioncoments.getColumnIndexOrThrow("Resolution"));
		c_resolutioncoments.close();
		edtComment.setText(res_comments);
		
		//Back button is clicked.
		btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.image_click));
				Intent intent_addComment = new Intent(AddComment.this, Resolution.class);
				intent_addComment.putExtra("listvalues", listvalue_addcomment);
				intent_addComment.putExtra("listtypeID", listtype_addcomment);
				intent_addComment.putExtra("uniqueid", UniqueIDClass.UniqueID_);
				// FLAG_ACTIVITY_CLEAR_TOP: if Resolution is already in the task, the activities
				// above it are cleared.
				intent_addComment.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				finish();
				startActivity(intent_addComment);
			}
		});

		//Button clear is clicked for editable text fields
		btnClear.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.image_click));
					edtComment.setText("");
					edtComment.setFocusable(true);
			}
		});

		//Button update is clicked.
		btnUpdate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.image_click));
				String edt_comment=edtComment.getText().toString();
				// Normalizes line breaks to CRLF. Example: "a\nb" becomes "a\r\nb". For text
				// already holding "a\r\nb", the first replace gives "a\r\r\nb", and the step below
				// collapses it back to "a\r\nb".
				newLine = edt_comment.contains ("\n");
				if (newLine) 
				{
					res_comments = edt_comment.replace("\n","\r\n");
				} 
				else 
				{
					res_comments = edt_comment;
				}
				newLine1 = res_comments.contains ("\r\r\n");
				if (newLine1) 
				{
					res_comments = res_comments.replace("\r\r\n","\r\n");
				}

				// Method for calling the database class to update the data into local database.
				update_addcomments=DBAdapter_DPSystems.updaterescomments(res_comments, UniqueIDClass.UniqueID_);
				
				//returning to intent page.
				Intent intent_addComment = new Intent(AddComment.this, Resolution.class);
				intent_addComment.putExtra("listvalues", listvalue_addcomment);
				intent_addComment.putExtra("listtypeID", listtype_addcomment);
				intent_addComment.putExtra("uniqueid", UniqueIDClass.UniqueID_);
				intent_addComment.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				finish();
				startActivity(intent_addComment);
			}
		});
		}
		catch(Exception e)
		{
			// A failure during setup is only printed, so the screen may open with the editor empty
			// or listeners not attached.
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
