/*
 * Callback receiving a ResultTVO, an error code and message, or a login request.
 */
package com.gartavo.cyx_android.remote;

public interface ResultListInterface<T> {
    void success(ResultTVO<T> t);
    void error(int errorCode, String errorMessage);
    void needLogin();
}
