/*
 * Drives the feedback screen from an empty submit to a sent report. Photos are attached by tapping
 * the trailing "+" tile, which starts the gallery with the number of free slots in its "num"
 * extra. The gallery's reply comes back as a PhotoBean posted on the EventBus. galleryChooses
 * fakes that reply and tapAdd reads the slot count, so the test can follow the three-photo limit
 * as tiles are added and deleted. A submit with a description then closes the screen without
 * starting another.
 */
package com.lorvavan.lorvavan_ht.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.litao.android.lib.entity.PhotoEntry;
import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.custom.photo.MGalleryActivity;
import com.lorvavan.lorvavan_ht.custom.photo.PhotoBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Feedback with up to three photos. */
public class MineFeedBackActivityTest extends AppTestBase {

    /** Sends the gallery's answer: n chosen photos. */
    private static void galleryChooses(int n) {
        List<PhotoEntry> photos = new ArrayList<>();
        // Each entry gets its own path, p0.jpg, p1.jpg and so on, so the thumbnails are distinct.
        for (int i = 0; i < n; i++) photos.add(new PhotoEntry("/sdcard/DCIM/p" + i + ".jpg"));
        EventBus.getDefault().post(new PhotoBean(photos, 16));
    }

    /** Taps the "+" tile (the last one) and returns how many photos the gallery was asked for. */
    private int tapAdd(RecyclerView tiles) {
        // The "+" tile is taken as the last child: with two thumbnails it is child 2.
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.image).performClick();
        Intent gallery = shadowOf(app).getNextStartedActivity();
        // No started activity means the screen refused to open the gallery, which is reported as 0
        // slots. Otherwise "num" carries the slot count, or -1 if the extra is missing.
        if (gallery == null) return 0;
        assertEquals(MGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        return gallery.getIntExtra("num", -1);
    }

    @Test
    public void attachesPhotosAndSubmits() throws Exception {
        Activity screen = launch(MineFeedBackActivity.class).get();
        RecyclerView tiles = screen.findViewById(R.id.recycler_view);
        View submit = screen.findViewById(R.id.title_right);
        // Submitting with no description is refused with a dialog before anything is sent.
        submit.performClick();
        assertTrue(dialogTexts().contains("Please describe the problem"));

        waitFor("+ tile", () -> tiles.getChildCount() == 1);
        // With no photos yet, all 3 slots are offered.
        assertEquals(3, tapAdd(tiles));
        galleryChooses(2);
        waitFor("two thumbnails", () -> tiles.getChildCount() == 3);
        // Thumbnails show a delete button; the "+" tile, here child 2, hides it.
        assertEquals(View.VISIBLE, tiles.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, tiles.getChildAt(2).findViewById(R.id.iv_delete).getVisibility());
        tiles.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        waitFor("one thumbnail", () -> tiles.getChildCount() == 2);

        // One photo is left after the deletion, so 3 - 1 = 2 slots are offered.
        assertEquals(2, tapAdd(tiles));
        galleryChooses(3); // only two more fit
        // One kept photo plus two accepted makes three thumbnails, and the "+" tile makes 4
        // children.
        waitFor("three thumbnails", () -> tiles.getChildCount() == 4);
        // With every slot used, tapping "+" starts no gallery and shows a toast instead.
        assertEquals(0, tapAdd(tiles));
        assertEquals("You can choose up to 3 photos", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_description)).setText("The cabinet door sticks.");
        submit.performClick();
        waitFor("closed", screen::isFinishing);
        assertEquals("Submitted successfully", ShadowToast.getTextOfLatestToast());
        // A successful submit only finishes the screen and starts nothing new.
        assertNull(nextStarted());
    }
}
