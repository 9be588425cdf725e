/*
 * Builds the home screen: onCreateView binds the layout's views, pairs two child pages with tab
 * titles, creates three requests in initRequest and sends them. Their success callbacks fill a
 * banner carousel (createBannerUI), an eight-slot column grid (createColumnUI) and a four-slot
 * brand row (createBrandUI), whose clicks open search screens. The banner auto-advances through a
 * Handler and a self-reposting Runnable every 3000 ms, started in onCreateView and onResume and
 * cancelled in onPause. imgList, adpicList and the indicator dots share indexes, and
 * onPageSelected maps a pager position to a dot with position % imgList.size().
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.ArticlePagerAdapter;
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

public class HomeFragment extends Fragment {
    /**
     * Host activity, captured in onCreateView and used as the Context for requests, image loading,
     * toasts and navigation.
     */
    private Activity activity;
    private FragmentManager fm;
    private RecyclerView rv;
    private LinearLayout llSearch;//搜索框相关
    private ViewPager vp;//轮播图
    /**
     * Full image URLs of the shown banners in display order; index i matches adpicList index i and
     * indicator dot i.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Created in onCreateView over adpicList and imgList; createBannerUI attaches it to vp only
     * after filling those lists.
     */
    private ViewPagerAdapter pagerAdapter;
    private ArticlePagerAdapter newsPagerAdapter;
    private LinearLayout llIndicator;
    private LinearLayout llXczp;
    private ImageView img1;
    private ImageView imgBanner;
    private TextView txt1;
    private LinearLayout llJjcx;
    private ImageView img2;
    private TextView txt2;
    private LinearLayout llHcyx;
    private ImageView img3;
    private TextView txt3;
    private LinearLayout llMore;
    private ImageView img4;
    private TextView txt4;
    private LinearLayout llPzxj;
    private ImageView img5;
    private TextView txt5;
    private LinearLayout llSsrd;
    private ImageView img6;
    private TextView txt6;
    private ImageView img7;
    private TextView txt7;
    private ImageView img8;
    private TextView txt8;
    private LinearLayout llMoreBrand;
    private LinearLayout llBenz;
    private ImageView imgBrand;
    private TextView txtBrand;
    private LinearLayout llBmw;
    private ImageView imgBrand2;
    private TextView txtBrand2;
    private LinearLayout llCadillac;
    private ImageView imgBrand3;
    private TextView txtBrand3;
    private LinearLayout llPublic;
    private LinearLayout ll7, ll8;
    private ImageView imgBrand4;
    private TextView txtBrand4;
    private LinearLayout llTop;//头部布局

    /**
     * On-screen y of llSelect's top edge, filled by initWidgetEvent once the view has been laid
     * out; 0 until then.
     */
    private int cy;
    private LinearLayout llSelect;//精选
    private TextView txtTopTen;//十大
    private TextView txtLatestNews;//资讯
    private ViewPager vpFr;
    private TabLayout tabLayout;


    /**
     * Creates the fragment with an empty arguments Bundle; onAttach reads the arguments back but
     * takes no values from them.
     */
    public static HomeFragment getInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle bd = new Bundle();
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bd = getArguments();//根据getinstance里面的传递过来的数据 可以取值
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests dark status-bar icons for this fragment; the ImmersionBar kept in mImmersionBar
        // is released in onDestroy.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onViewCreated never ran, since that is the only place it is assigned.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Inflating with a null parent drops the root's XML layout params, which is why
        // MATCH_PARENT params are set on the view further down.
        View view = inflater.inflate(R.layout.fragment_home, null);
        llSearch = view.findViewById(R.id.ll_search);
        vp = view.findViewById(R.id.vp);
        llIndicator = view.findViewById(R.id.ll_indicator);
        //栏目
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

        //品牌
        llMoreBrand = view.findViewById(R.id.ll_more_brand);
        llBenz = view.findViewById(R.id.ll_benz);
        imgBrand = view.findViewById(R.id.img_brand);
        txtBrand = view.findViewById(R.id.txt_brand);
        llBmw = view.findViewById(R.id.ll_bmw);
        imgBrand2 = view.findViewById(R.id.img_brand2);
        txtBrand2 = view.findViewById(R.id.txt_brand2);
        llCadillac = view.findViewById(R.id.ll_cadillac);//第三个
        imgBrand3 = view.findViewById(R.id.img_brand3);
        txtBrand3 = view.findViewById(R.id.txt_brand3);
        llPublic = view.findViewById(R.id.ll_public);
        ll7 = view.findViewById(R.id.ll_7);
        ll8 = view.findViewById(R.id.ll_8);
        imgBrand4 = view.findViewById(R.id.img_brand4);
        txtBrand4 = view.findViewById(R.id.txt_brand4);


        llSelect = view.findViewById(R.id.ll_select);//精选
        txtTopTen = view.findViewById(R.id.txt_top_ten);//十大
        txtLatestNews = view.findViewById(R.id.txt_latest_news);//资讯
        vpFr = view.findViewById(R.id.vp_fr);
        tabLayout = view.findViewById(R.id.tabLayout);


        // Titles and pages are paired by index: tab 0 shows LatestNewsFragment and tab 1
        // ToptenFragment, so keep both lists in the same order when adding tabs.
        List<Fragment> frgList = new ArrayList<>();
        List<String> strList = new ArrayList<>();
        strList.add("最新资讯");
        strList.add("TOP10");
        frgList.add(LatestNewsFragment.getInstance());
        frgList.add(ToptenFragment.getInstance());
        // The child fragment manager is used because these pages are nested inside this fragment.
        newsPagerAdapter = new ArticlePagerAdapter(getChildFragmentManager(), frgList, strList);
        vpFr.setAdapter(newsPagerAdapter);
        tabLayout.setupWithViewPager(vpFr);
        //网络请求
        initRequest();
        //初始化控件事件
        initWidgetEvent();
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llTop = view.findViewById(R.id.ll_top);
        // The cast requires llTop's parent to be a LinearLayout; its top margin becomes the status
        // bar height so the header starts below the status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llTop.getLayoutParams();
        params.topMargin = Tools.getStatusBarHeight(activity);
        llTop.setLayoutParams(params);//头部

        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // These sends use the request objects built by initRequest above; the banner callback
        // later attaches pagerAdapter to vp, so it relies on pagerAdapter having been assigned on
        // the next line by the time a response is handled.
        getAllBannerRequest.send();
        getAllColumnRequest.send();
        getAllBrandRequest.send();
        pagerAdapter = new ViewPagerAdapter(adpicList, imgList, activity);
        // A large start index; pages are mapped back to banner images by position % imgList.size()
        // in onPageSelected.
        vp.setCurrentItem(1073741823);//设置viewpager当前项
        // Returning false leaves the touch unconsumed, so the ViewPager still handles swipes
        // itself.
        vp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Wraps the pager position onto an image index: with 5 banners, position 12 gives
                // 12 % 5 = 2, so dot 2 is selected and the dot at prevPosition is unselected.
                int newPos = position % imgList.size();
                llIndicator.getChildAt(prevPosition).setBackgroundResource(R.drawable.dot_unselect);
                llIndicator.getChildAt(newPos).setBackgroundResource(R.drawable.dot_select);
                prevPosition = newPos;
                //重置自动轮播计时
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 3000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts the first auto-advance tick; onResume removes and reposts it so only one chain of
        // ticks is pending.
        handler.postDelayed(runnable, 3000);
        return view;
    }

    private GetAllBannerCommitVo getAllBannerCommitVo;
    private GetAllBannerRequest getAllBannerRequest;
    private GetAllColumnCommitVo getAllColumnCommitVo;
    private GetAllColumnRequest getAllColumnRequest;
    private GetAllBrandCommitVo getAllBrandCommitVo;
    private GetAllBrandRequest getAllBrandRequest;
    private GetTopTenRequest getTopTenRequest;
    private GetNewsRequest getNewsRequest;

    /**
     * Builds the three request objects and their callbacks without sending them; each callback
     * opens LoginActivity on needLogin and shows the server message as a short toast on error.
     */
    private void initRequest() {
        getAllBannerCommitVo = new GetAllBannerCommitVo();
        // Request parameters go on the commit object before it is handed to the request
        // constructor.
        getAllBannerCommitVo.setStrtype("0");
        getAllBannerRequest = new GetAllBannerRequest(activity, getAllBannerCommitVo, new ResultObjInterface<GetAllBannerResultVo>() {
            @Override
            public void success(ResultVO<GetAllBannerResultVo> resultVO) {
                // Each success reads the image root path from the response; item image paths are
                // appended to it to form full URLs.
                GetAllBannerResultVo result = resultVO.getData();
                String strImgRootPath = result.getStrImgRootPath();
                List<GetAllBannerResultVo.AdpicEntityBean> adpicEntity = result.getAdpicEntity();
                // adpicList and imgList are emptied before createBannerUI refills them from this
                // response (a view created again finds them filled), and the first dot is selected.
                adpicList.clear();
                imgList.clear();
                prevPosition = 0;
                createBannerUI(adpicEntity, strImgRootPath);//创建轮播图
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }

            @Override
            public void error(int errorCode, String message) {
                showMsg(message);
            }
        });

        getAllColumnCommitVo = new GetAllColumnCommitVo();
        getAllColumnRequest = new GetAllColumnRequest(activity, getAllColumnCommitVo, new ResultObjInterface<GetAllColumnResultVo>() {
            @Override
            public void success(ResultVO<GetAllColumnResultVo> resultVO) {
                GetAllColumnResultVo result = resultVO.getData();
                String strImgRootPath = result.getStrImgRootPath();
                // Stored in the field so brand and column clicks can pass the whole column list on
                // to HomeSearchAllActivity.
                columnModels = result.getColumnModel();
                createColumnUI(columnModels, strImgRootPath);//创建
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }

            @Override
            public void error(int errorCode, String message) {
                showMsg(message);
            }
        });

        getAllBrandCommitVo = new GetAllBrandCommitVo();
        getAllBrandCommitVo.setIishomepage("1");
        getAllBrandRequest = new GetAllBrandRequest(activity, getAllBrandCommitVo, new ResultObjInterface<GetAllBrandResultVo>() {
            @Override
            public void success(ResultVO<GetAllBrandResultVo> resultVO) {
                GetAllBrandResultVo result = resultVO.getData();
                String strImgRootPath = result.getStrImgRootPath();
                List<GetAllBrandResultVo.BrandListBean> brandList = result.getBrandList();
                createBrandUI(brandList, strImgRootPath);//品牌
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }

            @Override
            public void error(int errorCode, String message) {
                showMsg(message);
            }
        });

    }

    /**
     * Adds one indicator dot and one image URL per banner for at most the first 5 entries, then
     * attaches the adapter and selects dot 0. With 7 banners len becomes 5, so dots 0–4 and
     * imgList 0–4 exist and banners 5 and 6 are not shown. On a null or empty list it returns at
     * once and imgBanner stays visible.
     */
    private void createBannerUI(List<GetAllBannerResultVo.AdpicEntityBean> arr, String strImgRootPath) {
        if (arr == null || arr.size() == 0)
            return;
        // imgBanner is hidden only once at least one banner exists.
        imgBanner.setVisibility(View.GONE);
        int len = arr.size();
        if (len >= 5) {
            len = 5;
        }
        for (int i = 0; i < len; i++) {
            View view = new View(activity);
            view.setBackgroundResource(R.drawable.dot_unselect);//底部圆点
            DisplayMetrics dm = new DisplayMetrics();
            // With COMPLEX_UNIT_PX the value comes back unchanged whatever the metrics, so each
            // dot is 40 by 4 pixels, with a 20-pixel left margin.
            float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 40, dm);
            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, dm);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, (int) height);
            params.leftMargin = 20;
            view.setLayoutParams(params);
            llIndicator.addView(view);
            //加载图片
            imgList.add(strImgRootPath + arr.get(i).getStrimage());
            adpicList.add(arr.get(i));
        }
        // Matches the prevPosition reset to 0 in the banner callback, so onPageSelected unselects
        // the right dot on the next page change.
        llIndicator.getChildAt(0).setBackgroundResource(R.drawable.dot_select);
        vp.setAdapter(pagerAdapter);//viewpager设置适配器
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Fills up to four brand slots in order, llBenz, llBmw, llCadillac and llPublic, from the
     * first entries of brandList, loading each image from root path plus image path and each name
     * through Tools.safeString. Slots beyond the list size get their image and name set INVISIBLE,
     * which keeps their space in the layout. The more-brands link is left visible and given a
     * listener only when there are 4 or more brands; with 6 brands, entries 4 and 5 are reachable
     * only through that link.
     */
    private void createBrandUI(List<GetAllBrandResultVo.BrandListBean> brandList, String strImgRootPath) {
        if (brandList == null || brandList.size() == 0)
            return;
        final int len = brandList.size();

        for (int i = 0; i < len; i++) {
            GetAllBrandResultVo.BrandListBean brandItem = brandList.get(i);
        }
        //根据品牌数量隐藏多余的控件
        if (len == 1) {
            final GetAllBrandResultVo.BrandListBean bean = brandList.get(0);
            Tools.downloadImage(activity, imgBrand, strImgRootPath + bean.getStrimage());
            txtBrand.setText(Tools.safeString(bean.getStrbrandname()));
            llBenz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // columnModels here is the field, read when the click happens, so it holds
                    // whatever the column request has stored by then and is null if that response
                    // has not arrived.
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean.getStrbrandid(), bean.getStrbrandname(), columnModels);
                }
            });
            // INVISIBLE rather than GONE keeps the unused slots' space in the row.
            imgBrand2.setVisibility(View.INVISIBLE);
            imgBrand3.setVisibility(View.INVISIBLE);
            imgBrand4.setVisibility(View.INVISIBLE);
            llMoreBrand.setVisibility(View.INVISIBLE);
            txtBrand2.setVisibility(View.INVISIBLE);
            txtBrand3.setVisibility(View.INVISIBLE);
            txtBrand4.setVisibility(View.INVISIBLE);
        } else if (len == 2) {
            final GetAllBrandResultVo.BrandListBean bean = brandList.get(0);
            final GetAllBrandResultVo.BrandListBean bean2 = brandList.get(1);
            Tools.downloadImage(activity, imgBrand, strImgRootPath + bean.getStrimage());
            Tools.downloadImage(activity, imgBrand2, strImgRootPath + bean2.getStrimage());
            txtBrand.setText(Tools.safeString(bean.getStrbrandname()));
            txtBrand2.setText(Tools.safeString(bean2.getStrbrandname()));
            txtBrand3.setVisibility(View.INVISIBLE);
            txtBrand4.setVisibility(View.INVISIBLE);

            llBenz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean.getStrbrandid(), bean.getStrbrandname(), columnModels);
                }
            });
            llBmw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean2.getStrbrandid(), bean2.getStrbrandname(), columnModels);
                }
            });
            imgBrand3.setVisibility(View.INVISIBLE);
            imgBrand4.setVisibility(View.INVISIBLE);
            llMoreBrand.setVisibility(View.INVISIBLE);
        } else if (len == 3) {
            final GetAllBrandResultVo.BrandListBean bean = brandList.get(0);
            final GetAllBrandResultVo.BrandListBean bean2 = brandList.get(1);
            final GetAllBrandResultVo.BrandListBean bean3 = brandList.get(2);
            Tools.downloadImage(activity, imgBrand, strImgRootPath + bean.getStrimage());
            Tools.downloadImage(activity, imgBrand2, strImgRootPath + bean2.getStrimage());
            Tools.downloadImage(activity, imgBrand3, strImgRootPath + bean3.getStrimage());
            txtBrand.setText(Tools.safeString(bean.getStrbrandname()));
            txtBrand2.setText(Tools.safeString(bean2.getStrbrandname()));
            txtBrand3.setText(Tools.safeString(bean3.getStrbrandname()));
            imgBrand4.setVisibility(View.INVISIBLE);
            llMoreBrand.setVisibility(View.INVISIBLE);
            txtBrand4.setVisibility(View.INVISIBLE);

            llBenz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean.getStrbrandid(), bean.getStrbrandname(), columnModels);
                }
            });
            llBmw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean2.getStrbrandid(), bean2.getStrbrandname(), columnModels);
                }
            });

            llCadillac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean3.getStrbrandid(), bean3.getStrbrandname(), columnModels);
                }
            });
        } else if (len >= 4) {
            final GetAllBrandResultVo.BrandListBean bean = brandList.get(0);
            final GetAllBrandResultVo.BrandListBean bean2 = brandList.get(1);
            final GetAllBrandResultVo.BrandListBean bean3 = brandList.get(2);
            final GetAllBrandResultVo.BrandListBean bean4 = brandList.get(3);
            Tools.downloadImage(activity, imgBrand, strImgRootPath + bean.getStrimage());
            Tools.downloadImage(activity, imgBrand2, strImgRootPath + bean2.getStrimage());
            Tools.downloadImage(activity, imgBrand3, strImgRootPath + bean3.getStrimage());
            Tools.downloadImage(activity, imgBrand4, strImgRootPath + bean4.getStrimage());
            txtBrand.setText(Tools.safeString(bean.getStrbrandname()));
            txtBrand2.setText(Tools.safeString(bean2.getStrbrandname()));
            txtBrand3.setText(Tools.safeString(bean3.getStrbrandname()));
            txtBrand4.setText(Tools.safeString(bean4.getStrbrandname()));
            llBenz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean.getStrbrandid(), bean.getStrbrandname(), columnModels);
                }
            });
            llBmw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean2.getStrbrandid(), bean2.getStrbrandname(), columnModels);
                }
            });
            llCadillac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean3.getStrbrandid(), bean3.getStrbrandname(), columnModels);
                }
            });
            llPublic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivityForBrand(activity, bean4.getStrbrandid(), bean4.getStrbrandname(), columnModels);
                }
            });
            llMoreBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes no brand id, only the label 品牌, together with the column list.
                    HomeSearchAllActivity.gotoActivityForBrand(activity, null, "品牌", columnModels);
                }
            });
        }
    }

    private List<GetAllColumnResultVo.ColumnModelBean> columnModels;

    /**
     * Fills the eight column slots from the first eight entries only when the list holds at least
     * eight; with fewer, no image, name or click listener is set and the layout's own content
     * remains. Entries 0 to 7 go to llXczp, llJjcx, llHcyx, llMore, llPzxj, llSsrd, ll7 and ll8;
     * entries past 7 are not shown. The parameter shadows the field, but the column callback
     * stores the same list in the field before calling this.
     */
    private void createColumnUI(List<GetAllColumnResultVo.ColumnModelBean> columnModels, String strImgRootPath) {
        if (columnModels == null || columnModels.size() == 0)
            return;
        final int len = columnModels.size();
        if (len >= 8) {//至少有八个栏目时才填充
            final GetAllColumnResultVo.ColumnModelBean bean = columnModels.get(0);
            final GetAllColumnResultVo.ColumnModelBean bean1 = columnModels.get(1);
            final GetAllColumnResultVo.ColumnModelBean bean2 = columnModels.get(2);
            final GetAllColumnResultVo.ColumnModelBean bean3 = columnModels.get(3);
            final GetAllColumnResultVo.ColumnModelBean bean4 = columnModels.get(4);
            final GetAllColumnResultVo.ColumnModelBean bean5 = columnModels.get(5);
            final GetAllColumnResultVo.ColumnModelBean bean6 = columnModels.get(6);
            final GetAllColumnResultVo.ColumnModelBean bean7 = columnModels.get(7);
            Tools.downloadImage(activity, img1, strImgRootPath + bean.getStrimage());
            Tools.downloadImage(activity, img2, strImgRootPath + bean1.getStrimage());
            Tools.downloadImage(activity, img3, strImgRootPath + bean2.getStrimage());
            Tools.downloadImage(activity, img4, strImgRootPath + bean3.getStrimage());
            Tools.downloadImage(activity, img5, strImgRootPath + bean4.getStrimage());
            Tools.downloadImage(activity, img6, strImgRootPath + bean5.getStrimage());
            Tools.downloadImage(activity, img7, strImgRootPath + bean6.getStrimage());
            Tools.downloadImage(activity, img8, strImgRootPath + bean7.getStrimage());
            txt1.setText(Tools.safeString(bean.getStrcolumnname()));
            txt2.setText(Tools.safeString(bean1.getStrcolumnname()));
            txt3.setText(Tools.safeString(bean2.getStrcolumnname()));
            txt4.setText(Tools.safeString(bean3.getStrcolumnname()));
            txt5.setText(Tools.safeString(bean4.getStrcolumnname()));
            txt6.setText(Tools.safeString(bean5.getStrcolumnname()));
            txt7.setText(Tools.safeString(bean6.getStrcolumnname()));
            txt8.setText(Tools.safeString(bean7.getStrcolumnname()));

            // Each listener passes its column's id and name plus the full list taken from the
            // parameter.
            llXczp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivity(activity, bean.getStrcolumnid(), bean.getStrcolumnname(), columnModels);
                }
            });
            llJjcx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivity(activity, bean1.getStrcolumnid(), bean1.getStrcolumnname(), columnModels);
                }
            });
            llHcyx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivity(activity, bean2.getStrcolumnid(), bean2.getStrcolumnname(), columnModels);
                }
            });
            llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivity(activity, bean3.getStrcolumnid(), bean3.getStrcolumnname(), columnModels);
                }
            });
            llPzxj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivity(activity, bean4.getStrcolumnid(), bean4.getStrcolumnname(), columnModels);
                }
            });
            llSsrd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivity(activity, bean5.getStrcolumnid(), bean5.getStrcolumnname(), columnModels);
                }
            });
            ll7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivity(activity, bean6.getStrcolumnid(), bean6.getStrcolumnname(), columnModels);
                }
            });
            ll8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchAllActivity.gotoActivity(activity, bean7.getStrcolumnid(), bean7.getStrcolumnname(), columnModels);
                }
            });

        }
    }

    /**
     * Wires the search box to HomeSearchActivity and records where the featured section sits on
     * screen.
     */
    private void initWidgetEvent() {
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeSearchActivity.gotoActivity(activity);
            }
        });

        // post defers the measurement until after the view has been laid out; read right away,
        // getLocationOnScreen would not reflect the final layout.
        llSelect.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                llSelect.getLocationOnScreen(location);
                // location[1] is the on-screen y coordinate of the top of the featured section.
                cy = location[1];
            }
        });
    }

    /**
     * Short toast on the host activity, used by every request's error callback.
     */
    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Auto-advance tick: while isAutoPlay is true it sends an empty message, whose what defaults
     * to 0 so handleMessage advances the pager, and reposts itself in 3000 ms; while false it only
     * rechecks after 5000 ms. The chain keeps running until removeCallbacks stops it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlay) {
                Message msg = new Message();
                handler.sendMessage(msg);
                handler.postDelayed(runnable, 3000);
            } else {
                handler.postDelayed(runnable, 5000);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps a single pending tick, since onCreateView has already posted one
        // before the fragment's first resume.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the fragment is paused; onResume restarts it.
        handler.removeCallbacks(runnable);
    }

    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that creates the
     * fragment, and both runnable and handleMessage run there.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {//让viewpager自动滚动
                // Moves one page forward, which fires onPageSelected; that updates the dot and
                // removes the tick runnable just posted, posting a fresh one, so still only one is
                // pending.
                int currentItem = vp.getCurrentItem() + 1;
                vp.setCurrentItem(currentItem);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isTopTen = true;
    private List<GetTopTenResultVo.InforModelBean> list = new ArrayList<>();
    private GetTopTenResultVo resultVo;
    /**
     * Index of the currently selected indicator dot, between 0 and imgList.size() - 1 while
     * banners are shown.
     */
    private int prevPosition = 0;
    private boolean isAutoPlay = true;//系统定时是否自动轮播 true正在轮播false 暂停轮播
    /**
     * Last tab position acted on by setSelected; starting at -1 means the first call with 0 or 1
     * always acts.
     */
    private int lastpos = -1;
    /**
     * Banner entries in the same order as imgList.
     */
    private List<GetAllBannerResultVo.AdpicEntityBean> adpicList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private PageQuery pageQuery;
    private boolean isLoading = true;
    private int lastVisibleItem;
    private ImmersionBar mImmersionBar;

    /**
     * Switches the featured list between position 0 (top ten) and 1 (latest news): recolors the
     * two labels so the chosen one uses color_input_txt, records the choice in lastpos and
     * isTopTen, and sends that list's request. A repeated position returns early, and positions
     * other than 0 or 1 change nothing.
     */
    public void setSelected(int pos) {
        if (pos == lastpos)
            return;
        switch (pos) {
            case 0:
                txtTopTen.setTextColor(getResources().getColor(R.color.color_input_txt));
                txtLatestNews.setTextColor(getResources().getColor(R.color.color_search_hint));
                lastpos = pos;//记录上一次已选择的pos，以防重复按按钮的操作
                isTopTen = true;
                getTopTenRequest.send();
                break;
            case 1:
                txtTopTen.setTextColor(getResources().getColor(R.color.color_search_hint));
                txtLatestNews.setTextColor(getResources().getColor(R.color.color_input_txt));
                lastpos = pos;//记录上一次已选择的pos，以防重复按按钮的操作
                isTopTen = false;
                getNewsRequest.send();
                break;
        }
    }

}
