/*
 * Runs a subclass's Query_Process on a new thread for each send() and delivers one outcome on the
 * main looper. A returned ResultVO goes to success. A thrown exception is sorted into needLogin,
 * or into error with a code and a text. The static Handler bound to the main looper is shared by
 * all requests, and it is what moves every callback onto the UI thread.
 */
package com.gartavo.cyx_android.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

/**
 * 请求基类: Query_Process 在后台线程执行, 结果回到UI线程
 */
public abstract class BaseObjRequest<Q, R> {
    protected Context activeContext;
    protected Q requestData;
    protected Gson gson = new Gson();
    private ResultObjInterface<R> callback;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public BaseObjRequest(Context activeContext, Q requestData, ResultObjInterface<R> callback) {
        this.activeContext = activeContext;
        this.requestData = requestData;
        this.callback = callback;
    }

    protected abstract ResultVO<R> Query_Process() throws LoginException, NoDataException, MsgException, Exception;

    public void send() {
        new Thread() {
            public void run() {
                Runnable result;
                try {
                    // Any Throwable from here is caught below, not only the declared exceptions,
                    // so even an Error still ends in a callback.
                    final ResultVO<R> vo = Query_Process();
                    result = new Runnable() {
                        public void run() {
                            callback.success(vo);
                        }
                    };
                } catch (final Throwable e) {
                    result = new Runnable() {
                        public void run() {
                            if (e instanceof LoginException) {
                                callback.needLogin();
                            } else if (e instanceof NoDataException) {
                                callback.error(-8, "暂无数据");
                            } else if (e instanceof MsgException) {
                                callback.error(((MsgException) e).getCode(), e.getMessage());
                            } else {
                                // Any other failure, including a runtime exception while parsing,
                                // reports -1 with the network-failure text.
                                callback.error(-1, "网络连接失败");
                            }
                        }
                    };
                }
                // Posting after the try gives each send() exactly one callback, and it always runs
                // on the main thread.
                handler.post(result);
            }
        }.start();
    }
}
