/*
 * Validates the file object given to setObj, posts that file with HttpUtils.postFile, and lets
 * gson turn the reply into a ResultVO whose outcome becomes either the return value or an
 * exception. setObj has to run before Query_Process, because a null object is rejected with a
 * MsgException.
 */
package com.gartavo.cyx_android.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

import java.io.File;

/**
 * 上传 setObj 给出的本地图片文件, 返回服务器上的相对路径 picPath
 */
public class UpLoadImageRequest extends BaseObjRequest<String, UploadImageResultVo>
{
	/**
	 * Stays null until setObj is called, and Query_Process reads it only when it runs.
	 */
	private FileUrlObj obj;

	public UpLoadImageRequest(Context activeContext, String requestData, ResultObjInterface<UploadImageResultVo> obtainData)
	{
		super(activeContext, requestData, obtainData);
	}

	public void setObj(FileUrlObj obj)
	{
		this.obj = obj;
	}

	@Override
	protected ResultVO<UploadImageResultVo> Query_Process() throws LoginException, NoDataException, MsgException, Exception
	{
		// Read into a local once, so that the checks and the upload below both use the same
		// object.
		FileUrlObj fileObj = obj;
		// A null object, a null path, or a path that is missing or is a directory is refused
		// before any network call is made.
		if (fileObj == null || fileObj.getFile() == null || !new File(fileObj.getFile()).isFile())
		{
			throw new MsgException("图片文件不存在");
		}
		String requrl = "http://api.service.example:8080/share_ad_api/app/upload/image";
		String responseTxt = HttpUtils.postFile(activeContext, requrl, new File(fileObj.getFile()));
		// The anonymous TypeToken subclass keeps the generic argument, so gson builds an
		// UploadImageResultVo for the data field.
		ResultVO<UploadImageResultVo> resultObj = gson.fromJson(responseTxt, new TypeToken<ResultVO<UploadImageResultVo>>()
		{
		}.getType());
		// A reply that asks for login becomes a LoginException; any other failure becomes a
		// MsgException carrying the server's message.
		if (resultObj.success())
		{
			return resultObj;
		}
		else if (resultObj.needLogin())
		{
			throw new LoginException();
		}
		else
		{
			throw new MsgException(resultObj.getMsg());
		}
	}
}
