package com.ie.dpsystems.dynamicfields.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger-drawing surface of SignatureActivity, the same drawing as OtherDetailsSignature.MyView
 * but with its own paints. Completed strokes are painted onto an offscreen bitmap the size of the
 * display, and the stroke in progress is drawn live from mPath.
 */
public class SignatureView extends View {

	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mBitmapPaint;
	private Paint mPaint;
	private Paint paint;

	/**
	 * Holds only the touch-down points. Each one is drawn as a dot so that a tap with no
	 * movement still leaves a mark.
	 */
	List<Point> points = new ArrayList<Point>();

	public SignatureView(Context c) {
		super(c);

		// Get a bitmap depending on the actual screen width / height
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The bitmap matches the whole display, not the view. ARGB_8888 takes 4 bytes a pixel, so
		// 1080 x 1920 needs about 8.3 MB.
		mBitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels,
				Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(0xFF000000);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(2);

		paint = new Paint();
		paint.setStrokeWidth(1.5f);
		paint.setColor(0xFF000000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Committed strokes go down first, then the live stroke on top of them.
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		canvas.drawPath(mPath, mPaint);

		for (Point point : points) {
			// The paint keeps its default fill style, so each dot is a filled circle of radius 1.
			canvas.drawCircle(point.x, point.y, 1, paint);
		}
	}

	private float mX, mY;
	private static final float TOUCH_TOLERANCE = 4;

	private void touch_start(float x, float y) {
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Moves smaller than 4 px on both axes are ignored, which keeps jitter out of the path.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// The midpoint ends the curve and the previous point controls it, which smooths
			// the line.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	private void touch_up() {
		// Closes the path at the last accepted point, which is past the last midpoint the curve
		// reached.
		mPath.lineTo(mX, mY);
		// commit the path to our offscreen
		mCanvas.drawPath(mPath, mPaint);
		// kill this so we don't double draw
		mPath.reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// A second finger's down and up events match no case; move events follow the first finger.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			// Coordinates are truncated to whole pixels to fit Point.
			points.add(new Point((int) x, (int) y));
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
		// Returning true for every action keeps the following MOVE and UP events coming to
		// this view.
		return true;
	}
}
