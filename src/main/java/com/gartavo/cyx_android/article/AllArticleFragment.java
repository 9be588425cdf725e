/*
 * Shows one page of article results in a pull-to-refresh list and keeps it in step with a paged
 * server query. onCreateView builds the list and adapter, then initRequest creates the shared
 * CommonQueryVo and the CommonQueryRequest whose callbacks fill the list, and the first request is
 * sent. Later requests come from the pull gestures, which move the page, and from query and
 * queryWithoutBusy, which the parent calls with search text. Each callback ends the refresh
 * animation, closes any busy view and switches between the list and the empty-state layout.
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
import com.gartavo.cyx_android.home.Request.CommonQueryRequest;
import com.gartavo.cyx_android.home.Request.GetNewsRequest;
import com.gartavo.cyx_android.home.VO.CommonQueryVo;
import com.gartavo.cyx_android.home.VO.GetTopTenResultVo;
import com.gartavo.cyx_android.library.PullToRefreshBase;
import com.gartavo.cyx_android.library.PullToRefreshListView;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.CommonArticleAdapter;
import com.gartavo.cyx_android.util.PageQuery;
import com.gartavo.cyx_android.view.BusyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Page for the first tab. One commonQueryVo carries the title, access type and page for every
 * request, so a value set by one call stays for the next; a new search starts from page 1.
 */
public class AllArticleFragment extends Fragment {
    private Activity activity;
    private View rootView;

    private BusyView busyView;
    private LinearLayout llNodataPublish;
    private LinearLayout llNodataCollect;
    private LinearLayout llNodataAll;
    private PullToRefreshListView ptrLv;

    private CommonArticleAdapter articleAdapter;
    /**
     * The adapter was given this same list object, so the callbacks change it in place and then
     * call notifyDataSetChanged instead of handing over a new list.
     */
    private List<GetTopTenResultVo.InforModelBean> list = new ArrayList<>();

    private GetNewsRequest getallRequest;
    private CommonQueryRequest commonQueryRequest;
    private CommonQueryVo commonQueryVo;
    private PageQuery pageQuery;

    public static AllArticleFragment getInstance() {
        AllArticleFragment fragment = new AllArticleFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle extras = getArguments();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater
                .inflate(R.layout.fragment_common_article, null);

        ptrLv=rootView.findViewById(R.id.ptr_lv);
        llNodataAll =rootView.findViewById(R.id.ll_nodata_all);
        // Hidden at first; the first response decides whether the list or this layout shows.
        llNodataAll.setVisibility(View.GONE);

        // BOTH enables pull-down, which reloads from the first page, and pull-up, which loads the
        // next page.
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        articleAdapter=new CommonArticleAdapter(activity,list);
        articleAdapter.setStrType("1");
        ptrLv.setAdapter(articleAdapter);

        //1.刷新监听
        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the page makes the success callback see the first page, so it clears
                // the list before filling it.
                commonQueryVo.resetPage();
                commonQueryRequest.send();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up moves to the next page; if that request fails, the error callback steps
                // it back.
                commonQueryVo.nextPage();
                commonQueryRequest.send();
            }
        });
        // initRequest must run before the lines below, which use the commonQueryVo and
        // commonQueryRequest it creates; the refresh listener above only touches them when a
        // gesture fires.
        initRequest();
        initWidgetEvent();
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        commonQueryVo.setAccessType("1");
        commonQueryRequest.send();

        return rootView;
    }

    public void query(String strTitle){
        // Only the explicit search shows the busy view. queryWithoutBusy runs on every text change and shows
        // none.
        busyView = BusyView.showQuery(activity);
        // Same steps as queryWithoutBusy, once the busy view is stored in the field so that a
        // callback can dismiss it.
        commonQueryVo.setStrtitle(strTitle);
        commonQueryVo.setAccessType("1");
        commonQueryVo.resetPage();
        commonQueryRequest.send();
    }
    public void queryWithoutBusy(String strTitle){
        commonQueryVo.setStrtitle(strTitle);
        commonQueryVo.setAccessType("1");
        commonQueryVo.resetPage();
        commonQueryRequest.send();
    }


    private void initRequest() {
        this.commonQueryVo=new CommonQueryVo();
        commonQueryVo.setStrtype("0");
        commonQueryRequest=new CommonQueryRequest(activity, commonQueryVo, new ResultObjInterface<GetTopTenResultVo>() {
            @Override
            public void success(ResultVO<GetTopTenResultVo> vo) {
                ptrLv.onRefreshComplete();
                if(busyView!=null)busyView.dismiss();
                GetTopTenResultVo data=vo.getData();
                // The image root path from each response goes to the adapter before it redraws.
                articleAdapter.setStrRootPath(data.getStrImgRootPath());
                // The first page replaces the list and later pages append: if page 1 returns 10
                // items the list holds 10, a pull-up whose page returns 10 more gives 20, and a
                // pull-down goes back to the 10 from page 1.
                if (commonQueryVo.isFirstPage()){
                    list.clear();
                }
                // A null or empty result adds nothing; on the first page the list was just
                // cleared, so the empty-state layout shows.
                if (data.getInforModel()!=null&&data.getInforModel().size()>0){
                    list.addAll(data.getInforModel());
                }
                articleAdapter.notifyDataSetChanged();

                if (list.size()>0){
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodataAll.setVisibility(View.GONE);
                }else {
                    ptrLv.setVisibility(View.GONE);
                    llNodataAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                ptrLv.onRefreshComplete();
                if(busyView!=null)busyView.dismiss();
                // A failed page is stepped back, so the next pull asks for it again.
                commonQueryVo.prevPage();
                showMsg(msg);
                // Items already loaded stay on screen after a failure; the empty layout shows only
                // when nothing has loaded.
                if (list.size()>0){
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodataAll.setVisibility(View.GONE);
                }else {
                    ptrLv.setVisibility(View.GONE);
                    llNodataAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void needLogin() {
                // Unlike error, this leaves the page and the list as they are before the login
                // screen opens.
                ptrLv.onRefreshComplete();
                if(busyView!=null)busyView.dismiss();
                LoginActivity.gotoActivity(activity);
            }
        });
    }

    private void initWidgetEvent() {

    }

    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
