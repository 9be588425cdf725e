/*
 * Search screen that sends the typed text as a paged query and shows the returned articles in a
 * pull-to-refresh list, switching to a no-data panel when nothing is loaded. onCreate binds the
 * views, builds one CommonQueryVo and one CommonQueryRequest in initRequest, and then wires the
 * keyboard and text listeners in initWidgetEvent. Every text change, search-key press or pull
 * changes the page or title on that shared query object and resends the same request. The
 * callbacks clear or extend the shared list, toggle visibility, and move the page back when a
 * request fails.
 */
package com.gartavo.cyx_android.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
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

public class HomeSearchActivity extends BaseActivity {

    private Activity activity;
    private LayoutInflater inflater;

    private EditText etSearch;
    private TextView txtCancel;
    private PullToRefreshListView ptrLv;
    private CommonArticleAdapter adapter;
    /**
     * Created once and never reassigned: the adapter holds this instance and the callbacks clear
     * and add to it in place, so replacing it would leave the adapter showing a stale list.
     */
    private List<GetTopTenResultVo.InforModelBean> list = new ArrayList<>();
    private LinearLayout llNodata;

    /**
     * One query object shared by every trigger; its page and title state decide what each send
     * asks for.
     */
    private CommonQueryVo commonQueryVo;
    private CommonQueryRequest commonQueryRequest;
    /**
     * Assigned only when the search key is pressed, so it stays null for sends from typing or
     * pulling until the first press; hence the null checks in every callback.
     */
    private BusyView busyView;

    public static void gotoActivity(Activity activity) {
        Intent intent = new Intent(activity, HomeSearchActivity.class);
        activity.startActivity(intent);
    }

    public static void gotoActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), HomeSearchActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_search);

        activity = this;

        inflater = LayoutInflater.from(activity);

        //绑定控件
        etSearch = this.findViewById(R.id.et_search);
        txtCancel = this.findViewById(R.id.txt_cancel);
        ptrLv = this.findViewById(R.id.ptr_lv);
        llNodata = this.findViewById(R.id.ll_nodata);

        ptrLv.setVisibility(View.VISIBLE);
        llNodata.setVisibility(View.GONE);

        //让都键盘自动弹出
        Tools.showSoftInputFromWindow(activity, etSearch);

        // BOTH enables both directions: pull-down calls resetPage and pull-up calls nextPage, each
        // before resending into the same list.
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);

        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                commonQueryVo.resetPage();
                commonQueryRequest.send();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                commonQueryVo.nextPage();
                commonQueryRequest.send();
            }
        });

        //初始化request
        initRequest();

        //初始化widget和事件
        initWidgetEvent();

        //获取参数
        getIntent().getExtras();

        adapter = new CommonArticleAdapter(activity, list);
        adapter.setStrType("0");
        ptrLv.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initRequest() {
        commonQueryVo = new CommonQueryVo();
        commonQueryVo.setStrtype("1");
        // One request object is reused for every send; each callback reads the shared query
        // object's state as it is when the reply arrives.
        commonQueryRequest = new CommonQueryRequest(activity, commonQueryVo, new ResultObjInterface<GetTopTenResultVo>() {
            @Override
            public void success(ResultVO<GetTopTenResultVo> resultVO) {
                ptrLv.onRefreshComplete();
                if (busyView != null) {
                    busyView.dismiss();
                }

                GetTopTenResultVo data = resultVO.getData();
                adapter.setStrRootPath(data.getStrImgRootPath());
                List<GetTopTenResultVo.InforModelBean> inforModel = data.getInforModel();
                // When isFirstPage reports true, the shown items are replaced; otherwise new items
                // are appended. For example, 10 rows on screen plus a reply of 10 gives 20 rows on
                // a later page, but only those 10 on the first page.
                if (commonQueryVo.isFirstPage()) {
                    list.clear();
                }
                // A null or empty page adds nothing, so an empty first-page reply leaves the list
                // empty and brings up the no-data panel below.
                if (inforModel != null && inforModel.size() > 0) {
                    list.addAll(inforModel);
                }
                adapter.notifyDataSetChanged();

                // Exactly one of the list and the no-data panel is visible, chosen by whether any
                // items remain.
                if(list.size()>0){
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                }else{
                    ptrLv.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void error(int code, String msg) {
                ptrLv.onRefreshComplete();
                if (busyView != null) {
                    busyView.dismiss();
                }
                // A failed page is stepped back, so the next pull asks for it again.
                commonQueryVo.prevPage();
                showMsg(msg);

                // Items already loaded stay shown after a failure; the no-data panel appears only
                // when nothing has been loaded.
                if(list.size()>0){
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                }else{
                    ptrLv.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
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

    private void initWidgetEvent() {
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //注册输入键盘中的搜索按钮事件监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled and consumed; returning false for
                // any other action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //关闭键盘
                    Tools.closeInputWindow(activity);

                    //发起搜索
                    busyView = BusyView.showQuery(activity);
                    commonQueryVo.resetPage();
                    commonQueryVo.setStrtitle(Tools.safeString(etSearch));
                    commonQueryRequest.send();
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit, including clearing the field, sends a fresh query from the reset page
                // with the current text, so results update without pressing the search key.
                commonQueryVo.resetPage();
                commonQueryVo.setStrtitle(Tools.safeString(etSearch));
                commonQueryRequest.send();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
