/*
 * Posts a PageQuery and parses the reply as a ResultVO whose payload is a GetTopTenResultVo, a
 * type taken from the home package. Query_Process returns the parsed reply on success and throws
 * LoginException or MsgException on failure, depending on whether the server asks for login.
 */
package com.gartavo.cyx_android.article.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.home.VO.GetTopTenResultVo;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.util.PageQuery;

/**
 * 我发布的图文（分页查询）
 */
public class GetPublishListRequest extends BaseObjRequest<PageQuery,GetTopTenResultVo> {
    /**
     * The PageQuery, the context and the callback go straight to BaseObjRequest.
     */
    public GetPublishListRequest(Context activeContext, PageQuery pageQuery, ResultObjInterface<GetTopTenResultVo> resultObjInterface) {
        super(activeContext, pageQuery, resultObjInterface);
    }

    @Override
    protected ResultVO<GetTopTenResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String resultstr = HttpUtils.postBody(activeContext, "http://api.share-app.example:8080/share_ad_api/app/had-login/manageinfor/mymanageinfor", requestData);
        // The payload reuses GetTopTenResultVo, so the reply is expected in that type's shape; the
        // TypeToken carries that generic argument to Gson.
        ResultVO<GetTopTenResultVo> vo = gson.fromJson(resultstr, new TypeToken<ResultVO<GetTopTenResultVo>>() {
        }.getType());
        if (vo.success()) {
            return vo;
        } else {
            // A login request is turned into LoginException; every other failure carries the
            // server message in MsgException.
            if (vo.needLogin()) {
                throw new LoginException();
            } else {
                throw new MsgException(vo.getMsg());
            }
        }
    }
}
