/*
 * Drives HttpUtils against the running test server. One test plants an unknown token and watches
 * the session-expiry path clear the login and open code login. The other sends four requests
 * through one IHttp listener and records which callback each reaches. Toasts are read through
 * ShadowToast, and dialogs through the test base.
 */
package com.lorvavan.lorvavan_ht.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.MainActivity;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.ui.login.LoginCodeActivity;
import com.lorvavan.lorvavan_ht.ui.mine.MineAboutActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Session expiry and the reply rules of HttpUtils that every screen rests on. */
public class HttpUtilsTest extends AppTestBase {

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void replyWith401ExpiresTheLoginAndOpensCodeLogin() throws Exception {
        login("agent01", "agent123");
        // The server knows no such token, so the requests MainActivity sends get HTTP 401.
        UserConfig.setToken(app, "token-the-server-never-issued");
        launch(MainActivity.class);
        String expired = app.getString(R.string.error_expires_information);
        waitFor("expiry toast", () -> expired.equals(toast()));
        // Drops the activities started so far, so nextStarted below reports the one started after
        // the expiry toast.
        shadowOf(app).clearNextStartedActivities();
        settle();
        assertEquals("", UserConfig.getToken(app));
        assertEquals("", UserConfig.getAccountId(app));
        assertEquals(LoginCodeActivity.class.getName(), nextStarted());
    }

    @Test
    public void eachKindOfReplyReachesItsOwnCallback() throws Exception {
        login("agent01", "agent123");
        HttpUtils http = new HttpUtils(launch(MineAboutActivity.class).get(), null, null);
        List<String> heard = new ArrayList<>();
        HttpUtils.IHttp listener = new HttpUtils.IHttp() {
            @Override
            public void onSuccess(BaseBean baseBean, String from) {
                heard.add("success " + from);
            }

            @Override
            public void onFailure(Response<BaseBean> response, String from) {
                heard.add("failure " + from);
            }
        };

        http.doRequest(HttpConfig.getUserInfo(), "ec200", listener);
        waitFor("ec 200", () -> heard.size() == 1);

        // The server has no device with this IMEI and answers with ec 422; HttpUtils calls
        // onFailure and shows the em text in a dialog.
        http.doRequest(HttpConfig.settingWifi("Cafe", "pw", "869999999999999"), "ec422", listener);
        waitFor("ec 422", () -> heard.size() == 2);
        assertTrue(dialogTexts().contains("Device not found."));

        // A local page on any free port that answers 200 with HTML, so the body cannot parse as a
        // JSON reply and onFailure runs with the generic error toast.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", ex -> {
            byte[] body = "<html>Bad gateway</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        page.start();
        try {
            http.doRequest(OkGo.get("http://127.0.0.1:" + page.getAddress().getPort() + "/"), "unparsable", listener);
            waitFor("unparsable body", () -> heard.size() == 3);
        } finally {
            page.stop(0);
        }
        assertEquals(app.getString(R.string.error), toast());

        // With the network cut, the request gets no reply; onFailure runs and the network-error
        // toast shows.
        goOffline();
        http.doRequest(HttpConfig.getUserInfo(), "unreachable", listener);
        waitFor("network error", () -> heard.size() == 4);
        assertEquals(app.getString(R.string.error_network), toast());
        // Each reply reached exactly one callback, in request order.
        assertEquals("[success ec200, failure ec422, failure unparsable, failure unreachable]", heard.toString());
    }
}
