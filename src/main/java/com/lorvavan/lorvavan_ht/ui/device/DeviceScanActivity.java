/*
 * Reads a QR code from the camera or from a gallery photo and looks it up on the server in one of
 * two modes, picked by the FORM extra. init registers with EventBus and builds HttpUtils and the
 * flashlight and gallery handlers. It also builds a ZXingScannerView with a custom square
 * viewfinder, and a DevicePresenter tied to that scanner. Camera hits arrive in handleResult and
 * gallery photos in photosMessageEvent, and both go through getDeviceInfo. In NORMAL_FROM mode the
 * device info goes to the presenter; in WEB_FROM mode the found equip id is posted as a
 * WebScanEvent.
 */
package com.lorvavan.lorvavan_ht.ui.device;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.Result;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.model.Response;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.DeviceInfoBean;
import com.lorvavan.lorvavan_ht.bean.WebDeviceScanBean;
import com.lorvavan.lorvavan_ht.bean.event.WebScanEvent;
import com.lorvavan.lorvavan_ht.custom.photo.MGalleryActivity;
import com.lorvavan.lorvavan_ht.custom.photo.PhotoBean;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.presenter.DevicePresenter;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.lorvavan.lorvavan_ht.utils.XQRCodeDecoder;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxDeviceTool;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫码Activity
 */
public class DeviceScanActivity extends BaseActivity implements HttpUtils.IHttp, ZXingScannerView.ResultHandler {

    /**
     * The mode is stored under the key FORM, which init reads back into from; getDeviceInfo acts
     * only on NORMAL_FROM and WEB_FROM.
     */
    public static void doIntent(Context context, String form) {
        Bundle bundle = new Bundle();
        bundle.putString("FORM", form);
        RxActivityTool.skipActivity(context, DeviceScanActivity.class, bundle);
    }

    private ZXingScannerView mScannerView;
    private TitleView titleView;
    private FrameLayout contentFrame;
    private TextView tvOpenFlashlight;
    private LoadView rotateloading;


    /**
     * Starts false and is flipped only by the flashlight button.
     */
    private boolean isOpen = false;
    private String from;
    private HttpUtils httpUtils;

    private DevicePresenter presenter;
    /**
     * Holds this activity as the request listener that getDeviceInfo passes to doRequest.
     */
    private HttpUtils.IHttp iHttp;
    private String deviceId;

    @Override
    public void initView() {
        titleView = (TitleView) findViewById(R.id.header);
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        rotateloading = (LoadView) findViewById(R.id.rotateloading);
        tvOpenFlashlight = (TextView) findViewById(R.id.tv_open_flashlight);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // The screen expects the FORM extra that doIntent sets.
        from = getIntent().getExtras().getString("FORM");
        List<View> listView = new ArrayList<>();
        listView.add(titleView.getRightTxt());
        httpUtils = new HttpUtils(this, rotateloading, listView);
        iHttp = this;
        tvOpenFlashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setFlash gets the new state, and the label is picked from the old state before
                // the flip: with isOpen false, the flash goes on, the label becomes
                // close_flashlight and isOpen becomes true.
                mScannerView.setFlash(!isOpen);
                tvOpenFlashlight.setText(getString(isOpen ? R.string.open_flashlight : R.string.close_flashlight));
                isOpen = !isOpen;
            }
        });
        titleView.setClickRightTitleLister(new TitleView.IClickRightTitle() {
            @Override
            public void click(View v) {
                MGalleryActivity.doIntent(DeviceScanActivity.this, 1, false);
            }
        });
        // An anonymous subclass swaps in CustomViewFinderView with the app's main colour, border
        // line length 50 and stroke width 10.
        mScannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                CustomViewFinderView customViewFinderView = new CustomViewFinderView(context);
                customViewFinderView.setBorderColor(getResources().getColor(R.color.mainColor));
                customViewFinderView.setBorderLineLength(50);
                customViewFinderView.setBorderStrokeWidth(10);
                return customViewFinderView;
            }
        };
        contentFrame.addView(mScannerView);
        // The presenter is given the scanner view and this activity, so it can act on the preview,
        // as with startZXing in onFailure.
        presenter = new DevicePresenter(this, mScannerView, this);
    }

    /**
     * Only events whose id is 16 and that carry a non-null first photo are decoded, and only the
     * photo at index 0 is read; a null decode result shows the scan error toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photosMessageEvent(PhotoBean event) {
        if (event.id == 16 && event != null && event.photos != null && event.photos.get(0) != null) {
            String rawResult = XQRCodeDecoder.syncDecodeQRCode(event.photos.get(0).getPath());// 从相册选择图片解码
            if (rawResult == null) {
                ToastUtil.error(getString(R.string.error_scan));
            } else {
                getDeviceInfo(rawResult);
            }
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        // Each camera hit vibrates for 200 ms before its text is looked up.
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        getDeviceInfo(rawResult.getText());
    }

    /**
     * In NORMAL_FROM mode the scanned text is the second argument of getDeviceInfo; in WEB_FROM
     * mode it goes to getDeviceEquipId; any other FORM value sends no request.
     */
    public void getDeviceInfo(String deviceId) {
        this.deviceId = deviceId;
        switch (from) {
            case DevicePresenter.NORMAL_FROM:
                httpUtils.doRequest(HttpConfig.getDeviceInfo("", deviceId), "DEVICE_INFO", iHttp);
                break;
            case DevicePresenter.WEB_FROM:
                httpUtils.doRequest(HttpConfig.getDeviceEquipId(deviceId), "DEVICE_EQUIP_ID", iHttp);
                break;
        }
    }

    @Override
    public void onSuccess(BaseBean baseBean, String tag) {
        switch (tag) {
            case "DEVICE_INFO":
                // The equip id read from the parsed bean is passed with 1 to the presenter, and
                // the screen closes right after.
                DeviceInfoBean bean = JSON.parseObject(baseBean.getData(), DeviceInfoBean.class);
                presenter.doResult(null, 1, bean, bean.getData().getEquip_id());
                RxActivityTool.finishActivity(this);
                break;
            case "DEVICE_EQUIP_ID"://web请求成功的回掉，用来得到唯一检测id
                WebDeviceScanBean webDeviceScanBean = JSON.parseObject(baseBean.getData(), WebDeviceScanBean.class);
                // A null or empty equip id keeps the screen open and shows a dialog through the
                // presenter; otherwise the id goes out as a WebScanEvent on the default EventBus
                // before the screen closes.
                if (webDeviceScanBean.getEquip_id() == null || webDeviceScanBean.getEquip_id().equals("")) {
                    presenter.doDialog(getString(R.string.error_no_equipment));
                    return;
                }
                EventBus.getDefault().post(new WebScanEvent(webDeviceScanBean.getEquip_id()));
                RxActivityTool.finishActivity(this);
                break;

        }
    }


    @Override
    public void onFailure(Response<BaseBean> response, String tag) {
        switch (tag) {
            case "DEVICE_INFO":
                // DEVICE_INFO failures go to the presenter with an empty id. Other tags show the
                // server's em message; a failure with no body (a network error) resumes scanning.
                presenter.doResult(response, 1, null, "");
                break;
            default:
                BaseBean bean = response.body();
                if (bean != null) {
                    presenter.doDialog(bean.getEm());
                } else {
                    presenter.startZXing();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result handler is set again on each resume before the camera starts, and onPause
        // stops the camera, so it runs only while the screen is resumed.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpUtils != null) {
            httpUtils.detachView();
        }
        // Matches the register call in init.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setStatusBarStyle() {
        // Transparent status bar with light text over the camera preview.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init();
    }

    @Override
    public int initLayout() {
        return R.layout.device_scan_activity;
    }

    /**
     * Square viewfinder that adds a line of hint text below the scan frame.
     */
    private static class CustomViewFinderView extends ViewFinderView {
        public final static int TRADE_MARK_TEXT_SIZE_SP = 12;
        public final Paint PAINT = new Paint();
        /**
         * Static, so all instances share it; each init overwrites it with the hint string from its
         * own context.
         */
        public static String TRADE_MARK_TEXT;

        public CustomViewFinderView(Context context) {
            super(context);
            init();
        }

        public CustomViewFinderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            TRADE_MARK_TEXT = getContext().getString(R.string.Hint_Flashlight);
            PAINT.setColor(Color.WHITE);
            PAINT.setAntiAlias(true);
            // Converts 12 sp to pixels with the display's font scaling; at a scale of 2.0 the text
            // size becomes 24 px.
            float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    TRADE_MARK_TEXT_SIZE_SP, getResources().getDisplayMetrics());
            PAINT.setTextSize(textPixelSize);
            PAINT.setTextAlign(Paint.Align.CENTER);
            PAINT.setStyle(Paint.Style.FILL);
            PAINT.setStrokeWidth(8);
            setSquareViewFinder(true);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawTradeMark(canvas);
        }

        private void drawTradeMark(Canvas canvas) {
            Rect framingRect = getFramingRect();
            if (framingRect != null) {
                // The text baseline sits one text height plus 30 px below the frame, centred on
                // half the screen width; for example, a frame bottom of 800 with 24 px text puts
                // the baseline at 854. Nothing is drawn until the frame rect exists.
                float tradeMarkTop = framingRect.bottom + PAINT.getTextSize() + 30;
                canvas.drawText(TRADE_MARK_TEXT, RxDeviceTool.getScreenWidth(getContext()) / 2, tradeMarkTop, PAINT);
            }
        }
    }
}
