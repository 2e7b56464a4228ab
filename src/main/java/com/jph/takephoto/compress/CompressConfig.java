package com.jph.takephoto.compress;

import java.io.Serializable;

/**
 * How picked images are compressed: the longest side is scaled down to at most maxPixel, then
 * JPEG quality is lowered until the file is at most maxSize bytes (or quality reaches 10).
 */
public class CompressConfig implements Serializable {

    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;

    /**
     * 100 KB and 1200 pixels.
     */
    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        /**
         * @param maxSize bytes
         */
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
