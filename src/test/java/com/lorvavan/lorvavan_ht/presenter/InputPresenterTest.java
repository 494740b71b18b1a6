/*
 * Builds InputPresenter with null for all four arguments, which countryCodeResult runs without. It
 * then checks the method against a Cambodia Country carried as JSON in the country extra.
 */
package com.lorvavan.lorvavan_ht.presenter;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.lorvavan.lorvavan_ht.custom.countryCode.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** countryCodeResult: "+code" only for an OK result of request 111 or 112 holding a country. */
@RunWith(RobolectricTestRunner.class)
public class InputPresenterTest {
    @Test
    public void countryCodeResultAnswersOnlyOkResultsOfItsRequests() {
        InputPresenter presenter = new InputPresenter(null, null, null, null);
        // The extra holds the text from Country.toJson, which countryCodeResult parses back to
        // read the code 855.
        Intent cambodia = new Intent().putExtra("country", new Country("Cambodia", 855).toJson());
        assertEquals("+855", presenter.countryCodeResult(111, RESULT_OK, cambodia));
        assertEquals("+855", presenter.countryCodeResult(112, RESULT_OK, cambodia));
        // A cancelled result or another request code gives null, even with a valid country.
        assertNull(presenter.countryCodeResult(111, RESULT_CANCELED, cambodia));
        assertNull(presenter.countryCodeResult(113, RESULT_OK, cambodia));
        // Text that is not JSON gives null instead of an exception.
        assertNull(presenter.countryCodeResult(112, RESULT_OK, new Intent().putExtra("country", "not json")));
    }
}
