/*
 * Shows a paged pull-to-refresh list fetched through GetAttentionListRequest, and switches to a
 * no-data panel whenever a success or a -8 error leaves the list empty. onCreateView builds the
 * views, wires pull-down to restart the shared PageQuery and pull-up to advance it, then sends the
 * first request. The request callbacks own the row list: a first-page success replaces it, a later
 * one appends, and the latest result is kept so the adapter can build image URLs from its root
 * path. MyCareAdapter draws each row in one of two layouts, and a tap bumps the row's hit count
 * and opens ArticleDetailActivity.
 */
package com.gartavo.cyx_android.care;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.ArticleDetailActivity;
import com.gartavo.cyx_android.care.Request.GetAttentionListRequest;
import com.gartavo.cyx_android.care.VO.AttentionListResultVO;
import com.gartavo.cyx_android.library.PullToRefreshBase;
import com.gartavo.cyx_android.library.PullToRefreshListView;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.PageQuery;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CareFragment extends Fragment {
    /**
     * Factory that attaches an empty argument Bundle, so getArguments() returns a non-null Bundle
     * for fragments built this way.
     */
    public static CareFragment getInstance() {
        CareFragment careFragment = new CareFragment();
        Bundle bundle = new Bundle();
        careFragment.setArguments(bundle);
        return careFragment;


    }

    /**
     * Backing rows of the adapter; only the request callbacks add or clear entries, and getCount,
     * getItem and getView all read it by position.
     */
    private List<AttentionListResultVO.DataListBean> list = new ArrayList();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    Activity activity;
    private TextView txtPublish;
    private PullToRefreshListView ptrLv;
    private MyCareAdapter adapter;
    private LinearLayout llNodataAll;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status-bar helper is created once the view exists and kept in a field so onDestroy
        // can release it.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mImmersionBar is set only in onViewCreated, so it can still be null here if no view was
        // ever created.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    private ImmersionBar mImmersionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Inflating with a null parent drops the root's layout params from the XML, which is why
        // MATCH_PARENT params are set on the view explicitly before returning.
        View view = inflater.inflate(R.layout.fragment_care, null);
        txtPublish = view.findViewById(R.id.txt_publish);
        ptrLv = view.findViewById(R.id.ptr_lv);
        llNodataAll = ((LinearLayout) view.findViewById(R.id.ll_nodata_all));
        llNodataAll.setVisibility(View.GONE);
        adapter = new MyCareAdapter();
        ptrLv.setAdapter(adapter);
        // BOTH enables pull-down and pull-up; the listeners below use pageQuery and
        // getAttentionListRequest, which stay null until initRequest runs a few lines later, so
        // initRequest must run before any refresh can be triggered.
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at the first page, so the success callback clears the list
                // before adding rows.
                pageQuery.resetPage();
                getAttentionListRequest.send();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-up advances the shared page before sending, so the request sees the next
                // page and the success callback appends instead of clearing.
                pageQuery.nextPage();
                getAttentionListRequest.send();

            }
        });
        initRequest();
        initWidgetEvent();
        llTop = view.findViewById(R.id.ll_top);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llTop.getLayoutParams();
        // Pushes the top bar down by the status-bar height so it starts below the status bar area.
        layoutParams.topMargin = Tools.getStatusBarHeight(activity);
        llTop.setLayoutParams(layoutParams);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        getAttentionListRequest.send();
        return view;
    }

    private LinearLayout llTop;
    private GetAttentionListRequest getAttentionListRequest;
    private PageQuery pageQuery;
    private AttentionListResultVO resultVO;

    private void initRequest() {
        // One PageQuery instance is shared by the request, the refresh listeners and the
        // callbacks; each of them reads or moves the same page.
        pageQuery = new PageQuery();
        getAttentionListRequest = new GetAttentionListRequest(activity, pageQuery, new ResultObjInterface<AttentionListResultVO>() {
            @Override
            public void success(ResultVO<AttentionListResultVO> data) {
                // Every callback branch calls onRefreshComplete first, so the pull indicator is
                // released whatever the outcome.
                ptrLv.onRefreshComplete();
                // Kept in a field because getView prefixes each image path with this result's root
                // path; it is replaced on every success, so all rows use the root from the latest
                // page.
                resultVO = data.getData();
                List<AttentionListResultVO.DataListBean> dataList = resultVO.getDataList();
                // The first page replaces the rows and later pages append. For example, 10 rows
                // from the first page and 5 from the next give 15; a pull-down then clears them
                // and starts over.
                if (pageQuery.isFirstPage()) {
                    list.clear();
                }
                // A null or empty dataList adds nothing, so existing rows survive an empty later
                // page.
                if (dataList != null && dataList.size() > 0) {
                    list.addAll(dataList);
                }
                adapter.notifyDataSetChanged();
                // Whichever view is shown, the other is hidden, so exactly one of the list and the
                // no-data panel is visible.
                if (list.size() > 0) {
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodataAll.setVisibility(View.GONE);
                } else {
                    ptrLv.setVisibility(View.GONE);
                    llNodataAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                ptrLv.onRefreshComplete();
                // Error -8 is handled like an empty page. On the first page it empties the list,
                // and on later pages the loaded rows stay. Any other error shows a toast and steps
                // the page back, so the next pull asks for it again; list and visibility stay.
                if (errorCode == -8) {
                    if (pageQuery.isFirstPage()) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (list.size() > 0) {
                        ptrLv.setVisibility(View.VISIBLE);
                        llNodataAll.setVisibility(View.GONE);
                    } else {
                        ptrLv.setVisibility(View.GONE);
                        llNodataAll.setVisibility(View.VISIBLE);
                    }
                } else {
                    pageQuery.prevPage();
                    showMsg(errorMessage);
                }
            }

            @Override
            public void needLogin() {
                // Here the page is not stepped back and the list is untouched; the login screen is
                // opened with the fragment's activity.
                ptrLv.onRefreshComplete();
                LoginActivity.gotoActivity(activity);

            }
        });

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
        // Only RESULT_OK with request code 13 reloads, restarting from the first page; any other
        // result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 13) {
            pageQuery.resetPage();
            getAttentionListRequest.send();

        }
    }


    private void initWidgetEvent() {

    }

    /**
     * Renders list in two row layouts; it reads the fragment's list, resultVO and activity
     * directly rather than holding copies.
     */
    class MyCareAdapter extends BaseAdapter {

        private final int NO_IMG = 0;
        private final int Have_IMG = 1;

        @Override
        public int getCount() {
            return list.size();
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
        public int getViewTypeCount() {
            // Must match the two values getItemViewType returns, so ListView only hands getView a
            // convertView from a row of the same type, which the getTag casts there rely on.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {

            AttentionListResultVO.DataListBean bean = list.get(position);
            String strimage = bean.getStrimage();
            // A null or empty image path selects the text-only layout; any other value, even one
            // that does not load, selects the image layout.
            if (strimage == null || "".equals(strimage)) {
                return NO_IMG;
            } else {
                return Have_IMG;
            }
        }

        /**
         * Passed to ArticleDetailActivity on every row click; it stays null until setStrType is
         * called.
         */
        private String strType;

        public String getStrType() {
            return strType;
        }

        public void setStrType(String strType) {
            this.strType = strType;
        }

        private Drawable getDrawable(String color) {
            // Like getDrawableNoImg, an empty or short colour gives no background.
            if (color == null || "".equals(color) || color.length() < 7)
                return null;
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(color));
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            // 5dp in pixels; the radii array holds x,y pairs for top-left, top-right, bottom-right
            // and bottom-left, so only the top-left corner is rounded.
            float radius = Tools.dip2px(activity, 5);
            gradientDrawable.setCornerRadii(new float[]{radius, radius, 0.0f, 0.0f, 0f, 0.0f, 0f, 0f});
            return gradientDrawable;

        }

        private Drawable getDrawableNoImg(String color) {
            // Same colour check as getDrawable, but all four corners get a 2dp radius.
            if (color == null || "".equals(color) || color.length() < 7)
                return null;
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(color));
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(Tools.dip2px(activity, 2));
            return gradientDrawable;

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemViewType = getItemViewType(position);
            View view = convertView;
            final AttentionListResultVO.DataListBean bean = list.get(position);
            String date = bean.getStrcreatetime();
            // Keeps only the text before the first space, so a value holding date and time shows
            // just its first part; a null or empty value stays as it is.
            if (date != null && !date.equals(""))
                date = date.split(" ")[0];
            switch (itemViewType) {
                case NO_IMG:
                    ViewHolder1 holder_noImg;
                    // A new row view is inflated and its children looked up only when nothing is
                    // recycled; otherwise the holder saved in the tag is reused.
                    if (view == null) {
                        view = LayoutInflater.from(activity).inflate(R.layout.item_no_img_layout1, parent, false);
                        holder_noImg = new ViewHolder1();
                        holder_noImg.txtTitle = view.findViewById(R.id.txt_title);
                        holder_noImg.txtScan = view.findViewById(R.id.txt_scan);
                        holder_noImg.txtShareNum = view.findViewById(R.id.txt_sharenum);
                        holder_noImg.txtTime = view.findViewById(R.id.txt_time);
                        holder_noImg.txtType = view.findViewById(R.id.txt_type);
                        holder_noImg.txtName = view.findViewById(R.id.txt_name);
                        holder_noImg.imgHead = view.findViewById(R.id.img_head);
                        view.setTag(holder_noImg);
                    } else {
                        holder_noImg = (ViewHolder1) view.getTag();
                    }

                    holder_noImg.txtTitle.setText(Tools.safeString(bean.getStrtitle()));
                    // These two texts are overwritten further down by the capped count strings.
                    holder_noImg.txtShareNum.setText(Tools.safeString(bean.getIforwarding()));
                    holder_noImg.txtScan.setText(Tools.safeString(bean.getIhitcount()));
                    holder_noImg.txtTime.setText(Tools.safeString(date));
                    // Image URLs are the latest result's root path plus the row's relative path;
                    // resultVO is set by then because rows only enter the list in the success
                    // callback that sets it.
                    Tools.downloadImage(activity, holder_noImg.imgHead, resultVO.getStrImgRootPath() + bean.getStrheadimage());
                    int iforwarding = bean.getIforwarding();
                    String forword = "";
                    // Counts of 1000 or more show as "999+", of 100 or more as "99+". For example
                    // 150 shows "99+" and 42 shows "42".
                    if (iforwarding >= 1000)
                        forword = "999+";
                    else if (iforwarding >= 100) {
                        forword = "99+";
                    } else
                        forword = "" + iforwarding;
                    holder_noImg.txtShareNum.setText(forword);
                    int ihitcount = bean.getIhitcount();
                    String hit = "";
                    if (ihitcount >= 1000)
                        hit = "999+";
                    else if (ihitcount >= 100) {
                        hit = "99+";
                    } else
                        hit = "" + ihitcount;
                    holder_noImg.txtScan.setText(hit);
                    holder_noImg.txtName.setText(Tools.safeString(bean.getStrnickname()));
                    // Visibility is set in both branches because recycled rows keep their old
                    // state. A non-null colour that is too short still shows the label, with no
                    // background but with the column name.
                    if (bean.getStrcolor() != null) {
                        holder_noImg.txtType.setVisibility(View.VISIBLE);
                        holder_noImg.txtType.setBackground(getDrawableNoImg(bean.getStrcolor()));
                        holder_noImg.txtType.setText(Tools.safeString(bean.getStrcolumnname()));
                    } else {
                        holder_noImg.txtType.setVisibility(View.GONE);
                    }
                    break;
                case Have_IMG:
                    ViewHolder2 holder_haveImg;
                    if (view == null) {
                        view = LayoutInflater.from(activity).inflate(R.layout.item_one_img_layout1, parent, false);
                        holder_haveImg = new ViewHolder2();
                        holder_haveImg.txtTitle = view.findViewById(R.id.txt_title);
                        holder_haveImg.txtScan = view.findViewById(R.id.txt_scan);
                        holder_haveImg.txtShareNum = view.findViewById(R.id.txt_sharenum);
                        holder_haveImg.txtTime = view.findViewById(R.id.txt_time);
                        holder_haveImg.imgCar = view.findViewById(R.id.img_car);
                        holder_haveImg.txtType = view.findViewById(R.id.txt_type);
                        holder_haveImg.txtName = view.findViewById(R.id.txt_name);
                        holder_haveImg.imgHead = view.findViewById(R.id.img_head);
                        view.setTag(holder_haveImg);
                    } else {
                        holder_haveImg = (ViewHolder2) view.getTag();
                    }
                    holder_haveImg.txtTitle.setText(Tools.safeString(bean.getStrtitle()));
                    holder_haveImg.txtName.setText(Tools.safeString(bean.getStrnickname()));
                    // Same 999+ and 99+ caps as the text-only row, here for iforwarding and
                    // ihitcount.
                    int iforwa = bean.getIforwarding();
                    String forwordStr = "";
                    if (iforwa >= 1000)
                        forwordStr = "999+";
                    else if (iforwa >= 100) {
                        forwordStr = "99+";
                    } else
                        forwordStr = "" + iforwa;
                    holder_haveImg.txtShareNum.setText(forwordStr);
                    int ihit = bean.getIhitcount();
                    String hitStr = "";
                    if (ihit >= 1000)
                        hitStr = "999+";
                    else if (ihit >= 100) {
                        hitStr = "99+";
                    } else
                        hitStr = "" + ihit;
                    holder_haveImg.txtScan.setText(hitStr);
                    holder_haveImg.txtTime.setText(Tools.safeString(date));
                    if (bean.getStrcolor() != null) {
                        holder_haveImg.txtType.setVisibility(View.VISIBLE);
                        holder_haveImg.txtType.setBackground(getDrawable(bean.getStrcolor()));
                        holder_haveImg.txtType.setText(Tools.safeString(bean.getStrcolumnname()));
                    } else {
                        holder_haveImg.txtType.setVisibility(View.GONE);
                    }
                    // The row image uses downloadRecImage and the avatar uses downloadImage, both
                    // with the same root-path prefix.
                    Tools.downloadRecImage(activity, holder_haveImg.imgCar, resultVO.getStrImgRootPath() + bean.getStrimage());

                    Tools.downloadImage(activity, holder_haveImg.imgHead, resultVO.getStrImgRootPath() + bean.getStrheadimage());
                    break;
            }
            // A new listener is set on every bind, so a recycled row's click always refers to the
            // bean it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hit count is raised locally before the detail screen opens, and
                    // notifyDataSetChanged redraws it; for example 99 becomes 100, and the row
                    // then shows 99+.
                    int ihitcount = bean.getIhitcount();
                    ihitcount++;
                    bean.setIhitcount(ihitcount);

                    ArticleDetailActivity.gotoActivity(CareFragment.this, bean.getStrinforid(), getStrType(), bean.getStruserinfoid());
                    notifyDataSetChanged();

                }
            });

            return view;
        }

        /**
         * Child views of the image row, cached in the view's tag; it adds imgCar to the fields of
         * ViewHolder1.
         */
        class ViewHolder2 {
            TextView txtTitle;
            TextView txtScan;
            TextView txtShareNum;
            TextView txtTime;
            ImageView imgCar;
            TextView txtType;
            TextView txtName;
            CircleImageView imgHead;
        }

        /**
         * Child views of the text-only row, looked up once when the row is inflated.
         */
        class ViewHolder1 {
            TextView txtTitle;
            TextView txtScan;
            TextView txtShareNum;
            TextView txtTime;
            TextView txtType;
            TextView txtName;
            CircleImageView imgHead;
        }
    }


}
