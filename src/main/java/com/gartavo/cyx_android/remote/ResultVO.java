/*
 * Generic reply envelope whose success() turns no-data and error codes into exceptions, leaving
 * only 0 and 401 as a boolean.
 */
package com.gartavo.cyx_android.remote;

/**
 * 服务器返回的信封: code 0 成功, 401 需要登陆, -8 无数据, 其他为错误信息
 */
public class ResultVO<T> {
    private int code;
    private String msg;
    private T data;

    public boolean success() throws NoDataException, MsgException {
        if (code == -8) {
            throw new NoDataException();
        }
        if (code != 0 && code != 401) {
            throw new MsgException(msg, code);
        }
        // False here can only mean 401; a code of 500, for example, has already thrown
        // MsgException(msg, 500).
        return code == 0;
    }

    public boolean needLogin() {
        return code == 401;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
