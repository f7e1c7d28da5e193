/*
 * Custom view that draws one bitmap resource with its top-left corner at a chosen offset. The
 * owner supplies the context, position and resource id through setValues, and onDraw decodes and
 * draws that resource on every redraw.
 */
package com.quavotix.order.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AddDishView extends View {
	private Context mContext; 
	private Paint mPaint = new Paint();
	private Bitmap bitmap = null;
	private Matrix matrix = new Matrix();
	private float x = 0;
	private float y = 0;
	private int resourceId;

	public AddDishView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		matrix.reset();
		matrix.postTranslate(x, y);
		// mContext stays null until setValues runs, so setValues must be called before the first
		// draw.
		bitmap = BitmapFactory.decodeResource(mContext.getResources(),resourceId);
		canvas.drawBitmap(bitmap, matrix, mPaint);
	}

	public void setValues(Context context,float x, float y, int sId) {
		this.x = x;
		this.y = y;
		resourceId = sId;
		mContext = context;
	}
}
