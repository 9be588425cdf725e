/*
 * Posts a GetArticleInfoCommitVo and parses the reply as a ResultVO whose payload is a
 * GetArticleInfoResultVo. Query_Process returns that object only when the reply reports success;
 * otherwise it throws LoginException if the reply asks for login, or MsgException with the
 * server's message.
 */
package com.gartavo.cyx_android.article.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.article.VO.GetArticleInfoCommitVo;
import com.gartavo.cyx_android.article.VO.GetArticleInfoResultVo;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

/**
 * 获取文章详情
 */
public class GetArticleInfoRequest extends BaseObjRequest<GetArticleInfoCommitVo,GetArticleInfoResultVo> {
    /**
     * Passes the context, the commit object and the callback through to BaseObjRequest.
     */
    public GetArticleInfoRequest(Context activeContext, GetArticleInfoCommitVo getArticleInfoCommitVo, ResultObjInterface<GetArticleInfoResultVo> resultObjInterface) {
        super(activeContext, getArticleInfoCommitVo, resultObjInterface);
    }

    @Override
    protected ResultVO<GetArticleInfoResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String ressultStr = HttpUtils.postBody(activeContext, "http://api.share-app.example:8080/share_ad_api/app/had-login/library/getShareArticleInfo", requestData);
        // Gson needs the full type ResultVO<GetArticleInfoResultVo>, supplied by the TypeToken, so
        // that the nested payload is built as that class rather than as a generic map.
        ResultVO<GetArticleInfoResultVo> vo = gson.fromJson(ressultStr, new TypeToken<ResultVO<GetArticleInfoResultVo>>() {
        }.getType());
        if (vo.success()) {
            return vo;
        } else {
            // Checked before the message branch, so a reply that asks for login raises
            // LoginException instead of showing its message.
            if (vo.needLogin()) {
                throw new LoginException();
            } else {
                throw new MsgException(vo.getMsg());
            }
        }
    }
}
