/*
 * Lets the customer draw a signature and type a name, stores the signature as PNG bytes with a
 * timestamp through DBAdapter_DPSystems, then returns to CallDetails. onCreate takes listvalues
 * and listtypeID from the intent and saves them to shared preferences, or restores them when no
 * extras arrive, and reads UniqueIDClass.UniqueID_ from the same preferences. MyView records
 * strokes into an offscreen bitmap with the activity's shared paints, and saving captures the
 * whole frame view. A save inserts a signature row when the lookup finds none, or updates the one
 * found when its ActionID and Comment match.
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
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomerSignature extends Activity 
{	
	private View signature;	 
	private Paint mPaint;
    private Paint paint ;
    
    private FrameLayout frameview;
    private Calendar calendar;
	
	/**
	 * Date and time parts are read once in onCreate, so the saved timestamp is the moment the
	 * screen opened, not the moment of saving.
	 */
	private String cur_year,cur_day, cur_hr, cur_min,customer_name,
			cur_month,current_datetime,current_date,current_time;
	private Bundle bundle_cs;
	private Bitmap bmp_signature;
	private int listtype_cs;		
	private String listvalue_cs,cur_cls,lastsyncedon;
	private Context c;
	private int issynced=0;
	private Button cancel_btn,save_btn;
	private ImageView back_btn ;
	private EditText edt_name;
	private String TAG = "CustomerSignature";
	Class current_cls = getClass();
	private static final String PREFENCES_FILE = "loginPrefences";
	/**
	 * Written as the signer type of the row and compared, ignoring case, with the Comment column
	 * when an existing row is found.
	 */
	private String whosigned="customer";
	
    @Override
	 public void onCreate(Bundle savedInstanceState)
	 {    
    	// Any exception during setup is only printed, leaving the screen with whatever views and
    	// listeners were set up before it.
    	try
    	{
    		super.onCreate(savedInstanceState);
		 setContentView(R.layout.customersignature);	
		 
		 frameview = (FrameLayout) findViewById(R.id.cs_frame_view);	 
		 c =getApplicationContext();		 
		
		 cancel_btn = (Button)findViewById(R.id.cs_btn_cancel);
		 save_btn = (Button)findViewById(R.id.cs_btn_save);
		 back_btn = (ImageView) findViewById(R.id.cs_btn_back);
			edt_name = (EditText) findViewById(R.id.cs_edt_customername);			
		//To get values from Call Details
			 bundle_cs = getIntent().getExtras();	
			if (bundle_cs != null) {			
				listvalue_cs = bundle_cs.getString("listvalues");
				listtype_cs = bundle_cs.getInt("listtypeID");
				
				// Storing the values lets a later launch without extras, handled in the else
				// branch, recover the same list type and value; commit writes them synchronously.
				SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
				  SharedPreferences.Editor editor = loginPrefrences.edit();
				  editor.putString("classname", TAG);
					editor.putString("typename", listvalue_cs);
					editor.putInt("typeid", listtype_cs);
					editor.commit(); 
					// Both branches take the action id from preferences under the key
					// "UniqueIDClass.UniqueID_", defaulting to 0 when absent.
					UniqueIDClass.UniqueID_ = loginPrefrences.getInt("UniqueIDClass.UniqueID_", 0);
			  }
			else{
				SharedPreferences getpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
				 getpreferences.getString("classname","");
				 listvalue_cs=getpreferences.getString("typename","");
				 listtype_cs=getpreferences.getInt("typeid",0);
				 UniqueIDClass.UniqueID_=getpreferences.getInt("UniqueIDClass.UniqueID_",0);
				 
			}
			cur_cls = current_cls.getSimpleName();
			// Open DB
					new DBAdapter_DPSystems(CustomerSignature.this);
					DBAdapter_DPSystems.open();
					
					// The view is added before mPaint and paint are set up; onCreate assigns them
					// just below, and every MyView instance draws with these same two objects.
					frameview.addView(new MyView(this));
					 
					    mPaint = new Paint();
					    paint = new Paint();
					    mPaint.setAntiAlias(true);
					    mPaint.setDither(true);
					    mPaint.setColor(Color.BLACK);
					    mPaint.setStyle(Paint.Style.STROKE);
					    mPaint.setStrokeJoin(Paint.Join.ROUND);
					    mPaint.setStrokeCap(Paint.Cap.ROUND);
					    // mPaint draws the smoothed stroke lines with round joins and caps; paint,
					    // width 1.5, draws the small dots marking where each stroke began.
					    mPaint.setStrokeWidth(2);
					    paint.setStrokeWidth(1.5f);
					    paint.setColor(Color.BLACK);					
					
					calendar = Calendar.getInstance();
				    
					cur_year = "   " + String.valueOf(calendar.get(Calendar.YEAR));
					// Calendar.MONTH counts from 0, so 1 is added: the third month gives 2 + 1 =
					// 3.
					cur_month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
					cur_day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
					cur_hr = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
					cur_min = String.valueOf(calendar.get(Calendar.MINUTE));
					
		//Back Button Click Listner		
		    back_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Animation myanim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click);
					v.startAnimation(myanim);	
					
					// Returns to CallDetails with the same list extras; FLAG_ACTIVITY_CLEAR_TOP
					// clears activities above an existing CallDetails in the task.
					Intent cs_intent = new Intent(CustomerSignature.this,CallDetails.class);
					cs_intent.putExtra("listvalues", listvalue_cs);
					cs_intent.putExtra("listtypeID", listtype_cs);
					cs_intent.putExtra("current_cls", cur_cls);
					cs_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
					startActivity(cs_intent);

				}
			});
		    
		 //Click Listner to Solid cs_btn_cancel Button
			cancel_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Animation myanim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click);
					v.startAnimation(myanim);	
					
					// Clearing works by swapping in a fresh MyView, whose new bitmap and empty
					// points list drop the old strokes.
					frameview.removeAllViews();		
					frameview.addView(new MyView(c)); 
					
				}
			});
			
		
			
	 //Click Listner to Solid cs_btn_save Button		
			save_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Animation myanim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click);
					v.startAnimation(myanim);	
					customer_name = edt_name.getText().toString().trim();
					// The drawing cache is a bitmap of the frame view as rendered, so the PNG
					// holds what the signature area shows.
					signature = frameview;					
				    signature.setDrawingCacheEnabled(true);			
				    bmp_signature = signature.getDrawingCache(true); 
				    
				    ByteArrayOutputStream stream   = new ByteArrayOutputStream();
				    // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
				    bmp_signature.compress(Bitmap.CompressFormat.PNG, 100, stream);
	
				    byte[] byte_signature = stream.toByteArray();
				    
				    //pad month and day to two digits
				    current_date = cur_year+"-"+pad(Integer.parseInt(cur_month)) +"-"+
				    		pad(Integer.parseInt(cur_day));			
				    current_time = cur_hr+":"+cur_min;	
				    // Trimming drops the three leading spaces put on the year, so the stored value
				    // starts with the year itself.
				    current_datetime = current_date.trim()+" "+current_time.trim();
		
				    // With an empty name only the reminder dialog is shown; nothing is written and
				    // the screen stays open.
				    if(customer_name.equals(""))
				    {
				    	alertname();
				    }
				    else{
					//To get ActionId of Selected Action from database
					    Cursor c_actionid_comment = DBAdapter_DPSystems.getactionid_asmattachments(UniqueIDClass.UniqueID_,whosigned);
					     c_actionid_comment.moveToFirst();
					      // With no row returned, a new signature row is inserted with the current
					      // timestamp and the action's sync flag is written.
					      if(c_actionid_comment.getCount() ==0)
					      {
					    	  c_actionid_comment.close();
					    	  
					    	  DBAdapter_DPSystems.customersignature(UniqueIDClass.UniqueID_,byte_signature,current_datetime,
					    		 whosigned,customer_name,issynced,lastsyncedon);
					    	  DBAdapter_DPSystems.updateissync_asmactions(UniqueIDClass.UniqueID_, issynced);
					    	  
					    	// Alert Dialog for Signature
					    	  signaturealertmsg();
					      }
					      else
					      {
					    	  // Only the first row of the cursor is read; its values are copied
					    	  // out before the cursor is closed.
					    	  int cs_actionid = c_actionid_comment.getInt(c_actionid_comment.getColumnIndexOrThrow("ActionID"));
					    	  String cs_comment = c_actionid_comment.getString(c_actionid_comment.getColumnIndexOrThrow("Comment"));
					    	  c_actionid_comment.close();
					    	  // An update happens only when that row's ActionID equals the current
					    	  // id and its Comment matches whosigned ignoring case; it passes no
					    	  // timestamp, and in any other case no dialog appears.
					    	  if(cs_actionid == UniqueIDClass.UniqueID_)
					    	  {						    		    	  		    		  		
					        		  if(cs_comment.equalsIgnoreCase(whosigned.trim()))
					        		  {
					        			  DBAdapter_DPSystems.updatesignature(UniqueIDClass.UniqueID_,customer_name, 
					        					  whosigned,byte_signature, issynced);
					        			  
					        			  DBAdapter_DPSystems.updateissync_asmactions(UniqueIDClass.UniqueID_, issynced);
					        			// Alert Dialog for Signature
							    		   signaturealertmsg();
					        		  }
					        		  else{
					        			  Log.i(TAG, "Error");
					        		  }
						    	  }
					      }
				    }
				}
			});
			
		
		}
    	catch (Exception e) 
    	{	
					e.printStackTrace();
			}
	} 
	
	    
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
	 * Pads single digits with a leading zero: 7 gives "07", 12 stays "12".
	 */
	private static String pad(int c) {
	    if (c >= 10)
	       return String.valueOf(c);
	    else
	       return "0" + String.valueOf(c);
	} 
    
	 //for Signature Drawing
    
	public class MyView extends View {
		 
	    /**
	     * mBitmap holds every finished stroke and mPath only the stroke in progress; onDraw paints
	     * the bitmap first and the path on top.
	     */
	    private Bitmap mBitmap;
	    private Canvas mCanvas;
	    private Path mPath;
	    private Paint   mBitmapPaint;
	    private Path.Direction dir;
	    private float mX,mY;
	    /**
	     * Touch-down positions, each drawn by onDraw as a radius-1 dot with paint; the list only
	     * grows until the view is replaced.
	     */
	    List<Point> points = new ArrayList<Point>();
	    /**
	     * Minimum movement in pixels, on either axis, before a move event extends the path.
	     */
	    private static final float TOUCH_TOLERANCE = 4;
	    private static final float MINP = 0.25f;
	    private static final float MAXP = 0.75f;
	    
	    public MyView(Context c) {
	    super(c);	 
	    
	    // The bitmap is sized to the full display rather than to this view, and onSizeChanged does
	    // not resize it.
	    Display display = getWindowManager().getDefaultDisplay();
	    int width = display.getWidth();
	    int height = display.getHeight();
	    
	    mBitmap   = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    mCanvas  = new Canvas(mBitmap); 
	    mPath = new Path();
	    mBitmapPaint = new Paint(Paint.DITHER_FLAG);	 
	    }
	 
	    @Override
	    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	      super.onSizeChanged(w, h, oldw, oldh);
	    }
	 
	    @Override
	    protected void onDraw(Canvas canvas) {
	      canvas.drawBitmap(mBitmap,0,0, mBitmapPaint);
	 
	      canvas.drawPath(mPath,mPaint);	      
	 
	      for (Point point : points) {
		      canvas.drawCircle(point.x, point.y, 1, paint);
		    }
	    }
	 
	    private void touch_start(float x, float y,Point point) {
	    mPath.moveTo(x, y);	 
	      mX = x;
	      mY = y;
	    }
	    private void touch_move(float x, float y) {
	     
	      float dx = Math.abs(x - mX);
	      float dy = Math.abs(y - mY);	 
	      
	      // Example: last point (10,10); a move to (12,11) is ignored since 2 and 1 are under 4,
	      // while (20,10) adds a curve with control (10,10) ending at the midpoint (15,10) and
	      // makes (20,10) the new last point.
	      if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) { 
	    	  mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
	        
	        mX = x;
	        mY = y;
	      }
	    }
	    private void touch_up(){
	      // Ends the stroke at the last accepted point, so movement under the tolerance after it
	      // is not drawn.
	      mPath.lineTo(mX, mY);
	      // commit the path to our offscreen
	      mCanvas.drawPath(mPath,mPaint);
	      // kill this so we don't double draw
	      mPath.reset();
	    }
	 
	    @SuppressWarnings("deprecation")
		@Override
	    public boolean onTouchEvent(MotionEvent event) {
	      
	    	Point point = new Point();
		       float x = event.getX();
		       float y = event.getY();
		 
		      point.x = (int)x;
		      point.y = (int) y;
		       
		             // Returning true for every event, including ACTION_DOWN, keeps the gesture's
		             // move and up events coming to this view; each case calls invalidate so
		             // onDraw shows the change.
		             switch (event.getAction()) {
		                case MotionEvent.ACTION_DOWN:
		                      touch_start(x, y,point);			                      
		                      points.add(point);
		                      invalidate();
		                    break;
		                case MotionEvent.ACTION_MOVE:
		                      
		                      touch_move(x, y);
		                      invalidate();
		                    break;
		                case MotionEvent.ACTION_UP:
	                        touch_up();
	                        invalidate();
	                    break;
		                }
		             return true;
	    }
	 
	  }
	public void colorChanged(int color) {
        // Changes the shared stroke paint, so only strokes drawn afterwards take the new colour;
        // strokes already in the bitmap keep theirs.
        mPaint.setColor(color);
    }
	
	protected void signaturealertmsg() {
		AlertDialog.Builder signature_alert = new AlertDialog.Builder(
				CustomerSignature.this);

		// Setting Dialog Title
		signature_alert.setTitle("Signature Alert Message");
		// Setting Dialog Message
		signature_alert.setMessage("Customer Signature Saved");

		signature_alert.setNeutralButton("Ok",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Clears the name, then returns to CallDetails with the same extras and
						// FLAG_ACTIVITY_CLEAR_TOP as the back button, finishing this screen.
						edt_name.setText("");
						Intent intent_signature = new Intent(
								CustomerSignature.this,
								CallDetails.class);
						intent_signature.putExtra("listvalues",
								listvalue_cs);
						intent_signature.putExtra("listtypeID",
								listtype_cs);
						intent_signature.putExtra("current_cls",
								cur_cls);
						intent_signature.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						finish();
						dialog.dismiss();
						startActivity(intent_signature);
					}
				});

			signature_alert.show();
	}

	protected void alertname() {
		AlertDialog.Builder name_alert = new AlertDialog.Builder(
				CustomerSignature.this);

		// Setting Dialog Title
		name_alert.setTitle("Information");
		// Setting Dialog Message
		name_alert.setMessage("Enter Customer Name");

		// Dismissing only closes the dialog; the user stays on the screen to type a name and save
		// again.
		name_alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

			name_alert.show();
	}
}
