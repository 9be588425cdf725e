/*
 * Sends an AttentionIsOrNotCommitVO in a POST body and reads the JSON reply as a ResultVO whose
 * payload is an Integer. Query_Process does the call, the parsing and the outcome check in one
 * pass: it returns the parsed object on success and throws otherwise.
 */
package com.gartavo.cyx_android.article.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.article.VO.AttentionIsOrNotCommitVO;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

public class AttentionIsOrNotRequest extends BaseObjRequest<AttentionIsOrNotCommitVO,Integer> {

    /**
     * Hands the context, the request object and the callback straight to BaseObjRequest; this
     * class stores nothing of its own.
     */
    public AttentionIsOrNotRequest(Context activeContext, AttentionIsOrNotCommitVO attentionIsOrNotCommitVO, ResultObjInterface<Integer> resultObjInterface) {
        super(activeContext, attentionIsOrNotCommitVO, resultObjInterface);
    }

    @Override
    protected ResultVO<Integer> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String resultStr = HttpUtils.postBody(activeContext, "http://api.share-app.example:8080/share_ad_api/app/had-login/attentionion/whether/attentionion", requestData);
        // The anonymous TypeToken subclass keeps the full generic type ResultVO<Integer>, which a
        // plain class literal would lose to erasure, so Gson builds the payload as an Integer.
        ResultVO<Integer> vo = gson.fromJson(resultStr, new TypeToken<ResultVO<Integer>>() {
        }.getType());
        if (vo.success()) {
            return vo;
        } else {
            // needLogin is checked only after a failed reply, so a failure that asks for login
            // becomes LoginException and any other failure becomes MsgException carrying the
            // server's message.
            if (vo.needLogin()) {
                throw new LoginException();
            } else {
                throw new MsgException(vo.getMsg());
            }
        }

    }
}
