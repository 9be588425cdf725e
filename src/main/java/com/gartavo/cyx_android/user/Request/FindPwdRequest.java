/*
 * Submits a FindPwdCommitVo to the forgotten-password endpoint and parses the reply into
 * ResultVO<FindPwdResultVo>. A success flag returns the wrapper, a login flag raises
 * LoginException and anything else raises MsgException.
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
import com.gartavo.cyx_android.user.VO.FindPwdCommitVo;
import com.gartavo.cyx_android.user.VO.FindPwdResultVo;

public class FindPwdRequest extends BaseObjRequest<FindPwdCommitVo, FindPwdResultVo>
{

	public FindPwdRequest(Context activeContext, FindPwdCommitVo requestData, ResultObjInterface<FindPwdResultVo> obtainData)
	{
		super(activeContext, requestData, obtainData);
	}

	@Override
	protected ResultVO<FindPwdResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception
	{
		String requrl = "http://api.service.example:8080/share_ad_api/app/forget/password";
		String responseTxt = HttpUtils.postBody(activeContext, requrl, requestData);
		// Gson returns null for a null response string, so a call that yields no text would fail
		// with a NullPointerException at the success() check, not with one of the declared
		// exceptions.
		ResultVO<FindPwdResultVo> resultObj = gson.fromJson(responseTxt, new TypeToken<ResultVO<FindPwdResultVo>>()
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
