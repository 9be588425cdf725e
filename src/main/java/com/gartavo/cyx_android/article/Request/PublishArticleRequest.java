/*
 * Posts a PublishArticleCommitVo to the update endpoint and parses the reply as a ResultVO with a
 * String payload. On success the parsed reply is returned; on failure LoginException or
 * MsgException is thrown, depending on needLogin.
 */
package com.gartavo.cyx_android.article.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.article.VO.PublishArticleCommitVo;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

/**
 * Sends the article data to be saved; the server's String result is passed back inside the
 * ResultVO.
 */
public class PublishArticleRequest extends BaseObjRequest<PublishArticleCommitVo,String> {
    /**
     * Forwards the context, the article data and the callback to BaseObjRequest.
     */
    public PublishArticleRequest(Context activeContext, PublishArticleCommitVo publishArticleCommitVo, ResultObjInterface<String> resultObjInterface) {
        super(activeContext, publishArticleCommitVo, resultObjInterface);
    }

    @Override
    protected ResultVO<String> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String ressultStr = HttpUtils.postBody(activeContext, "http://api.share-app.example:8080/share_ad_api/app/had-login/library/update", requestData);
        // The TypeToken preserves the generic argument String, so the parsed ResultVO has a
        // correctly typed payload.
        ResultVO<String> vo = gson.fromJson(ressultStr, new TypeToken<ResultVO<String>>() {
        }.getType());
        if (vo.success()) {
            return vo;
        } else {
            // Reached only on failure; a login request becomes LoginException, and other failures
            // become MsgException with the server's text.
            if (vo.needLogin()) {
                throw new LoginException();
            } else {
                throw new MsgException(vo.getMsg());
            }
        }
    }
}
