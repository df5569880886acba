// Stand-in for TakePhoto 2.0: com.jph.takephoto.compress.CompressConfig (largest file size in bytes and longest side in pixels).
package com.jph.takephoto.compress;

public class CompressConfig {
    private int maxSize = 100 * 1024, maxPixel = 1200;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
