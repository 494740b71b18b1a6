/*
 * Checks that typing ipconfig as the password on the password login screen shows a floating
 * button. The button then appears on the next screen brought to front. Choosing the second entry
 * in its popup sets the host, stores it as the environment, clears the token and starts the
 * password login screen. Before each test the static floating view is cleared by reflection and
 * rebuilt for the test's application.
 */
package com.lorvavan.lorvavan_ht.custom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.Config;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.custom.widget.floatingview.FloatWindow;
import com.lorvavan.lorvavan_ht.ui.login.LoginCodeActivity;
import com.lorvavan.lorvavan_ht.ui.login.LoginPwdActivity;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

/** "ipconfig" as password unlocks the floating environment switcher. */
public class FloatingEnvMixTest extends AppTestBase {

    /** The floating window is built once per process; each test has a new application, so build it for this one. */
    @Before
    public void newFloatWindow() throws Exception {
        // set(null, null) works because the field is static. Clearing it makes initEnvFloatingView
        // build a new window instead of keeping one bound to an earlier application.
        Field window = FloatWindow.class.getDeclaredField("floatingView");
        window.setAccessible(true);
        window.set(null, null);
        FloatingEnvMix.getInstance().initEnvFloatingView(app);
    }

    private static View floatingButtonOf(Activity screen) {
        View button = FloatWindow.get().getView();
        // The button counts as shown only when it is a direct child of this activity's content
        // frame. A view attached to another screen, or no view, reads as null.
        return button != null && button.getParent() == screen.findViewById(android.R.id.content) ? button : null;
    }

    @Test
    public void ipconfigShowsTheSwitcherAndPickingAnotherHostLogsOut() throws Exception {
        login("agent01", "agent123");
        LoginPwdActivity login = launch(LoginPwdActivity.class).get();
        settle();
        // There is no button before ipconfig is typed.
        assertNull(floatingButtonOf(login));
        login.findViewById(R.id.iv_delete).performClick(); // the stored account is cleared
        ((EditText) login.findViewById(R.id.et_pwd)).setText("ipconfig");
        View button = floatingButtonOf(login);
        assertEquals(View.VISIBLE, button.getVisibility());

        LoginCodeActivity other = launch(LoginCodeActivity.class).get();
        settle();
        // The same button is found under the second screen's content frame, so it follows the
        // activity in front.
        button = floatingButtonOf(other);
        button.performClick();
        settle();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        RecyclerView envs = pop.getContentView().findViewById(R.id.rv_layout);
        assertEquals("生产环境\n测试环境\n", texts(envs));

        // Cleared so nextStarted reads only what the environment switch starts.
        shadowOf(app).clearNextStartedActivities();
        // Child 1 is the second entry of the two listed.
        envs.getChildAt(1).performClick();
        assertEquals("https://beta-admin.service.example", Config.CURRENT_HOST_URL);
        assertEquals("https://beta-admin.service.example", UserConfig.getEnv(app));
        assertEquals("", UserConfig.getToken(app));
        assertEquals(LoginPwdActivity.class.getName(), nextStarted());
    }
}
