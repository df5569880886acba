// Stand-in for TakePhoto 2.0: com.jph.takephoto.model.CropOptions (the aspect ratio to crop to).
package com.jph.takephoto.model;

public class CropOptions {
    private int aspectX = 1, aspectY = 1;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        /**
         * Ignored here; TakePhoto keeps it to pick its own or the system cropper.
         */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            // the stand-in always crops by itself
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
