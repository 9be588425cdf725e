/*
 * Shows a pull-to-refresh list of articles, filled either by a paged list request or by a title
 * search, with a placeholder layout shown instead of the list when nothing is loaded. onCreateView
 * builds the views and adapter, then initRequest creates the paging objects and both requests
 * before the first list request is sent. Pulling down or up moves pageQuery and resends the list
 * request. query and queryWithoutBusy send the search with a title and the logged-in user's id.
 * Both requests' callbacks write into the one list the adapter shows, clear it only for a first
 * page, and then pick which of the list and placeholder is visible.
 */
package com.gartavo.cyx_android.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.Request.GetPublishListRequest;
import com.gartavo.cyx_android.home.Request.CommonQueryRequest;
import com.gartavo.cyx_android.home.VO.CommonQueryVo;
import com.gartavo.cyx_android.home.VO.GetTopTenResultVo;
import com.gartavo.cyx_android.library.PullToRefreshBase;
import com.gartavo.cyx_android.library.PullToRefreshListView;
import com.gartavo.cyx_android.remote.LoginInfo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.CommonArticleAdapter;
import com.gartavo.cyx_android.util.PageQuery;
import com.gartavo.cyx_android.view.BusyView;

import java.util.ArrayList;
import java.util.List;

//我发表的
public class PublishFragment extends Fragment
{
    /**
     * Set from getActivity in onCreateView. It is the Context for both requests, the busy
     * indicator, toasts and the login redirect, so it is null until onCreateView runs.
     */
    private Activity activity;
    private PullToRefreshListView ptrLv;
    private CommonArticleAdapter articleAdapter;
    /**
     * Created with the fragment and shared by the adapter and all four success and error
     * callbacks.
     */
    private List<GetTopTenResultVo.InforModelBean> list = new ArrayList<>();
    private GetPublishListRequest getPublishListRequest;
    /**
     * Page state for the list request only. Pull-down resets it, pull-up advances it, and a failed
     * load steps it back.
     */
    private PageQuery pageQuery;
    private CommonQueryRequest commonQueryRequest;
    /**
     * Placeholder that replaces the list whenever list is empty after a response.
     */
    private LinearLayout llNodataPublish;

    /**
     * Attaches an empty Bundle, so getArguments returns a non-null value later.
     */
    public static PublishFragment getInstance()
    {
        PublishFragment fragment = new PublishFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        getArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        activity = getActivity();
        View contentView = inflater.inflate(R.layout.fragment_publish, null);
        ptrLv =  contentView.findViewById(R.id.ptr_lv);
        llNodataPublish = contentView.findViewById(R.id.ll_nodata_publish);
        // Hidden until the first response decides between list and placeholder.
        llNodataPublish.setVisibility(View.GONE);
        // BOTH enables pull-down, which resets pageQuery and reloads, and pull-up, which advances
        // it. Both reuse the one request built in initRequest.
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageQuery.resetPage();
                getPublishListRequest.send();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageQuery.nextPage();
                getPublishListRequest.send();
            }
        });

        // Must run before any send, because it creates pageQuery, commonQueryVo and both
        // requests. The refresh listener above only uses them once a pull happens, so registering
        // it earlier is fine.
        initRequest();
        initWidgetEvent();

        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // list is handed to the adapter here. The callbacks change this same instance in place
        // and then call notifyDataSetChanged, so list should not be reassigned.
        articleAdapter = new CommonArticleAdapter(activity, list);
        articleAdapter.setStrType("1");
        ptrLv.setAdapter(articleAdapter);

        // First load, sent with pageQuery in the state initRequest left it, before any pull has
        // moved it.
        getPublishListRequest.send();

        return contentView;
    }

    /**
     * Set only by query. The search callbacks dismiss it when it is non-null, so queryWithoutBusy
     * shows nothing new.
     */
    private BusyView busyView;
    /**
     * Request body for the search. Its title and user id are overwritten on every query call.
     */
    private CommonQueryVo commonQueryVo;
    /**
     * Shows a busy indicator, then sends the search for strtitle with the id LoginInfo returns for
     * the logged-in user. The page in commonQueryVo is not reset here, so whether old items are
     * cleared depends on commonQueryVo.isFirstPage in the callback.
     */
    public void query(String strtitle)
    {
        busyView = BusyView.showQuery(activity);
        commonQueryVo.setStrtitle(strtitle);
        String strUserID = LoginInfo.getUserId(activity);
        commonQueryVo.setStruserinfoid(strUserID);
        commonQueryRequest.send();
    }

    /**
     * Same search as query but without the busy indicator.
     */
    public void queryWithoutBusy(String strtitle)
    {
        commonQueryVo.setStrtitle(strtitle);
        String strUserID = LoginInfo.getUserId(activity);
        commonQueryVo.setStruserinfoid(strUserID);
        commonQueryRequest.send();
    }

    /**
     * Builds both requests around the fields they share. The callbacks read pageQuery,
     * commonQueryVo, list and the views at the time they run, not when they are created.
     */
    private void initRequest()
    {
        pageQuery = new PageQuery();
        // Every list request goes out with type "0".
        pageQuery.setStrtype("0");
        getPublishListRequest = new GetPublishListRequest(activity, pageQuery, new ResultObjInterface<GetTopTenResultVo>() {
            @Override
            public void success(ResultVO<GetTopTenResultVo> result) {
                // Ends the pull animation before anything else, so it stops even if the data
                // handling below is skipped.
                ptrLv.onRefreshComplete();
                GetTopTenResultVo vo = result.getData();
                // Image root path comes from each response and is handed to the adapter for item
                // images.
                articleAdapter.setStrRootPath(vo.getStrImgRootPath());

                // A first-page response replaces the list; any other page appends. Example: page
                // one brings 10 items (size 10), pull-up brings 10 more (size 20), pull-down
                // resets and brings 10 (cleared, size 10).
                if (pageQuery.isFirstPage()) {
                    list.clear();
                }

                // A null or empty item list adds nothing. After a cleared first page this leaves
                // the list empty, so the placeholder shows.
                if (vo.getInforModel() != null && vo.getInforModel().size() > 0) {
                    list.addAll(vo.getInforModel());
                }
                articleAdapter.notifyDataSetChanged();

                if (list.size() > 0) {
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodataPublish.setVisibility(View.GONE);
                }
                else {
                    ptrLv.setVisibility(View.GONE);
                    llNodataPublish.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(int errorCode, String errorDesc) {
                ptrLv.onRefreshComplete();
                // A failed page is stepped back, so the next pull asks for it again.
                pageQuery.prevPage();
                showMsg(errorDesc);
                // A failed load keeps what list already holds, so after a failed next page the
                // earlier items stay visible. The placeholder shows only when nothing has loaded.
                if (list.size() > 0) {
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodataPublish.setVisibility(View.GONE);
                }
                else {
                    ptrLv.setVisibility(View.GONE);
                    llNodataPublish.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void needLogin() {
                // Login redirect leaves list and both views as they were.
                ptrLv.onRefreshComplete();
                LoginActivity.gotoActivity(activity);
            }
        });

        commonQueryVo = new CommonQueryVo();
        // Search results go into the same list as the publish list, so a first-page search result
        // replaces what was shown. Paging here follows commonQueryVo, not pageQuery.
        commonQueryRequest = new CommonQueryRequest(activity, commonQueryVo, new ResultObjInterface<GetTopTenResultVo>() {
            @Override
            public void success(ResultVO<GetTopTenResultVo> result) {
                // Ends the pull animation for both search and list flows.
                ptrLv.onRefreshComplete();
                if (busyView != null) {
                    busyView.dismiss();
                }
                GetTopTenResultVo vo = result.getData();
                // Clearing follows commonQueryVo's page, not pageQuery, so a list pull and a
                // search each decide separately.
                if (commonQueryVo.isFirstPage()) {
                    list.clear();
                }

                if (vo.getInforModel() != null && vo.getInforModel().size() > 0) {
                    list.addAll(vo.getInforModel());
                }
                articleAdapter.notifyDataSetChanged();

                if (list.size() > 0) {
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodataPublish.setVisibility(View.GONE);
                }
                else {
                    ptrLv.setVisibility(View.GONE);
                    llNodataPublish.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(int errorCode, String errorDesc) {
                ptrLv.onRefreshComplete();
                if (busyView != null) {
                    busyView.dismiss();
                }
                showMsg(errorDesc);
                if (list.size() > 0) {
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodataPublish.setVisibility(View.GONE);
                }
                else {
                    ptrLv.setVisibility(View.GONE);
                    llNodataPublish.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void needLogin() {
                ptrLv.onRefreshComplete();
                if (busyView != null) {
                    busyView.dismiss();
                }
                LoginActivity.gotoActivity(activity);
            }
        });
    }

    private void initWidgetEvent()
    {
    }

    /**
     * Short toast with the error description the request passed in.
     */
    private void showMsg(String msg)
    {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
