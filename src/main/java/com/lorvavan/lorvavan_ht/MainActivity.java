/*
 * Builds the main screen as a bottom tab bar plus a content container, where the tabs that show,
 * their labels and their icons all come from a server menu reply. On start it sends an
 * update-version request and a bottom-menu request at once. Both replies come back through
 * onSuccess or onFailure, matched by tag string. The menu reply fills homeMenuBeanHashMap, shows
 * the tabs whose keys arrived and picks a default tab. Every tab choice, whether from a click or
 * the default, goes through switchItem, which restyles the tabs through setBg and shows that tab's
 * fragment by tag; the bind tab opens DeviceBindActivity instead.
 */
package com.lorvavan.lorvavan_ht;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.base.BaseFragment;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.HomeMenuBean;
import com.lorvavan.lorvavan_ht.bean.UpdateVersionBean;
import com.lorvavan.lorvavan_ht.bean.event.GoHomeEvent;
import com.lorvavan.lorvavan_ht.custom.dialog.BaseDialog;
import com.lorvavan.lorvavan_ht.ui.device.DeviceBindActivity;
import com.lorvavan.lorvavan_ht.ui.fragment.DataFragment;
import com.lorvavan.lorvavan_ht.ui.fragment.Home2Fragment;
import com.lorvavan.lorvavan_ht.ui.fragment.HomeFragment;
import com.lorvavan.lorvavan_ht.ui.fragment.MineFragment;
import com.lorvavan.lorvavan_ht.ui.fragment.OperationFragment;
import com.lorvavan.lorvavan_ht.ui.fragment.OrderFragment;
import com.lorvavan.lorvavan_ht.utils.GsonUtils;
import com.lorvavan.lorvavan_ht.utils.UpdateVersionUtil;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxLogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener, HttpUtils.IHttp {
    /**
     * The tab fragments are created once, along with the activity. switchFragment adds one of
     * these instances only when the fragment manager has nothing under its tag yet; otherwise it
     * shows the instance it finds.
     */
    private OrderFragment orderFragment = new OrderFragment();
    private Home2Fragment home2Fragment = new Home2Fragment();
    private HomeFragment homeFragment = new HomeFragment();
    private DataFragment dataFragment = new DataFragment();
    private OperationFragment operationFragment = new OperationFragment();
    private BaseFragment baseFragment;
    private MineFragment mineFragment = new MineFragment();
    private FragmentManager fm;
    /**
     * Time in milliseconds of the last back press that did not leave the screen. Because it starts
     * at 0, the first press can only record the time.
     */
    private long touchTime = 0;
    private RadioButton rb_order, rb_home, rb_data, rb_medic, rb_home2, rb_mine;
    private LinearLayout ll_medic;
    private RadioButton rb_operation;
    private FrameLayout ll_operation;
    private boolean isHomeSelected = true;
    private TextView tv_operation_num;
    /**
     * Read from UserConfig each time a menu is applied; in this class it is only logged.
     */
    private int type = -1;
    /**
     * These strings serve three roles: the menu_key values expected from the server, the fragment
     * manager tags, and the keys of homeMenuBeanHashMap. MEDIC holds "bind", the key of the tab
     * that opens DeviceBindActivity.
     */
    private final String HOME_TAG = "home", HOME2_TAG = "home2", ORDER_TAG = "order",
            DATA_TAG = "data", OPERATION_TAG = "operation", MEDIC = "bind", MINE_TAG = "mine";
    private HttpUtils httpUtils;
    private RadioGroup radioGroup;
    private ImageView iv_medic;

    @Override
    public void initView() {
        rb_order = (RadioButton) findViewById(R.id.rb_order);
        rb_home2 = (RadioButton) findViewById(R.id.rb_home2);
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_data = (RadioButton) findViewById(R.id.rb_data);
        ll_medic = (LinearLayout) findViewById(R.id.ll_medic);
        rb_medic = (RadioButton) findViewById(R.id.rb_medic);
        iv_medic = (ImageView) findViewById(R.id.iv_medic);
        rb_operation = (RadioButton) findViewById(R.id.rb_operation);
        rb_mine = (RadioButton) findViewById(R.id.rb_mine);
        tv_operation_num = (TextView) findViewById(R.id.tv_operation_num);
        ll_operation = (FrameLayout) findViewById(R.id.ll_operation);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rb_order.setOnClickListener(this);
        rb_home2.setOnClickListener(this);
        rb_home.setOnClickListener(this);
        rb_data.setOnClickListener(this);
        rb_medic.setOnClickListener(this);
        ll_medic.setOnClickListener(this);
        rb_operation.setOnClickListener(this);
        rb_mine.setOnClickListener(this);
        // The whole bottom bar and every tab stay hidden until the app_bottom_menu response
        // arrives. If that request fails, onFailure offers to send it again.
        radioGroup.setVisibility(View.GONE);
        hideBottomUi();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        fm = getSupportFragmentManager();
        // The activity is the callback for both requests; the tag passed with each call is what
        // onSuccess switches on.
        httpUtils = new HttpUtils(this, null, null);
        httpUtils.doRequestNoLoad(HttpConfig.updateVersion(), "UPDATE_VERSION", this);
        appBottomMenu();

    }

    /**
     * The last menu entry whose key is "order"; its full_goto_target becomes the order fragment's
     * "url" argument. initBottomMenu does not reset it, so it keeps the previous value when a
     * later menu has no order entry.
     */
    private HomeMenuBean itemOrder;

    /**
     * Clears the key map, then stores each entry under its menu_key and shows the view for known
     * keys. Unknown keys are stored but show nothing. With duplicate keys, the later entry
     * replaces the earlier one in the map. Tabs shown by an earlier call are not hidden again
     * here.
     */
    private void initBottomMenu(ArrayList<HomeMenuBean> list) {
        homeMenuBeanHashMap.clear();
        tv_operation_num.setVisibility(View.GONE);
        type = UserConfig.getUserType(this);
        RxLogTool.i("main--" + type);
        ArrayList<String> menuKeys = new ArrayList<>();
        // On a null or empty list the bar stays gone and no fragment is added, so the screen stays
        // blank.
        if (list != null && list.size() > 0) {
            radioGroup.setVisibility(View.VISIBLE);
            for (HomeMenuBean homeMenuBean : list) {
                menuKeys.add(homeMenuBean.getMenu_key());
                homeMenuBeanHashMap.put(homeMenuBean.getMenu_key(), homeMenuBean);
                switch (homeMenuBean.getMenu_key()) {
                    case HOME_TAG:
                        rb_home.setVisibility(View.VISIBLE);
                        break;
                    case HOME2_TAG:
                        rb_home2.setVisibility(View.VISIBLE);
                        break;
                    case ORDER_TAG:
                        itemOrder = homeMenuBean;
                        rb_order.setVisibility(View.VISIBLE);
                        break;
                    case DATA_TAG:
                        rb_data.setVisibility(View.VISIBLE);
                        break;
                    case OPERATION_TAG:
                        ll_operation.setVisibility(View.VISIBLE);
                        break;
                    case MEDIC:
                        ll_medic.setVisibility(View.VISIBLE);
                        break;
                    case MINE_TAG:
                        rb_mine.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            defaultIndexPage(menuKeys);
        }

    }

    /**
     * Picks the first key present in this fixed order: home, home2, data, bind, operation, order,
     * mine. For keys [mine, data, order] it selects data. If bind wins, DeviceBindActivity opens
     * at once and no fragment is added underneath.
     */
    private void defaultIndexPage(ArrayList<String> menuKeys) {
        if (menuKeys.contains(HOME_TAG)) {
            switchItem(HOME_TAG);
        } else if (menuKeys.contains(HOME2_TAG)) {
            switchItem(HOME2_TAG);
        } else if (menuKeys.contains(DATA_TAG)) {
            switchItem(DATA_TAG);
        } else if (menuKeys.contains(MEDIC)) {
            switchItem(MEDIC);
        } else if (menuKeys.contains(OPERATION_TAG)) {
            switchItem(OPERATION_TAG);
        } else if (menuKeys.contains(ORDER_TAG)) {
            switchItem(ORDER_TAG);
        } else if (menuKeys.contains(MINE_TAG)) {
            switchItem(MINE_TAG);
        }
    }

    /**
     * The operation and bind tabs are hidden through their containers ll_operation and ll_medic,
     * not through their radio buttons.
     */
    private void hideBottomUi() {
        rb_order.setVisibility(View.GONE);
        rb_home2.setVisibility(View.GONE);
        rb_home.setVisibility(View.GONE);
        rb_data.setVisibility(View.GONE);
        ll_operation.setVisibility(View.GONE);
        ll_medic.setVisibility(View.GONE);
        rb_mine.setVisibility(View.GONE);
    }

    private void appBottomMenu() {
        // Called from init and again from the retry dialog in onFailure; the "app_bottom_menu" tag
        // sends the reply to initBottomMenu.
        httpUtils.doRequest(HttpConfig.appBottomMenu(), "app_bottom_menu", this);
    }

    @Override
    public void onClick(View v) {
        // rb_medic and ll_medic lead to the same action. Tapping the current tab runs switchItem
        // again, which reloads the icons and re-shows the fragment.
        switch (v.getId()) {
            case R.id.rb_home:
                switchItem(HOME_TAG);
                break;
            case R.id.rb_home2:
                switchItem(HOME2_TAG);
                break;
            case R.id.rb_order:
                switchItem(ORDER_TAG);
                break;
            case R.id.rb_data:
                switchItem(DATA_TAG);
                break;
            case R.id.rb_medic:
            case R.id.ll_medic:
                switchItem(MEDIC);
                break;
            case R.id.rb_operation:
                switchItem(OPERATION_TAG);
                break;
            case R.id.rb_mine:
                switchItem(MINE_TAG);
                break;
            default:
                break;
        }
    }

    /**
     * Every fragment case calls setBg with exactly one true flag, in setBg's parameter order:
     * home, data, medic, operation, mine, home2, order. home2 is therefore the sixth argument and
     * order the seventh. The medic argument is false in every call.
     */
    private void switchItem(String tag) {
        switch (tag) {
            case HOME_TAG:
                // GoHomeEvent is posted only when returning to home from another tab. It is not
                // posted on the first selection or on a repeated tap of home.
                if (!isHomeSelected) {
                    EventBus.getDefault().post(new GoHomeEvent());
                }
                setBg(true, false, false, false, false, false, false);
                switchFragment(homeFragment, HOME_TAG);
                break;
            case HOME2_TAG:
                setBg(false, false, false, false, false, true, false);
                switchFragment(home2Fragment, HOME2_TAG);
                break;
            case ORDER_TAG:
                setBg(false, false, false, false, false, false, true);
                // The url comes from the menu entry and is set on each order selection before the
                // fragment is shown. With no order entry received, the fragment keeps whatever
                // arguments it already had.
                if (itemOrder != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", itemOrder.getFull_goto_target());
                    orderFragment.setArguments(bundle);
                }
                switchFragment(orderFragment, ORDER_TAG);
                break;
            case DATA_TAG:
                setBg(false, true, false, false, false, false, false);
                switchFragment(dataFragment, DATA_TAG);
                break;
            case OPERATION_TAG:
                setBg(false, false, false, true, false, false, false);
                switchFragment(operationFragment, OPERATION_TAG);
                break;
            // The bind tab never shows a fragment. It only highlights its icon and opens
            // DeviceBindActivity. It does not call setBg, so isHomeSelected and the other tabs keep
            // their state.
            case MEDIC:
                medic();
                RxActivityTool.skipActivity(this, DeviceBindActivity.class);
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_silent);
                break;
            case MINE_TAG:
                setBg(false, false, false, false, true, false, false);
                switchFragment(mineFragment, MINE_TAG);
                break;

        }
    }

    /**
     * First hides every tagged fragment, each in its own transaction, then adds f to fl_main or
     * shows the instance already registered under tag. When a fragment is found by tag, that
     * instance is shown and f is not used. commitAllowingStateLoss lets the commit run after the
     * state is saved, at the cost that the change may be lost if the activity is restored.
     */
    private void switchFragment(BaseFragment f, String tag) {
        hideAllFragment();
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (fragment == null) {
            fragmentTransaction.add(R.id.fl_main, f, tag);
        } else {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The transaction is committed even when nothing is found, which leaves it empty.
     */
    private void hideFragment(String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (fragment != null) {
            fragmentTransaction.hide(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Covers the six fragment tabs; bind has no fragment, so it is not listed.
     */
    private void hideAllFragment() {
        hideFragment(HOME_TAG);
        hideFragment(HOME2_TAG);
        hideFragment(ORDER_TAG);
        hideFragment(DATA_TAG);
        hideFragment(OPERATION_TAG);
        hideFragment(MINE_TAG);
    }

    /**
     * Maps menu_key to its menu entry, filled by initBottomMenu and read by medic and
     * bottomIconChecked. Until a menu arrives the map is empty, so tab restyling changes nothing.
     */
    private final HashMap<String, HomeMenuBean> homeMenuBeanHashMap = new HashMap<>();

    /**
     * Always loads the "sel" icon into iv_medic and sets the label colour to black97, whichever
     * tab is active. It runs both from the bind case and from every setBg call. It does nothing
     * when no bind entry or tab_icon exists.
     */
    private void medic() {
        HomeMenuBean medicItem = homeMenuBeanHashMap.get(MEDIC);
        if (medicItem != null && medicItem.getTab_icon() != null) {
            Glide.with(this).load(medicItem.getTab_icon().getSel()).into(iv_medic);
            rb_medic.setText(medicItem.getMenu_name());
            rb_medic.setTextColor(getResources().getColor(R.color.black97));

        }
    }

    /**
     * Stores the home flag in isHomeSelected, which switchItem checks on the next home selection.
     * It then restyles the six radio buttons; the bind tab is restyled separately by medic.
     */
    public void setBg(boolean home, boolean data, boolean medic, boolean operation, boolean mine, boolean home2, boolean order) {
        isHomeSelected = home;
        bottomIconChecked(rb_order, order, ORDER_TAG);
        bottomIconChecked(rb_home2, home2, HOME2_TAG);
        bottomIconChecked(rb_home, home, HOME_TAG);
        bottomIconChecked(rb_data, data, DATA_TAG);
        bottomIconChecked(rb_operation, operation, OPERATION_TAG);
        bottomIconChecked(rb_mine, mine, MINE_TAG);

        medic();

    }

    /**
     * Skips the button when its key is missing from the map or has no tab_icon. The label and
     * colour (black4A when checked, black97 otherwise) change at once, while the "sel" or "norm"
     * image loads asynchronously and is applied when ready.
     */
    private void bottomIconChecked(RadioButton rb, boolean checked, String menuKey) {
        HomeMenuBean menuItem = homeMenuBeanHashMap.get(menuKey);
        if (menuItem != null && menuItem.getTab_icon() != null) {
            HomeMenuBean.MenuIconBean tab_icon = menuItem.getTab_icon();
            Glide.with(this).load(checked ? tab_icon.getSel() : tab_icon.getNorm())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (resource != null) {
                                // setCompoundDrawables draws with the bounds the drawable already
                                // has, so a 30dp square is set first; without bounds the icon
                                // would not appear at a usable size.
                                resource.setBounds(0, 0, SmartUtil.dp2px(30), SmartUtil.dp2px(30));
                                rb.setCompoundDrawables(null, resource, null, null);
                            }
                        }
                    });
            rb.setTextColor(getResources().getColor(checked ? R.color.black4A : R.color.black97));
            rb.setText(menuItem.getMenu_name());
        }
    }

    /**
     * super.onBackPressed is never called, so back never finishes this activity. Presses at 10000
     * ms and then 11500 ms differ by 1500, under 2000, so the second one opens the launcher. A
     * press at 13000 ms after one at 10000 ms only records the new time.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();//获取当前时间：毫秒数
        //两次返回间隔小于2秒时回到桌面
        if (currentTime - touchTime >= 2000) {
            touchTime = currentTime;
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    @Override
    public void onSuccess(BaseBean baseBean, String tag) {
        switch (tag) {
            case "app_bottom_menu":
                // The menu data is parsed with Gson into a list of HomeMenuBean; a null result
                // reaches initBottomMenu, which then leaves the bar hidden.
                ArrayList<HomeMenuBean> homeMenuBeans = GsonUtils.gson.fromJson(baseBean.getData(), new TypeToken<ArrayList<HomeMenuBean>>() {
                }.getType());
                initBottomMenu(homeMenuBeans);
                break;
            case "UPDATE_VERSION":
                // The update data is parsed with fastjson. Each entry whose type is "android"
                // opens its own update dialog, so several matching entries open several dialogs.
                List<UpdateVersionBean> versions = JSONArray.parseArray(baseBean.getData(), UpdateVersionBean.class);
                if (versions == null) return;
                for (UpdateVersionBean versionBean : versions) {
                    if ("android".equals(versionBean.getType())) {
                        UpdateVersionUtil.showUpdateDialog(this, versionBean, false);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(Response<BaseBean> response, String tag) {
        // Without the bottom menu no page shows, so a failed menu request can be sent again.
        if ("app_bottom_menu".equals(tag) && !isDestroyed()) {
            // Failures of other tags, such as the update check, are ignored. isDestroyed guards
            // against showing a dialog on a finished activity. clickRight sends the menu request
            // again and clickLeft does nothing.
            new BaseDialog(this, null, getString(R.string.error), null, getString(R.string.Confirm), 0, 0, false, new BaseDialog.IBaseDialog() {
                @Override
                public void clickLeft(View view) {
                }

                @Override
                public void clickRight(View view) {
                    appBottomMenu();
                }
            }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // httpUtils is only assigned in init, so it may still be null here. detachView runs after
        // super.onDestroy.
        if (httpUtils != null) {
            httpUtils.detachView();
        }
    }
}
