package com.gartavo.cyx_android.article;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.Request.GetCollectListRequest;
import com.gartavo.cyx_android.article.VO.GetCollectResultVo;
import com.gartavo.cyx_android.home.VO.GetTopTenResultVo;
import com.gartavo.cyx_android.library.PullToRefreshBase;
import com.gartavo.cyx_android.library.PullToRefreshListView;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.CommonArticleAdapter;
import com.gartavo.cyx_android.util.PageQuery;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.BusyView;

import java.util.ArrayList;
import java.util.List;

//我的收藏
public class CollectFragment extends Fragment
{
    private Activity activity;
    private PullToRefreshListView ptrLv;
    private CommonArticleAdapter articleAdapter;
    private List<GetTopTenResultVo.InforModelBean> list = new ArrayList<>();
    private GetCollectListRequest getCollectListRequest;
    private PageQuery pageQuery;
    private LinearLayout llNodata;
    private BusyView busyView;
    // Title keyword of the search box; "" shows every collected article.
    private String strTitle = "";

    public static CollectFragment getInstance()
    {
        CollectFragment fragment = new CollectFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        activity = getActivity();
        // Same views as the publish page: ptr_lv and its empty placeholder.
        View contentView = inflater.inflate(R.layout.fragment_publish, null);
        ptrLv = contentView.findViewById(R.id.ptr_lv);
        llNodata = contentView.findViewById(R.id.ll_nodata_publish);
        llNodata.setVisibility(View.GONE);
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageQuery.resetPage();
                getCollectListRequest.send();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageQuery.nextPage();
                getCollectListRequest.send();
            }
        });

        initRequest();

        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        articleAdapter = new CommonArticleAdapter(activity, list);
        articleAdapter.setStrType("1");
        ptrLv.setAdapter(articleAdapter);
        // The first load is sent by onResume, which follows.
        return contentView;
    }

    /**
     * Title search in my collected articles, with a BusyView that the response callback dismisses.
     */
    public void query(String strtitle)
    {
        busyView = BusyView.showQuery(activity);
        queryWithoutBusy(strtitle);
    }

    /**
     * Same as query, but shows no BusyView. The server pages the whole collection; each page is
     * filtered here by the title keyword.
     */
    public void queryWithoutBusy(String strtitle)
    {
        strTitle = Tools.safeString(strtitle);
        reload();
    }

    private void reload()
    {
        if (getCollectListRequest != null) {
            pageQuery.resetPage();
            getCollectListRequest.send();
        }
    }

    private void initRequest()
    {
        pageQuery = new PageQuery();
        getCollectListRequest = new GetCollectListRequest(activity, pageQuery, new ResultObjInterface<GetCollectResultVo>() {
            @Override
            public void success(ResultVO<GetCollectResultVo> result) {
                ptrLv.onRefreshComplete();
                dismissBusy();
                GetCollectResultVo vo = result.getData();
                articleAdapter.setStrRootPath(vo.getStrImgRootPath());
                // A first-page response replaces the list; pages loaded by pull-up are appended.
                if (pageQuery.isFirstPage()) {
                    list.clear();
                }
                if (vo.getInforModel() != null) {
                    for (GetTopTenResultVo.InforModelBean bean : vo.getInforModel()) {
                        if (Tools.safeString(bean.getStrtitle()).contains(strTitle)) {
                            list.add(bean);
                        }
                    }
                }
                articleAdapter.notifyDataSetChanged();
                showList();
            }

            @Override
            public void error(int errorCode, String errorDesc) {
                ptrLv.onRefreshComplete();
                dismissBusy();
                // -8 is no (more) data: an empty first page empties the list, without a toast.
                if (errorCode == -8) {
                    if (pageQuery.isFirstPage()) {
                        list.clear();
                        articleAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed page is stepped back, so the next pull asks for it again.
                    pageQuery.prevPage();
                    showMsg(errorDesc);
                }
                showList();
            }

            @Override
            public void needLogin() {
                ptrLv.onRefreshComplete();
                dismissBusy();
                LoginActivity.gotoActivity(activity);
            }
        });
    }

    // With no items at all, the list is hidden and the empty placeholder is shown.
    private void showList()
    {
        ptrLv.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        llNodata.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void dismissBusy()
    {
        if (busyView != null) {
            busyView.dismiss();
            busyView = null;
        }
    }

    private void showMsg(String msg)
    {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads the first page whenever the page shows again (back from the detail screen, where an
     * article may have been collected or uncollected, or when its tab is chosen).
     */
    @Override
    public void onResume()
    {
        super.onResume();
        reload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            reload();
        }
    }
}
