// Stand-in for android-image-picker's Configuration: not the real library; written from this app's calls.
package com.litao.android.lib;

/**
 * How the gallery looks and behaves; made with Builder (see MGalleryActivity.getConfiguration).
 */
public class Configuration {
    private boolean hasCamera;
    private boolean hasShade;
    private boolean hasPreview;
    private int spaceSize;
    private int photoMaxWidth;
    private int checkBoxColor;
    private int maximum;
    private String tip;
    private String ablumsTitle;

    private Configuration() {
    }

    /** Whether the first tile takes a photo with the camera. */
    public boolean isHasCamera() {
        return hasCamera;
    }

    /** Whether a checked photo is shaded. */
    public boolean isHasShade() {
        return hasShade;
    }

    /** true: a tap on a photo previews it; false: a tap checks it. */
    public boolean isHasPreview() {
        return hasPreview;
    }

    /** Gap between tiles, in dp. */
    public int getSpaceSize() {
        return spaceSize;
    }

    /** Width of a tile, in dp. */
    public int getPhotoMaxWidth() {
        return photoMaxWidth;
    }

    public int getCheckBoxColor() {
        return checkBoxColor;
    }

    /** Most photos that can be checked. */
    public int getMaximum() {
        return maximum;
    }

    /** Shown when the maximum is reached; null for the gallery's own text. */
    public String getTip() {
        return tip;
    }

    /** Title of the album list; null for the gallery's own text. */
    public String getAblumsTitle() {
        return ablumsTitle;
    }

    public static class Builder {
        private final Configuration c = new Configuration();

        public Builder hasCamera(boolean hasCamera) {
            c.hasCamera = hasCamera;
            return this;
        }

        public Builder hasShade(boolean hasShade) {
            c.hasShade = hasShade;
            return this;
        }

        public Builder hasPreview(boolean hasPreview) {
            c.hasPreview = hasPreview;
            return this;
        }

        public Builder setSpaceSize(int spaceSize) {
            c.spaceSize = spaceSize;
            return this;
        }

        public Builder setPhotoMaxWidth(int photoMaxWidth) {
            c.photoMaxWidth = photoMaxWidth;
            return this;
        }

        public Builder setCheckBoxColor(int checkBoxColor) {
            c.checkBoxColor = checkBoxColor;
            return this;
        }

        /** Ignored: the gallery has no preview dialog. */
        public Builder setDialogHeight(int dialogHeight) {
            return this;
        }

        /** Ignored: the gallery has no preview dialog. */
        public Builder setDialogMode(int dialogMode) {
            return this;
        }

        public Builder setMaximum(int maximum) {
            c.maximum = maximum;
            return this;
        }

        public Builder setTip(String tip) {
            c.tip = tip;
            return this;
        }

        public Builder setAblumsTitle(String ablumsTitle) {
            c.ablumsTitle = ablumsTitle;
            return this;
        }

        public Configuration build() {
            return c;
        }
    }
}
