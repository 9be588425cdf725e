package com.gartavo.cyx_android.remote;

public class MsgException extends Throwable{
    private static final long serialVersionUID = 1L;
    private String msg;
    public MsgException(String msg){
        this.msg=msg;
    }
    /**
     * Returns the constructor's text, which is not passed to Throwable.
     */
    @Override
    public String getMessage() {
        return msg;
    }
}
