/*
 * Lets the user view, redraw and name one signature image, chosen by index from the static
 * SignatureListClass.mSignaturePhoto list. onCreate reads the index and the list context from the
 * launching intent and saves them to shared preferences; when the intent has no extras, it reads
 * them back from those preferences. If the list holds non-empty image bytes at that index, the
 * stored image is shown with a Change button; otherwise the MyView drawing pad is shown. Save
 * turns the pad into PNG bytes and stores them at the index. When the index equals
 * SignatureNameClass.signatureNameTag, it also publishes the name and list and returns to
 * OtherDetails.
 */
package com.ie.dpsystems.OtherDetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ie.dpsystems.abmservice.DBAdapter_DPSystems;
import com.ie.dpsystems.abmservice.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class OtherDetailsSignature extends Activity{
	/**
	 * Extras from the launching intent; null when the activity is started without them, in which
	 * case the values come from shared preferences instead.
	 */
	private Bundle mBundleOtherDetailsSignature;
	private ImageView back_btn;
	private LinearLayout llview;
	private FrameLayout frameview;
	private Context context;
	private Paint paint;
	/* ------- Shared preferences --------- */
	private static final String PREFENCES_FILE = "loginPrefences";
	/* Declaration of signature varibales */
	private Button clear_btn, save_btn, mChange;
	private Bitmap bmp_signature;
	private View signature;
	private EditText edt_name;
	/**
	 * Sent back to OtherDetails as "listtypeID" so it can restore its list context.
	 */
	private int listtype_signature;
	private String listvalue_signature;
	private String TAG = "OtherDetailsSignature";
	Class current_cls = this.getClass();
	private String cur_cls;
	/**
	 * Replaced in onCreate by the static SignatureListClass list itself, so a later set on this
	 * field changes that shared list.
	 */
	public ArrayList<byte[]> signatureList = new ArrayList<byte[]>();
	private LinearLayout mSignatureView, mSignatureViewButton, mSignatureButtons;
	/**
	 * Stored PNG bytes for the current index, decoded into the background of mSignatureView.
	 */
	private byte[] mGetImageView;
	/**
	 * Index into signatureList of the signature being shown or replaced; it defaults to 0 when
	 * read from preferences that were never written.
	 */
	private int mSignatureTag;
	private String signature_name;
	/**
	 * Set only when a non-empty stored image was decoded; it decides whether the stored image or
	 * the drawing pad is shown.
	 */
	private boolean imageFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.otherdetails_signature);

			// General initialization - used for all this screen purpose
			llview = (LinearLayout) findViewById(R.id.OtherDetailsSignature_lnr_Signature);
			frameview = (FrameLayout) findViewById(R.id.OtherDetailsSignature_Frame_View);
			mSignatureView = (LinearLayout) findViewById(R.id.OtherDetailsSignature_Linear_View);
			mSignatureButtons = (LinearLayout) findViewById(R.id.OtherDetailsSignature_signature_buttons);
			mSignatureViewButton = (LinearLayout) findViewById(R.id.OtherDetailsSignature_signatureview_button);
			clear_btn = (Button) findViewById(R.id.OtherDetailsSignature_Btn_Clear);
			save_btn = (Button) findViewById(R.id.OtherDetailsSignature_Btn_Save);
			mChange = (Button) findViewById(R.id.OtherDetailsSignature_Btn_Change);
			back_btn = (ImageView) findViewById(R.id.OtherDetailsSignature_Back);
			edt_name = (EditText) findViewById(R.id.OtherDetailsSignature_Edt_Name);

			mBundleOtherDetailsSignature = this.getIntent().getExtras();
			if (mBundleOtherDetailsSignature != null) {
				listvalue_signature = mBundleOtherDetailsSignature
						.getString("listvalues");
				listtype_signature = mBundleOtherDetailsSignature
						.getInt("listtypeID");
				mSignatureTag = mBundleOtherDetailsSignature
						.getInt("signatureTag");

				// Restore the shared signature image list
				signatureList = SignatureListClass.mSignaturePhoto;

				// Persisting the extras lets a later start without extras resume the same index
				// and list context.
				SharedPreferences loginPrefrences = getSharedPreferences(
						PREFENCES_FILE, MODE_PRIVATE);
				SharedPreferences.Editor edtLoginPre = loginPrefrences.edit();
				edtLoginPre.putString("classname", TAG);
				edtLoginPre.putString("typename", listvalue_signature);
				edtLoginPre.putInt("typeid", listtype_signature);
				edtLoginPre.putInt("mSignatureTag", mSignatureTag);
				edtLoginPre.commit();
			} else {
				SharedPreferences getpreferences = getSharedPreferences(
						PREFENCES_FILE, MODE_PRIVATE);
				getpreferences.getString("classname", "");
				listvalue_signature = getpreferences.getString("typename", "");
				listtype_signature = getpreferences.getInt("typeid", 0);
				mSignatureTag = getpreferences.getInt("mSignatureTag", 0);
				if (SignatureListClass.mSignaturePhoto != null) {
					signatureList = SignatureListClass.mSignaturePhoto;
				}
			}
			// The simple name of this class, sent back to OtherDetails as "ClassName".
			cur_cls = current_cls.getSimpleName();
			new DBAdapter_DPSystems(this);
			DBAdapter_DPSystems.open();

			// The pad is added before mPaint exists; MyView only uses mPaint in onDraw, which runs
			// after onCreate returns.
			frameview.addView(new MyView(this));
			context = this.getApplicationContext();

			// mPaint draws smooth round-ended strokes 2 pixels wide, and paint draws the small dot
			// left at each touch-down point.
			mPaint = new Paint();
			paint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
			mPaint.setColor(0xFF000000);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeWidth(2);
			paint.setStrokeWidth(1.5f);
			paint.setColor(0xFF000000);

			try {
				// Show the stored signature image for this tag, if there is one
				Log.i(TAG, "Signature TAG : " + mSignatureTag);
				Log.i(TAG, "Signature Name : " + SignatureNameClass.signatureName);
				Log.i(TAG, "Signature List Size : " + signatureList.size());

				// Only the entry whose position equals mSignatureTag is used. For example, a tag
				// of 2 with a list of size 3 shows entry 2, while a tag of 3 or -1 matches nothing
				// and leaves the pad showing.
				for (int i = 0; i < signatureList.size(); i++) {
					if (mSignatureTag == i) {
						frameview.setVisibility(View.GONE);
						mSignatureButtons.setVisibility(View.GONE);
						mSignatureView.setVisibility(View.VISIBLE);
						mSignatureViewButton.setVisibility(View.VISIBLE);
						
						mGetImageView = signatureList.get(i);
						
						edt_name.setText(SignatureNameClass.signatureName);
						
						// A null or empty entry leaves imageFlag false, so the drawing pad is
						// shown instead.
						if (mGetImageView != null && mGetImageView.length > 0) {
							Bitmap mIPBitmap = BitmapFactory.decodeByteArray(
									mGetImageView, 0, mGetImageView.length);
							BitmapDrawable background = new BitmapDrawable(
									mIPBitmap);
							mSignatureView.setBackgroundDrawable(background);
							imageFlag = true;
						}
					}
				}
				if(!imageFlag){
					Log.i(TAG, "No Signature");
					frameview.setVisibility(View.VISIBLE);
					mSignatureButtons.setVisibility(View.VISIBLE);
					mSignatureView.setVisibility(View.GONE);
					mSignatureViewButton.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			back_btn.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click));
					
					// Writes the list back to the static holder so the next screen sees any
					// signature saved here.
					SignatureListClass.mSignaturePhoto = signatureList;

					Intent es_intent = new Intent(OtherDetailsSignature.this,
							OtherDetails.class);
					es_intent.putExtra("listvalues", listvalue_signature);
					es_intent.putExtra("listtypeID", listtype_signature);
					es_intent.putExtra("ClassName", cur_cls);
					// CLEAR_TOP reuses an OtherDetails already on the back stack and removes the
					// activities above it.
					es_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					OtherDetailsSignature.this.finish();
					startActivity(es_intent);
				}
			});
			clear_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click));
					// Clearing swaps in a new MyView, which starts with a blank bitmap and an
					// empty point list.
					frameview.removeAllViews();
					frameview.addView(new MyView(context));
				}
			});
			save_btn.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click));
					// The second child of llview is the view that gets captured, so the child
					// order in the layout decides what is saved.
					signature = OtherDetailsSignature.this.llview
							.getChildAt(1);
					signature.setDrawingCacheEnabled(true);
					// The drawing cache renders the view's current pixels into a bitmap, which is
					// then encoded as lossless PNG bytes.
					bmp_signature = signature.getDrawingCache(true);

					ByteArrayOutputStream out_es = new ByteArrayOutputStream();
					bmp_signature.compress(Bitmap.CompressFormat.PNG, 100, out_es);
					byte[] byte_signature_otherdetails = out_es.toByteArray();

					signature_name = edt_name.getText().toString().trim();

					// A name that is blank after trimming shows a prompt and stores nothing.
					if (signature_name.equals("")) {
						alertname();
					} else {						
						// Update the signature image change in arraylist
						if (mSignatureTag < 0 || mSignatureTag >= signatureList.size()) {
							return;
						}
						signatureList.set(mSignatureTag,
								byte_signature_otherdetails);

						// The name and list are published, and the screen closed, only when the
						// index matches SignatureNameClass.signatureNameTag; otherwise the new
						// bytes stay only in signatureList.
						if(mSignatureTag == SignatureNameClass.signatureNameTag){
							SignatureNameClass.signatureName = signature_name;
							SignatureListClass.mSignaturePhoto = signatureList;
							signaturealertmsg();
						}
					}
				}
			});
			mChange.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click));
					
					// Hides the stored image and brings back the pad with its Clear and Save
					// buttons.
					mSignatureView.setVisibility(View.GONE);
					mSignatureViewButton.setVisibility(View.GONE);
					frameview.setVisibility(View.VISIBLE);
					mSignatureButtons.setVisibility(View.VISIBLE);
				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Drawing pad: a stroke is built in mPath while the finger moves and is baked into an
	 * offscreen bitmap when the finger lifts. onDraw paints that bitmap, then the stroke in
	 * progress, then a dot at each touch-down point.
	 */
	public class MyView extends View {

		private static final float MINP = 0.25f;
		private static final float MAXP = 0.75f;

		private Bitmap mBitmap;
		private Canvas mCanvas;
		private Path mPath;
		private Paint mBitmapPaint;

		List<Point> points = new ArrayList<Point>();

		public MyView(Context c) {
			super(c);

			// get the actual screen width and height in pixel
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int widthPixels = display.getWidth();
			int heightPixels = display.getHeight();

			// Get a bitmap depending on the actual screen width / height
			mBitmap = Bitmap.createBitmap(widthPixels, heightPixels,
					Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			mPath = new Path();
			mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			canvas.drawPath(mPath, mPaint);

			// Dots are drawn from the points list on every frame, with a radius of 1 pixel.
			for (Point point : points) {
				canvas.drawCircle(point.x, point.y, 1, paint);
			}

		}

		private float mX, mY;
		private static final float TOUCH_TOLERANCE = 4;

		private void touch_start(float x, float y, Point point) {
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
		}

		private void touch_move(float x, float y) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			// Moves under 4 pixels on both axes are ignored to avoid jitter. For example, going
			// from (10,10) to (12,13) adds nothing, while going to (15,11) adds a curve.
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				// The previous point is the control point and the midpoint is the end, which
				// smooths the stroke; for example, mX=10 and x=16 end the curve at x=13.
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
			}
		}

		private void touch_up() {
			// Extends the stroke to the last accepted point, since the curves only reach the
			// midpoints.
			mPath.lineTo(mX, mY);
			// commit the path to our offscreen
			mCanvas.drawPath(mPath, mPaint);
			// kill this so we don't double draw
			mPath.reset();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			// The point is stored only for ACTION_DOWN, marking where each stroke began.
			Point point = new Point();
			float x = event.getX();
			float y = event.getY();

			point.x = (int) x;
			point.y = (int) y;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch_start(x, y, point);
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
			// Returning true keeps the MOVE and UP events of this gesture coming to this view.
			return true;
		}
	}

	/**
	 * Shared by every MyView for strokes; it is configured in onCreate.
	 */
	private Paint mPaint;

	/**
	 * Affects the stroke in progress and any strokes baked later; strokes already on the bitmap
	 * keep their color.
	 */
	public void colorChanged(int color) {
		mPaint.setColor(color);
	}

	/**
	 * Clears the name field, then returns to OtherDetails with the same extras and flag as the
	 * back button.
	 */
	protected void signaturealertmsg() {
		edt_name.setText("");
		Intent intent_signature = new Intent(OtherDetailsSignature.this, OtherDetails.class);
		intent_signature.putExtra("listvalues",
				listvalue_signature);
		intent_signature.putExtra("listtypeID", listtype_signature);
		intent_signature.putExtra("ClassName", cur_cls);
		intent_signature.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		OtherDetailsSignature.this.finish();
		startActivity(intent_signature);
	}

	/**
	 * Shows a dialog asking for a name; Ok only dismisses it, leaving the drawing and the list
	 * unchanged.
	 */
	protected void alertname() {

		AlertDialog.Builder signature_alert = new AlertDialog.Builder(
				OtherDetailsSignature.this);
		signature_alert.setTitle("Information");
		signature_alert.setMessage("Enter Signature Name");
		signature_alert.setNeutralButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		signature_alert.show();
	}
}
