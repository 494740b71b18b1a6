// Stand-in for dm7 barcodescanner's ViewFinderView: not the real library; written from this app's calls.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a dimmed mask around a centred frame and a corner mark at each corner of the frame.
 */
public class ViewFinderView extends View implements IViewFinder {
    private final Paint borderPaint = new Paint();
    private final Paint maskPaint = new Paint();
    private int borderLineLength = 50;
    private boolean squareViewFinder;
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
        borderPaint.setColor(Color.GREEN);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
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
     * true: the frame is a square; false: a landscape rectangle.
     */
    public void setSquareViewFinder(boolean square) {
        squareViewFinder = square;
        updateFramingRect(getWidth(), getHeight());
        invalidate();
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

    // The frame takes 5/8 of the shorter side (square) or 3/4 of the width by half that height.
    private void updateFramingRect(int w, int h) {
        if (w <= 0 || h <= 0) {
            framingRect = null;
            return;
        }
        int fw, fh;
        if (squareViewFinder) {
            fw = fh = Math.min(w, h) * 5 / 8;
        } else {
            fw = w * 3 / 4;
            fh = Math.min(h, fw / 2);
        }
        int left = (w - fw) / 2;
        int top = (h - fh) / 2;
        framingRect = new Rect(left, top, left + fw, top + fh);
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
