/*
 * Registers a new account by posting a RegisterCommitVo to the phone-register endpoint and parsing
 * the reply into ResultVO<RegisterResultVo>. The status flags decide whether the wrapper is
 * returned or an exception is thrown.
 */
package com.gartavo.cyx_android.user.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.VO.RegisterCommitVo;
import com.gartavo.cyx_android.user.VO.RegisterResultVo;

public class RegisterRequest extends BaseObjRequest<RegisterCommitVo, RegisterResultVo>
{
    public RegisterRequest(Context activeContext, RegisterCommitVo requestData, ResultObjInterface<RegisterResultVo> obtainData)
    {
        super(activeContext, requestData, obtainData);
    }

    @Override
    protected ResultVO<RegisterResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception
    {
        String requrl = "http://api.service.example:8080/share_ad_api/app/phone/register";
        String responseTxt = HttpUtils.postBody(activeContext, requrl, requestData);
        // The TypeToken must name RegisterResultVo exactly; a different inner type here would
        // still parse, but its fields would be filled from mismatched JSON keys.
        ResultVO<RegisterResultVo> resultObj = gson.fromJson(responseTxt, new TypeToken<ResultVO<RegisterResultVo>>()
        {
        }.getType());
        // A registration reply that asks for login is turned into LoginException, which separates
        // it from an ordinary refusal such as a taken number. That refusal arrives as MsgException
        // with the server's text.
        if (resultObj.success())
            return resultObj;
        else if (resultObj.needLogin())
            throw new LoginException();
        else
            throw new MsgException(resultObj.getMsg());
    }
}
