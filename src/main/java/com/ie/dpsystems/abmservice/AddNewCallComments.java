/*
 * Lets the user write the comment for a new call. It prefills any comment already held in
 * ClassVariables.addnewcallComment, can clear the field, and on add stores the text and returns to
 * AddNewCall. The back and add paths both pass the current call type and status from
 * ClassVariables as spinnervalue extras, so AddNewCall can restore its selections. The comment
 * itself travels only through ClassVariables and _global.CallComment.
 */
package com.ie.dpsystems.abmservice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class AddNewCallComments extends Activity {
	
	private ImageView  addnewcallcomments_back,addnewcallcomments_clear,addnewcallcomments_add;
	private EditText addnewcallcomments_comment;
	private String addnewcallcomments_commentText;
	private String TAG = "AddNewCallComments"; //TAG or application name for logcat reference 
	private static final String PREFENCES_FILE = "loginPrefences";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewcallcomments);
		//Binding UI objects 
		addnewcallcomments_back = 	(ImageView)findViewById(R.id.addnewcallcomments_back);
		addnewcallcomments_clear = 	(ImageView)findViewById(R.id.addnewcallcomments_clear);
		addnewcallcomments_add = 	(ImageView)findViewById(R.id.addnewcallcomments_add);
		addnewcallcomments_comment = 	(EditText)findViewById(R.id.addnewcallcomments_comment);
		
		// Records this screen as the classname entry in the shared preferences file.
		SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
	  	SharedPreferences.Editor editor = loginPrefrences.edit();
	  	editor.putString("classname", TAG);
		editor.commit();
		
		//On click events
		addnewcallcomments_back.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				
				Animation fadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click);
				v.startAnimation(fadein);
				Intent intent_back = new Intent(AddNewCallComments.this,AddNewCall.class);
				 // Back returns without saving the edited text; only the stored call type and
				 // status are passed along.
				 intent_back.putExtra("spinnervalue",ClassVariables.addnewcallCallType);
				 intent_back.putExtra("spinnervalue1",ClassVariables.addnewcallCallStatus);
				startActivity(intent_back);
			}
			
			
		});
		
		addnewcallcomments_clear.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				
				Animation fadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click);
				v.startAnimation(fadein);
				addnewcallcomments_comment.setText("");
				addnewcallcomments_comment.setFocusable(true);
			}
			
			
		});
		
		// Prefilled after the listeners are set; the field shows whatever comment was stored on a
		// previous visit.
		addnewcallcomments_comment.setText(ClassVariables.addnewcallComment); //For prepopulating the comments section if the user has already entered some comments
		
		addnewcallcomments_add.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Animation fadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click);
				v.startAnimation(fadein);
				
				addnewcallcomments_commentText = addnewcallcomments_comment.getText().toString();
				
				// Empty input is replaced by "Comments", so the check that follows passes. An
				// empty field therefore ends up stored as "Comments".
				if (addnewcallcomments_commentText.equals(""))
				{
					addnewcallcomments_commentText = "Comments";
				}
				
				if(addnewcallcomments_commentText.equals("") == false)
			{
				// The raw field text is stored first, then overwritten below by the adjusted
				// _global.CallComment.
				ClassVariables.addnewcallComment = addnewcallcomments_comment.getText().toString();
				Intent intent_update = new Intent(AddNewCallComments.this,AddNewCall.class);
			     intent_update.putExtra("spinnervalue",ClassVariables.addnewcallCallType);
			     intent_update.putExtra("spinnervalue1",ClassVariables.addnewcallCallStatus);
			     startActivity(intent_update);
			     _global.CallComment = addnewcallcomments_commentText;
			     // Whitespace-only input such as "  " is not equal to "", so it reaches this
			     // point; the trim then catches it and the comment becomes "comment".
			     if(_global.CallComment.trim().equals(""))
			     {
			     _global.CallComment ="comment";
			     }
			     ClassVariables.addnewcallComment = _global.CallComment;
			}
				else
				{
					Toast.makeText(getApplicationContext(), "Please Enter Comments", Toast.LENGTH_SHORT).show();
				}
				
			}
		});

	}
	
	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();

	}

	public void onRestart() {
		super.onRestart();
	}

	public void onPause() {
		super.onPause();
		
	}

	public void onStop() {
		super.onStop();

	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
