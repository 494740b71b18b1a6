// Stand-in for android-image-picker's PhotoEntry: not the real library; written from this app's calls.
package com.litao.android.lib.entity;

import android.text.TextUtils;

/**
 * One picture: its file path and whether it is checked in the gallery. Entries are equal when their
 * paths are; an entry without a path is the "+" tile of PhotoChooseAdapter.
 */
public class PhotoEntry {
    private String path;
    private boolean checked;

    public PhotoEntry() {
    }

    public PhotoEntry(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoEntry && path != null && TextUtils.equals(path, ((PhotoEntry) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
