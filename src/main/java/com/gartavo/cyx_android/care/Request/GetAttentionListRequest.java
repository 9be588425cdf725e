/*
 * Posts a paging query to the logged-in attention-list endpoint and turns the JSON reply into a
 * typed result. Query_Process sends requestData with the active context and parses the reply with
 * the inherited gson. A successful reply is returned as is. A failed one becomes LoginException
 * when the reply asks for login, or MsgException carrying the server's message otherwise.
 */
package com.gartavo.cyx_android.care.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.care.VO.AttentionListResultVO;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.util.PageQuery;

public class GetAttentionListRequest extends BaseObjRequest<PageQuery,AttentionListResultVO>{

    public GetAttentionListRequest(Context context, PageQuery pageQuery, ResultObjInterface<AttentionListResultVO> roi) {
        super(context, pageQuery, roi);
    }

    @Override
    protected ResultVO<AttentionListResultVO> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
        String str = HttpUtils.postBody(this.activeContext,"http://api.host.example:8080/share_ad_api/app/had-login/attentionion/get/infors",requestData);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds an
        // AttentionListResultVO inside ResultVO instead of a raw map.
        ResultVO<AttentionListResultVO> result = this.gson.fromJson(str, new TypeToken<ResultVO<AttentionListResultVO>>(){}.getType());
        if (result.success()) {
            return result;
        } else {
            if (result.needLogin()) {
                throw new LoginException();
            } else {
                throw new MsgException(result.getMsg());
            }
        }
    }
}
