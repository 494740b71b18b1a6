/*
 * Loads every MediaStore image newest-first, groups the entries by bucket into albums, and shows
 * one album in a grid whose column count and tile height come from the screen width and the host's
 * Configuration. The selection lives in two places that toggle and loadPhotos keep in step: the
 * `selected` list and each entry's checked flag, capped at the Configuration maximum, with every
 * count change reported to the host. The camera tile inserts a MediaStore row, starts a capture
 * into it, then either hands the resulting path to the host or deletes the row. onAttach must run
 * before onCreateView, because onCreateView reads the listener it sets.
 */
package com.lorvavan.lorvavan_ht.custom.photo;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.litao.android.lib.Configuration;
import com.litao.android.lib.Utils.GridSpacingItemDecoration;
import com.litao.android.lib.entity.PhotoEntry;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.adapter.base.BaseRecyclerAdapter;
import com.lorvavan.lorvavan_ht.adapter.base.BaseRecyclerViewHolder;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid of the device's images (MediaStore), grouped into albums by bucket. Photos are checked up
 * to the Configuration's maximum; the host (OnGalleryAttachedListener) gets the count, the album
 * title, the chosen photos and camera shots.
 */
public class MGalleryFragment extends Fragment {

    /**
     * Request code that onActivityResult checks so it only handles results from takePhoto.
     */
    private static final int REQUEST_CAMERA = 0x41;

    /**
     * Set in onAttach from the hosting context; every callback and the Configuration go through
     * it.
     */
    private OnGalleryAttachedListener listener;
    private Configuration configuration;
    private GalleryAdapter adapter;
    /** The camera tile's marker entry: it has no path. */
    private final PhotoEntry cameraEntry = new PhotoEntry();
    /** Album name -> photos, newest first; the first album ("") holds every photo. */
    private final Map<String, List<PhotoEntry>> albums = new LinkedHashMap<>();
    /**
     * Holds the same PhotoEntry objects stored in albums, in the order they were checked, and
     * never more than the Configuration maximum.
     */
    private final List<PhotoEntry> selected = new ArrayList<>();
    /**
     * MediaStore row created before a capture; it is cleared after a successful result, or deleted
     * by dropPendingShot when the capture is cancelled or cannot start.
     */
    private Uri pendingCameraUri;
    /**
     * Computed once in onCreateView and applied as the height of every tile in onBindViewHolder.
     */
    private int itemSize;

    public static MGalleryFragment newInstance() {
        return new MGalleryFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement
        // OnGalleryAttachedListener.
        listener = (OnGalleryAttachedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        // Configuration is read here, so the host must be able to supply it by the time the view
        // is created.
        configuration = listener.getConfiguration();
        float density = getResources().getDisplayMetrics().density;
        int widthPx = getResources().getDisplayMetrics().widthPixels;
        int spacePx = Math.round(configuration.getSpaceSize() * density);
        // Math.max(1, ...) keeps the divisor in the span formula above zero when photoMaxWidth is
        // 0 or negative.
        int maxWidthPx = Math.round(Math.max(1, configuration.getPhotoMaxWidth()) * density);
        // Enough columns for no tile to be wider than photoMaxWidth.
        int span = Math.max(2, (widthPx + maxWidthPx - 1) / maxWidthPx);
        // Each tile is the width left after the gaps, split over the columns. Example: widthPx
        // 1080, density 3, photoMaxWidth 100 and spaceSize 2 give maxWidthPx 300, span
        // (1080+299)/300 = 4, spacePx 6, and itemSize (1080-18)/4 = 265.
        itemSize = (widthPx - (span - 1) * spacePx) / span;

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.gallery_grid);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), span));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(span, spacePx, false));
        adapter = new GalleryAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // loadPhotos must come first, because it creates the "" album that showAlbum reads.
        loadPhotos();
        showAlbum("");
        return view;
    }

    /** Reads every image from MediaStore and marks the host's preset selection. */
    private void loadPhotos() {
        // Putting "" right after clear keeps the all-photos album first in the LinkedHashMap, so
        // it is also the first row in openAlbum.
        albums.clear();
        List<PhotoEntry> all = new ArrayList<>();
        albums.put("", all);
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with no path, or whose file no longer exists, are left out of every
                    // album.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    String bucket = cursor.getString(1);
                    if (bucket == null || bucket.isEmpty()) {
                        // A missing bucket name falls back to the parent folder's name, so a
                        // non-empty bucket never collides with the "" key.
                        bucket = new File(path).getParentFile().getName();
                    }
                    PhotoEntry entry = new PhotoEntry(path);
                    all.add(entry);
                    // The same entry object goes into both "" and its bucket, so a photo checked
                    // in one album also shows as checked in the other.
                    List<PhotoEntry> album = albums.get(bucket);
                    if (album == null) {
                        album = new ArrayList<>();
                        albums.put(bucket, album);
                    }
                    album.add(entry);
                }
            } finally {
                cursor.close();
            }
        }
        selected.clear();
        List<PhotoEntry> preset = listener.getSelectPhotos();
        for (PhotoEntry entry : all) {
            // Preset photos are matched through List.contains, and only until the maximum is
            // reached. Example: with a maximum of 3 and 5 matching photos, only the 3 newest are
            // checked.
            boolean checked = preset != null && preset.contains(entry)
                    && selected.size() < configuration.getMaximum();
            entry.setChecked(checked);
            if (checked) {
                selected.add(entry);
            }
        }
        // Called even when the count is 0, so the host starts with the right count.
        listener.onSelectedCountChanged(selected.size());
    }

    private void showAlbum(String name) {
        List<PhotoEntry> list = new ArrayList<>();
        // When the camera is enabled, position 0 of every album is the camera tile.
        if (configuration.isHasCamera()) {
            list.add(cameraEntry);
        }
        // name must be a key of albums; the callers pass "" or names taken from its key set.
        list.addAll(albums.get(name));
        adapter.setLists(list);
        listener.onAlbumChanged(name);
    }

    /** Hands the checked photos to the host. */
    public void sendPhtots() {
        // A copy is sent, so changes the host makes to the list do not touch `selected`.
        listener.onChoosePhotos(new ArrayList<>(selected));
    }

    /** Lists the albums with their sizes; a pick shows that album. */
    public void openAlbum() {
        // Snapshot of the album names in map order; the dialog's `which` index maps into this
        // list.
        final List<String> names = new ArrayList<>(albums.keySet());
        String[] labels = new String[names.size()];
        for (int i = 0; i < labels.length; i++) {
            String name = names.get(i);
            labels[i] = getString(R.string.gallery_album_item,
                    name.isEmpty() ? getString(R.string.gallery_all_photos) : name, albums.get(name).size());
        }
        // A null title from Configuration falls back to R.string.Photo.
        String title = configuration.getAblumsTitle();
        new AlertDialog.Builder(getActivity())
                .setTitle(title == null ? getString(R.string.Photo) : title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showAlbum(names.get(which));
                    }
                })
                .show();
    }

    /**
     * Unchecks a checked entry; otherwise checks it, unless the maximum is already reached, in
     * which case a toast shows the Configuration tip or the default max message.
     */
    private void toggle(PhotoEntry entry) {
        if (entry.isChecked()) {
            entry.setChecked(false);
            selected.remove(entry);
        } else if (selected.size() >= configuration.getMaximum()) {
            String tip = configuration.getTip();
            ToastUtil.error(tip != null ? tip : getString(R.string.gallery_max_tip, configuration.getMaximum()));
        } else {
            entry.setChecked(true);
            selected.add(entry);
        }
        // Rebinds every tile, which also undoes a CheckBox's own toggle that was refused.
        adapter.notifyDataSetChanged();
        listener.onSelectedCountChanged(selected.size());
    }

    /**
     * The shot goes to a new MediaStore row.
     */
    private void takePhoto() {
        // If the row insert fails or returns null, the capture still starts but without
        // EXTRA_OUTPUT; onActivityResult then finds no pending Uri and reports nothing.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            pendingCameraUri = getActivity().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            pendingCameraUri = null;
        }
        if (pendingCameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingCameraUri);
        }
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // No camera app is available, so the empty row just inserted is deleted before the
            // error toast.
            dropPendingShot();
            ToastUtil.error(getString(R.string.error));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to super.
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // A cancelled or failed capture deletes the empty row, so no blank image stays in
            // MediaStore.
            dropPendingShot();
            return;
        }
        // The file path comes from the row's DATA column. The Uri is cleared before the callback,
        // so a later cancel cannot delete the saved shot.
        String path = pendingCameraUri != null ? queryPath(pendingCameraUri) : null;
        pendingCameraUri = null;
        if (path != null) {
            listener.onTakePhoto(new PhotoEntry(path));
        }
    }

    private void dropPendingShot() {
        if (pendingCameraUri != null) {
            // Removes the reserved row and forgets it, so a second call does nothing.
            getActivity().getContentResolver().delete(pendingCameraUri, null, null);
            pendingCameraUri = null;
        }
    }

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no rows;
     * the cursor is closed either way.
     */
    private String queryPath(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private class GalleryAdapter extends BaseRecyclerAdapter<PhotoEntry> {

        GalleryAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_gallery_photo;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final PhotoEntry model, int position) {
            // Only the height is forced; the grid sets each tile's width.
            holder.itemView.getLayoutParams().height = itemSize;
            final ImageView image = holder.findViewById(R.id.gallery_image);
            CheckBox check = holder.findViewById(R.id.gallery_check);
            View shade = holder.findViewById(R.id.gallery_shade);
            // Identity check against the marker entry, not an equality check.
            if (model == cameraEntry) {
                // Cancels any photo load left on this recycled holder, so it cannot overwrite the
                // camera icon later.
                Glide.with(image).clear(image);
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setImageResource(android.R.drawable.ic_menu_camera);
                image.setContentDescription(getString(R.string.gallery_camera));
                check.setVisibility(View.GONE);
                shade.setVisibility(View.GONE);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                });
                return;
            }
            // Scale type and description are reset because holders are reused between the camera
            // tile and photo tiles.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(null);
            Glide.with(image).load(new File(model.getPath())).apply(GlideUtils.errorImg()).into(image);
            check.setVisibility(View.VISIBLE);
            // The state is applied with setChecked and the reaction uses a click listener, so
            // rebinding never calls toggle.
            check.setChecked(model.isChecked());
            CompoundButtonCompat.setButtonTintList(check, ColorStateList.valueOf(configuration.getCheckBoxColor()));
            // The shade shows only when Configuration enables it and the photo is checked.
            shade.setVisibility(configuration.isHasShade() && model.isChecked() ? View.VISIBLE : View.GONE);
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(model);
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With preview on, tapping the image goes to the host; without it, the tap
                    // toggles like the checkbox.
                    if (configuration.isHasPreview()) {
                        listener.onPhotoClick(image, model);
                    } else {
                        toggle(model);
                    }
                }
            });
        }
    }

    /**
     * Implemented by the activity that hosts the gallery.
     */
    public interface OnGalleryAttachedListener {
        Configuration getConfiguration();

        /** Photos to start checked, or null. */
        List<PhotoEntry> getSelectPhotos();

        /**
         * Called after loading and after every toggle, including a refused one.
         */
        void onSelectedCountChanged(int count);

        /** name is "" for all photos. */
        void onAlbumChanged(String albumTitle);

        /**
         * Receives a PhotoEntry built from the captured file's path; it is not added to any album
         * or to the selection here.
         */
        void onTakePhoto(PhotoEntry photo);

        /**
         * Receives a copy of the selection in the order it was checked.
         */
        void onChoosePhotos(List<PhotoEntry> selectedPhotos);

        /**
         * Only reached when Configuration has preview enabled.
         */
        void onPhotoClick(ImageView imageView, PhotoEntry photo);
    }
}
