/*
 * Fetches the car model list by posting requestData to the carmodel selectList path, then parses
 * the reply into ResultVO<GetAllModeResultVo>. The checks match the other home requests: success
 * returns, a login demand throws LoginException, and anything else throws MsgException with the
 * reply's message.
 */
package com.gartavo.cyx_android.home.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.home.VO.GetAllModeCommitVo;
import com.gartavo.cyx_android.home.VO.GetAllModeResultVo;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

import java.lang.reflect.Type;

public class GetAllModeRequest extends BaseObjRequest<GetAllModeCommitVo, GetAllModeResultVo> {

    public GetAllModeRequest(Context context, GetAllModeCommitVo vo, ResultObjInterface<GetAllModeResultVo> info) {
        super(context, vo, info);
    }

    @Override
    protected ResultVO<GetAllModeResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String result = HttpUtils.postBody(activeContext, "http://api.appserver.example:8080/share_ad_api/app/carmodel/selectList", requestData
        );

        // TypeToken records ResultVO<GetAllModeResultVo> as a full generic type for Gson.
        Type type = new TypeToken<ResultVO<GetAllModeResultVo>>() {
        }.getType();

        ResultVO<GetAllModeResultVo> info = (ResultVO<GetAllModeResultVo>) gson.fromJson(result, type);

        if (info.success()) {
            return info;
        }

        // A failed reply that asks for login carries no message, so the caller gets only the
        // exception type.
        if (info.needLogin()) {
            throw new LoginException();
        }

        throw new MsgException(info.getMsg());
    }
}
