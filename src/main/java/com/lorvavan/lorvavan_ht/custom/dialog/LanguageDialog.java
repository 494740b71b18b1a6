/*
 * Builds a single-choice list dialog over a fixed table of language codes, labelling each through
 * BasePresenter.getLanguage. showDialog ticks the saved code before showing the dialog. A tap
 * closes the dialog, calls the optional listener and only then calls LanguageUtils.switchLang with
 * the code and from. The listener is read at tap time, so setClickItemLister only needs to run
 * before the user taps.
 */
package com.lorvavan.lorvavan_ht.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseApplication;
import com.lorvavan.lorvavan_ht.presenter.BasePresenter;
import com.lorvavan.lorvavan_ht.utils.LanguageUtils;
import com.vondear.rxtool.RxSPTool;

import java.util.Arrays;

/**
 * Language picker. Lists the languages the app knows, marks the saved one; a pick tells the
 * listener (with the language code) and saves it through LanguageUtils.switchLang, which restarts
 * the app at the screen chosen by from (0/1 login, 2 main).
 */
public class LanguageDialog {

    public interface IClickLanguage {
        void clickLanguage(String lan);
    }

    /** Language codes in list order. */
    private static final String[] CODES = {BaseApplication.EN, BaseApplication.ZH, BaseApplication.TW,
            BaseApplication.FR, BaseApplication.AR, BaseApplication.IN, BaseApplication.VI,
            BaseApplication.ES, BaseApplication.DE, BaseApplication.TH};

    private final Activity activity;
    private final int from;
    private final Dialog dialog;
    private final ListView listView;
    /**
     * Optional; when it is null only the callback is skipped, and the language switch still
     * happens.
     */
    private IClickLanguage iClickLanguage;

    public LanguageDialog(Activity activity, int from) {
        this.activity = activity;
        this.from = from;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_language);

        BasePresenter presenter = new BasePresenter(activity);
        // Labels are built in CODES order, so a list position maps straight back to its code in
        // onItemClick.
        String[] labels = new String[CODES.length];
        for (int i = 0; i < CODES.length; i++) {
            labels[i] = presenter.getLanguage(CODES[i]);
        }
        listView = dialog.findViewById(R.id.dialog_language_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = CODES[position];
                // The listener runs before switchLang, so whatever it does happens before the app
                // restarts on the new language.
                dialog.dismiss();
                if (iClickLanguage != null) {
                    iClickLanguage.clickLanguage(code);
                }
                LanguageUtils.switchLang(activity, code, from);
            }
        });
    }

    public void setClickItemLister(IClickLanguage iClickLanguage) {
        this.iClickLanguage = iClickLanguage;
    }

    public void showDialog() {
        // mark the saved language (empty = English)
        String saved = RxSPTool.getString(activity, BaseApplication.LANGUAGE);
        // A saved value that is not in CODES gives -1, so row 0, BaseApplication.EN, is ticked
        // instead.
        int index = Arrays.asList(CODES).indexOf(saved);
        listView.setItemChecked(index < 0 ? 0 : index, true);
        dialog.show();
    }
}
