/*
 * Sends the query object from the constructor as a POST to the server's paged home list under
 * manageinfor, and returns the parsed reply as a ResultVO of GetTopTenResultVo. The context, the
 * request body and Gson come from the BaseObjRequest base class, since this class declares none of
 * them.
 */
package com.gartavo.cyx_android.home.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.home.VO.CommonQueryVo;
import com.gartavo.cyx_android.home.VO.GetTopTenResultVo;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

import java.lang.reflect.Type;

public class CommonQueryRequest extends BaseObjRequest<CommonQueryVo, GetTopTenResultVo> {


    public CommonQueryRequest(Context context, CommonQueryVo vo, ResultObjInterface<GetTopTenResultVo> info) {
        super(context, vo, info);
    }

    @Override
    protected ResultVO<GetTopTenResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String result = HttpUtils.postBody(activeContext, "http://api.appserver.example:8080/share_ad_api/app/manageinfor/selectByPageHome", requestData
        );

        // The anonymous TypeToken keeps the generic argument, so Gson builds GetTopTenResultVo for
        // the data field rather than a plain map.
        Type type = new TypeToken<ResultVO<GetTopTenResultVo>>() {
        }.getType();

        ResultVO<GetTopTenResultVo> info = (ResultVO<GetTopTenResultVo>) gson.fromJson(result, type);

        if (info.success()) {
            return info;
        }

        // Reached only for a failed reply; a login demand is reported without the server message.
        if (info.needLogin()) {
            throw new LoginException();
        }

        throw new MsgException(info.getMsg());
    }
}
