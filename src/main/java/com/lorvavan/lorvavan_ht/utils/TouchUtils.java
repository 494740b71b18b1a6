package com.lorvavan.lorvavan_ht.utils;

/**
 * Tells the vertical direction of a drag from one move to the next: 1 up, 2 down, 0 when the
 * move is not mainly vertical or there is no earlier point.
 */
public class TouchUtils {

    private int lastX, lastY;
    private boolean hasPoint;

    /**
     * Sets the point the next move is compared with (ACTION_DOWN).
     */
    public void setDownXY(int x, int y) {
        lastX = x;
        lastY = y;
        hasPoint = true;
    }

    /**
     * Compares (x, y) with the previous point, then keeps it as the new previous point.
     */
    public int getDirection(int x, int y) {
        if (!hasPoint) {
            setDownXY(x, y);
            return 0;
        }
        int dx = x - lastX;
        int dy = y - lastY;
        lastX = x;
        lastY = y;
        if (dy == 0 || Math.abs(dy) < Math.abs(dx)) {
            return 0;
        }
        return dy < 0 ? 1 : 2;
    }

    /**
     * Ends the gesture: the next getDirection only records its point.
     */
    public void actionUp() {
        hasPoint = false;
    }
}
