package com.lorvavan.lorvavan_ht.presenter;

import android.app.Activity;

/**
 * Presenter of the home tabs. The language label comes from BasePresenter.getLanguage.
 */
public class HomePresenter extends BasePresenter {

    public HomePresenter(Activity activity) {
        super(activity);
    }
}
