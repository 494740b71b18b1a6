// Stand-in for dm7 barcodescanner's ViewFinderView: not the real library; written from this app's calls.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a dimmed mask around a centred square frame and a corner mark at each corner of the frame;
 * the caller sets the marks' colour, width and length.
 */
public class ViewFinderView extends View implements IViewFinder {
    private final Paint borderPaint = new Paint();
    private final Paint maskPaint = new Paint();
    private int borderLineLength;
    private Rect framingRect;

    public ViewFinderView(Context context) {
        super(context);
        init();
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        maskPaint.setColor(0x60000000);
        setWillNotDraw(false);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderStrokeWidth(int width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderLineLength(int length) {
        borderLineLength = length;
        invalidate();
    }

    /**
     * Ignored: the frame is always a square (the app asks for one).
     */
    public void setSquareViewFinder(boolean square) {
    }

    @Override
    public Rect getFramingRect() {
        return framingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFramingRect(w, h);
    }

    // The frame's side is 5/8 of the view's shorter side.
    private void updateFramingRect(int w, int h) {
        if (w <= 0 || h <= 0) {
            framingRect = null;
            return;
        }
        int fw = Math.min(w, h) * 5 / 8;
        int left = (w - fw) / 2;
        int top = (h - fw) / 2;
        framingRect = new Rect(left, top, left + fw, top + fw);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect f = framingRect;
        if (f == null) return;
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, f.top, maskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom + 1, maskPaint);
        canvas.drawRect(f.right + 1, f.top, w, f.bottom + 1, maskPaint);
        canvas.drawRect(0, f.bottom + 1, w, h, maskPaint);
        int l = borderLineLength;
        canvas.drawLine(f.left, f.top, f.left + l, f.top, borderPaint);
        canvas.drawLine(f.left, f.top, f.left, f.top + l, borderPaint);
        canvas.drawLine(f.right, f.top, f.right - l, f.top, borderPaint);
        canvas.drawLine(f.right, f.top, f.right, f.top + l, borderPaint);
        canvas.drawLine(f.left, f.bottom, f.left + l, f.bottom, borderPaint);
        canvas.drawLine(f.left, f.bottom, f.left, f.bottom - l, borderPaint);
        canvas.drawLine(f.right, f.bottom, f.right - l, f.bottom, borderPaint);
        canvas.drawLine(f.right, f.bottom, f.right, f.bottom - l, borderPaint);
    }
}
