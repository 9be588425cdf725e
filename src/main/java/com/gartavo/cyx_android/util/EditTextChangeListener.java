/*
 * Callback with one method that receives a single boolean, isallhascontent.
 */
package com.gartavo.cyx_android.util;

public interface EditTextChangeListener {
    void allHasContent(boolean isallhascontent);
}
