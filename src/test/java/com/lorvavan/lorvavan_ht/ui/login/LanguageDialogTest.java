/*
 * Picks a language on the password login screen and follows what happens: the choice saved under
 * BaseApplication.LANGUAGE, the title label changed, and the screen finishing and starting itself
 * again. The restarted screen's first request is caught by an interceptor added to OkGo's client,
 * which must be installed before that screen is launched. The saved code is "zh", while the lang
 * header sent is "zh-CN".
 */
package com.lorvavan.lorvavan_ht.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseApplication;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lzy.okgo.OkGo;
import com.vondear.rxtool.RxSPTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The language label on the login screen. */
public class LanguageDialogTest extends AppTestBase {
    @Test
    public void pickSavesLanguageChangesLabelRestartsLoginAndSetsLangHeader() throws Exception {
        LoginPwdActivity activity = launch(LoginPwdActivity.class).get();
        // settle lets the version check's update dialog appear first, so the language dialog
        // opened next is the latest one.
        settle();
        TitleView title = activity.findViewById(R.id.title_view);
        assertEquals("English", title.tvRight.getText().toString());
        title.tvRight.performClick();
        settle();
        ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_language_list);
        // Ten languages, with Chinese (Simplified) at position 1.
        assertEquals(10, languages.getCount());
        assertEquals("Chinese (Simplified)", languages.getItemAtPosition(1));
        shadowOf(languages).performItemClick(1);

        // The stored value is the code "zh", not the label.
        assertEquals("zh", RxSPTool.getString(app, BaseApplication.LANGUAGE));
        assertEquals("Chinese (Simplified)", title.tvRight.getText().toString());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginPwdActivity.class.getName(), restart.getComponent().getClassName());

        // the restarted screen's first request (version check) carries the server's code for zh
        List<String> langs = new CopyOnWriteArrayList<>();
        // newBuilder copies the current client, and setOkHttpClient puts the copy in its place.
        // The added interceptor records each request's lang header and passes the request on
        // unchanged. The list is a CopyOnWriteArrayList, so it can be read safely while requests
        // are added to it.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            langs.add(chain.request().header("lang"));
            return chain.proceed(chain.request());
        }).build());
        launch(LoginPwdActivity.class, restart);
        waitFor("a request", () -> !langs.isEmpty());
        // Only the first request, the version check, is compared.
        assertEquals("zh-CN", langs.get(0));
    }
}
