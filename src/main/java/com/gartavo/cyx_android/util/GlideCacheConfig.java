/*
 * Folder name and byte limit (about 143 MB) for Glide's disk cache.
 */
package com.gartavo.cyx_android.util;

public class GlideCacheConfig {
    public final static String GLIDE_CACHE_DIR="image_catch";
    public final static int GLIDE_CACHE_SIZE=150000000;
}
