package com.velmedex.toddlerbooks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The pen view of the drawing board: finger strokes are drawn with its paint on a bitmap of the
 * background colour, and can be recorded and played back.
 */
public class MyCustomView extends View {

	static final int TRACE_DELAY = 20;
	protected Paint mPaint;
	protected Bitmap mBitmap;
	protected Canvas mCanvas;
	private Path mPath = new Path();
	protected int bgColor = Color.parseColor(RhymeConstants.PAINT_COLORS[RhymeConstants.PAINT_COLORS.length - 1]);
	/** The recorded strokes, each point {action, x, y}. */
	private ArrayList<float[]> trace = new ArrayList<float[]>();
	private boolean recording = false;

	public MyCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor(RhymeConstants.PAINT_COLORS[0]));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(10);
	}

	public Paint getPaint() {
		return mPaint;
	}

	public void setBgColor(int color) {
		bgColor = color;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mCanvas.drawColor(bgColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0, 0, null);
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (recording)
			trace.add(new float[] { event.getAction(), event.getX(), event.getY() });
		stroke(event.getAction(), event.getX(), event.getY());
		return true;
	}

	/** The path follows the finger and is drawn onto the bitmap when the finger lifts. */
	private void stroke(int action, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN) {
			mPath.reset();
			mPath.moveTo(x, y);
		} else {
			mPath.lineTo(x, y);
			if (action != MotionEvent.ACTION_MOVE) {
				mCanvas.drawPath(mPath, mPaint);
				mPath.reset();
			}
		}
		invalidate();
	}

	public void resetDrawing() {
		mPath.reset();
		mCanvas.drawColor(bgColor);
		invalidate();
	}

	/** Writes the drawing to drawing.png in the external cache folder; true when it is written. */
	public boolean saveScreenshot() {
		try {
			FileOutputStream out = new FileOutputStream(new File(getContext().getExternalCacheDir(), "drawing.png"));
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean startRecording() {
		trace.clear();
		recording = true;
		return true;
	}

	public void stopRecording() {
		recording = false;
	}

	/** Clears the board and draws the recorded strokes again, a point every TRACE_DELAY ms. */
	public void playTrace() {
		resetDrawing();
		post(new Runnable() {
			int step = 0;

			public void run() {
				if (step < trace.size()) {
					float[] point = trace.get(step++);
					stroke((int) point[0], point[1], point[2]);
					postDelayed(this, TRACE_DELAY);
				} else
					RhymeConstants.tracePlaying = false;
			}
		});
	}
}
