/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, 4.x API), which is not served: only the members the app calls. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
