// Stand-in for RxTool's RxDataTool (com.vondear.rxtool): not the real library; only what this app calls.
package com.vondear.rxtool;

public class RxDataTool {
    /** Parses str; null or not a number gives 0. */
    public static double stringToDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
