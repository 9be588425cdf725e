/*
 * Sends a PageQuery to a fixed endpoint and parses the reply into ResultVO<MsgResultVo>.
 * Query_Process either returns the parsed result or throws. It throws LoginException when the
 * server requires login and MsgException for any other failure.
 */
package com.gartavo.cyx_android.me.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.me.VO.MsgResultVo;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.util.PageQuery;

/**
 * The paging request is a PageQuery, and a MsgResultVo comes back as the success payload.
 */
public class GetMsgListRequest extends BaseObjRequest<PageQuery, MsgResultVo> {
    public GetMsgListRequest(Context activeContext, PageQuery requestData, ResultObjInterface<MsgResultVo> requestResult) {
        super(activeContext, requestData, requestResult);
    }

    @Override
    protected ResultVO<MsgResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String result = HttpUtils.postBody(activeContext,
                "http://api.app-backend.example:8080/share_ad_api/app/had-login/push/selectList", requestData);
        // The anonymous TypeToken keeps the generic argument so that Gson decodes the payload as
        // MsgResultVo and not as a generic map.
        ResultVO<MsgResultVo> resultData = gson.fromJson(result, new TypeToken<ResultVO<MsgResultVo>>() {
        }.getType());
        if (resultData.success()) {
            return resultData;
        } else if (resultData.needLogin()) {
            throw new LoginException();
        } else {
            // Failures other than a login demand end here, and the server's message is kept for
            // the caller.
            throw new MsgException(resultData.getMsg());
        }
    }
}
