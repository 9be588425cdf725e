/*
 * Builds the app's home screen as a support Fragment: a looping banner ViewPager with dot
 * indicators, eight column tiles, up to four brand tiles, and a RecyclerView that switches between
 * a top-ten list and a paged news list. onCreateView finds the views, builds every request and its
 * callback in initRequest, wires listeners in initWidgetEvent, then sends the banner, column and
 * brand requests and selects the top-ten tab through setSelected. Each success callback hands its
 * data to a create*UI method or refills the shared list field, which the inner HomeAdapter reads
 * directly. A Handler and Runnable pair advances the banner every 3 seconds, and page changes,
 * onResume and onPause restart or stop that timer. News paging is driven by the scroll listener,
 * the isLoading flag and the footer state kept in HomeAdapter.
 */
package com.gartavo.cyx_android.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.ArticleDetailActivity;
import com.gartavo.cyx_android.home.Request.GetAllBannerRequest;
import com.gartavo.cyx_android.home.Request.GetAllBrandRequest;
import com.gartavo.cyx_android.home.Request.GetAllColumnRequest;
import com.gartavo.cyx_android.home.Request.GetNewsRequest;
import com.gartavo.cyx_android.home.Request.GetTopTenRequest;
import com.gartavo.cyx_android.home.VO.GetAllBannerCommitVo;
import com.gartavo.cyx_android.home.VO.GetAllBannerResultVo;
import com.gartavo.cyx_android.home.VO.GetAllBrandCommitVo;
import com.gartavo.cyx_android.home.VO.GetAllBrandResultVo;
import com.gartavo.cyx_android.home.VO.GetAllColumnCommitVo;
import com.gartavo.cyx_android.home.VO.GetAllColumnResultVo;
import com.gartavo.cyx_android.home.VO.GetTopTenResultVo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.PageQuery;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.util.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * View references and request objects are held in fields because the callbacks and listeners
 * created in initRequest and initWidgetEvent reach them later, after onCreateView has returned.
 */
public class HomeFragment1 extends Fragment {

    private ViewPagerAdapter pagerAdapter;
    /**
     * Full image URLs for the banner pages, each built as the response's root path plus that
     * banner's strimage; its size is the modulus that maps a pager position to an indicator dot.
     */
    private List<String> imgList = new ArrayList<>();
    private GetAllBannerRequest getAllBannerRequest;
    private GetAllBannerCommitVo getAllBannerCommitVo;
    private GetAllColumnRequest getAllColumnRequest;
    private GetAllColumnCommitVo getAllColumnCommitVo;
    private GetAllBrandRequest getAllBrandRequest;
    private Activity activity;
    private FragmentManager fm;
    private GetAllBrandCommitVo getAllBrandCommitVo;
    private GetTopTenRequest getTopTenRequest;
    private PageQuery pageQuery;
    /**
     * Fragment-side flag for the selected tab: true for top ten, false for latest news.
     * setSelected keeps it equal to the adapter's own flag, and the scroll listener only loads
     * more pages while it is false.
     */
    private boolean isTopTen = true;
    private HomeAdapter adapter;
    /**
     * Rows shown by HomeAdapter for both tabs. The top-ten callback replaces the whole list; the
     * news callback replaces it on the first page and appends on later pages.
     */
    private List<GetTopTenResultVo.InforModelBean> list = new ArrayList<>();
    /**
     * Index of the dot currently drawn as selected, kept so onPageSelected can switch it back to
     * unselected; the banner callback resets it to 0 when new banners arrive.
     */
    private int prevPosition = 0;
    private boolean isAutoPlay = true;
    private ViewPager vp;
    private LinearLayout ll_indicator;
    private TextView txt1;
    private TextView txt2;
    private TextView txt3;
    private TextView txt4;
    private TextView txt5;
    private TextView txt6;
    private TextView txt7;
    private TextView txt8;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView img6;
    private ImageView img7;
    private ImageView img8;
    private RecyclerView rv;
    /**
     * Screen y coordinate of the tab row in pixels, written once after layout by the post in
     * initWidgetEvent.
     */
    private int cy;
    private TabLayout tabLayout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter position of the last visible row, refreshed in onScrolled and compared with the item
     * count to tell when the footer has come into view.
     */
    private int lastVisibleItem;
    private GetNewsRequest getNewsRequest;
    private PageQuery newsPageQuery;
    /**
     * Latest news response. It stays null until the first news page succeeds, and the scroll
     * listener will not load further pages while it is null.
     */
    private GetTopTenResultVo resultVo;
    /**
     * Auto-play loop for the banner: each run posts a message that advances the pager and then
     * reschedules itself, so a single post keeps it going until removeCallbacks stops it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            //在这里判断是否进行切换操作，如果是就发消息，切换，否则不切换重新等待

            if (isAutoPlay) {
                //切换
                Message message = new Message();
                // A new Message has what equal to 0, which is the value handleMessage checks
                // before advancing the pager.
                handler.sendMessage(message);
                // Reschedules itself after 3 seconds. When isAutoPlay is false, the else branch
                // instead checks again every 5 seconds without advancing, so auto-play can resume
                // without a new post.
                handler.postDelayed(runnable, 3000);//关键
            } else {
                //不切换不处理，继续等待
                handler.postDelayed(runnable, 5000);
            }

        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * handleMessage moves the pager one page forward for each message whose what is 0.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message message) {
            //在这里处理切换逻辑
            if (message.what == 0) {
                // Moves one page forward from the current item; the indicator wraps through the
                // modulo in onPageSelected. For example, with 3 banners, position 10 shows dot 1.
                int item = vp.getCurrentItem() + 1;
                vp.setCurrentItem(item);//核心
            }


        }
    };
    /**
     * Tab last handled by setSelected, 0 for top ten and 1 for news. The value -1 means none yet,
     * so the first setSelected call for a new view always runs.
     */
    private int lastpos = -1;
    /**
     * Banner entries kept at the same indices as imgList, at most 5 of them, and given to
     * ViewPagerAdapter together with imgList.
     */
    private List<GetAllBannerResultVo.AdpicEntityBean> adpicList = new ArrayList<>();
    /**
     * Column list from the last column response. Brand clicks pass it on to HomeSearchAllActivity,
     * so it is still null there until the column request has succeeded.
     */
    private List<GetAllColumnResultVo.ColumnModelBean> columnModels;
    private ImageView imgBrand;
    private ImageView imgBrand2;
    private ImageView imgBrand3;
    private ImageView imgBrand4;
    private ImageView imgBanner;
    private LinearLayout llBmw;
    private LinearLayout llCadillac;
    private LinearLayout llPublic;
    private LinearLayout llBenz;
    private TextView txtBrand;
    private TextView txtBrand2;
    private TextView txtBrand3;
    private TextView txtBrand4;
    private LinearLayout llMore;
    private LinearLayout ll7;
    private LinearLayout ll8;
    private LinearLayout llMoreBrand;
    private TextView txtTopTen;
    private TextView txtLatestNews;
    private LinearLayout llSearch;
    private LinearLayout llTop;
    /**
     * Guards against overlapping news page loads. It starts true, so no scroll-triggered load
     * fires until a news callback clears it.
     */
    private boolean isLoading = true;
    private ImmersionBar mImmersionBar;
    private LinearLayout llXczp;
    private LinearLayout llJjcx;
    private LinearLayout llHcyx;
    private LinearLayout llPzxj;
    private LinearLayout llSsrd;
    private LinearLayout llSelect;

    /**
     * Factory that attaches an empty arguments Bundle; no key is stored in it or read back from it
     * in this class.
     */
    public static HomeFragment1 getInstance() {

        HomeFragment1 fragment = new HomeFragment1();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up ImmersionBar with dark status-bar icons at 0.2 alpha. onDestroy releases it, and
        // the null check there covers a fragment destroyed before onViewCreated ran.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached because request callbacks, the adapter and click listeners all use this field
        // rather than calling getActivity again.
        activity = getActivity();

        // Inflated with a null parent, so layout params from the XML root are not applied; the
        // code below sets MATCH_PARENT params on the root explicitly.
        View view = inflater.inflate(R.layout.fragment_home1, null, false);


        llSearch = view.findViewById(R.id.ll_search);
        vp = view.findViewById(R.id.vp);
        ll_indicator = view.findViewById(R.id.ll_indicator);


        llXczp = view.findViewById(R.id.ll_xczp);
        img1 = view.findViewById(R.id.img_1);
        imgBanner = view.findViewById(R.id.img_banner);
        txt1 = view.findViewById(R.id.txt_1);

        llJjcx = view.findViewById(R.id.ll_jjcx);
        img2 = view.findViewById(R.id.img_2);
        txt2 = view.findViewById(R.id.txt_2);

        llHcyx = view.findViewById(R.id.ll_hcyx);
        img3 = view.findViewById(R.id.img_3);
        txt3 = view.findViewById(R.id.txt_3);

        llMore = view.findViewById(R.id.ll_more);
        img4 = view.findViewById(R.id.img_4);
        txt4 = view.findViewById(R.id.txt_4);

        llPzxj = view.findViewById(R.id.ll_pzxj);
        img5 = view.findViewById(R.id.img_5);
        txt5 = view.findViewById(R.id.txt_5);

        llSsrd = view.findViewById(R.id.ll_ssrd);
        img6 = view.findViewById(R.id.img_6);
        txt6 = view.findViewById(R.id.txt_6);

        img7 = view.findViewById(R.id.img_7);
        txt7 = view.findViewById(R.id.txt_7);

        img8 = view.findViewById(R.id.img_8);
        txt8 = view.findViewById(R.id.txt_8);
        llMoreBrand = view.findViewById(R.id.ll_more_brand);


        llBenz = view.findViewById(R.id.ll_benz);
        imgBrand = view.findViewById(R.id.img_brand);
        txtBrand = view.findViewById(R.id.txt_brand);


        llBmw = view.findViewById(R.id.ll_bmw);
        imgBrand2 = view.findViewById(R.id.img_brand2);
        txtBrand2 = view.findViewById(R.id.txt_brand2);

        llCadillac = view.findViewById(R.id.ll_cadillac);
        imgBrand3 = view.findViewById(R.id.img_brand3);
        txtBrand3 = view.findViewById(R.id.txt_brand3);

        llPublic = view.findViewById(R.id.ll_public);
        ll7 = view.findViewById(R.id.ll_7);
        ll8 = view.findViewById(R.id.ll_8);
        imgBrand4 = view.findViewById(R.id.img_brand4);
        txtBrand4 = view.findViewById(R.id.txt_brand4);


        llSelect = view.findViewById(R.id.ll_select);
        txtTopTen = view.findViewById(R.id.txt_top_ten);
        txtLatestNews = view.findViewById(R.id.txt_latest_news);

        rv = view.findViewById(R.id.rv);


        // Kept in a field because onScrolled asks it for the last visible position.
        linearLayoutManager = new LinearLayoutManager(activity);
        rv.setLayoutManager(linearLayoutManager);
        adapter = new HomeAdapter();
        rv.setAdapter(adapter);


        // initRequest must run before the send calls and setSelected below, since they use the
        // request objects it creates. initWidgetEvent needs rv, the tab labels, llSelect and
        // llSearch to be found first.
        initRequest();
        initWidgetEvent();


        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        llTop = view.findViewById(R.id.ll_top);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) llTop.getLayoutParams();
        // Pushes the top bar down by the status bar height so its content starts below the status
        // bar.
        params1.topMargin = Tools.getStatusBarHeight(activity);
        llTop.setLayoutParams(params1);


        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // The three home sections are fetched independently. Each success callback fills only its
        // own section, and a failure leaves that section as the layout defines it.
        getAllBannerRequest.send();
        getAllColumnRequest.send();
        getAllBrandRequest.send();
        // Built from adpicList and imgList; it is attached to the pager only in createBannerUI,
        // once banners have arrived.
        pagerAdapter = new ViewPagerAdapter(adpicList, imgList, activity);
        // Starts from a large position so there are many pages in both directions; only position
        // modulo imgList.size() decides which dot is shown.
        vp.setCurrentItem(1073741823);
        // Returns false so touch events still reach the pager's own swipe handling.
        vp.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                // Maps the pager position to a dot index; for example, with 5 banners, position 12
                // selects dot 2. The old dot is cleared first, then prevPosition records the new
                // one.
                int p = position % imgList.size();
                ll_indicator.getChildAt(prevPosition).setBackgroundResource(R.drawable.dot_unselect);
                ll_indicator.getChildAt(p).setBackgroundResource(R.drawable.dot_select);
                prevPosition = p;

                // Restarting the timer here gives a manual swipe a full 3 seconds before the next
                // automatic advance.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 3000);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Starts auto-play. onResume removes and reposts the same runnable, so only one pending
        // run is left.
        handler.postDelayed(runnable, 3000);
        // Selects the top-ten tab and sends its request; lastpos is set back to -1 for the new
        // view, so this first call is never skipped.
        lastpos = -1;
        setSelected(0);
        return view;
    }

    /**
     * Builds each request with its commit object and a ResultObjInterface callback, but sends none
     * of them. Every callback routes needLogin to LoginActivity. Banner, brand and top-ten errors
     * show a toast, news errors do so except for code -8, and column errors are ignored.
     */
    private void initRequest() {

        getAllBannerCommitVo = new GetAllBannerCommitVo();
        getAllBannerCommitVo.setStrtype("0");
        getAllBannerRequest = new GetAllBannerRequest(activity, getAllBannerCommitVo,
                new ResultObjInterface<GetAllBannerResultVo>() {
                    @Override
                    public void success(ResultVO<GetAllBannerResultVo> vo) {
                        GetAllBannerResultVo data = vo.getData();
                        String strImgRootPath = data.getStrImgRootPath();
                        List<GetAllBannerResultVo.AdpicEntityBean> adpicEntity = data.getAdpicEntity();
                        // adpicList and imgList are cleared before createBannerUI refills them, so
                        // they hold only the current response's banners, at most 5; the first dot
                        // is selected.
                        adpicList.clear();
                        imgList.clear();
                        prevPosition = 0;
                        createBannerUI(adpicEntity, strImgRootPath);
                    }

                    @Override
                    public void error(int code, String msg) {
                        showMsg(msg);
                    }

                    @Override
                    public void needLogin() {
                        LoginActivity.gotoActivity(activity);
                    }
                });

        getAllColumnCommitVo = new GetAllColumnCommitVo();

        getAllColumnRequest = new GetAllColumnRequest(activity, getAllColumnCommitVo, new ResultObjInterface<GetAllColumnResultVo>() {
            @Override
            public void success(ResultVO<GetAllColumnResultVo> vo) {
                GetAllColumnResultVo data = vo.getData();
                String strImgRootPath = data.getStrImgRootPath();
                // Stored in a field as well as used here, because brand click listeners later pass
                // columnModels to HomeSearchAllActivity.
                columnModels = data.getColumnModel();
                createColumnUI(columnModels, strImgRootPath);
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }

            @Override
            public void error(int code, String msg) {

            }
        });

        getAllBrandCommitVo = new GetAllBrandCommitVo();
        getAllBrandCommitVo.setIishomepage("1");
        getAllBrandRequest = new GetAllBrandRequest(activity, getAllBrandCommitVo,
                new ResultObjInterface<GetAllBrandResultVo>() {
                    @Override
                    public void success(ResultVO<GetAllBrandResultVo> vo) {

                        GetAllBrandResultVo data = vo.getData();
                        String strImgRootPath = data.getStrImgRootPath();
                        List<GetAllBrandResultVo.BrandListBean> brandList = data.getBrandList();

                        createBrandUI(brandList, strImgRootPath);
                    }

                    @Override
                    public void error(int code, String msg) {
                        showMsg(msg);
                    }

                    @Override
                    public void needLogin() {
                        LoginActivity.gotoActivity(activity);
                    }
                });
        pageQuery = new PageQuery();

        // The top-ten tab asks for one page of 10 rows and never pages further, so its success
        // replaces list outright.
        pageQuery.setPageSize(10);
        pageQuery.setStrtype("1");
        getTopTenRequest = new GetTopTenRequest(activity, pageQuery, new ResultObjInterface<GetTopTenResultVo>() {
            @Override
            public void success(ResultVO<GetTopTenResultVo> vo) {
                GetTopTenResultVo data = vo.getData();
                // The root path is set before notifyDataSetChanged, so rebound image rows build
                // their URLs from this response's root.
                adapter.setStrRootPath(data.getStrImgRootPath());
                list.clear();
                if (data.getInforModel() != null && data.getInforModel().size() > 0) {

                    list.addAll(data.getInforModel());
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void error(int code, String msg) {
                showMsg(msg);
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }
        });

        // A separate PageQuery for news, so news paging never shares page numbers with the top-ten
        // query.
        newsPageQuery = new PageQuery();
        newsPageQuery.setPageSize(10);
        getNewsRequest = new GetNewsRequest(activity, newsPageQuery, new ResultObjInterface<GetTopTenResultVo>() {
            @Override
            public void success(ResultVO<GetTopTenResultVo> vo) {
                // Kept in resultVo; the scroll listener requires a non-null value before it loads
                // another page.
                resultVo = vo.getData();
                adapter.setStrRootPath(resultVo.getStrImgRootPath());
                // Only the first page replaces the rows; later pages are appended.
                if (newsPageQuery.isFirstPage()) {
                    list.clear();
                }
                if (resultVo.getInforModel() != null && resultVo.getInforModel().size() > 0) {

                    list.addAll(resultVo.getInforModel());

                }

                // Clears the load guard and sets the footer to NO_MORE. changeState also calls
                // notifyDataSetChanged, which displays the rows just added.
                isLoading = false;
                adapter.changeState(HomeAdapter.NO_MORE);

            }

            @Override
            public void error(int code, String msg) {
                // For code -8, loading stops and the footer shows NO_MORE, with no toast and no
                // page step back; any other code takes the branch below.
                if (code == -8) {
                    isLoading = false;
                    adapter.changeState(HomeAdapter.NO_MORE);
                }else {
                    // Loading ends and the page steps back, so the next scroll asks for it again.
                    isLoading = false;
                    newsPageQuery.prevPage();
                    adapter.changeState(HomeAdapter.PULL_LOAD_MORE);
                    showMsg(msg);
                }

            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }
        });

    }

    /**
     * Fills the banner pager from a response. It returns at once on a null or empty list.
     * Otherwise it hides imgBanner, creates one indicator dot and one image URL per banner up to
     * 5, selects dot 0 and attaches pagerAdapter. The caller clears adpicList, imgList and
     * prevPosition first.
     */
    private void createBannerUI(List<GetAllBannerResultVo.AdpicEntityBean> list, String imgRootPath) {


        if (list == null || list.size() == 0) {

            return;
        }

        imgBanner.setVisibility(View.GONE);
        int len = list.size();
        // Caps the banner count; for example, 7 banners give len 5, so entries 5 and 6 are never
        // shown.
        if (len >= 5) {//最多5个
            len = 5;
        }

        for (int i = 0; i < len; i++) {
            View view = new View(activity);
            view.setBackgroundResource(R.drawable.dot_unselect);
            // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so each dot is 40
            // by 4 pixels whatever the metrics hold; leftMargin adds 20 pixels before each dot.
            DisplayMetrics d = new DisplayMetrics();
            float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 40, d);
            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, d);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) width, (int) height);
            param.leftMargin = 20;
            view.setLayoutParams(param);
            ll_indicator.addView(view);

            // imgList and adpicList receive entries at the same index i, so page, dot and banner
            // indices line up.
            imgList.add(imgRootPath + list.get(i).getStrimage());
            adpicList.add(list.get(i));

        }
        // Dot 0 is marked because the caller reset prevPosition to 0.
        ll_indicator.getChildAt(0).setBackgroundResource(R.drawable.dot_select);

        vp.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Fills up to four brand slots in list order. Each used slot gets an image, a name and a click
     * listener that opens HomeSearchAllActivity for that brand with the current columnModels.
     * Unused slots are made INVISIBLE, which keeps their space in the row. Returns on a null or
     * empty list, and only with four or more brands does llMoreBrand get a listener.
     */
    private void createBrandUI(List<GetAllBrandResultVo.BrandListBean> list, String imgRootPath) {

        if (list == null || list.size() == 0) {
            return;
        }
        int len = list.size();

        for (int i = 0; i < len; i++) {
            GetAllBrandResultVo.BrandListBean brandBean = list.get(i);

        }
        // With one brand, only the first slot is filled and clickable; llMoreBrand and the other
        // three slots are hidden.
        if (len == 1) {
            final GetAllBrandResultVo.BrandListBean bean = list.get(0);
            Tools.downloadImage(activity, imgBrand, imgRootPath + bean.getStrimage());
            txtBrand.setText(Tools.safeString(bean.getStrbrandname()));

            llBenz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean.getStrbrandid(), bean.getStrbrandname(), columnModels);
                }
            });

            imgBrand2.setVisibility(View.INVISIBLE);
            imgBrand3.setVisibility(View.INVISIBLE);
            imgBrand4.setVisibility(View.INVISIBLE);
            llMoreBrand.setVisibility(View.INVISIBLE);
            txtBrand2.setVisibility(View.INVISIBLE);
            txtBrand3.setVisibility(View.INVISIBLE);
            txtBrand4.setVisibility(View.INVISIBLE);
        } else if (len == 2) {
            final GetAllBrandResultVo.BrandListBean bean = list.get(0);
            final GetAllBrandResultVo.BrandListBean bean1 = list.get(1);
            Tools.downloadImage(activity, imgBrand, imgRootPath + bean.getStrimage());
            Tools.downloadImage(activity, imgBrand2, imgRootPath + bean1.getStrimage());
            txtBrand.setText(Tools.safeString(bean.getStrbrandname()));
            txtBrand2.setText(Tools.safeString(bean1.getStrbrandname()));
            txtBrand3.setVisibility(View.INVISIBLE);
            txtBrand4.setVisibility(View.INVISIBLE);


            llBenz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean.getStrbrandid(), bean.getStrbrandname(), columnModels);
                }
            });
            llBmw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean1.getStrbrandid(), bean1.getStrbrandname(), columnModels);
                }
            });

            imgBrand3.setVisibility(View.INVISIBLE);
            imgBrand4.setVisibility(View.INVISIBLE);
            llMoreBrand.setVisibility(View.INVISIBLE);
        } else if (len == 3) {
            final GetAllBrandResultVo.BrandListBean bean = list.get(0);
            final GetAllBrandResultVo.BrandListBean bean1 = list.get(1);
            final GetAllBrandResultVo.BrandListBean bean2 = list.get(2);

            Tools.downloadImage(activity, imgBrand, imgRootPath + bean.getStrimage());
            Tools.downloadImage(activity, imgBrand2, imgRootPath + bean1.getStrimage());
            Tools.downloadImage(activity, imgBrand3, imgRootPath + bean2.getStrimage());
            txtBrand.setText(Tools.safeString(bean.getStrbrandname()));
            txtBrand2.setText(Tools.safeString(bean1.getStrbrandname()));
            txtBrand3.setText(Tools.safeString(bean2.getStrbrandname()));
            imgBrand4.setVisibility(View.INVISIBLE);

            llMoreBrand.setVisibility(View.INVISIBLE);
            txtBrand4.setVisibility(View.INVISIBLE);

            llBenz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean.getStrbrandid(), bean.getStrbrandname(), columnModels);
                }
            });
            llBmw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean1.getStrbrandid(), bean1.getStrbrandname(), columnModels);
                }
            });
            llCadillac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean2.getStrbrandid(), bean2.getStrbrandname(), columnModels);
                }
            });
        } else if (len >= 4) {
            final GetAllBrandResultVo.BrandListBean bean = list.get(0);
            final GetAllBrandResultVo.BrandListBean bean1 = list.get(1);
            final GetAllBrandResultVo.BrandListBean bean2 = list.get(2);
            final GetAllBrandResultVo.BrandListBean bean3 = list.get(3);
            Tools.downloadImage(activity, imgBrand, imgRootPath + bean.getStrimage());
            Tools.downloadImage(activity, imgBrand2, imgRootPath + bean1.getStrimage());
            Tools.downloadImage(activity, imgBrand3, imgRootPath + bean2.getStrimage());
            Tools.downloadImage(activity, imgBrand4, imgRootPath + bean3.getStrimage());
            txtBrand.setText(Tools.safeString(bean.getStrbrandname()));
            txtBrand2.setText(Tools.safeString(bean1.getStrbrandname()));
            txtBrand3.setText(Tools.safeString(bean2.getStrbrandname()));
            txtBrand4.setText(Tools.safeString(bean3.getStrbrandname()));
            llBenz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean.getStrbrandid(), bean.getStrbrandname(), columnModels);
                }
            });
            llBmw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean1.getStrbrandid(), bean1.getStrbrandname(), columnModels);
                }
            });
            llCadillac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean2.getStrbrandid(), bean2.getStrbrandname(), columnModels);
                }
            });
            llPublic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean3.getStrbrandid(), bean3.getStrbrandname(), columnModels);
                }
            });
            llMoreBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes null as the brand id and a fixed title, unlike the per-brand slots,
                    // which pass their own id and name.
                    HomeSearchAllActivity.gotoActivityForBrand(activity, null, "品牌", columnModels);
                }
            });
        }
    }

    /**
     * Fills the eight column tiles from the first eight columns. With fewer than eight, including
     * null or empty, it returns and leaves the tiles as laid out. Each tile opens
     * HomeSearchAllActivity with its own column id and name plus the whole list, so columns past
     * the eighth travel in that list without a tile.
     */
    private void createColumnUI(final List<GetAllColumnResultVo.ColumnModelBean> list, String imgRootPath) {


        if (list == null || list.size() == 0) {

            return;
        }
        int len = list.size();
        if (len < 8) {
            return;
        }
         // Declared final so the click listeners below can capture them.
         final GetAllColumnResultVo.ColumnModelBean bean = list.get(0);
         final GetAllColumnResultVo.ColumnModelBean bean1 = list.get(1);
         final GetAllColumnResultVo.ColumnModelBean bean2 = list.get(2);
         final GetAllColumnResultVo.ColumnModelBean bean3 = list.get(3);
         final GetAllColumnResultVo.ColumnModelBean bean4 = list.get(4);
         final GetAllColumnResultVo.ColumnModelBean bean5 = list.get(5);
         final GetAllColumnResultVo.ColumnModelBean bean6 = list.get(6);
         final GetAllColumnResultVo.ColumnModelBean bean7 = list.get(7);

        Tools.downloadImage(activity, img1, imgRootPath + bean.getStrimage());
        Tools.downloadImage(activity, img2, imgRootPath + bean1.getStrimage());
        Tools.downloadImage(activity, img3, imgRootPath + bean2.getStrimage());
        Tools.downloadImage(activity, img4, imgRootPath + bean3.getStrimage());
        Tools.downloadImage(activity, img5, imgRootPath + bean4.getStrimage());
        Tools.downloadImage(activity, img6, imgRootPath + bean5.getStrimage());
        Tools.downloadImage(activity, img7, imgRootPath + bean6.getStrimage());
        Tools.downloadImage(activity, img8, imgRootPath + bean7.getStrimage());

        txt1.setText(Tools.safeString(bean.getStrcolumnname()));
        txt2.setText(Tools.safeString(bean1.getStrcolumnname()));
        txt3.setText(Tools.safeString(bean2.getStrcolumnname()));
        txt4.setText(Tools.safeString(bean3.getStrcolumnname()));
        txt5.setText(Tools.safeString(bean4.getStrcolumnname()));
        txt6.setText(Tools.safeString(bean5.getStrcolumnname()));
        txt7.setText(Tools.safeString(bean6.getStrcolumnname()));
        txt8.setText(Tools.safeString(bean7.getStrcolumnname()));


        // Tile order is fixed: llXczp, llJjcx, llHcyx, llMore, llPzxj, llSsrd, ll7 and ll8 take
        // columns 0 to 7 in turn.
        llXczp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeSearchAllActivity.gotoActivity(activity, bean.getStrcolumnid(), bean.getStrcolumnname(), list);
            }
        });

        llJjcx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeSearchAllActivity.gotoActivity(activity, bean1.getStrcolumnid(),  bean1.getStrcolumnname(), list);
            }
        });

        llHcyx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeSearchAllActivity.gotoActivity(activity, bean2.getStrcolumnid(),  bean2.getStrcolumnname(), list);

            }
        });

        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeSearchAllActivity.gotoActivity(activity, bean3.getStrcolumnid(),  bean3.getStrcolumnname(), list);

            }
        });

        llPzxj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeSearchAllActivity.gotoActivity(activity, bean4.getStrcolumnid(),  bean4.getStrcolumnname(), list);

            }
        });

        llSsrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeSearchAllActivity.gotoActivity(activity, bean5.getStrcolumnid(), bean5.getStrcolumnname(), list);

            }
        });

        ll7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeSearchAllActivity.gotoActivity(activity, bean6.getStrcolumnid(), bean6.getStrcolumnname(), list);

            }
        });

        ll8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeSearchAllActivity.gotoActivity(activity, bean7.getStrcolumnid(), bean7.getStrcolumnname(), list);

            }
        });

    }

    /**
     * Wires the news paging scroll listener, the two tab labels, the search bar, and a post-layout
     * read of the tab row's screen position.
     */
    private void initWidgetEvent() {

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当滑动停止时
                if (!isTopTen && newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1 == adapter.getItemCount())) {
                    // Reached only on the news tab, once scrolling has stopped with the last item
                    // visible. isLoading blocks a second load while one is pending, and a null
                    // resultVo means no news page has loaded yet.
                    if (isLoading) {
                        return;
                    }
                    if (resultVo == null ){
                        return;
                    }

                    Log.e("duanlian", "onScrollStateChanged: 进来了" );

                    // The flag is set before the delayed send, so scroll stops during the 2-second
                    // wait return early; the news callbacks clear it again.
                    isLoading = true;
                    adapter.changeState(HomeAdapter.LOADING_MORE);

                    // Delays the page request by 2 seconds while the footer shows LOADING_MORE.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Switched to top ten meanwhile: no news page replaces its rows.
                            if (isTopTen) {
                                return;
                            }
                            // Advances the page before sending, so the request asks for the page
                            // after the last one loaded.
                            newsPageQuery.nextPage();
                            getNewsRequest.send();
                        }
                    }, 2000);

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 最后一个可见的view的位置，即ViewHolder的position
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            }
        });

        txtTopTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These colours match the ones setSelected sets, so the labels still agree when
                // setSelected returns early for the tab already shown.
                txtTopTen.setTextColor(getResources().getColor(R.color.color_input_txt));
                txtLatestNews.setTextColor(getResources().getColor(R.color.color_search_hint));
                setSelected(0);
            }
        });

        txtLatestNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtTopTen.setTextColor(getResources().getColor(R.color.color_search_hint));
                txtLatestNews.setTextColor(getResources().getColor(R.color.color_input_txt));
                setSelected(1);
            }
        });

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeSearchActivity.gotoActivity(activity);
            }
        });


        // Posted so it runs after layout, when getLocationOnScreen returns the tab row's real
        // position; index 1 is the y coordinate.
        llSelect.post(new Runnable() {

            @Override

            public void run() {

                int[] location = new int[2];

                llSelect.getLocationOnScreen(location);

                cy = location[1];

            }

        });
    }

    /**
     * Short toast on the cached activity, used by the request error callbacks.
     */
    private void showMsg(String msg) {

        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes any pending run before posting, so returning to the screen leaves only one
        // auto-play loop.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-play while the fragment is paused; the pager does not advance again until
        // onResume posts the runnable.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Switches the list between tabs. 0 shows top ten and sends getTopTenRequest; 1 resets news
     * paging and sends getNewsRequest. Both keep the fragment and adapter isTopTen flags equal. A
     * pos equal to lastpos returns at once, so tapping the current tab sends nothing, and any pos
     * other than 0 or 1 changes nothing.
     */
    public void setSelected(int pos) {

        if (pos == lastpos) {
            //不处理
            return;
        }

        switch (pos) {
            case 0:
                txtTopTen.setTextColor(getResources().getColor(R.color.color_input_txt));
                txtLatestNews.setTextColor(getResources().getColor(R.color.color_search_hint));
                lastpos = pos;
                isTopTen = true;
                // The adapter flag changes before any rebind because getItemCount and
                // getItemViewType branch on it; list still holds the old tab's rows until the
                // response replaces them.
                adapter.setTopTen(isTopTen);
                getTopTenRequest.send();
                break;
            case 1:
                txtTopTen.setTextColor(getResources().getColor(R.color.color_search_hint));
                txtLatestNews.setTextColor(getResources().getColor(R.color.color_input_txt));

                lastpos = pos;
                isTopTen = false;
                adapter.setTopTen(isTopTen);
                // Reset before sending, so isFirstPage is true in the callback and the first news
                // page replaces the top-ten rows rather than appending to them.
                newsPageQuery.resetPage();
                getNewsRequest.send();
                break;

        }
    }

    /**
     * Inner adapter over the fragment's list field with three row kinds: text-only, one-image, and
     * a footer. In top-ten mode it shows exactly list.size() rows. In news mode it adds one footer
     * row whose look follows footer_state, which is set through changeState.
     */
    class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Footer states set by the fragment: PULL_LOAD_MORE after a failed page, LOADING_MORE
         * while a scroll load waits, and NO_MORE after a page arrives or after code -8.
         */
        static final int PULL_LOAD_MORE = 0;
        static final int LOADING_MORE = 1;
        static final int NO_MORE = 2;
        /**
         * Row view types; TYPE_FOOTER is a third, distinct value, so the three kinds never
         * collide.
         */
        private final int NO_IMG = 1;
        private final int Have_IMG = 2;

        final static int TYPE_FOOTER = 3;//上拉加载更多


        /**
         * The default of 1 equals LOADING_MORE, so a footer bound before any changeState call
         * shows the loading text.
         */
        int footer_state = 1;//上拉加载更多状态-默认为1
        /**
         * The adapter's own tab flag, separate from the fragment field of the same name;
         * setSelected sets both.
         */
        private boolean isTopTen = true;
        /**
         * Image root path from the latest top-ten or news response; one-image rows put it in front
         * of strimage.
         */
        private String strRootPath;

        public boolean isTopTen() {
            return isTopTen;
        }

        public void setTopTen(boolean topTen) {
            isTopTen = topTen;
        }

        public String getStrRootPath() {
            return strRootPath;
        }

        public void setStrRootPath(String strRootPath) {
            this.strRootPath = strRootPath;
        }

        /**
         * Picks the layout from the type returned by getItemViewType; a type outside the three
         * known values is logged and null is returned.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == NO_IMG) {
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_img_layout, parent, false);
                return new ViewHolder1(view1);
            }else if (viewType == Have_IMG) {
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_img_layout, parent, false);
                return new ViewHolder2(view1);
            }else if(viewType == TYPE_FOOTER){
                View view = LayoutInflater.from(activity).inflate(R.layout.home_load_more_foot, parent, false);

                return new FootViewHolder(view);

            }
            else {
                Log.e("null", "null");
            }


            return null;
        }



        /**
         * Binds by holder class. Both article holders show title, forward count, hit count and the
         * date part of strcreatetime, and the footer shows the widgets for footer_state.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ViewHolder1){
                final GetTopTenResultVo.InforModelBean bean = list.get(position);
                String strDate = bean.getStrcreatetime();
                if (strDate != null && !strDate.equals("")) {
                    // Keeps the text before the first space; for example, "a b" keeps "a". A null
                    // or empty value is passed on unchanged.
                    strDate = strDate.split(" ")[0];

                }
                ViewHolder1 viewHolder1= (ViewHolder1) holder;

                viewHolder1.txtTitle.setText(Tools.safeString(bean.getStrtitle()));
                viewHolder1.txtShareNum.setText(Tools.safeString(bean.getIforwarding()));
                viewHolder1.txtScan.setText(Tools.safeString(bean.getIhitcount()));
                viewHolder1.txtTime.setText(Tools.safeString(strDate));

                viewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Bumps the hit count on the row's bean before opening the article, and
                        // notifyDataSetChanged redraws the row with the new count.
                        int hitcount = bean.getIhitcount() + 1;
                        bean.setIhitcount(hitcount);
                        ArticleDetailActivity.gotoActivity(activity, bean.getStrinforid(), "0", bean.getStruserinfoid());
                        adapter.notifyDataSetChanged();

                    }
                });
            }else if (holder instanceof ViewHolder2) {
                final GetTopTenResultVo.InforModelBean bean = list.get(position);
                String strDate = bean.getStrcreatetime();
                if (strDate != null && !strDate.equals("")) {
                        strDate = strDate.split(" ")[0];

                }
                ViewHolder2 viewHolder2= (ViewHolder2) holder;

                viewHolder2.txtTitle.setText(Tools.safeString(bean.getStrtitle()));
                viewHolder2.txtShareNum.setText(Tools.safeString(bean.getIforwarding()));
                viewHolder2.txtScan.setText(Tools.safeString(bean.getIhitcount()));
                viewHolder2.txtTime.setText(Tools.safeString(strDate));

                // One-image rows load strRootPath plus strimage, so setStrRootPath must already
                // have run for the response that filled list.
                Tools.downloadRecImage(activity, viewHolder2.imgCar, strRootPath + bean.getStrimage());
                viewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int hitcount = bean.getIhitcount() + 1;
                        bean.setIhitcount(hitcount);
                        ArticleDetailActivity.gotoActivity(activity, bean.getStrinforid(), "0", bean.getStruserinfoid());
                        adapter.notifyDataSetChanged();

                    }
                });
            }else if (holder instanceof FootViewHolder) {
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // A footer at position 0 means list is empty; it hides the progress bar and both
                // lines and clears the text before the switch below applies footer_state.
                if (position == 0) {
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_line1.setVisibility(View.GONE);
                    footViewHolder.tv_line2.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("");
                }

                // Sets the progress bar, line views and text for each state; PULL_LOAD_MORE leaves
                // the line views as they were.
                switch (footer_state) {
                    case PULL_LOAD_MORE:
                        footViewHolder.mProgressBar.setVisibility(View.GONE);
                        footViewHolder.tv_state.setText("上拉加载更多");
                        break;

                    case LOADING_MORE:
                        footViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                        footViewHolder.tv_line1.setVisibility(View.GONE);
                        footViewHolder.tv_line2.setVisibility(View.GONE);
                        footViewHolder.tv_state.setText("正在加载...");
                        break;

                    case NO_MORE:
                        footViewHolder.mProgressBar.setVisibility(View.GONE);
                        footViewHolder.tv_line1.setVisibility(View.VISIBLE);
                        footViewHolder.tv_line2.setVisibility(View.VISIBLE);
                        footViewHolder.tv_state.setText("我是有底线的");
                        footViewHolder.tv_state.setTextColor(getResources().getColor(R.color.default_));
                        break;
                }
            }

        }

        /**
         * For example, the news tab with 10 rows gives 11, with position 10 as the footer, while
         * top ten with 10 rows gives 10 and no footer.
         */
        @Override
        public int getItemCount() {
            if (isTopTen()){
                return  list.size();
            }
            return   list!=null?list.size()+1:0;
        }

        /**
         * In top-ten mode every position is an article row, typed by whether strimage is
         * non-empty. In news mode the last position is TYPE_FOOTER and the rest use the same image
         * test.
         */
        @Override
        public int getItemViewType(int position) {

            if (isTopTen()){
               String  strimage = list.get(position).getStrimage();
                if (strimage != null && !"".equals(strimage)) {
                    return Have_IMG;
                }

                return NO_IMG;
            }
            if ((position + 1) == getItemCount()) {
                //如果是最后一条则加载更多
                return TYPE_FOOTER;
            }

            if (list.size() > 0) {
               String  strimage = list.get(position).getStrimage();
                if (strimage != null && !"".equals(strimage)) {
                    return Have_IMG;
                }

                return NO_IMG;
            }

            return NO_IMG;
        }

        /**
         * Holder for text-only rows: title, forward count, hit count and date.
         */
        class ViewHolder1 extends RecyclerView.ViewHolder {
            TextView txtTitle;

            TextView txtShareNum;
            TextView txtScan;
            TextView txtTime;

            public ViewHolder1(View itemView) {
                super(itemView);
                txtTitle = itemView.findViewById(R.id.txt_title);

                txtScan = itemView.findViewById(R.id.txt_scan);
                txtShareNum = itemView.findViewById(R.id.txt_sharenum);
                txtTime = itemView.findViewById(R.id.txt_time);
            }
        }

        /**
         * Holder for one-image rows: the same text fields as ViewHolder1, plus imgCar for the row
         * image.
         */
        class ViewHolder2 extends RecyclerView.ViewHolder {
            TextView txtTitle;


            TextView txtScan;
            TextView txtShareNum;
            TextView txtTime;
            ImageView imgCar;

            public ViewHolder2(View itemView) {
                super(itemView);
                txtTitle = itemView.findViewById(R.id.txt_title);

                txtScan = itemView.findViewById(R.id.txt_scan);
                txtShareNum = itemView.findViewById(R.id.txt_sharenum);
                txtTime = itemView.findViewById(R.id.txt_time);
                imgCar = itemView.findViewById(R.id.img_car);
            }
        }

        /**
         * Stores the new footer state and refreshes every row, not only the footer, so rows just
         * added to list are displayed too.
         */
        public void changeState(int status) {
            this.footer_state = status;
            notifyDataSetChanged();
        }

        /**
         * Holds the footer's progress bar, state text and the two line views that footer_state
         * toggles.
         */
        class FootViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar mProgressBar;
            private TextView tv_state;
            private TextView tv_line1;
            private TextView tv_line2;

            public FootViewHolder(View itemView) {
                super(itemView);
                mProgressBar = itemView.findViewById(R.id.progressbar);
                tv_state = itemView.findViewById(R.id.foot_view_item_tv);
                tv_line1 = itemView.findViewById(R.id.tv_line1);
                tv_line2 = itemView.findViewById(R.id.tv_line2);
            }
        }
    }


}
