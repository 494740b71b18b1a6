// Stand-in for dm7 barcodescanner's ZXingScannerView: not the real library; written from this app's calls.
// No camera is opened. The camera's role is played by onPreviewFrame(Bitmap): whoever plays the camera
// (a test, a tool) hands it a frame; the frame is decoded with zxing core (RGBLuminanceSource +
// HybridBinarizer + MultiFormatReader) and, when a code is found while the camera is started and a
// ResultHandler is set, ResultHandler.handleResult(Result) is posted to the main thread, as the real
// scanner delivers it. As with a camera, the preview then pauses until resumeCameraPreview(handler).
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;

public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;
    private IViewFinder viewFinder;
    private boolean cameraStarted;
    private boolean previewing;

    public ZXingScannerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * The finder drawn over the preview; subclasses may supply their own (it must be a View).
     */
    protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderView(context);
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    /**
     * "Opens the camera": the finder is set up on first use and frames are accepted from now on.
     */
    public void startCamera() {
        if (viewFinder == null) {
            viewFinder = createViewFinderView(getContext());
            addView((View) viewFinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        cameraStarted = true;
        previewing = true;
    }

    public void stopCamera() {
        cameraStarted = false;
        previewing = false;
    }

    /**
     * Continues scanning after a result, delivering the next one to handler.
     */
    public void resumeCameraPreview(ResultHandler handler) {
        resultHandler = handler;
        if (cameraStarted) previewing = true;
    }

    /**
     * The torch; with no camera there is nothing to switch.
     */
    public void setFlash(boolean on) {
    }

    /**
     * The camera's entry point: one preview frame. Decodes it (on the calling thread) and, when a code
     * is found while the camera is started and a handler is set, posts handleResult to the main thread
     * and pauses the preview. Frames arriving while stopped or paused are ignored.
     *
     * @return the decoded result that was handed on, or null when none was.
     */
    public Result onPreviewFrame(Bitmap frame) {
        if (frame == null || !previewing || resultHandler == null) return null;
        final Result result = decode(frame);
        if (result == null) return null;
        final ResultHandler handler = resultHandler;
        previewing = false;
        resultHandler = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraStarted) handler.handleResult(result);
            }
        });
        return result;
    }

    private static Result decode(Bitmap frame) {
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
