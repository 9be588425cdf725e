/*
 * Posts a PageQuery and parses the reply as a ResultVO whose payload is a BottomBannerResultVO.
 * Query_Process returns the parsed reply on success and otherwise throws LoginException when the
 * server asks for login or MsgException with its message.
 */
package com.gartavo.cyx_android.article.Request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.article.VO.BottomBannerResultVO;
import com.gartavo.cyx_android.remote.BaseObjRequest;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginException;
import com.gartavo.cyx_android.remote.MsgException;
import com.gartavo.cyx_android.remote.NoDataException;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.util.PageQuery;

/**
* 查询图文列表对应的底部广告信息
*/
public class QueryBottomBannerRequest extends BaseObjRequest<PageQuery,BottomBannerResultVO> {
    /**
     * The PageQuery, the context and the callback go to BaseObjRequest unchanged.
     */
    public QueryBottomBannerRequest(Context activeContext, PageQuery bottomBannerPageQuery, ResultObjInterface<BottomBannerResultVO> resultObjInterface) {
        super(activeContext, bottomBannerPageQuery, resultObjInterface);
    }

    @Override
    protected ResultVO<BottomBannerResultVO> Query_Process() throws LoginException, NoDataException, MsgException, Exception {
         String resultstr = HttpUtils.postBody(activeContext, "http://api.share-app.example:8080/share_ad_api/app/had-login/bottomad/selectListByok", requestData);
        // The TypeToken lets Gson build the nested payload as a BottomBannerResultVO rather than
        // an untyped structure.
        ResultVO<BottomBannerResultVO> vo = gson.fromJson(resultstr, new TypeToken<ResultVO<BottomBannerResultVO>>() {
        }.getType());
        if (vo.success()) {
            return vo;
        } else {
            // Checked only after a failed reply, so a login request is raised as LoginException
            // before any message is shown.
            if (vo.needLogin()) {
                throw new LoginException();
            } else {
                throw new MsgException(vo.getMsg());
            }
        }
    }
}
