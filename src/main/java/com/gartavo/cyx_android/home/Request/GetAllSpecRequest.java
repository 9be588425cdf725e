/*
 * Asks the server for the car spec list by posting requestData to the CarSpec selectList path and
 * reading the reply as ResultVO<GetAllSpecResultVo>. Query_Process returns only a successful
 * reply. The two failure cases are told apart by needLogin(), which gives either LoginException or
 * a MsgException built from getMsg().
 */
package com.gartavo.cyx_android.home.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.home.VO.GetAllSpecCommitVo;
import com.gartavo.cyx_android.home.VO.GetAllSpecResultVo;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

import java.lang.reflect.Type;

public class GetAllSpecRequest extends BaseObjRequest<GetAllSpecCommitVo, GetAllSpecResultVo> {

    public GetAllSpecRequest(Context context, GetAllSpecCommitVo vo,ResultObjInterface<GetAllSpecResultVo> info) {
        super(context, vo, info);
    }

    @Override
    protected ResultVO<GetAllSpecResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String result = HttpUtils.postBody(activeContext, "http://api.appserver.example:8080/share_ad_api/app/CarSpec/selectList", requestData
        );

        // The anonymous subclass keeps the nested GetAllSpecResultVo type, so the data field is
        // deserialized into it.
        Type type = new TypeToken<ResultVO<GetAllSpecResultVo>>() {
        }.getType();

        ResultVO<GetAllSpecResultVo> info = (ResultVO<GetAllSpecResultVo>) gson.fromJson(result, type);

        if (info.success()) {
            return info;
        }

        if (info.needLogin()) {
            throw new LoginException();
        }

        // The server's message text travels with this exception.
        throw new MsgException(info.getMsg());
    }
}
