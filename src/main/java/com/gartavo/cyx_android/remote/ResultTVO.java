/*
 * Holds a code, a message and a list of rows, with no accessors.
 */
package com.gartavo.cyx_android.remote;

import java.util.List;

/**
 * 列表形式的返回结果
 */
public class ResultTVO<T> {
    private int code;
    private String msg;
    private List<T> data;
}
