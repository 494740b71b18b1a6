/*
 * Maps a short language code to a display name taken from the activity's string resources, for
 * subclasses that label the current language. Subclasses also use the public activity field for
 * strings and dialogs.
 */
package com.lorvavan.lorvavan_ht.presenter;

import android.app.Activity;

import com.lorvavan.lorvavan_ht.R;

public class BasePresenter {
    public Activity activity;

    public BasePresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts with the English name and replaces it only when lan is one of the nine listed codes,
     * so any other code shows as English. For example, "vi" gives the Vietnamese string and "en"
     * falls through to English.
     */
    public String getLanguage(String lan) {
        String language = activity.getString(R.string.English);
        switch (lan) {
            case "zh":
                language = activity.getString(R.string.Chinese);
                break;
            case "tw":
                language = activity.getString(R.string.Chinese_tw);
                break;
            case "vi":
                language = activity.getString(R.string.Vietnamese);
                break;
            case "th":
                language = activity.getResources().getString(R.string.thai);
                break;
            case "de":
                language = activity.getString(R.string.German);
                break;
            case "fr":
                language = activity.getString(R.string.France);
                break;
            case "es":
                language = activity.getResources().getString(R.string.spain);
                break;
            case "in":
                language = activity.getString(R.string.Indonesia);
                break;
            case "ar":
                language = activity.getString(R.string.Arab);
                break;
        }
        return language;
    }
}
