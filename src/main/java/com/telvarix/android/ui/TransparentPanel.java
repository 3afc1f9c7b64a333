/*
 * LinearLayout that paints a rounded, filled rectangle with a 2-pixel outline behind its children.
 * The XML constructor reads both colors from styled attributes, falling back to defaults. The code
 * constructor uses the defaults directly. Both hand the colors to init to build the two Paints,
 * which the setters can later replace.
 */
package com.telvarix.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garrivan.localnews147.R;

public class TransparentPanel extends LinearLayout {
	// Translucent white.
	private static final int DEFAULT_OUTER_COLOR = 0X55ffffff;

	/**
	 * Same value as the outer default, so with no attributes the fill and the border share one
	 * color.
	 */
	private static final int DEFAULT_INNER_COLOR = 0X55ffffff;

	private Paint innerPaint, borderPaint ;

	public TransparentPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TransparentPanel);

		int inner_color = array.getColor(R.styleable.TransparentPanel_innerColor, DEFAULT_INNER_COLOR);
		int outter_color = array.getColor(R.styleable.TransparentPanel_outerColor, DEFAULT_OUTER_COLOR);
		// Recycled once both colors are read; the TypedArray must not be used after this.
		array.recycle();

		init(inner_color, outter_color);
	}

	public TransparentPanel(Context context) {
		super(context);

		init(DEFAULT_INNER_COLOR, DEFAULT_OUTER_COLOR);
	}

	private void init(int innerColor, int outterColor) {
		innerPaint = new Paint();
		innerPaint.setColor(innerColor);
		innerPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setColor(outterColor);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		// Stroke style draws only the outline, 2 pixels wide, over the filled shape.
		borderPaint.setStrokeWidth(2);
	}

	public void setInnerPaint(Paint innerPaint) {
		this.innerPaint = innerPaint;
	}

	/**
	 * The new paint is used from the next draw onward; this setter does not request a redraw
	 * itself.
	 */
	public void setBorderPaint(Paint borderPaint) {
		this.borderPaint = borderPaint;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		RectF drawRect = new RectF();
		// The measured size covers the whole panel, so the shape spans it edge to edge.
		drawRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

		// Fill first, then the border, each with a 5-pixel corner radius. The border is drawn last
		// so it stays visible over the fill.
		canvas.drawRoundRect(drawRect, 5, 5, innerPaint);
		canvas.drawRoundRect(drawRect, 5, 5, borderPaint);

		// Called after the panel shape is painted, so child views are drawn on top of it.
		super.dispatchDraw(canvas);
	}
}
