/*
 * Posts a bare String, the article id, as the request body and parses the reply as a ResultVO with
 * a String payload. The parsed reply is returned on success; a failed reply throws LoginException
 * or MsgException.
 */
package com.gartavo.cyx_android.article.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

/**
 * 根据文章id获取二维码
 */
public class GetQrCodeRequest extends BaseObjRequest<String,String> {
    /**
     * Unlike the other requests here, the request data is a plain String id, passed to
     * BaseObjRequest with the context and callback.
     */
    public GetQrCodeRequest(Context activeContext, String id, ResultObjInterface<String> resultObjInterface) {
        super(activeContext, id, resultObjInterface);
    }

    @Override
    protected ResultVO<String> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
         String resultstr = HttpUtils.postBody(activeContext, "http://api.share-app.example:8080/share_ad_api/app/manageinfor/forward", requestData);
        // The TypeToken supplies ResultVO<String> so that Gson types the payload correctly.
        ResultVO<String> vo = gson.fromJson(resultstr, new TypeToken<ResultVO<String>>() {
        }.getType());
        if (vo.success()) {
            return vo;
        } else {
            // A failure that asks for login raises LoginException; any other failure raises
            // MsgException with the server's message.
            if (vo.needLogin()) {
                throw new LoginException();
            } else {
                throw new MsgException(vo.getMsg());
            }
        }
    }
}
