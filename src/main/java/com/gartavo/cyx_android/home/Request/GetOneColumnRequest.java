/*
 * Fetches one column by posting requestData to the column selectById path, then parses the reply
 * into ResultVO<GetOneColumnResultVo>. Query_Process returns the parsed reply only when success()
 * is true. Otherwise needLogin() decides between LoginException and a MsgException holding the
 * server's message.
 */
package com.gartavo.cyx_android.home.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.home.VO.GetOneColumnCommitVo;
import com.gartavo.cyx_android.home.VO.GetOneColumnResultVo;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

import java.lang.reflect.Type;

public class GetOneColumnRequest extends BaseObjRequest<GetOneColumnCommitVo,GetOneColumnResultVo> {

    public GetOneColumnRequest(Context context, GetOneColumnCommitVo vo, ResultObjInterface<GetOneColumnResultVo> info) {
        super(context, vo, info);
    }

    @Override
    protected ResultVO<GetOneColumnResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String result = HttpUtils.postBody(activeContext, "http://api.appserver.example:8080/share_ad_api/app/column/selectById", requestData
        );

        // Gson needs this TypeToken to know at runtime that the data field holds a
        // GetOneColumnResultVo.
        Type type = new TypeToken<ResultVO<GetOneColumnResultVo>>() {
        }.getType();

        ResultVO<GetOneColumnResultVo> info = (ResultVO<GetOneColumnResultVo>) gson.fromJson(result, type);

        if (info.success()) {
            return info;
        }

        if (info.needLogin()) {
            throw new LoginException();
        }

        // Any failure that is not a login demand ends here with the reply's message.
        throw new MsgException(info.getMsg());
    }
}
