/*
 * Enum of three constants whose ordinals are Register 0, Login 1 and Other 2.
 */
package com.gartavo.cyx_android.util;

public enum CodeType {
    Register,
    Login,
    Other
}
