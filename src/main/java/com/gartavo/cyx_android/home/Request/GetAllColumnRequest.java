/*
 * Loads the column list by posting the request data to the column selectList path. The JSON answer
 * is parsed into ResultVO<GetAllColumnResultVo> with the Gson instance from BaseObjRequest. A
 * successful answer is returned as is, and a failed one becomes a LoginException or a
 * MsgException.
 */
package com.gartavo.cyx_android.home.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.home.VO.GetAllColumnCommitVo;
import com.gartavo.cyx_android.home.VO.GetAllColumnResultVo;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

import java.lang.reflect.Type;

public class GetAllColumnRequest extends BaseObjRequest<GetAllColumnCommitVo, GetAllColumnResultVo> {

    public GetAllColumnRequest(Context context, GetAllColumnCommitVo vo, ResultObjInterface<GetAllColumnResultVo> info) {
        super(context, vo, info);
    }

    @Override
    protected ResultVO<GetAllColumnResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String result = HttpUtils.postBody(activeContext, "http://api.appserver.example:8080/share_ad_api/app/column/selectList", requestData
        );

        // Without this TypeToken, Gson would have no runtime record of GetAllColumnResultVo and
        // would not build the data field as that class.
        Type type = new TypeToken<ResultVO<GetAllColumnResultVo>>() {
        }.getType();

        ResultVO<GetAllColumnResultVo> info = (ResultVO<GetAllColumnResultVo>) gson.fromJson(result, type);

        if (info.success()) {
            return info;
        }

        // Tested only after success fails.
        if (info.needLogin()) {
            throw new LoginException();
        }

        throw new MsgException(info.getMsg());
    }
}
