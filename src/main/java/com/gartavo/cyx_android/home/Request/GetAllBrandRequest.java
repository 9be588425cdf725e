/*
 * Requests the brand list by posting requestData to the brand selectList path and turning the
 * reply into ResultVO<GetAllBrandResultVo>. The checks run in a fixed order: success returns the
 * reply, then a login demand throws LoginException, and any remaining reply throws MsgException
 * carrying its message.
 */
package com.gartavo.cyx_android.home.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.home.VO.GetAllBrandCommitVo;
import com.gartavo.cyx_android.home.VO.GetAllBrandResultVo;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

import java.lang.reflect.Type;

public class GetAllBrandRequest extends BaseObjRequest<GetAllBrandCommitVo, GetAllBrandResultVo> {

    public GetAllBrandRequest(Context context, GetAllBrandCommitVo vo, ResultObjInterface<GetAllBrandResultVo> info) {
        super(context, vo, info);
    }

    @Override
    protected ResultVO<GetAllBrandResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String result = HttpUtils.postBody(activeContext, "http://api.appserver.example:8080/share_ad_api/app/brand/selectList", requestData
        );

        // Captures the full generic type so Gson fills the data field as a GetAllBrandResultVo.
        Type type = new TypeToken<ResultVO<GetAllBrandResultVo>>() {
        }.getType();

        ResultVO<GetAllBrandResultVo> info = (ResultVO<GetAllBrandResultVo>) gson.fromJson(result, type);

        if (info.success()) {
            return info;
        }

        if (info.needLogin()) {
            throw new LoginException();
        }

        // Covers every failed reply that did not ask for login.
        throw new MsgException(info.getMsg());
    }
}
