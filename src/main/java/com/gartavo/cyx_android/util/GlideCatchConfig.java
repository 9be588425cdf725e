package com.gartavo.cyx_android.util;

public class GlideCatchConfig {
    public final static String GLIDE_CARCH_DIR="image_catch";
    public final static int GLIDE_CATCH_SIZE=150000000;
}
