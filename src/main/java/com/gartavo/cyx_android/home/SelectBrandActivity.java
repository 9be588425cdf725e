/*
 * Lets the user pick a car brand and then, optionally, one of that brand's models, and returns the
 * choice to the caller as an activity result. When the screen is created, one brand request
 * fetches every brand in a single page. Its success handler fills the brand list, records the
 * image root path and builds a letter-to-first-row index, which the letter bar and a floating
 * overlay window use to jump through the list and show the current letter. Tapping a brand stores
 * its id in the model request's parameters, resets paging, sends the model request and opens the
 * right-hand drawer. In that drawer, pull-down reloads from the first page and pull-up appends the
 * next page. Picking a model, the current-brand row, or the top-right button while it reads 不限品牌
 * finishes with RESULT_OK and whichever of the extras strbrandid, strbrandname, strcarmodelid and
 * strcarmodelname apply.
 */
package com.gartavo.cyx_android.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.home.Request.GetAllBrandRequest;
import com.gartavo.cyx_android.home.Request.GetAllModeRequest;
import com.gartavo.cyx_android.home.VO.GetAllBrandCommitVo;
import com.gartavo.cyx_android.home.VO.GetAllBrandResultVo;
import com.gartavo.cyx_android.home.VO.GetAllModeCommitVo;
import com.gartavo.cyx_android.home.VO.GetAllModeResultVo;
import com.gartavo.cyx_android.library.PullToRefreshBase;
import com.gartavo.cyx_android.library.PullToRefreshListView;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.LetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnScrollListener itself so the brand list's scroll callbacks can drive the letter
 * overlay; initWidgetEvent registers it on lv.
 */
public class SelectBrandActivity extends BaseActivity implements
        AbsListView.OnScrollListener {
    private Activity activity;
    private LayoutInflater inflater;
    private LinearLayout llRight;
    private DrawerLayout drawer;
    private TextView txtCancel;
    private LetterListView letterListView;
    private ListView lv, lvMode;
    private LinearLayout llCurrentMode;
    private ImageView imgCurrentBrand;
    private TextView txtCurrentBrand;
    private BrandListAdapter adapter;
    /**
     * Brand rows in server order. The adapter, the letter index and the brand click handler all
     * index into this one list, so it is cleared and refilled in place.
     */
    private List<GetAllBrandResultVo.BrandListBean> list;
    /**
     * Set from each brand response and joined by plain string concatenation in front of every
     * brand and model image path.
     */
    private String strImgRootPath;
    private String strFrom;            //all：所有品牌
    private PullToRefreshListView lvCurrentCar;
    private GetAllBrandRequest getAllBrandRequest;
    private GetAllBrandCommitVo getAllBrandCommitVo;
    private GetAllModeRequest getAllModeRequest;
    /**
     * Holds the selected brand id and the page cursor. resetPage, nextPage and prevPage move the
     * cursor, and isFirstPage decides whether a response replaces modeList or extends it.
     */
    private GetAllModeCommitVo getAllModeCommitVo;
    private List<GetAllModeResultVo.CarmodelListBean> modeList;
    private ModeListAdapter modeListAdapter;
    private Handler handler;
    private OverlayThread overlayThread;
    private TextView overlay;
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * True only while the user drags or flings lv. onScroll ignores every other call, including
     * those caused by setSelection from the letter bar.
     */
    private boolean isScroll;
    /**
     * Set by initOverlay; onScroll uses overlay only once this is true.
     */
    private boolean mReady;

    /**
     * Starts the picker for a result with request code 9. onCreate reads the str extra, and the
     * value all adds the 不限品牌 choice, which returns a result with no brand.
     */
    public static void gotoActivity(Activity src, String str) {
        Intent intent = new Intent(src, SelectBrandActivity.class);
        intent.putExtra("str", str);
        src.startActivityForResult(intent, 9);
    }

    /**
     * Starts the picker with startActivity, so the caller gets no onActivityResult. No str extra
     * is set, so strFrom stays null and the top-right button stays hidden while the drawer is
     * closed.
     */
    public static void gotoActivity(Fragment src) {
        src.startActivity(new Intent(src.getActivity(), SelectBrandActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_brand);
        alphaIndexer = new HashMap<String, Integer>();
        list = new ArrayList<>();
        modeList = new ArrayList<>();
        activity = this;

        inflater = LayoutInflater.from(activity);
        ((ImageView) findViewById(R.id.img_back))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ((TextView) findViewById(R.id.txt_title))
                .setText("选择品牌");
        txtCancel = findViewById(R.id.txt_right);
        // Starts hidden; onCreate shows it only when strFrom is all, and the drawer listener
        // toggles it after that.
        txtCancel.setVisibility(View.INVISIBLE);
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.RIGHT);
            }
        });
        drawer = findViewById(R.id.drawer);
        // Locked closed so the drawer can't be swiped open. It opens only through openDrawer in
        // the brand click handler, and onDrawerOpened unlocks it so it can then be swiped shut.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        lv = findViewById(R.id.lv);
        llRight = findViewById(R.id.ll_right);
        llCurrentMode = findViewById(R.id.ll_current_mode);
        lvCurrentCar = findViewById(R.id.lv_current_car);
        imgCurrentBrand = findViewById(R.id.img_current_brand);
        txtCurrentBrand = findViewById(R.id.txt_current_brand);
        letterListView = findViewById(R.id.total_brand_letters_lv);
        // BOTH enables pull-down and pull-up; each callback below moves the page cursor before it
        // sends.
        lvCurrentCar.setMode(PullToRefreshBase.Mode.BOTH);
        lvMode = lvCurrentCar.getRefreshableView();
        lvCurrentCar.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to the first page, so the success handler clears modeList before adding
                // rows.
                getAllModeCommitVo.resetPage();
                getAllModeRequest.send();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances and then sends; if the send fails, the error callback steps the cursor
                // back.
                getAllModeCommitVo.nextPage();
                getAllModeRequest.send();
            }
        });
        // Both request objects must exist before any list click or refresh callback can send them.
        initRequest();
        initWidgetEvent();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            strFrom = extras.getString("str");
            if (strFrom != null) {
                if (strFrom.equals("all")) {
                    txtCancel.setText("不限品牌");
                    txtCancel.setVisibility(View.VISIBLE);
                } else {
                    txtCancel.setText("取消");
                }
            }
        }
        // The adapter is attached before the brand request is sent, because that request's success
        // ends in adapter.notifyDataSetChanged.
        adapter = new BrandListAdapter(activity, list);
        lv.setAdapter(adapter);
        getAllBrandRequest.send();
        modeListAdapter = new ModeListAdapter();
        lvCurrentCar.setAdapter(modeListAdapter);
        //加载字母--------------------
        handler = new Handler();
        overlayThread = new OverlayThread();
        // Adds the overlay window and sets mReady, after which onScroll may show the overlay.
        initOverlay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only TOUCH_SCROLL and FLING count as user scrolling; IDLE clears the flag, so once the
        // list settles it stops updating the overlay.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                || scrollState == SCROLL_STATE_FLING) {
            isScroll = true;
        } else {
            isScroll = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (!isScroll) {
            return;
        }
        if (mReady) {
            // Shows the spell of the top visible row. For example, with rows A,A,B and first
            // visible index 2, the overlay reads B.
            String first = list.get(firstVisibleItem).getStrspell();
            overlay.setText(first);
            overlay.setVisibility(View.VISIBLE);
            // Removing the pending hide before posting a new one restarts the delay, so the
            // overlay stays up while scrolling continues.
            handler.removeCallbacks(overlayThread);
            // 延迟700毫秒后执行，让overlay为不可见
            handler.postDelayed(overlayThread, 700);
        }
    }

    private void initOverlay() {
        mReady = true;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because it is shown in its own window, not in this activity's
        // layout.
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // Not focusable and not touchable, so the floating letter never takes input from the lists
        // beneath it; TRANSLUCENT lets its background blend over them.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // The window stays attached until onDestroy removes it.
        windowManager.addView(overlay, lp);
    }

    private void initRequest() {
        getAllBrandCommitVo = new GetAllBrandCommitVo();
        // A page size of 10000 asks for all brands in one page. Nothing requests further brand
        // pages, so the letter index is built from this single response.
        getAllBrandCommitVo.setPageSize(10000);
        getAllBrandRequest = new GetAllBrandRequest(activity, getAllBrandCommitVo, new ResultObjInterface<GetAllBrandResultVo>() {
            @Override
            public void success(ResultVO<GetAllBrandResultVo> rs) {
                GetAllBrandResultVo data = rs.getData();
                strImgRootPath = data.getStrImgRootPath();
                // Cleared before adding so a repeat success does not duplicate rows; a null or
                // empty brandList leaves the list empty.
                list.clear();
                List<GetAllBrandResultVo.BrandListBean> brandList = data.getBrandList();
                if (brandList != null && brandList.size() > 0) {
                    list.addAll(brandList);
                }
                // With spells A,A,B,C,C the loop yields A→0, B→2 and C→3, because containsKey
                // keeps only the first index of each run. The index matches the headers in getView
                // only when rows with the same spell are adjacent.
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String strspell = list.get(i).getStrspell();
                        // Each spell value maps to the first row of its group in list, and the
                        // letter bar uses that index with lv.setSelection.
                        if (!alphaIndexer.containsKey(strspell)) alphaIndexer.put(strspell, i);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(int id, String msg) {
                showMsg(msg);
            }

            @Override
            public void needLogin() {
                // A login-required response leaves the brand list as it was and goes to the login
                // screen.
                LoginActivity.gotoActivity(activity);
            }
        });
        getAllModeCommitVo = new GetAllModeCommitVo();
        getAllModeRequest = new GetAllModeRequest(activity, getAllModeCommitVo, new ResultObjInterface<GetAllModeResultVo>() {
            @Override
            public void success(ResultVO<GetAllModeResultVo> rs) {
                // Every callback of this request, including error and needLogin, stops the refresh
                // indicator first, so the pull header does not keep spinning.
                lvCurrentCar.onRefreshComplete();
                GetAllModeResultVo data = rs.getData();
                // A first-page response replaces the models; any later page is appended, so each
                // pull-up grows the list.
                if (getAllModeCommitVo.isFirstPage()) {
                    modeList.clear();
                }
                if (data.getCarmodelList() != null && data.getCarmodelList().size() > 0) {
                    modeList.addAll(data.getCarmodelList());
                }
                modeListAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int id, String msg) {
                lvCurrentCar.onRefreshComplete();
                // A failed page is stepped back, so the next pull asks for it again.
                getAllModeCommitVo.prevPage();
                showMsg(msg);
            }

            @Override
            public void needLogin() {
                lvCurrentCar.onRefreshComplete();
                LoginActivity.gotoActivity(activity);
            }
        });
    }

    private void initWidgetEvent() {
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the button's current text, which onCreate and the drawer listener
                // keep in step. 取消 only closes the drawer, while 不限品牌 returns RESULT_OK with
                // strbrandname set to 品牌 and no strbrandid or model extras.
                if (Tools.safeString(txtCancel).equals("取消")) {
                    drawer.closeDrawer(Gravity.RIGHT);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("strbrandname", "品牌");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        //监听字母
        lv.setOnScrollListener(this);
        letterListView
                .setOnTouchingLetterChangedListener(new LetterListViewListener());
        llCurrentMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the brand alone. Its id is the one stored by the last brand click, and
                // its name is read back from the drawer header text.
                String strbrandid = getAllModeCommitVo.getStrbrandid();
                Intent intent = new Intent();
                intent.putExtra("strbrandid", strbrandid);
                intent.putExtra("strbrandname", Tools.safeString(txtCurrentBrand));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the drawer header from the tapped brand, stores its id as the model filter
                // and restarts paging before the drawer opens. modeList is cleared only when the
                // response succeeds, so until then the drawer shows the previous brand's models.
                GetAllBrandResultVo.BrandListBean brandListBean = list.get(position);
                String strbrandname = brandListBean.getStrbrandname();
                String strimage = brandListBean.getStrimage();
                txtCurrentBrand.setText(Tools.safeString(strbrandname));
                Tools.downloadImage(activity, imgCurrentBrand, strImgRootPath + strimage);
                getAllModeCommitVo.setStrbrandid(brandListBean.getStrbrandid());
                getAllModeCommitVo.resetPage();
                getAllModeRequest.send();
                drawer.openDrawer(Gravity.RIGHT);
            }
        });
        lvMode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one past the modeList index: position 1 selects
                // modeList.get(0).
                GetAllModeResultVo.CarmodelListBean carmodelListBean = modeList.get(position - 1);
                Intent intent = new Intent();
                intent.putExtra("strcarmodelname", carmodelListBean.getStrcarmodelname());
                intent.putExtra("strcarmodelid", carmodelListBean.getStrcarmodelid());
                // The result carries both the model and its brand, with the brand id taken from
                // the filter set by the last brand click.
                intent.putExtra("strbrandid", getAllModeCommitVo.getStrbrandid());
                intent.putExtra("strbrandname", Tools.safeString(txtCurrentBrand));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // While open, the button always reads 取消, and the drawer is unlocked so it can be
                // swiped closed.
                txtCancel.setText("取消");
                txtCancel.setVisibility(View.VISIBLE);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // On close, the button goes back to its mode for this launch: 不限品牌 when started
                // with all, hidden otherwise. Relocking stops a swipe from reopening the drawer.
                if (strFrom != null && strFrom.equals("all")) {
                    txtCancel.setText("不限品牌");
                    txtCancel.setVisibility(View.VISIBLE);
                } else {
                    txtCancel.setVisibility(View.INVISIBLE);
                }
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The letter overlay window was added in initOverlay: it goes with the screen.
        handler.removeCallbacks(overlayThread);
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open model drawer. Otherwise the picker finishes without setResult,
        // so a caller using gotoActivity(Activity, String) receives RESULT_CANCELED.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds brand rows and shows a letter header only on the first row of each spell run. It reads
     * the activity's list field directly.
     */
    private class BrandListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        BrandListAdapter(Context context, List<GetAllBrandResultVo.BrandListBean> list) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // onCreate creates list before the adapter, so the count is zero only until the first
            // brand response fills it.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = convertView;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.brand_list_item_layout, null);
                holder.brandKeyTv = view.findViewById(R.id.brand_key_tv);
                holder.brandNameTv = view.findViewById(R.id.brand_name_tv);
                holder.imgBrand = view.findViewById(R.id.img_brand);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            GetAllBrandResultVo.BrandListBean brandListBean = list.get(position);
            // Header visibility is reset on every bind because a recycled row may have had it
            // hidden; position 0 always keeps it.
            holder.brandKeyTv.setVisibility(View.VISIBLE);
            holder.brandKeyTv.setText(brandListBean.getStrspell());
            holder.brandNameTv.setText(brandListBean.getStrbrandname());
            // The image URL is the root path from the brand response followed by the brand's own
            // image path.
            Tools.downloadImage(activity, holder.imgBrand, strImgRootPath + brandListBean.getStrimage());
            // With spells A,A,B, rows 0 and 2 show their letter and row 1 hides it, since its
            // spell matches the row above.
            if (position >= 1) {
                GetAllBrandResultVo.BrandListBean brandResultVo = list.get(position - 1);
                if (brandResultVo.getStrspell().equals(brandListBean.getStrspell())) {
                    holder.brandKeyTv.setVisibility(View.GONE);
                } else {
                    holder.brandKeyTv.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }

        class ViewHolder {
            TextView brandKeyTv;
            TextView brandNameTv;
            ImageView imgBrand;
        }
    }

    /**
     * Binds model rows for the selected brand from modeList, using the activity's inflater.
     * Inflating against parent lets the row's layout params come from the list.
     */
    private class ModeListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return modeList.size();
        }

        @Override
        public Object getItem(int position) {
            return modeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mode_list_item_layout, parent, false);
                holder = new ViewHolder();
                holder.imgMode = convertView.findViewById(R.id.img_mode);
                holder.txtMode = convertView.findViewById(R.id.mode_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GetAllModeResultVo.CarmodelListBean carmodelListBean = modeList.get(position);
            // Model images use the same root path taken from the last brand response.
            Tools.downloadRecImage(activity, holder.imgMode, strImgRootPath + carmodelListBean.getStrimage(), 5f);
            holder.txtMode.setText(Tools.safeString(carmodelListBean.getStrcarmodelname()));
            return convertView;
        }

        class ViewHolder {
            ImageView imgMode;
            TextView txtMode;
        }

    }

    /**
     * A Runnable, not a thread: it is posted to the handler created on the UI thread in onCreate
     * and hides the overlay from there.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }

    private class LetterListViewListener implements
            LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Clears isScroll so the onScroll calls caused by setSelection don't overwrite the
            // overlay with the top row's spell.
            isScroll = false;
            // A letter with no brand has no entry and is ignored, leaving the list position and
            // the overlay as they were.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                // Scrolls lv so the first brand with that letter becomes the top row; for example,
                // with the index A→0, B→2, touching B selects row 2.
                lv.setSelection(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(overlayThread);
                // 延迟700毫秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 700);
            }
        }

    }
}
