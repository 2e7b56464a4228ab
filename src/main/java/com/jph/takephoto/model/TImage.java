/*
 * Holds one image of a pick: the path it was picked at, plus the path of its compressed copy once
 * compression has run.
 */
package com.jph.takephoto.model;

/**
 * One picked image: its file, and the compressed copy when compression ran.
 */
public class TImage {

    private final String originalPath;
    /**
     * Null until compression writes a copy.
     */
    private String compressPath;
    /**
     * TakePhotoImpl sets this only after compression succeeds; a false value after compression ran
     * fails the whole pick.
     */
    private boolean compressed;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
