package com.lorvavan.lorvavan_ht.custom.photo;

import com.litao.android.lib.entity.PhotoEntry;

import java.util.List;

/**
 * EventBus message of the gallery: id 16 carries the chosen photos, id 64 (photos null) means the
 * gallery was left without a choice, id 32 presets the selection MGalleryActivity starts with.
 */
public class PhotoBean {

    public List<PhotoEntry> photos;
    public int id;

    public PhotoBean(List<PhotoEntry> photos, int id) {
        this.photos = photos;
        this.id = id;
    }
}
