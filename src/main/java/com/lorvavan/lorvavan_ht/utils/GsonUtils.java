/*
 * Shares one Gson instance; the field is public and can be reassigned.
 */
package com.lorvavan.lorvavan_ht.utils;

import com.google.gson.Gson;

public class GsonUtils {

    public static Gson gson = new Gson();
}
