/*
 * Posts a CollectCommitVo to the collection endpoint and parses the reply as a ResultVO with a
 * String payload. On success the parsed object is returned; a failed reply is turned into
 * LoginException or MsgException.
 */
package com.gartavo.cyx_android.article.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.article.VO.CollectCommitVo;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

/**
 * 点赞、转发、下载
 */
public class CollectRequest extends BaseObjRequest<CollectCommitVo,String> {
    /**
     * Hands the context, the commit object and the callback to BaseObjRequest unchanged.
     */
    public CollectRequest(Context activeContext, CollectCommitVo collectCommitVo, ResultObjInterface<String> resultObjInterface) {
        super(activeContext, collectCommitVo, resultObjInterface);
    }

    @Override
    protected ResultVO<String> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String resultstr = HttpUtils.postBody(activeContext, "http://api.share-app.example:8080/share_ad_api/app/manageinfor/collection", requestData);
        // Without the TypeToken, Gson would not know the generic argument of ResultVO, so the
        // String payload type is carried through this anonymous subclass.
        ResultVO<String> vo = gson.fromJson(resultstr, new TypeToken<ResultVO<String>>() {
        }.getType());
        if (vo.success()) {
            return vo;
        } else {
            // Login-required failures are separated from the rest so that callers can tell a lost
            // session apart from an ordinary server message.
            if (vo.needLogin()) {
                throw new LoginException();
            } else {
                throw new MsgException(vo.getMsg());
            }
        }
    }
}
