/*
 * Posts a PhoneCodeLoginCommitVo to the same phone/password/login path that LoginRequest uses and
 * parses the reply as ResultVO<PhoneCodeLoginResultVo>. The only difference from that class is the
 * commit and result types Gson reads and writes.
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
import com.gartavo.cyx_android.user.VO.PhoneCodeLoginCommitVo;
import com.gartavo.cyx_android.user.VO.PhoneCodeLoginResultVo;

public class PhoneCodeLoginRequest extends BaseObjRequest<PhoneCodeLoginCommitVo, PhoneCodeLoginResultVo>
{
	public PhoneCodeLoginRequest(Context activeContext, PhoneCodeLoginCommitVo requestData, ResultObjInterface<PhoneCodeLoginResultVo> obtainData)
	{
		super(activeContext, requestData, obtainData);
	}

	@Override
	protected ResultVO<PhoneCodeLoginResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception
	{
		String doctorAddr = "http://api.service.example:8080/share_ad_api/app/phone/password/login";
		String responseTxt = HttpUtils.postBody(activeContext, doctorAddr, requestData);
		ResultVO<PhoneCodeLoginResultVo> resultObj = gson.fromJson(responseTxt, new TypeToken<ResultVO<PhoneCodeLoginResultVo>>()
		{
		}.getType());
		// The whole wrapper is returned on success, not just its payload, so the caller still has
		// access to the server's message and flags. Failures surface only as LoginException or
		// MsgException.
		if (resultObj.success())
			return resultObj;
		else if (resultObj.needLogin())
			throw new LoginException();
		else
			throw new MsgException(resultObj.getMsg());
	}
}
