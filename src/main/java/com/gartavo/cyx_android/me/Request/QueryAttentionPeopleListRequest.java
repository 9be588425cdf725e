/*
 * Fetches the attention people list by posting a PageQuery to the server and parsing the JSON
 * reply into a ResultVO whose data is an AttentionPeopleListResultVO. Query_Process is the hook
 * BaseObjRequest calls, and activeContext, requestData and gson all come from that base class. A
 * successful envelope is handed back unchanged; any other reply is turned into an exception.
 */
package com.gartavo.cyx_android.me.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.me.VO.AttentionPeopleListResultVO;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.util.PageQuery;

import java.lang.reflect.Type;

public class QueryAttentionPeopleListRequest extends BaseObjRequest<PageQuery,AttentionPeopleListResultVO>{
    public QueryAttentionPeopleListRequest(Context context, PageQuery requestData, ResultObjInterface<AttentionPeopleListResultVO> caller) {
        super(context, requestData, caller);
    }

    @Override
    protected ResultVO<AttentionPeopleListResultVO> Query_Process() throws LoginException,NoDataException,MsgException,Exception{
        String strResult = HttpUtils.postBody(activeContext, "http://api.carsource.example:8080/share_ad_api/app/had-login/attentionion/get/guanzhu/list", requestData);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds the nested
        // data as AttentionPeopleListResultVO rather than as a generic map.
        Type type = new TypeToken<ResultVO<AttentionPeopleListResultVO>>() {
        }.getType();
        ResultVO resultVo = gson.fromJson(strResult, type);
        // The order of checks matters: only a reply that is not successful reaches needLogin, and
        // any other failure becomes a MsgException carrying the server's message.
        if (resultVo.success()){
            return  resultVo;
        }else if (resultVo.needLogin()){
            LoginException exception = new LoginException();
            throw exception;
        }else{
            MsgException exception = new MsgException(resultVo.getMsg());
            throw exception;
        }
    }
}
