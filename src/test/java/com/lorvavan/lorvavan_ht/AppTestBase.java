package com.lorvavan.lorvavan_ht;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorvavan.lorvavan_ht.base.Config;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.LoginBean;
import com.lorvavan.lorvavan_ht.bean.UserInfoBean;
import com.lorvavan.lorvavan_ht.presenter.LoginPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

/**
 * Each test gets its own stand-in server on 127.0.0.1, and the app's environment setting points at
 * it, as the environment switcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(0, null, Files.createTempFile("outbox", ".txt"));
        UserConfig.setEnv(app, server.url());
        Config.CURRENT_HOST_URL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the stand-in server on a copy of the seed data with one text replaced. */
    protected void serveSeed(String from, String to) throws Exception {
        server.stop();
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.json")).replace(from, to));
        server = StandInServer.start(0, seed, server.outbox());
        UserConfig.setEnv(app, server.url());
        Config.CURRENT_HOST_URL = server.url();
    }

    /** Points the app at a port where nothing listens, as with no network; server.url() points it back. */
    protected void goOffline() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            Config.CURRENT_HOST_URL = "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /** Runs the main looper, letting OkHttp's threads answer, until the condition holds (10 s at most). */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        boolean holds = condition.getAsBoolean();
        for (int i = 0; i < 500 && !holds; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            holds = condition.getAsBoolean();
        }
        assertTrue(what, holds);
    }

    /** Lets replies in flight arrive and delayed work run, without a condition. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The class name of the next activity the app started, or null. */
    protected String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The text of every visible TextView under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts of the dialog shown last, or "" when none is showing. */
    protected static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Calls the stand-in server as the app would, with the stored login, and returns the reply's body. */
    protected String call(String method, String path, String form) throws Exception {
        boolean query = method.equals("GET") && form != null;
        Request.Builder request = new Request.Builder().url(Config.getServerUrl() + "/" + path + (query ? "?" + form : ""))
                .method(method, method.equals("GET") ? null
                        : RequestBody.create(form == null ? "" : form, MediaType.get("application/x-www-form-urlencoded")));
        if (!UserConfig.getToken(app).isEmpty())
            request.header("Authorization", UserConfig.getTokenType(app) + " " + UserConfig.getToken(app));
        try (Response reply = new OkHttpClient().newCall(request.build()).execute()) {
            return reply.body().string();
        }
    }

    /** Logs in as the login screen does and stores the login and the user's details as the app does. */
    protected void login(String account, String password) throws Exception {
        BaseBean reply = JSON.parseObject(call("POST", "admin/login", "name=" + account + "&password=" + password), BaseBean.class);
        LoginBean loginBean = JSON.parseObject(reply.getData(), LoginBean.class);
        loginBean.setAccountId(account);
        loginBean.setPwd(password);
        LoginPresenter.setLoginConfig(loginBean);
        LoginPresenter.setUserInfoConfig(JSON.parseObject(
                JSON.parseObject(call("GET", "admin/currAdmin", null), BaseBean.class).getData(), UserInfoBean.class));
    }

    /** The last code the SMS gateway stand-in got. */
    protected String lastSmsCode() throws Exception {
        List<String> lines = Files.readAllLines(server.outbox());
        String last = lines.get(lines.size() - 1);
        return last.substring(last.indexOf(' ') + 1).trim();
    }
}
