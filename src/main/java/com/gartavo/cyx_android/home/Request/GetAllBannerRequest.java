/*
 * Fetches the home-page picture list by posting the base class's requestData to the adpic
 * selectHomePageList path, then parses the JSON reply into ResultVO<GetAllBannerResultVo>.
 * Query_Process returns the reply only on success. Otherwise it throws LoginException when the
 * reply asks for login, and MsgException with the server text in every other failed case.
 */
package com.gartavo.cyx_android.home.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.home.VO.GetAllBannerCommitVo;
import com.gartavo.cyx_android.home.VO.GetAllBannerResultVo;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

import java.lang.reflect.Type;

public class GetAllBannerRequest extends BaseObjRequest<GetAllBannerCommitVo, GetAllBannerResultVo> {

    public GetAllBannerRequest(Context context, GetAllBannerCommitVo vo, ResultObjInterface<GetAllBannerResultVo> info) {
        super(context, vo, info);
    }

    @Override
    protected ResultVO<GetAllBannerResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String result = HttpUtils.postBody(activeContext, "http://api.appserver.example:8080/share_ad_api/app/adpic/selectHomePageList", requestData
        );

        // A TypeToken subclass is needed because a plain class literal would lose the
        // GetAllBannerResultVo type argument at runtime.
        Type type = new TypeToken<ResultVO<GetAllBannerResultVo>>() {
        }.getType();

        ResultVO<GetAllBannerResultVo> info = (ResultVO<GetAllBannerResultVo>) gson.fromJson(result, type);

        if (info.success()) {
            return info;
        }

        if (info.needLogin()) {
            throw new LoginException();
        }

        throw new MsgException(info.getMsg());
    }
}
