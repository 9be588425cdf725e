package com.gartavo.cyx_android.remote;

/**
 * 无数据返回异常
 *
 */
public class NoDataException extends Throwable{

}
