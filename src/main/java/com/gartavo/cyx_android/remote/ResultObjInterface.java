/*
 * Callback receiving a ResultVO, an error code and message, or a login request.
 */
package com.gartavo.cyx_android.remote;

public interface ResultObjInterface<T> {
    void success(ResultVO<T> t);
    void error(int errorCode, String errorMessage);
    void needLogin();
}
