/*
 * Throwable carrying its own message and a numeric code; the code stays -1 when only a message is
 * given.
 */
package com.gartavo.cyx_android.remote;

public class MsgException extends Throwable{
    private static final long serialVersionUID = 1L;
    private String msg;
    private int code = -1;
    public MsgException(String msg){
        this.msg=msg;
    }
    public MsgException(String msg, int code){
        this.msg=msg;
        this.code=code;
    }
    public int getCode() {
        return code;
    }
    @Override
    public String getMessage() {
        return msg;
    }
}
