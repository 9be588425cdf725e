/*
 * Resubmits edited company information by posting an UpdateCompanyInfoCommitVo to the reapply
 * endpoint. The reply's payload is read as a plain String, and the status flags are mapped as in
 * the other requests.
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
import com.gartavo.cyx_android.user.VO.UpdateCompanyInfoCommitVo;

public class UpdateCompanyInfoRequest extends BaseObjRequest<UpdateCompanyInfoCommitVo, String>
{

	public UpdateCompanyInfoRequest(Context activeContext, UpdateCompanyInfoCommitVo requestData, ResultObjInterface<String> obtainData)
	{
		super(activeContext, requestData, obtainData);
	}

	@Override
	protected ResultVO<String> Query_Process() throws LoginException, NoDataException, MsgException, Exception
	{
		String requrl = "http://api.service.example:8080/share_ad_api/app/reapply";
		String responseTxt = HttpUtils.postBody(activeContext, requrl, requestData);
		// Because the payload type is String, Gson only fills it when the JSON value is a string;
		// this class does no further decoding of the result.
		ResultVO<String> resultObj = gson.fromJson(responseTxt, new TypeToken<ResultVO<String>>()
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
