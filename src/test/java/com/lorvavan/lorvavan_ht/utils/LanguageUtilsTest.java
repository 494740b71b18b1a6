/*
 * Checks LanguageUtils against the saved language preference, read and written through RxSPTool
 * under BaseApplication.LANGUAGE. getLangToBack turns a saved app code into the code sent to the
 * server. switchLang saves a new code and, for type 2, restarts at the main screen. When the
 * requested language equals the current one, it changes nothing.
 */
package com.lorvavan.lorvavan_ht.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.lorvavan.lorvavan_ht.MainActivity;
import com.lorvavan.lorvavan_ht.base.BaseApplication;
import com.vondear.rxtool.RxSPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs on Robolectric alone, without AppTestBase, so no test server or login is involved.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The `lang` header: app codes to the server's codes, unknown or unset -> en. */
    @Test
    public void getLangToBackMapsSavedCodes() {
        // Each pair is an app code and the expected server code: tw to zh-TW, in to id, fr
        // unchanged, and the unknown xx falls back to en.
        String[][] cases = {{"tw", "zh-TW"}, {"in", "id"}, {"fr", "fr"}, {"xx", "en"}};
        for (String[] c : cases) {
            RxSPTool.putString(app, BaseApplication.LANGUAGE, c[0]);
            // The saved code is the failure message, so a failure names its case.
            assertEquals(c[0], c[1], LanguageUtils.getLangToBack(app));
        }
    }

    /** switchLang: the same language (unset counts as en) does nothing; type 2 restarts at the main screen. */
    @Test
    public void switchLangIgnoresSameLanguageAndRestartsMainForType2() {
        // An empty saved value stands for no choice yet, which counts as en.
        RxSPTool.putString(app, BaseApplication.LANGUAGE, "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LanguageUtils.switchLang(activity, "en", 2);
        // Nothing is started and the saved value stays empty, because en was already current.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", RxSPTool.getString(app, BaseApplication.LANGUAGE));

        LanguageUtils.switchLang(activity, "de", 2);
        assertEquals("de", RxSPTool.getString(app, BaseApplication.LANGUAGE));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
