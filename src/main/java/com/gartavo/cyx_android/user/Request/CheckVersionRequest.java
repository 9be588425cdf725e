/*
 * Posts the caller's string body to the max-version endpoint, logs the raw reply and parses it
 * into a ResultVO wrapping CheckVersionResultVo. The context, request data, Gson instance and
 * result callback all come from BaseObjRequest through the constructor, so this override adds only
 * the network and parse step.
 */
package com.gartavo.cyx_android.user.Request;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.VO.CheckVersionResultVo;

public class CheckVersionRequest extends BaseObjRequest<String, CheckVersionResultVo>
{

	public CheckVersionRequest(Context activeContext, String requestData, ResultObjInterface<CheckVersionResultVo> obtainData)
	{
		super(activeContext, requestData, obtainData);
	}

	@Override
	protected ResultVO<CheckVersionResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception
	{
		String requrl = "http://api.service.example:8080/share_ad_api/app/version/get/max";
		String responseTxt = HttpUtils.postBody(activeContext, requrl, requestData);
		Log.e("CheckVersionRequest", responseTxt);
		// The empty anonymous TypeToken subclass keeps the full generic type at runtime, where
		// erasure would lose it, so Gson builds the payload as CheckVersionResultVo and not as a
		// plain map.
		ResultVO<CheckVersionResultVo> resultObj = gson.fromJson(responseTxt, new TypeToken<ResultVO<CheckVersionResultVo>>()
		{
		}.getType());
		if (resultObj.success())
			return resultObj;
		else if (resultObj.needLogin())
			throw new LoginException();
		else
			throw new MsgException(resultObj.getMsg());
	}
}
