/*
 * Package-private callback that delivers a success flag, a WeChat SDK WXMediaMessage and a URL
 * string together.
 */
package com.gartavo.cyx_android.util;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

interface ICtrImgCallback {
    void callBack(boolean success, WXMediaMessage msg, String url);
}
