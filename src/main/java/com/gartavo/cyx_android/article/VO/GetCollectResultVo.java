package com.gartavo.cyx_android.article.VO;

import com.gartavo.cyx_android.home.VO.GetTopTenResultVo;

import java.util.List;

/**
 * My collected articles, in the same shape as the other article lists.
 */
public class GetCollectResultVo {

    private String strImgRootPath;
    private List<GetTopTenResultVo.InforModelBean> inforModel;

    public String getStrImgRootPath() {
        return strImgRootPath;
    }

    public List<GetTopTenResultVo.InforModelBean> getInforModel() {
        return inforModel;
    }
}
