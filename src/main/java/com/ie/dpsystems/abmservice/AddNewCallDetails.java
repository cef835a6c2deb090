/*
 * Lets the user edit the free-text detail of a new call before returning to AddNewCall. onCreate
 * records this screen under "classname" in the "loginPrefences" preferences, then fills the field
 * from ClassVariables.addnewcallDetail. The add button writes the text back to that static field,
 * but only when it is non-empty. Both back and add start AddNewCall with the static call type and
 * status as extras. Back does not save the edited text.
 */
package com.ie.dpsystems.abmservice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class AddNewCallDetails extends Activity {

	private ImageView addnewcalldetails_back;
	private ImageView addnewcalldetails_clear;
	private ImageView addnewcalldetails_add;
	private EditText addnewcalldetails_details;
	private String addnewcalldetails_detailsText;
	/**
	 * Same preferences file name that AddProductSearchWithoutQty uses, so both screens read and
	 * overwrite the same "classname" key.
	 */
	private static final String PREFENCES_FILE = "loginPrefences";

	private String TAG = "AddNewCallDetails";

	ClassVariables cv = new ClassVariables();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewcalldetails);

		addnewcalldetails_back = (ImageView) findViewById(R.id.addnewcalldetails_back);
		addnewcalldetails_clear = (ImageView) findViewById(R.id.addnewcalldetails_clear);
		addnewcalldetails_add = (ImageView) findViewById(R.id.addnewcalldetails_add);
		addnewcalldetails_details = (EditText)findViewById(R.id.addnewcalldetails_details);
		// commit() writes synchronously, so "classname" already holds "AddNewCallDetails" before
		// any button can be tapped.
		SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);

		SharedPreferences.Editor editor = loginPrefrences.edit();
		editor.putString("classname", TAG);
		editor.commit();

		addnewcalldetails_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.image_click));
				// Nothing is written to ClassVariables.addnewcallDetail here, so edits made since
				// the screen opened are dropped.
				Intent intent_back = new Intent(AddNewCallDetails.this,AddNewCall.class);
				intent_back.putExtra("spinnervalue", ClassVariables.addnewcallCallType);
				intent_back.putExtra("spinnervalue1",ClassVariables.addnewcallCallStatus);
				startActivity(intent_back);
			}
		});

		addnewcalldetails_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.image_click));
				addnewcalldetails_details.setText("");
				// Clearing only empties the view; the stored detail is unchanged until add
				// succeeds.
				addnewcalldetails_details.setFocusable(true);
			}
		});

		// The field starts as "" in ClassVariables, so a first visit shows an empty box and later
		// visits show the last accepted text.
		addnewcalldetails_details.setText(ClassVariables.addnewcallDetail);

		addnewcalldetails_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.image_click));

				addnewcalldetails_detailsText = addnewcalldetails_details.getText().toString();
				// The text is not trimmed, so input such as "  " passes this check and is stored.
				if (!addnewcalldetails_detailsText.equals("")) {
					ClassVariables.addnewcallDetail = addnewcalldetails_details
							.getText().toString();
					Intent intent_update = new Intent(AddNewCallDetails.this,
							AddNewCall.class);
					// Uses the same extra keys as the back path, so AddNewCall gets the call type
					// and status whichever button started it.
					intent_update.putExtra("spinnervalue",ClassVariables.addnewcallCallType);
					intent_update.putExtra("spinnervalue1",ClassVariables.addnewcallCallStatus);
					startActivity(intent_update);
				} else {
					Toast.makeText(getApplicationContext(),
							"Please Enter Details", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * These lifecycle overrides only call through to Activity; no state goes into the Bundle, so
	 * the detail outlives this screen only through ClassVariables.
	 */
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
