/*
 * Sends a CareCommitVO to one fixed endpoint and parses the JSON reply into a ResultVO<String>.
 * Query_Process returns that result only when the server reports success. Otherwise it converts
 * the reply into LoginException or MsgException.
 */
package com.gartavo.cyx_android.me.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.me.VO.CareCommitVO;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

/**
 * The type arguments fix the posted body as CareCommitVO and the success payload as String.
 */
public class CareRequest extends BaseObjRequest<CareCommitVO, String> {
    public CareRequest(Context activeContext, CareCommitVO requestData, ResultObjInterface<String> requestResult) {
        super(activeContext, requestData, requestResult);
    }

    @Override
    protected ResultVO<String> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String result = HttpUtils.postBody(activeContext,
                "http://api.app-backend.example:8080/share_ad_api/app/had-login/attentionion/set/attentionion",
                requestData);
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
        // ResultVO<String> and not a raw ResultVO.
        ResultVO<String> resultData = gson.fromJson(result, new TypeToken<ResultVO<String>>() {
        }.getType());
        if (resultData.success()) {
            return resultData;
        } else if (resultData.needLogin()) {
            throw new LoginException();
        } else {
            throw new MsgException(resultData.getMsg());
        }
    }
}
