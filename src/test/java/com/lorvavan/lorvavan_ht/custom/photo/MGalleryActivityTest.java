/*
 * Drives the photo gallery activity against Media, a content provider registered under the
 * MediaStore authority that answers every query with the rows the test passes to serve. Before
 * each test the instance registers on the default EventBus and collects each PhotoBean posted, so
 * the assertions read the events list. open grants camera and storage permissions, builds the
 * activity and idles the main looper. check lays the grid out so a view holder exists, then taps
 * that holder's check box. open, check and Media are public static so the device scan tests reuse
 * them to pick an album image.
 */
package com.lorvavan.lorvavan_ht.custom.photo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The gallery lists the device's images, picks up to num and hands them on as PhotoBean events. */
public class MGalleryActivityTest extends AppTestBase {
    /**
     * Filled by onPhotos in post order. JUnit makes a new instance per test, so each test starts
     * with an empty list.
     */
    private final List<PhotoBean> events = new ArrayList<>();

    @Before
    public void listen() {
        // Registration succeeds because onPhotos carries @Subscribe. stopListening must undo it,
        // or the default bus would keep delivering to this instance in later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPhotos(PhotoBean event) {
        events.add(event);
    }

    @Test
    public void picksUpToNumAcrossAlbumsAndSends() throws Exception {
        String a = image("a.png"), b = image("b.png"), c = image("c.png");
        // Two images are in Camera and one is in Shots, so the album list has three entries after
        // All photos.
        Media.serve(a, "Camera", b, "Camera", c, "Shots");
        MGalleryActivity gallery = open(intent(2, true));
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        assertEquals(4, grid.getAdapter().getItemCount()); // camera tile + 3 photos
        assertEquals("Photos", ((TitleView) gallery.findViewById(R.id.my_title)).getTitleText().getText().toString());

        // Tile 0 is the camera tile and tiles 1 to 3 are photos. The third tap goes past num 2 and
        // is refused with a toast, so two stay selected.
        check(gallery, 1);
        check(gallery, 2);
        check(gallery, 3);
        assertEquals("You can choose up to 2 photos", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) gallery.findViewById(R.id.selected_count)).getText().toString());

        gallery.findViewById(R.id.album).performClick();
        ListView albums = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("All photos (3)", albums.getAdapter().getItem(0));
        assertEquals("Camera (2)", albums.getAdapter().getItem(1));
        assertEquals("Shots (1)", albums.getAdapter().getItem(2));
        // Position 2 is Shots. Its one photo plus the camera tile gives the two grid items checked
        // below.
        albums.performItemClick(null, 2, 2);
        settle();
        assertEquals("Shots", ((TitleView) gallery.findViewById(R.id.my_title)).getTitleText().getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());

        gallery.findViewById(R.id.send_photos).performClick();
        assertEquals(1, events.size());
        assertEquals(16, events.get(0).id);
        // The selection survives the album switch. a and b, picked under All photos, are sent in
        // tap order although Shots holds neither.
        assertEquals(a, events.get(0).photos.get(0).getPath());
        assertEquals(b, events.get(0).photos.get(1).getPath());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void leavingWithoutChoiceSends64() throws Exception {
        Media.serve(image("a.png"), "Camera");
        MGalleryActivity gallery = open(intent(1, false));
        // Selecting the only photo and then leaving by the title's left image still posts 64 with
        // null photos, so a selection is not sent on leaving.
        check(gallery, 0);
        ((TitleView) gallery.findViewById(R.id.my_title)).getLeftImg().performClick();
        assertEquals(1, events.size());
        assertEquals(64, events.get(0).id);
        assertEquals(null, events.get(0).photos);
        assertTrue(gallery.isFinishing());

        // no permissions: the system is asked, the user refuses
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the three permissions denied, the new activity starts a permission request for a
        // result, which the shadow records and the test answers below.
        gallery = launch(MGalleryActivity.class).get();
        settle();
        Intent ask = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // The reply imitates the platform's permission result: the same names come back, each with
        // -1, the denied value.
        shadowOf(gallery).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1, -1}));
        settle();
        assertEquals(2, events.size());
        assertEquals(64, events.get(1).id);
        assertTrue(dialogTexts().contains("Permission denied"));
        // After the refusal no fragment is attached to the gallery root.
        assertEquals(null, gallery.getFragmentManager().findFragmentById(R.id.gallery_root));
    }

    /** Starts the gallery from intent, with the storage and camera permissions granted. */
    public static MGalleryActivity open(Intent intent) {
        // Permissions are granted before setup so the activity does not go down the permission
        // request path the refusal test covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MGalleryActivity gallery = Robolectric.buildActivity(MGalleryActivity.class, intent).setup().get();
        // Idling runs the work the activity posted during setup before callers read its views.
        shadowOf(getMainLooper()).idle();
        return gallery;
    }

    /** Taps the check box of the grid's tile at position. */
    public static void check(Activity gallery, int position) {
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        // Forcing measure and layout at 1080 by 4000 binds the tiles that fit, so
        // findViewHolderForAdapterPosition has a holder. A position outside that area would give
        // null, and the click would throw NullPointerException.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.gallery_check).performClick();
    }

    /** The intent MGalleryActivity.doIntent builds. */
    private Intent intent(int num, boolean hasCamera) {
        // num caps the selection and hasCamera adds the camera tile at position 0, as the first
        // test's item counts show.
        return new Intent(app, MGalleryActivity.class).putExtra("num", num).putExtra("hasCamera", hasCamera);
    }

    private String image(String name) throws Exception {
        // Three bytes under the app's files directory give a real absolute path for a media row.
        // The content is not a valid PNG.
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file.getAbsolutePath();
    }

    /** The device's media store: serves the rows given to serve(path, album, path, album...). */
    public static class Media extends ContentProvider {
        /**
         * Static so that rows live outside the provider instance Robolectric creates. Each serve
         * call replaces the rows for all later queries.
         */
        private static String[] rows = {};

        public static void serve(String... pathAndAlbum) {
            rows = pathAndAlbum;
            // Registers a new instance under the authority media, the MediaStore authority, so the
            // activity's MediaStore queries reach this provider.
            Robolectric.buildContentProvider(Media.class).create("media");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the path and album columns exist. The caller's projection, selection and order
            // are ignored, so each query returns all rows in serve order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            // Rows are read in pairs. An odd-length argument would throw
            // ArrayIndexOutOfBoundsException on reading the last album.
            for (int i = 0; i < rows.length; i += 2) cursor.addRow(new Object[]{rows[i], rows[i + 1]});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
