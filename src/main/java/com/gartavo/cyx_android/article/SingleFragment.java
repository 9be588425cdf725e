/*
 * Shows a pull-to-refresh list of articles that a single CommonQueryRequest fills, with a search
 * box, a publish button and a placeholder shown when nothing is loaded. onCreateView builds the
 * views, creates the adapter over list, and has initRequest create commonQueryVo and its request.
 * It then offsets the top bar by the status bar height and sends the first query. Pulling,
 * pressing search on the keyboard and each text change all reuse that one request and
 * commonQueryVo, moving or resetting its page. The callback clears the list only for a first page,
 * appends the response items, and switches between list and placeholder.
 */
package com.gartavo.cyx_android.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.home.Request.CommonQueryRequest;
import com.gartavo.cyx_android.home.VO.CommonQueryVo;
import com.gartavo.cyx_android.home.VO.GetTopTenResultVo;
import com.gartavo.cyx_android.library.PullToRefreshBase;
import com.gartavo.cyx_android.library.PullToRefreshListView;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.CommonArticleAdapter;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.BusyView;

import java.util.ArrayList;
import java.util.List;

public class SingleFragment extends Fragment
{
    private Activity activity;
    /**
     * Its pull handlers use commonQueryVo and commonQueryRequest, which exist only after
     * initRequest. The handlers run later, when the user pulls.
     */
    private PullToRefreshListView ptrLv;
    private CommonArticleAdapter articleAdapter;
    /**
     * Same instance the adapter shows. The callbacks change it in place and then notify the
     * adapter.
     */
    private List<GetTopTenResultVo.InforModelBean> list = new ArrayList<>();
    private LinearLayout llNodataAll;
    private TextView txtPublish;
    private LinearLayout llTop;
    private LinearLayout llSearch;
    private EditText etSearch;

    /**
     * Attaches an empty Bundle, so getArguments returns a non-null value later.
     */
    public static SingleFragment getInstance()
    {
        SingleFragment fragment = new SingleFragment();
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
        View contentView = inflater.inflate(R.layout.fragment_single, null);
        txtPublish = contentView.findViewById(R.id.txt_publish);
        llSearch =  contentView.findViewById(R.id.ll_search);
        etSearch = contentView.findViewById(R.id.et_search);
        ptrLv = contentView.findViewById(R.id.ptr_lv);
        llNodataAll = contentView.findViewById(R.id.ll_nodata_all);
        llNodataAll.setVisibility(View.GONE);

        // Pull-down resets commonQueryVo to the first page and pull-up advances it; both resend
        // the same request.
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        articleAdapter = new CommonArticleAdapter(activity, list);
        articleAdapter.setStrType("1");
        ptrLv.setAdapter(articleAdapter);
        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                commonQueryVo.resetPage();
                commonQueryRequest.send();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                commonQueryVo.nextPage();
                commonQueryRequest.send();
            }
        });

        initRequest();
        initWidgetEvent();

        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llTop = contentView.findViewById(R.id.ll_top);
        // The cast needs ll_top's parent to be a LinearLayout; any other parent would throw
        // ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)llTop.getLayoutParams();
        // Pushes the top bar down by the status bar height that Tools reports for this activity.
        linearParams.topMargin = Tools.getStatusBarHeight(activity);
        llTop.setLayoutParams(linearParams);
        // Access type "1" is set before the first send, and every later search sets it again.
        commonQueryVo.setAccessType("1");
        commonQueryRequest.send();

        return contentView;
    }

    private BusyView busyView;
    private CommonQueryVo commonQueryVo;
    private CommonQueryRequest commonQueryRequest;
    /**
     * Shows a busy indicator, sets the title and access type, and resets to the first page. The
     * success callback then replaces the list instead of appending to it.
     */
    public void query(String strtitle)
    {
        busyView = BusyView.showQuery(activity);
        commonQueryVo.setStrtitle(strtitle);
        commonQueryVo.setAccessType("1");
        commonQueryVo.resetPage();
        commonQueryRequest.send();
    }

    private void initRequest()
    {
        commonQueryVo = new CommonQueryVo();
        // Every request from this fragment goes out with type "0".
        commonQueryVo.setStrtype("0");
        commonQueryRequest = new CommonQueryRequest(activity, commonQueryVo, new ResultObjInterface<GetTopTenResultVo>() {
            @Override
            public void success(ResultVO<GetTopTenResultVo> result) {
                ptrLv.onRefreshComplete();
                if (busyView != null) {
                    busyView.dismiss();
                }
                GetTopTenResultVo vo = result.getData();
                // Image root path comes from each response and is handed to the adapter for item
                // images.
                articleAdapter.setStrRootPath(vo.getStrImgRootPath());

                // A first-page response replaces the list; any later page appends. Example: 10
                // items, then a pull-up adding 8, gives 18. A new search or pull-down clears and
                // refills.
                if (commonQueryVo.isFirstPage()) {
                    list.clear();
                }
                // A null or empty item list adds nothing. After a cleared first page the
                // placeholder then shows.
                if (vo.getInforModel() != null && vo.getInforModel().size() > 0) {
                    list.addAll(vo.getInforModel());
                }
                articleAdapter.notifyDataSetChanged();

                if (list.size() > 0) {
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodataAll.setVisibility(View.GONE);
                }
                else {
                    ptrLv.setVisibility(View.GONE);
                    llNodataAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(int errorCode, String errorDesc) {
                ptrLv.onRefreshComplete();
                if (busyView != null) {
                    busyView.dismiss();
                }
                // A failed page is stepped back, so the next pull asks for it again.
                commonQueryVo.prevPage();
                showMsg(errorDesc);
                if (list.size() > 0) {
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodataAll.setVisibility(View.GONE);
                }
                else {
                    ptrLv.setVisibility(View.GONE);
                    llNodataAll.setVisibility(View.VISIBLE);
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
        // Opens the article editor; nothing in this fragment reloads the list on return.
        txtPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditArticleActivity1.gotoActivity(activity);
            }
        });

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers query. Because the text watcher has
                // already sent the same title, this sends it again, this time with the busy
                // indicator.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strTemp = Tools.safeString(etSearch);
                    query(strTemp);
                }

                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Sends a request on every text change, with no BusyView, from the first page.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strTemp = Tools.safeString(etSearch);
                commonQueryVo.setStrtitle(strTemp);
                commonQueryVo.setAccessType("1");
                commonQueryVo.resetPage();
                commonQueryRequest.send();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Short toast with the error description from the request.
     */
    private void showMsg(String str)
    {
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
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
