/*
 * Shows a searchable, paged article list with a banner image on top, filtered by column, brand,
 * car model, car spec and typed title. A launcher puts the starting filters into the Intent, and
 * onCreate reads them into the filter fields. Every change of filter (column popup, brand result,
 * spec popup, search key, typing) ends in queryData or queryDataWithoutBusy. Those write the
 * filters into commonQueryVo and getAllBannerCommitVo and then send both the banner and article
 * requests. Those request objects and the filter fields are shared state, mutated by many handlers
 * before each send. The paging callbacks rely on commonQueryVo's page counter to decide whether to
 * replace or append results.
 */
package com.gartavo.cyx_android.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.ArticleDetailActivity;
import com.gartavo.cyx_android.home.Request.CommonQueryRequest;
import com.gartavo.cyx_android.home.Request.GetAllBannerRequest;
import com.gartavo.cyx_android.home.Request.GetAllSpecRequest;
import com.gartavo.cyx_android.home.VO.CommonQueryVo;
import com.gartavo.cyx_android.home.VO.GetAllBannerCommitVo;
import com.gartavo.cyx_android.home.VO.GetAllBannerResultVo;
import com.gartavo.cyx_android.home.VO.GetAllColumnResultVo;
import com.gartavo.cyx_android.home.VO.GetAllSpecCommitVo;
import com.gartavo.cyx_android.home.VO.GetAllSpecResultVo;
import com.gartavo.cyx_android.home.VO.GetTopTenResultVo;
import com.gartavo.cyx_android.home.VO.SearchTypeVO;
import com.gartavo.cyx_android.library.PullToRefreshBase;
import com.gartavo.cyx_android.library.PullToRefreshListView;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.CommonArticleAdapter;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.BusyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页点击进来的搜索界面
 */
public class HomeSearchAllActivity extends BaseActivity {

    private Activity activity;
    private LayoutInflater inflater;
    private ImageView imgBack;
    private EditText etSearch;
    private LinearLayout llAll;
    private ImageView imgArrowDownAll;
    private LinearLayout llBrand;
    private ImageView imgArrowDownBrand;
    private LinearLayout llModel;
    private ImageView imgArrowDownModel;
    private PullToRefreshListView ptrLv;
    private PopupWindow pop;
    private LinearLayout llNodata;
    private LinearLayout llType;
    private FrameLayout flLayout;
    private TextView txtColumn;
    private TextView txtBrand;
    private TextView txtModel;
    private PopupWindow popSpec;
    private PullToRefreshListView ptrCarLv;

    /**
     * Items of the column popup, filled once by createColumnUI with a "全部" entry at index 0; at
     * most one item has its select flag set.
     */
    private List<SearchTypeVO> typeVOList = new ArrayList<>();
    /**
     * Items of the spec popup; the spec success callback puts a selected "全部" entry at index 0
     * whenever page one loads, so a size of 1 means the model returned no specs.
     */
    private List<GetAllSpecResultVo.CarSpecListBean> specList = new ArrayList<>();
    /**
     * Articles shown by the main list; replaced on a first-page response and appended to on later
     * pages.
     */
    private List<GetTopTenResultVo.InforModelBean> list = new ArrayList<>();
    private SearchTypeAdapter typeAdapter;
    private CarSpecAdapter specAdapter;
    private CommonArticleAdapter adapter;

    private CommonQueryRequest commonQueryRequest;
    private CommonQueryVo commonQueryVo;
    private BusyView busyView;
    private GetAllSpecRequest getAllSpecRequest;
    private GetAllSpecCommitVo getAllSpecCommitVo;
    /**
     * Current filter ids, read by every queryData call; they are set from the launch extras, the
     * brand result, and the two popups.
     */
    private String strcolumnid;
    private String strbrandid;
    private String strcarmodelid;
    private String strcarspecid;
    private ListView listView;
    private View headerView;
    private LinearLayout mLayout;
    private LinearLayout mParentLayout;
    private ImageView imgHeader;
    private GetAllBannerCommitVo getAllBannerCommitVo;
    private GetAllBannerRequest getAllBannerRequest;
    private ListView lv;
    private boolean isAd = false;
    /**
     * First banner of the latest non-empty banner response, kept so the header click knows where
     * to go; null until one arrives.
     */
    private GetAllBannerResultVo.AdpicEntityBean adpicEntityBean;

    /**
     * Column entry point; the column list is cast to Serializable, so the list object passed must
     * be serializable at runtime or the cast throws ClassCastException.
     */
    public static void gotoActivity(Activity activity, String strcolumnid, String strcolumnname, List<GetAllColumnResultVo.ColumnModelBean> columnModels) {
        Intent intent = new Intent(activity, HomeSearchAllActivity.class);
        intent.putExtra("strcolumnid", strcolumnid);
        intent.putExtra("strcolumnname", strcolumnname);
        intent.putExtra("columnModels", (Serializable) columnModels);
        activity.startActivity(intent);
    }

    /**
     * Brand entry point; no "strcolumnid" extra is put, so onCreate reads its default "" for the
     * column id.
     */
    public static void gotoActivityForBrand(Activity activity, String strbrandid, String strbrandname, List<GetAllColumnResultVo.ColumnModelBean> columnModels) {
        Intent intent = new Intent(activity, HomeSearchAllActivity.class);
        intent.putExtra("strbrandid", strbrandid);
        intent.putExtra("strbrandname", strbrandname);
        intent.putExtra("columnModels", (Serializable) columnModels);
        activity.startActivity(intent);
    }

    /**
     * Plain entry point with no extras; getExtras() then returns null, so onCreate skips the
     * filter setup and sends no initial query until the user acts.
     */
    public static void gotoActivity(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), HomeSearchAllActivity.class));
    }

    /**
     * Binds views, puts the banner header into the pull-to-refresh list, builds popups, requests
     * and listeners, then applies the launch extras and sends the first query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_all);
        activity = this;
        inflater = LayoutInflater.from(activity);
        imgBack = findViewById(R.id.img_back);
        etSearch = findViewById(R.id.et_search);
        llAll = findViewById(R.id.ll_all);
        imgArrowDownAll = findViewById(R.id.img_arrow_down_all);
        llBrand = findViewById(R.id.ll_brand);
        imgArrowDownBrand = findViewById(R.id.img_arrow_down_brand);
        llModel = findViewById(R.id.ll_model);
        imgArrowDownModel = findViewById(R.id.img_arrow_down_model);
        ptrLv = findViewById(R.id.ptr_lv);
        llNodata = findViewById(R.id.ll_nodata);
        llType = findViewById(R.id.ll_type);
        flLayout = findViewById(R.id.fl_layout);
        txtColumn = findViewById(R.id.txt_column);
        txtBrand = findViewById(R.id.txt_brand);
        txtModel = findViewById(R.id.txt_model);
        // The dimming overlay appears only while a popup is open, and the no-data view only after
        // a result comes back empty.
        flLayout.setVisibility(View.GONE);
        llNodata.setVisibility(View.GONE);

        /** 下拉刷新listview设置头view **/
        listView = ptrLv.getRefreshableView();
        // The inflated header's inner mParentHeader layout is what is added to the list; the
        // banner callback shows or hides mHeader and the image inside it.
        headerView = inflater.inflate(R.layout.header_view_layout, null);
        mLayout = headerView.findViewById(R.id.mHeader);
        mParentLayout = headerView.findViewById(R.id.mParentHeader);
        imgHeader = headerView.findViewById(R.id.img_header);
        listView.addHeaderView(mParentLayout);
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH); // 默认下拉刷新和加载更多都可用
        // Both pulls resend commonQueryVo with whatever filters it currently holds, so paging
        // continues the last search rather than starting a new one.
        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 重置为第一页
                commonQueryVo.resetPage();
                // 发送请求
                commonQueryRequest.send();
            }

            // 加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下一页
                commonQueryVo.nextPage();
                // 发送请求
                commonQueryRequest.send();
            }
        });

        // 初始化數據
        initPop();
        // Order matters: initSpecPop sets ptrCarLv, which initWidgetEvent attaches a listener to,
        // and initRequest creates commonQueryVo and getAllBannerCommitVo, which the extras block
        // below writes to.
        initSpecPop();
        initRequest();
        initWidgetEvent();

        // 获取传递过来的数据
        Bundle extras = this.getIntent().getExtras();
        // The column list is read without a type check; if the key is absent it is null, and
        // createColumnUI then returns without building the popup items.
        if (extras != null) {
            List<GetAllColumnResultVo.ColumnModelBean> columnModels = (List<GetAllColumnResultVo.ColumnModelBean>) extras.getSerializable("columnModels");
            // 如果有数据说明是点击栏目进来的
            strcolumnid = extras.getString("strcolumnid", "");
            String strcolumnname = extras.getString("strcolumnname", "");

            // 如果有数据说明是点击品牌进来的
            strbrandid = extras.getString("strbrandid", "");
            // No default here, so this is null when entering by column; the null check below keeps
            // the brand label from the layout in that case.
            String strbrandname = extras.getString("strbrandname");
            // 给栏型弹出窗赋值
            createColumnUI(strcolumnname, columnModels);

            // 给搜索模式赋值
            this.commonQueryVo.setStrcolumnid(strcolumnid);
            this.commonQueryVo.setStrbrandid(strbrandid);

          // After the label, the banner type is chosen: "0" when the brand label is the "品牌"
          // placeholder, otherwise "1" keyed by a non-empty brand id, else "2" keyed by a
          // non-empty column id; then queryData sends with no model, empty spec and null title.
          if (strbrandname!=null){
              // 改变title值
              txtBrand.setText(strbrandname);
          }
            // 刷新图片
            if("品牌".equals(strbrandname)){
                getAllBannerCommitVo.setStrtype("0");
            }else if (strbrandid !=null && !"".equals(strbrandid) ){
                getAllBannerCommitVo.setStrtype("1");
                getAllBannerCommitVo.setStrrelevantid(strbrandid);

            }else if (strcolumnid !=null && !"".equals(strcolumnid) ){
                getAllBannerCommitVo.setStrtype("2");
                getAllBannerCommitVo.setStrrelevantid(strcolumnid);
            }

            // 请求广告栏和新闻数据
            queryData(strcolumnid, strbrandid, strcarmodelid, "", null);

        }
        // The article adapter is attached after the first query is sent; it receives the image
        // root path from each article response.
        adapter = new CommonArticleAdapter(activity, list);
        adapter.setStrType("0");
        ptrLv.setAdapter(adapter);
    }

    // 发送新闻请求
    private void queryData(String strcolumnid,String strbrandid, String strcarmodelid,
                                         String strcarspecid,String strtitle) {
        // 显示加载框
        busyView = BusyView.showQuery(activity);
        // Starts a new search: resets to page one and writes all five filters into the article
        // query. The banner type follows brand over column, e.g. brand "b1" with column "c2" gives
        // type "1" keyed "b1", and column only gives "2". It then sends both requests. The busy
        // view is kept in a field so the article callbacks can dismiss it.
        this.commonQueryVo.resetPage();
        this.commonQueryVo.setStrtitle(strtitle);
        this.commonQueryVo.setStrbrandid(strbrandid);
        this.commonQueryVo.setStrcolumnid(strcolumnid);
        this.commonQueryVo.setStrcarmodelid(strcarmodelid);
        this.commonQueryVo.setStrcarspecid(strcarspecid);

        if (strbrandid!=null&& !strbrandid.equals("")){
            getAllBannerCommitVo.setStrrelevantid(strbrandid);
            getAllBannerCommitVo.setStrtype("1");
        }else if(strcolumnid !=null && !strcolumnid.equals("")){
            getAllBannerCommitVo.setStrrelevantid(strcolumnid);
            getAllBannerCommitVo.setStrtype("2");
        }else{
            getAllBannerCommitVo.setStrtype("0");
        }

        getAllBannerRequest.send();
        commonQueryRequest.send();


    }

    // 发送新闻请求（不显示加载框）
    private void queryDataWithoutBusy(String strcolumnid,String strbrandid, String strcarmodelid,
                                         String strcarspecid,String strtitle) {
        // Same filter and banner setup as queryData, but shows no busy view; the text watcher uses
        // it so each keystroke does not pop a loading dialog.
        this.commonQueryVo.resetPage();
        this.commonQueryVo.setStrtitle(strtitle);
        this.commonQueryVo.setStrbrandid(strbrandid);
        this.commonQueryVo.setStrcolumnid(strcolumnid);
        this.commonQueryVo.setStrcarmodelid(strcarmodelid);
        this.commonQueryVo.setStrcarspecid(strcarspecid);

        if (strbrandid!=null&& !strbrandid.equals("")){
            getAllBannerCommitVo.setStrrelevantid(strbrandid);
            getAllBannerCommitVo.setStrtype("1");
        }else if(strcolumnid !=null && !strcolumnid.equals("")){
            getAllBannerCommitVo.setStrrelevantid(strcolumnid);
            getAllBannerCommitVo.setStrtype("2");
        }else{
            getAllBannerCommitVo.setStrtype("0");
        }

        getAllBannerRequest.send();
        commonQueryRequest.send();


    }

    // 根据传入的栏目生成栏目弹窗的数据
    private void createColumnUI(String strcolumnname, List<GetAllColumnResultVo.ColumnModelBean> columnModels) {

        // Null or empty input leaves typeVOList empty, so the column popup shows nothing.
        if (columnModels == null || columnModels.size() == 0) {
            return;
        }

        // Items are appended without clearing typeVOList, so this relies on being called only
        // once, from onCreate.
        int size = columnModels.size();
        // 初始化几个栏目界面
        if (strcolumnname != null && !strcolumnname.equals("")) {
            // An empty or null name keeps the column label from the layout.
            txtColumn.setText(Tools.safeString(strcolumnname));
        }
        // Each column becomes an unselected item carrying its id, and "全部" is then put in front.
        // For columns A and B this gives [全部, A, B].
        for (int i = 0; i < size; i++) {
            GetAllColumnResultVo.ColumnModelBean columnModelBean = columnModels.get(i);
            SearchTypeVO searchTypeVO = new SearchTypeVO();
            searchTypeVO.setName(columnModelBean.getStrcolumnname());
            searchTypeVO.setBselect(false);
            searchTypeVO.setStrcolumnid(columnModelBean.getStrcolumnid());
            typeVOList.add(searchTypeVO);
        }
        // 创建完之后加一个全部的；
        typeVOList.add(0, new SearchTypeVO("全部", false));

        // 选中与当前栏目名相同的项
        for (int i = 0; i < typeVOList.size(); i++) {
            // Marks the first item whose name matches the passed column name and stops. Launching
            // with "B" selects index 2. A name of "" or one that matches nothing leaves every item
            // unselected.
            if (typeVOList.get(i).getName().equals(strcolumnname)) {
                typeVOList.get(i).setBselect(true);
                return;
            }
        }
    }

    // 栏目弹窗初始化
    private void initPop() {
        // Column popup; its items are drawn by SearchTypeAdapter, whose click handler runs the
        // column search and dismisses this popup.
        pop = new PopupWindow(activity); // 创建一个弹窗
        typeAdapter = new SearchTypeAdapter();
        View view = inflater.inflate(R.layout.pop_search_type, null);
        lv = view.findViewById(R.id.lv);
        lv.setAdapter(typeAdapter);
        pop.setContentView(view);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true); // 设置PopupWindow可获得焦点
        pop.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
        // A background drawable is set so that, together with the outside-touchable flag, a tap
        // outside dismisses the popup. That fires the shared dismiss listener, which hides the
        // overlay and resets the arrows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pop.setBackgroundDrawable(dw);
        pop.setOnDismissListener(new poponDismissListener());
    }

    // 型号弹窗初始化
    private void initSpecPop() {
        // Spec popup with its own pull-to-refresh list. Its refresh listener is attached later in
        // initWidgetEvent, and its rows come from specList.
        popSpec = new PopupWindow(activity); // 创建一个弹窗
        specAdapter = new CarSpecAdapter();
        View view = inflater.inflate(R.layout.pop_car_spec, null);
        ptrCarLv = view.findViewById(R.id.ptr_lv);
        ptrCarLv.setMode(PullToRefreshBase.Mode.BOTH); // 默认下拉刷新和加载更多都可用
        ptrCarLv.setAdapter(specAdapter);
        popSpec.setContentView(view);
        popSpec.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popSpec.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popSpec.setFocusable(true); // 设置PopupWindow可获得焦点
        popSpec.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popSpec.setBackgroundDrawable(dw);
        popSpec.setOnDismissListener(new poponDismissListener());
    }

    // 接收返回界面参数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Only a RESULT_OK result with request code 9 is handled. It carries the chosen brand and
        // optional model, updates the labels and filters, and starts a new search.
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (resultCode == RESULT_OK && requestCode == 9) {
            Bundle extras = resultIntent.getExtras();

            if (extras != null) {
                // The model name decides the brand label: a model name wins over the brand name.
                // Either way the spec label goes back to the "型号" placeholder, since any earlier
                // spec belonged to another choice.
                String strcarmodelname = extras.getString("strcarmodelname");
                String strbrandname = extras.getString("strbrandname");
                strcarmodelid = extras.getString("strcarmodelid",null);
                strbrandid = extras.getString("strbrandid",null);

                // 说明是从品牌界面点击车型跳转过来的
                if (strcarmodelname != null) {
                    txtBrand.setText(Tools.safeString(strcarmodelname));
                    txtModel.setText("型号");
                } else {
                    txtBrand.setText(Tools.safeString(strbrandname));
                    txtModel.setText("型号");
                }
                // 如果不等于空说明是从车型界面跳过来的，发送请求获取该车型的型号
                if (strcarmodelid != null) {
                    // With a model id, its specs are reloaded from page one; the spec success
                    // callback then rebuilds specList starting with "全部".
                    getAllSpecCommitVo.setStrcarmodelid(strcarmodelid);
                    getAllSpecCommitVo.resetPage();
                    getAllSpecRequest.send();
                }
                // A provisional banner type from whether a brand id came back; the checks further
                // down can overwrite it.
                if (strbrandid !=null ){
                    getAllBannerCommitVo.setStrtype("1");
                }else{
                    getAllBannerCommitVo.setStrtype("2");
                }
                // If the label still reads "品牌", no concrete brand was chosen, so the brand, model
                // and spec ids are all cleared. Example: brand name "品牌" and no model name leaves
                // only the column filter. In every case the spec id is cleared after this, and
                // queryData then searches with an empty title.
                if (txtBrand.getText().toString().equals("品牌")){
                    strbrandid = null;
                    strcarmodelid =null;
                    strcarspecid =null;
                }
                // 更换品牌情况下，型号ID为null
                strcarspecid = null;
                // 刷新图片
                if("品牌".equals(strbrandname) && (strcolumnid == null || "".equals(strcolumnid))){
                    // Type "0" only when the brand is the placeholder and there is no column;
                    // otherwise brand id before column id, as in queryData.
                    getAllBannerCommitVo.setStrtype("0");
                }else if (strbrandid !=null && !"".equals(strbrandid) ){
                    getAllBannerCommitVo.setStrtype("1");
                    getAllBannerCommitVo.setStrrelevantid(strbrandid);

                }else if (strcolumnid !=null && !"".equals(strcolumnid) ){
                    getAllBannerCommitVo.setStrtype("2");
                    getAllBannerCommitVo.setStrrelevantid(strcolumnid);
                }
                // 重新搜索内容；
                queryData(strcolumnid, strbrandid, strcarmodelid, strcarspecid, "");
            }
        }
    }

    /**
     * 初始化功能请求
     */
    private void initRequest() {
        /** 广告请求 */
      getAllBannerCommitVo = new GetAllBannerCommitVo();
        // Banner request; it reads getAllBannerCommitVo as last set by a queryData call.
        getAllBannerRequest = new GetAllBannerRequest(activity, getAllBannerCommitVo, new ResultObjInterface<GetAllBannerResultVo>() {
            @Override
            public void success(ResultVO<GetAllBannerResultVo> resultObj) {
                GetAllBannerResultVo getAllBannerResultVo = resultObj.getData();
                // 获取广告图片地址
                String strImgRootPath = getAllBannerResultVo.getStrImgRootPath();
                List<GetAllBannerResultVo.AdpicEntityBean> adpicEntities = getAllBannerResultVo.getAdpicEntity();
                // Only the first ad is shown, its image URL being the response root path joined to
                // the ad's image path. An empty or null list hides the header instead.
                if (adpicEntities !=null && adpicEntities.size() > 0) {
                    imgHeader.setVisibility(View.VISIBLE);
                    mLayout.setVisibility(View.VISIBLE);
                    adpicEntityBean = adpicEntities.get(0);
                    Tools.downloadRecImage(activity, imgHeader, strImgRootPath + adpicEntities.get(0).getStrimage(), 10.0F);
                } else {
                    imgHeader.setVisibility(View.GONE);
                    mLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(int i, String errorMsg) {
                // On failure the header gets the default car image, but its visibility is left as
                // it was.
                showMsg(errorMsg);
                Glide.with(activity).load(R.mipmap.img_default_car).into(imgHeader);

            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }
        });

        /** 搜索新闻栏内容请求 */
        commonQueryVo = new CommonQueryVo();
        // The article query type is set once here; the other filters change per search through
        // queryData.
        commonQueryVo.setStrtype("1");
        // Article request; both the busy-view searches and the pull listeners send it.
        commonQueryRequest = new CommonQueryRequest(activity, commonQueryVo, new ResultObjInterface<GetTopTenResultVo>() {
            @Override
            public void success(ResultVO<GetTopTenResultVo> resultObj) {
                // The refresh animation and busy view are closed first, whatever the data holds.
                ptrLv.onRefreshComplete();
                if (busyView != null) {
                    busyView.dismiss();
                }
                GetTopTenResultVo data = resultObj.getData();
                adapter.setStrRootPath(data.getStrImgRootPath());
                // 如果是第一页将原有数据清除
                if (commonQueryVo.isFirstPage()) {
                    // Page one replaces the list and later pages append. Example: 10 items on page
                    // one plus 5 from a pull-up gives 15, and a pull-down clears them before the
                    // new page one is added.
                    list.clear();
                }
                // 如果有数据则加载
                if (data.getInforModel() != null && data.getInforModel().size() > 0) {
                    list.addAll(data.getInforModel());
                }
                adapter.notifyDataSetChanged();

                // An empty result swaps the list for the no-data view; a non-empty one swaps it
                // back.
                if (list.size() > 0) {
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                } else {
                    ptrLv.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void error(int i, String s) {
                ptrLv.onRefreshComplete();
                if (busyView != null) {
                    busyView.dismiss();
                }
                // A failed page is stepped back, so the next pull asks for it again.
                commonQueryVo.prevPage();
                showMsg(s);

                // Items already loaded stay visible after a failed page; the no-data view appears
                // only if nothing has loaded at all.
                if (list.size() > 0) {
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                } else {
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

        /** 型号请求 */
        getAllSpecCommitVo = new GetAllSpecCommitVo();
        // Spec request for the model set in onActivityResult; paged by the spec popup's pull
        // listener.
        getAllSpecRequest = new GetAllSpecRequest(activity, getAllSpecCommitVo, new ResultObjInterface<GetAllSpecResultVo>() {
            @Override
            public void success(ResultVO<GetAllSpecResultVo> resultObj) {
                ptrCarLv.onRefreshComplete();
                GetAllSpecResultVo getAllSpecResultVo = resultObj.getData();
                // 如果是第一页将原有数据清除
                if (getAllSpecCommitVo.isFirstPage()) {
                    // The "全部" entry is created already selected, so a fresh spec list always
                    // shows the all option chosen.
                    specList.clear();
                    specList.add(0, new GetAllSpecResultVo.CarSpecListBean("全部", true));
                }
                // 如果有数据则加载
                if (getAllSpecResultVo.getCarSpecList() != null && getAllSpecResultVo.getCarSpecList().size() > 0) {
                    specList.addAll(getAllSpecResultVo.getCarSpecList());
                }
                specAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int i, String s) {
                // Unlike the article request, a failure here shows only a toast; specList keeps
                // its items.
                ptrCarLv.onRefreshComplete();
                // A failed page is stepped back, so the next pull asks for it again.
                getAllSpecCommitVo.prevPage();
                showMsg(s);
            }

            @Override
            public void needLogin() {
                ptrCarLv.onRefreshComplete();
                LoginActivity.gotoActivity(activity);
            }
        });

    }

    /**
     * 初始化事件点击
     */
    private void initWidgetEvent() {
        // 广告栏点击事件
        imgHeader.setOnClickListener(new View.OnClickListener() {
            // Opens the first banner's target. Url type "0" opens its URL, and any other non-null
            // type opens by ad id. A null type, or no banner loaded yet, does nothing.
            @Override
            public void onClick(View view) {
                if (adpicEntityBean == null){
                    return;
                }
                if (adpicEntityBean.getStrurltype() != null) {
                    if (adpicEntityBean.getStrurltype().equals("0")) {
                        ArticleDetailActivity.gotoActivity(activity, adpicEntityBean.getStrurl(), true, true);
                    } else {
                        // 跳转文章详细界面，点击广告
                        ArticleDetailActivity.gotoActivity(activity, adpicEntityBean.getStradpicid(), true);
                    }
                }
            }
        });

        // 点击全部栏型弹出选择窗口
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the column popup. Opening it shows the overlay and the up arrow, and
                // refreshes the selection marks. Closing it goes through the dismiss listener.
                if (pop != null && !pop.isShowing()) {
                    pop.showAsDropDown(llType);
                    flLayout.setVisibility(View.VISIBLE);
                    imgArrowDownAll.setImageResource(R.mipmap.img_arrow_up_on);
                    typeAdapter.notifyDataSetChanged();
                }else{
                    pop.dismiss();
                }
            }
        });

        // 点击品牌进行跳转
        llBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The brand picker is opened with "all"; brand choices come back to this screen
                // through onActivityResult.
                SelectBrandActivity.gotoActivity(activity, "all");
            }
        });

        // 点击型号进行查看
        llModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断选中内容
                if (Tools.safeString(txtBrand).equals("品牌")) {
                    // Checks run in order: a brand must be chosen, then a concrete model, then the
                    // model must have specs beyond the "全部" placeholder.
                    showMsg("请先选择品牌");
                    return;
                }
                if (strcarmodelid == null) {
                    showMsg("请选择具体车型");
                    return;
                }
                if (specList.size() == 1) {
                    showMsg("该车型暂无型号");
                    return;
                }
                // Toggles the spec popup the same way as the column popup, with the model arrow
                // turned up while it is open.
                if (popSpec != null && !popSpec.isShowing()) {
                    popSpec.showAsDropDown(llType);
                    flLayout.setVisibility(View.VISIBLE);
                    imgArrowDownModel.setImageResource(R.mipmap.img_arrow_up_on);
                } else {
                    popSpec.dismiss();
                }
            }
        });


        // 型号对话框下拉刷新
        ptrCarLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 重置为第一页
                getAllSpecCommitVo.resetPage();
                // 发送请求
                getAllSpecRequest.send();
            }

            // 加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下一页
                getAllSpecCommitVo.nextPage();
                // 发送请求
                getAllSpecRequest.send();
            }
        });


        // The search key runs a full search with the busy view, using the typed text as the title
        // and keeping the current column, brand, model and spec.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断actionId为那个键盘上的，如搜索键为EditorInfo.IME_ACTION_SEARCH
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key shows the busy view. Plain typing goes through queryDataWithoutBusy
                    // below without it.
                    queryData(strcolumnid, strbrandid, strcarmodelid, strcarspecid, Tools.safeString(etSearch));
                }
                // Returning false leaves the editor action unconsumed, so the default IME handling
                // still runs.
                return false;
            }
        });


        // 输入内容变化时重新搜索
        etSearch.addTextChangedListener(new TextWatcher() {

            // Every text change resends the banner and article requests from page one without the
            // busy view, so the list follows the typed text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                queryDataWithoutBusy(strcolumnid, strbrandid, strcarmodelid, strcarspecid, Tools.safeString(etSearch));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // 点击返回
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 显示信息
    private void showMsg(String s) {
        // Short toast used for request errors and the spec-popup guards.
        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    // pop弹窗关闭事件
    class poponDismissListener implements PopupWindow.OnDismissListener{
        /**
         * Shared by both popups, so either one closing hides the overlay and resets both the
         * column and model arrows.
         */
        @Override
        public void onDismiss() {
            flLayout.setVisibility(View.GONE);
            imgArrowDownAll.setImageResource(R.mipmap.img_arrow_down);
            imgArrowDownModel.setImageResource(R.mipmap.img_arrow_down);
        }
    }

    // 栏目列表
    class SearchTypeAdapter extends BaseAdapter {
        /**
         * Reads typeVOList directly, so it must be notified after the list or the select flags
         * change.
         */
        @Override
        public int getCount() {
            return typeVOList.size();
        }

        @Override
        public Object getItem(int position) {
            return typeVOList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position and convertView is not reused.
            convertView = inflater.inflate(R.layout.pop_item_search_all, parent, false);
            TextView txtPopType = convertView.findViewById(R.id.txt_pop_type);
            ImageView imgSelect = convertView.findViewById(R.id.img_select);
            final SearchTypeVO searchTypeVO = typeVOList.get(position);
            if (searchTypeVO.isBselect()) {
                imgSelect.setVisibility(View.VISIBLE);
            } else {
                imgSelect.setVisibility(View.INVISIBLE);
            }
            txtPopType.setText(searchTypeVO.getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a column stores its id and label. The banner type is set from the
                    // label: "全部" gives "0", anything else "2". The search then keeps the current
                    // brand, model and spec and uses an empty title.
                    strcolumnid = searchTypeVO.getStrcolumnid();
                    txtColumn.setText(searchTypeVO.getName());
                    if (Tools.safeString(txtColumn).equals("全部") ){
                        getAllBannerCommitVo.setStrtype("0");
                    }else{
                        getAllBannerCommitVo.setStrtype("2");
                    }
                    queryData(searchTypeVO.getStrcolumnid(), strbrandid, strcarmodelid, strcarspecid, "");
                    pop.dismiss();
                    // Clears every select flag before marking the clicked item, so only one column
                    // shows the check mark.
                    for (int i = 0; i < typeVOList.size(); i++) {
                        typeVOList.get(i).setBselect(false);
                    }
                    searchTypeVO.setBselect(true);
                    typeAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    // 型号列表
    class CarSpecAdapter extends BaseAdapter {
        /**
         * Reads specList directly; the spec success callback notifies it after each page.
         */
        @Override
        public int getCount() {
            return specList.size();
        }

        @Override
        public Object getItem(int position) {
            return specList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // As in the column adapter, a row is inflated for every position.
            convertView = inflater.inflate(R.layout.pop_item_search_all, parent, false);
            TextView txtPopType = convertView.findViewById(R.id.txt_pop_type);
            ImageView imgSelect = convertView.findViewById(R.id.img_select);
            final GetAllSpecResultVo.CarSpecListBean carSpecListBean = specList.get(position);
            // This local copy shadows the field of the same name, which is why the click handler
            // assigns the field through HomeSearchAllActivity.this.
            final String strcarspecid = carSpecListBean.getStrcarspecid();
            if (carSpecListBean.isSelect()) {
                imgSelect.setVisibility(View.VISIBLE);
            } else {
                imgSelect.setVisibility(View.INVISIBLE);
            }
            txtPopType.setText(carSpecListBean.getStrcarspecname());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   txtModel.setText(Tools.safeString(carSpecListBean.getStrcarspecname()));
                    HomeSearchAllActivity.this.strcarspecid = strcarspecid;
                    // The "全部" entry searches with an empty spec id, so results cover the whole
                    // model. The field still takes that entry's own id, and later searches started
                    // by the search key or by typing use it.
                    if (carSpecListBean.getStrcarspecname().equals("全部")){
                        queryData(strcolumnid, strbrandid, strcarmodelid,"" , "");
                    }else{
                        queryData(strcolumnid, strbrandid, strcarmodelid, strcarspecid, "");
                    }
                    popSpec.dismiss();
                    // Single selection as in the column popup: all flags are cleared, then the
                    // clicked spec is marked and the list redrawn.
                    for (int i = 0; i < specList.size(); i++) {
                        specList.get(i).setSelect(false);
                    }
                    carSpecListBean.setSelect(true);
                    specAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
  }
