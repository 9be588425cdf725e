/*
 * Fetches the user's company information by posting a string body to the company-info endpoint. It
 * logs the raw reply at error level, then parses it into ResultVO<CompanyInfoResultVo> and maps
 * the server's status flags onto a return value or an exception.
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
import com.gartavo.cyx_android.user.VO.CompanyInfoResultVo;

public class CompanyInfoRequest extends BaseObjRequest<String, CompanyInfoResultVo>
{

	public CompanyInfoRequest(Context activeContext, String requestData, ResultObjInterface<CompanyInfoResultVo> obtainData)
	{
		super(activeContext, requestData, obtainData);
	}

	@Override
	protected ResultVO<CompanyInfoResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception
	{
		String requrl = "http://api.service.example:8080/share_ad_api/app/getusersCompanyInfo";
		String responseTxt = HttpUtils.postBody(activeContext, requrl, requestData);
		Log.e("CompanyInfoRequest", responseTxt);
		ResultVO<CompanyInfoResultVo> resultObj = gson.fromJson(responseTxt, new TypeToken<ResultVO<CompanyInfoResultVo>>()
		{
		}.getType());
		// Success is tested first, so a reply flagged both as success and as needing login is
		// still returned. A login flag becomes LoginException, and any other failure becomes
		// MsgException carrying the server's own message text.
		if (resultObj.success())
			return resultObj;
		else if (resultObj.needLogin())
			throw new LoginException();
		else
			throw new MsgException(resultObj.getMsg());
	}
}
