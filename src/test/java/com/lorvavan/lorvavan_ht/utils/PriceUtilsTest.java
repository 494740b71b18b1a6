/*
 * Checks PriceUtils formatting for the currency saved in UserConfig, building a new instance after
 * each setCurrency. USD groups thousands with commas and uses a dot for decimals, while IDR swaps
 * the two. With false the amount gets two decimals; with true trailing zeros are dropped, and the
 * separator too when nothing is left after it.
 */
package com.lorvavan.lorvavan_ht.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lorvavan.lorvavan_ht.base.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Amounts: two decimals or trimmed ones, and IDR's swapped separators. */
@RunWith(RobolectricTestRunner.class)
public class PriceUtilsTest {

    @Test
    public void formatsWithTheAccountsCurrencySeparators() {
        Application app = RuntimeEnvironment.getApplication();
        UserConfig.setCurrency(app, "USD");
        PriceUtils usd = new PriceUtils(app);
        assertEquals("1,234,567.50", usd.formatPrice("1234567.5", false));
        assertEquals("1,234,567.5", usd.formatPrice("1234567.50", true));

        UserConfig.setCurrency(app, "IDR");
        PriceUtils idr = new PriceUtils(app);
        assertEquals("1.234.567,50", idr.formatPrice("1234567.5", false));
        assertEquals("1.234.567", idr.formatPrice("1234567", true));
    }
}
