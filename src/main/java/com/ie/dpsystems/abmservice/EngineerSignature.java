/*
 * Shows a screen where the engineer draws a signature with a finger and types a name, then stores
 * the signature as PNG bytes, with a timestamp, against the current job id in the local database.
 * The list values come from the launching Intent, or from the preferences file when the Intent has
 * no extras, and are passed back to CallDetails when the screen is left. MyView collects strokes
 * on an off-screen bitmap, and Save captures the second child of the signature layout as an image.
 * Saving inserts a row when none exists for this id and signer, or updates the matching row, then
 * shows a confirmation dialog.
 */
package com.ie.dpsystems.abmservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EngineerSignature extends Activity 
{
	/**
	 * Also written to the preferences file as "classname" whenever the activity is opened with
	 * extras.
	 */
	private String TAG="EngineerSignature";
	private Bundle bundle_es;
	Class current_cls=this.getClass();
	private Calendar calendar;
	
	private ImageView back_btn;
	private LinearLayout llview;
	private FrameLayout frameview;
	private Button cancel_btn,save_btn;
	private EditText edt_name;
	private String cur_cls,listvalue_es,cur_hr,cur_min,cur_year,cur_month,cur_day,current_time,current_date,current_datetime,engineer_name;
	/**
	 * issynced is never changed from 0, so every save passes 0 as the sync flag.
	 */
	private int issynced=0,listtype_es;
	private String lastsyncedon;
	private static final String PREFENCES_FILE="loginPrefences";
	/**
	 * Used as the signer key: it is passed to the query and compared, ignoring case, with the
	 * row's Comment column.
	 */
	private String whosigned="engineer";
	private Paint mPaint,paint;
	private Context c;
	private Bitmap bmp_signature;
	private View signature;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
		try 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.engineersignature);
			llview=(LinearLayout)findViewById(R.id.es_lnr_signature);
			frameview=(FrameLayout)findViewById(R.id.es_frame_view);
			cancel_btn=(Button)findViewById(R.id.es_btn_cancel);
			save_btn=(Button)findViewById(R.id.es_btn_save);
			back_btn=(ImageView)findViewById(R.id.es_btn_back);
			edt_name=(EditText)findViewById(R.id.es_edt_customername);
			
			// Extras are present when another screen launches this one. When they are absent, the
			// values saved by an earlier launch are read back, so the back navigation still has
			// list values to pass on.
			bundle_es=getIntent().getExtras();
			if (bundle_es!=null)
			{
				listvalue_es=bundle_es.getString("listvalues");
				listtype_es=bundle_es.getInt("listtypeID");
				//saving values in preference file
				final SharedPreferences loginPrefrences= getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
				SharedPreferences.Editor editor=loginPrefrences.edit();
				editor.putString("classname",TAG);
				editor.putString("typename",listvalue_es);
				editor.putInt("typeid",listtype_es);
				editor.commit();
				//getting uniqueid_from_preferences
				UniqueIDClass.UniqueID_ = loginPrefrences.getInt("UniqueIDClass.UniqueID_",0);
			}
			else
			{
				 final SharedPreferences getpreferences =getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
				 getpreferences.getString("classname", "");
				 listvalue_es = getpreferences.getString("typename", "");
				 listtype_es= getpreferences.getInt("typeid", 0);
				 //getting uniqueid_from_preferences
				 UniqueIDClass.UniqueID_ = getpreferences.getInt("UniqueIDClass.UniqueID_",0);
			}
			// Passed to CallDetails as "current_cls" so that screen can tell which activity sent
			// it back.
			cur_cls=current_cls.getSimpleName();
			new DBAdapter_DPSystems(this);
			DBAdapter_DPSystems.open();
			// The paints are set up below, after the view is added. This works because onDraw only
			// runs after onCreate returns, and by then mPaint and paint exist.
			frameview.addView(new MyView(this));
			
			c = getApplicationContext();
			mPaint=new Paint();
			paint=new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
			mPaint.setColor(Color.BLACK);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeWidth(2);
			paint.setStrokeWidth(1.5f);
			paint.setColor(Color.BLACK);
			
			
			calendar=Calendar.getInstance();
			// The leading spaces in the year are removed later by trim() when the date and time
			// are joined.
			cur_year=	"   "+calendar.get(Calendar.YEAR);
			cur_month=	String.valueOf(calendar.get(Calendar.MONTH)+1);
			cur_day=	String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
			// adding click listener
			back_btn.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
					Intent es_intent = new Intent(EngineerSignature.this,CallDetails.class);
					es_intent.putExtra("listvalues", listvalue_es);
					es_intent.putExtra("listtypeID", listtype_es);
					es_intent.putExtra("current_cls",cur_cls);
					es_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
					startActivity(es_intent);
				}
			});
			cancel_btn.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
					// Replacing the view discards its bitmap, path and points, which clears the
					// drawing. Start and end points are not kept across the reset.
					frameview.removeAllViews();
					frameview.addView(new MyView(c));
				}
			});
			save_btn.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
					signature=llview.getChildAt(1);
					signature.setDrawingCacheEnabled(true);
					bmp_signature=signature.getDrawingCache(true);
					ByteArrayOutputStream out_es = new ByteArrayOutputStream();
					bmp_signature.compress(Bitmap.CompressFormat.PNG, 100, out_es);
					byte[] byte_signature_es=out_es.toByteArray();
		    		   
					engineer_name=edt_name.getText().toString().trim();
		    		   
					// Builds year-month-day with the month and day zero-padded. For example, month
					// 3 and day 7 give "-03-07".
					current_date=cur_year+"-"+pad(Integer.parseInt(cur_month))+"-"+pad(Integer.parseInt(cur_day));
					  
					// Hour and minute are read from the Calendar instance created in onCreate, not
					// a fresh one.
					cur_hr=	String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
				    cur_min=	String.valueOf(calendar.get(Calendar.MINUTE));
				    current_time=cur_hr+":"+cur_min;
					
				    current_datetime=current_date.trim()+" "+current_time.trim();
		    		   
					// An empty or whitespace-only name stops the save and shows a prompt. The
					// drawing is left as it is.
					if (engineer_name.equals(""))
					{
						alertname();
					}
					else
					{
						// Looks up any existing signature row for this job id and signer to decide
						// between insert and update.
						Cursor c_actionid_comment=DBAdapter_DPSystems.getactionid_asmattachments(UniqueIDClass.UniqueID_,whosigned);
			    		c_actionid_comment.moveToFirst();
			    		c_actionid_comment.getCount();
			    		c_actionid_comment.getColumnCount();
				    
			    		     if(c_actionid_comment.getCount()==0)
				    		 {
			    		    	 	c_actionid_comment.close();
									DBAdapter_DPSystems.engineersignature(UniqueIDClass.UniqueID_,byte_signature_es,current_datetime, whosigned, engineer_name, issynced,lastsyncedon);
									DBAdapter_DPSystems.updateissync_asmactions(UniqueIDClass.UniqueID_,issynced);
							        signaturealertmsg();
				    		 }
				     else
				    	{
				    	 	int es_actionid=c_actionid_comment.getInt(c_actionid_comment.getColumnIndexOrThrow("ActionID"));
				    	 	String es_comment=c_actionid_comment.getString(c_actionid_comment.getColumnIndexOrThrow("Comment"));
				    	 	c_actionid_comment.close();
				    	 	
				    	 	// The update runs only when the row's ActionID and Comment both match.
				    	 	// Otherwise no write happens and no dialog is shown.
				    	 	if((es_actionid==UniqueIDClass.UniqueID_) && (es_comment.equalsIgnoreCase(whosigned.trim())))
				    	 	{
				    	 		DBAdapter_DPSystems.updatesignature(UniqueIDClass.UniqueID_,engineer_name,whosigned, byte_signature_es, issynced);
				    	 		DBAdapter_DPSystems.updateissync_asmactions(UniqueIDClass.UniqueID_,issynced);
							    signaturealertmsg();
				    	 	}
				    	}
					  }
				}
			});
		} 
		catch (Exception e) 
		{
			// Any exception during setup is only printed. Listeners after the failing step are
			// then never attached.
			e.printStackTrace();
		}
    }
    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
	public void onStart() 
    {
        super.onStart();
    } 
    @Override
	public void onResume()
    {
        super.onResume();

    }
    @Override
	public void onRestart()
    {
        super.onRestart();

    }
    @Override
	public void onPause() 
    {
        super.onPause();
    }
    @Override
	public void onStop() 
    {
        super.onStop();
    }
    @Override
	public void onDestroy()
    {
        super.onDestroy();
    }
    @Override
	public void onSaveInstanceState(Bundle outState) 
	{
	        super.onSaveInstanceState(outState);
	}
    @Override
	public void onRestoreInstanceState(Bundle savedInstanceState) 
	{
	        super.onRestoreInstanceState(savedInstanceState);
	}
    /**
     * padding zeros to month and day
     */
	 private static String pad(int c) 
	 {
	       // Pads a single digit with one zero, so 7 gives "07" and 12 stays "12".
	       return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
    }
	 public void colorChanged(int color) 
	 {
			// Affects the live path and strokes committed after this call. Strokes already drawn
			// into the bitmap, and the tap dots drawn with paint, keep their color.
			mPaint.setColor(color);
	 }
	 /**
		 * method for creating own view(canvas)
		 *
		 */
	public class MyView extends View 
	{
		private static final float MINP = 0.25f;
		private static final float MAXP = 0.75f;
		private Bitmap  mBitmap;
		private Canvas  mCanvas;
		private Path    mPath;
		private Paint   mBitmapPaint;

		public MyView(Context c) 
		{
			super(c);
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			// The backing bitmap is sized to the whole display, not to this view.
			mBitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			mPath = new Path();
			mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		}
		// overriding the onSizeChanged() method
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) 
		{
		   super.onSizeChanged(w, h, oldw, oldh);
		   
		} 
		@Override
		protected void onDraw(Canvas canvas) 
		{
		   // Draws committed strokes from the bitmap first, then the stroke in progress on top, so
		   // a stroke shows before the finger lifts.
		   canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		   canvas.drawPath(mPath, mPaint);
		   // Each touch-down point is drawn as a radius-1 dot, so a tap with no movement still
		   // leaves a mark.
		   for (Point point : points) 
		   {
			   canvas.drawCircle(point.x, point.y, 1, paint);
		   }
		}
		private static final float TOUCH_TOLERANCE = 4;
		private float mX, mY;
		private Path.Direction dir;
		private void touch_start(float x, float y,Point point) 
		{
		   
		   mPath.moveTo(x, y);
		   mX = x;
		   mY = y;
		   
		}
		// smoothing the stroke and committing it to the bitmap
		private void touch_move(float x, float y) 
		{
		  float dx = Math.abs(x -mX);
		  float dy = Math.abs(y -mY);
		  // Movements under 4 px on both axes are ignored. From (10,10), a move to (13,12) adds
		  // nothing, while a move to (14,10) adds a curve controlled at (10,10) ending at the
		  // midpoint (12,10).
		  if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) 
		  {
		     mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
		     mX = x;
		     mY = y;
		   
		   }
		} 
		private void touch_up()
		{
		   // Extends the path to the last accepted point, which the midpoint curves had not
		   // reached yet.
		   mPath.lineTo(mX, mY);
		   mCanvas.drawPath(mPath, mPaint);
		   // After the stroke is copied into mBitmap, the path is reset so the next touch-down
		   // starts a separate stroke.
		   mPath.reset();
		}
		public boolean onTouchEvent(MotionEvent event) 
		{
		   Point point = new Point();
		   float x = event.getX();
		   float y = event.getY();
		   point.x = (int) x;
		   point.y = (int) y;
		   // Every event returns true, including actions not handled here, so the view keeps
		   // getting the rest of the gesture.
		   switch (event.getAction()) 
		   {
		      case MotionEvent.ACTION_DOWN: 
		      {
		         touch_start(x, y,point);
		         points.add(point);
		         invalidate(); 
		         break;
		      }
		      case MotionEvent.ACTION_MOVE:
		      {
		         touch_move(x, y); 
		         invalidate(); 
		         break;
		      }
		      case MotionEvent.ACTION_UP:
		      {
		         touch_up(); 
		         invalidate(); 
		         break;
		      }
		   }return true;
		}
		/**
		 * Touch-down points are added here for the life of the view and cleared only when Cancel
		 * replaces the view.
		 */
		List<Point> points = new ArrayList<Point>();
	}
	protected void signaturealertmsg() 
	{
		  AlertDialog.Builder signature_alert=new AlertDialog.Builder(EngineerSignature.this);
		       	signature_alert.setTitle("Signature Alert Message");
		       	signature_alert.setMessage("Engineer Signature Saved");
		 		signature_alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() 
		 		{
		 			public void onClick(DialogInterface dialog, int which) 
		 			{
		 				// Pressing Ok clears the name, then returns to CallDetails with the same
		 				// extras and flag as the back button. FLAG_ACTIVITY_CLEAR_TOP removes
		 				// activities above an existing CallDetails.
		 				edt_name.setText("");	
		 				Intent intent_signature = new Intent(EngineerSignature.this,CallDetails.class);
		 				intent_signature.putExtra("listvalues", listvalue_es);
		 				intent_signature.putExtra("listtypeID", listtype_es);
				 		intent_signature.putExtra("current_cls",cur_cls);
				 		intent_signature.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 		finish();
		 				dialog.dismiss();
				 		startActivity(intent_signature);
		 				
		 			}
		 		});
		 		signature_alert.show();
		
	}
	
	protected void alertname()
	{
		AlertDialog.Builder signature_alert=new AlertDialog.Builder(EngineerSignature.this);
	       	signature_alert.setTitle("Information");
	       	signature_alert.setMessage("Enter Engineer Name");
	 		signature_alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() 
	 		{
	 			public void onClick(DialogInterface dialog, int which) 
	 			{
	 				// Only closes the prompt. The user stays on this screen with the drawing kept.
	 				dialog.dismiss();
	 			}
	 		});
	 		signature_alert.show();
	}
	
	
}
