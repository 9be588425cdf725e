package com.gartavo.cyx_android.remote;

/**
 * 需要登陆
 *
 */
public class LoginException extends Throwable {

}
