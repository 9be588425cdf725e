/*
 * Posts a PageQuery to the manageinfor selectList path and parses the reply into
 * ResultVO<GetTopTenResultVo>, the same result type the top-ten and home list requests use. The
 * PageQuery given to the constructor is handed to BaseObjRequest. This class reads only the
 * inherited requestData, context and Gson.
 */
package com.gartavo.cyx_android.home.Request;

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

import java.lang.reflect.Type;

public class GetNewsRequest extends BaseObjRequest<PageQuery,GetTopTenResultVo> {


    public GetNewsRequest(Context context, PageQuery vo, ResultObjInterface<GetTopTenResultVo> info) {
        super(context, vo, info);
    }

    @Override
    protected ResultVO<GetTopTenResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String result = HttpUtils.postBody(activeContext, "http://api.appserver.example:8080/share_ad_api/app/manageinfor/selectList", requestData
        );

        // TypeToken keeps GetTopTenResultVo as the data type, so Gson does not fall back to a
        // generic map.
        Type type = new TypeToken<ResultVO<GetTopTenResultVo>>() {
        }.getType();

        ResultVO<GetTopTenResultVo> info = (ResultVO<GetTopTenResultVo>) gson.fromJson(result, type);

        if (info.success()) {
            return info;
        }

        // Checked after success and before the general message failure.
        if (info.needLogin()) {
            throw new LoginException();
        }

        throw new MsgException(info.getMsg());
    }

}
