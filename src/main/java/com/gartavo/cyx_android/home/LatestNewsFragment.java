/*
 * Shows a paged news list in a RecyclerView, with one footer row at the end that reports the
 * load-more state. onCreateView builds the list and adapter, creates the request and the scroll
 * listener, and then sends the first request. The request callback writes pages into the shared
 * list field and sets the footer state; the adapter reads that same list, the activity and the
 * image root path. When scrolling stops with the footer visible, a new request is posted two
 * seconds later. The isLoading flag keeps a second request from starting while one is pending.
 */
package com.gartavo.cyx_android.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.ArticleDetailActivity;
import com.gartavo.cyx_android.home.Request.GetNewsRequest;
import com.gartavo.cyx_android.home.VO.GetTopTenResultVo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.PageQuery;
import com.gartavo.cyx_android.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class LatestNewsFragment extends Fragment {
    private Activity activity;
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set from the layout manager on every scroll event and compared with getItemCount to find out
     * whether the footer is on screen.
     */
    private int lastVisibleItem;
    /**
     * The request callback fills this list and the adapter reads it. Row positions index it
     * directly because the footer always comes after the last entry.
     */
    private List<GetTopTenResultVo.InforModelBean> list = new ArrayList<>();
    private PageQuery pageQuery;
    private GetNewsRequest getNewsRequest;
    /**
     * Stays null until the first success callback. The scroll listener requires it to be non-null,
     * so no load-more starts before a first page has arrived.
     */
    private GetTopTenResultVo resultVo;
    private    String             strImgRootPath;
    /**
     * Set to true when a load-more is scheduled and cleared in the success and error callbacks.
     * This blocks repeated triggers during the two-second delay and while the request is running.
     */
    private boolean isLoading = false;

    /**
     * The arguments Bundle is empty; it only makes sure getArguments() returns a Bundle.
     */
    public static LatestNewsFragment getInstance() {
        LatestNewsFragment latestNewsFragment = new LatestNewsFragment();
        Bundle args = new Bundle();
        latestNewsFragment.setArguments(args);
        return latestNewsFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity has to be stored before initRequest, because GetNewsRequest and the
        // adapter's inflating and image loading both use it.
        activity = this.getActivity();
        // A null root drops the layout params of the XML root, which is why MATCH_PARENT params
        // are set explicitly further down.
        View view = inflater.inflate(R.layout.fragment_latest_news, null);
        recyclerView = view.findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter is already attached at this point, so the callback's adapter.changeState
        // always has a target. The request is created here before send() is called.
        initRequest();
        initWidgetEvent();
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        getNewsRequest.send();
        return view;
    }

    private void initRequest() {
        pageQuery = new PageQuery();
        // Ten must match the size >= 10 check in the success callback, or a full page would be
        // read as the last one.
        pageQuery.setPageSize(10);
        getNewsRequest = new GetNewsRequest(activity, pageQuery, new ResultObjInterface<GetTopTenResultVo>() {
            @Override
            public void success(ResultVO<GetTopTenResultVo> resultVO) {
                resultVo = resultVO.getData();
                strImgRootPath=resultVo.getStrImgRootPath();
                // Clearing before appending means a first-page response replaces the rows instead
                // of adding to them.
                if (pageQuery.isFirstPage()) {
                    list.clear();
                }
                // An empty or null page adds nothing; the footer check after this then picks
                // NO_MORE.
                if (resultVo.getInforModel() != null && resultVo.getInforModel().size() > 0) {
                    list.addAll(resultVo.getInforModel());
                }
                isLoading = false;
                // changeState calls notifyDataSetChanged, which also redraws the rows just added.
                // A full page may have more after it; a shorter one is the last.
                adapter.changeState(resultVo.getInforModel() != null && resultVo.getInforModel().size() >= 10 ? HomeAdapter.PULL_LOAD_MORE : HomeAdapter.NO_MORE);
            }

            @Override
            public void error(int code, String msg) {
                // On any page loading ends and the footer shows the end state. Only on the first
                // page is the list emptied.
                if (code == -8) {//列表为空
                    if (pageQuery.isFirstPage()) {
                        list.clear();
                    }
                    isLoading = false;
                    adapter.changeState(HomeAdapter.NO_MORE);
                } else {
                    // For other codes the message is shown, loading ends and the page steps back,
                    // so the next scroll to the footer asks for it again. The list stays.
                    isLoading = false;
                    pageQuery.prevPage();
                    adapter.changeState(HomeAdapter.PULL_LOAD_MORE);
                    showMsg(msg);
                }
            }

            @Override
            public void needLogin() {
                // Only hands off to the login screen; the list and footer are left as they are.
                LoginActivity.gotoActivity(activity);
            }
        });
    }

    private void initWidgetEvent() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For example, with 10 items plus the footer the count is 11. Last visible
                // position 10 gives 10 + 1 == 11, so the load-more starts. Checking only in the
                // idle state runs it once per stop, not on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    //数据集合已到最后
                    if (!isLoading && resultVo != null) {
                        isLoading = true;
                        // The footer shows the spinner at once, although the request itself is
                        // delayed.
                        adapter.changeState(HomeAdapter.LOADING_MORE);
                        // The Handler is created on the UI thread that delivers scroll callbacks,
                        // so the Runnable also runs there. The page is advanced only when the
                        // delay ends.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageQuery.nextPage();
                                getNewsRequest.send();
                            }
                        }, 2000);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition counts partly visible rows, so the footer counts as
                // soon as any part of it appears.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * A short toast on the stored activity, used to show the server message for error codes other
     * than -8.
     */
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

    /**
     * This inner class reads the fragment's list, activity and strImgRootPath directly instead of
     * holding its own copies.
     */
    class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View types are 0 for rows without an image, 1 for the footer and 2 for rows with an
         * image; all three must differ. The footer states 0 to 2 below form a separate set of
         * values that is only used in the footer switch.
         */
        private final int NO_IMG = 0;//是否有图片的flag
        private final int Have_IMG = 2;
        static  final  int TYPE_FOOTER         = 1;  //说明是带有Footer的
        static  final  int PULL_LOAD_MORE      = 0;  //上拉加载更多
        static  final  int LOADING_MORE        = 1;  //正在加载中
        static  final  int NO_MORE = 2;  //已经没有更多数据了
        /**
         * The starting value 1 is equal to LOADING_MORE, so the footer shows the spinner until the
         * first changeState call.
         */
        int footer_state = TYPE_FOOTER;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only returns the three handled types, so the null branch is not
            // reached for positions the adapter itself reports.
            if (viewType == NO_IMG) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_img_layout, parent, false);
                ViewHolder1 vh = new ViewHolder1(v);
                return vh;
            } else if (viewType == Have_IMG) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_img_layout, parent, false);
                ViewHolder2 vh = new ViewHolder2(v);
                return vh;
            } else if (viewType == TYPE_FOOTER) {
                View v = LayoutInflater.from(activity).inflate(R.layout.home_load_more_foot, parent, false);
                return new FootViewHolder(v);
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ViewHolder1) {
                // Without an image the row shows the title, the date text, the share count and the
                // view count.
                final GetTopTenResultVo.InforModelBean bean = list.get(position);
                String createTime = bean.getStrcreatetime();
                if (createTime != null && !createTime.equals("")) {
                    // Keeps the text before the first space; for example "A B" becomes "A". A
                    // value with no space stays unchanged.
                    createTime = createTime.split(" ")[0];
                }
                ViewHolder1 vh = (ViewHolder1) holder;
                vh.txtTitle.setText(Tools.safeString(bean.getStrtitle()));

                vh.txtTime.setText(Tools.safeString(createTime));
                int shareNum = bean.getIforwarding();
                String shareNumTv;
                // Counts are capped for display: 1500 shows "999+", 250 shows "99+" and 42 shows
                // "42". Any count from 100 to 999 shows "99+".
                if (shareNum >= 1000) {
                    shareNumTv = "999+";
                } else if (shareNum >= 100) {
                    shareNumTv = "99+";
                } else {
                    shareNumTv = shareNum + "";
                }
                vh.txtShareNum.setText(shareNumTv);
                int scanNum = bean.getIhitcount();
                String scanNumTv;
                if (scanNum >= 1000) {
                    scanNumTv = "999+";
                } else if (scanNum >= 100) {
                    scanNumTv = "99+";
                } else {
                    scanNumTv = scanNum + "";
                }
                vh.txtScan.setText(scanNumTv);
                // The click raises the item's hit count only in memory, opens the detail screen
                // with the item id, "0" and the user id, and then redraws all rows so the new
                // count shows.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int hitCount=bean.getIhitcount();
                        bean.setIhitcount(hitCount+1);
                        ArticleDetailActivity.gotoActivity(activity, bean.getStrinforid(), "0", bean.getStruserinfoid());
                        notifyDataSetChanged();
                    }
                });


            } else if (holder instanceof ViewHolder2) {
                // Same binding as the text-only row, plus an image loaded from the server.
                final GetTopTenResultVo.InforModelBean bean = list.get(position);
                String createTime = bean.getStrcreatetime();
                if (createTime != null && !createTime.equals("")) {
                    createTime = createTime.split(" ")[0];
                }
                ViewHolder2 vh2 = (ViewHolder2) holder;
                vh2.txtTitle.setText(Tools.safeString(bean.getStrtitle()));
                int shareNum = bean.getIforwarding();
                String shareNumTv;
                if (shareNum >= 1000) {
                    shareNumTv = "999+";
                } else if (shareNum >= 100) {
                    shareNumTv = "99+";
                } else {
                    shareNumTv = shareNum + "";
                }
                vh2.txtShareNum.setText(shareNumTv);
                int scanNum = bean.getIhitcount();
                String scanNumTv;
                if (scanNum >= 1000) {
                    scanNumTv = "999+";
                } else if (scanNum >= 100) {
                    scanNumTv = "99+";
                } else {
                    scanNumTv = scanNum + "";
                }
                vh2.txtScan.setText(scanNumTv);
                vh2.txtTime.setText(Tools.safeString(createTime));
                // The image address is the root path from the latest success response followed by
                // the item's own image path.
                Tools.downloadRecImage(activity, vh2.imgCar,strImgRootPath+ bean.getStrimage());
                vh2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int hitCount=bean.getIhitcount();
                        bean.setIhitcount(hitCount+1);
                        ArticleDetailActivity.gotoActivity(activity, bean.getStrinforid(), "0", bean.getStruserinfoid());
                        notifyDataSetChanged();
                    }
                });

            } else if (holder instanceof FootViewHolder) {
                FootViewHolder footViewHolder=(FootViewHolder)holder;
                // A footer at position 0 means the list is empty. Everything is hidden first, then
                // the state switch below shows what the current state needs.
                if(position==0){
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_line1.setVisibility(View.GONE);
                    footViewHolder.tv_line2.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("");
                }
                // PULL_LOAD_MORE does not touch the two line views, so they keep whatever
                // visibility a recycled holder last had.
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

        @Override
        public int getItemCount() {
            // One extra slot for the footer: 10 items give 11. An empty list still gives 1, so the
            // footer alone is shown.
            return list != null ? list.size() + 1 : 0;//多一个foot
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the footer; with a count of 11 that is position 10.
            if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            }
            if (list.size() > 0) {
                String targetImg = list.get(position).getStrimage();
                // A null or empty image path selects the text-only layout; anything else selects
                // the layout with an image.
                if (targetImg == null || "".equals(targetImg)) {
                    return NO_IMG;
                } else {
                    return Have_IMG;
                }
            }
            return TYPE_FOOTER;


        }

        /**
         * Redraws every row, not just the footer. This is also how newly appended items appear
         * after a page arrives.
         */
        public void changeState(int status) {
            this.footer_state = status;
            notifyDataSetChanged();
        }


        /**
         * Looks up the four text views of a row without an image once, when the holder is created.
         */
        class ViewHolder1 extends RecyclerView.ViewHolder {
            TextView txtTitle;
            TextView txtScan;
            TextView txtShareNum;
            TextView txtTime;

            public ViewHolder1(View v) {
                super(v);
                txtTitle = v.findViewById(R.id.txt_title);
                txtScan = v.findViewById(R.id.txt_scan);
                txtShareNum = v.findViewById(R.id.txt_sharenum);
                txtTime = v.findViewById(R.id.txt_time);
            }
        }

        /**
         * Same views as the text-only holder, plus the ImageView that receives the downloaded
         * image.
         */
        class ViewHolder2 extends RecyclerView.ViewHolder {
            TextView  txtTitle;
            TextView  txtScan;
            TextView  txtShareNum;
            TextView  txtTime;
            ImageView imgCar;

            public ViewHolder2(View v) {
                super(v);
                txtTitle = v.findViewById(R.id.txt_title);
                txtScan = v.findViewById(R.id.txt_scan);
                txtShareNum = v.findViewById(R.id.txt_sharenum);
                txtTime = v.findViewById(R.id.txt_time);
                imgCar = v.findViewById(R.id.img_car);
            }
        }

        /**
         * Holds the spinner, the state text and the two line views, which are shown only in the
         * NO_MORE state.
         */
        class FootViewHolder extends RecyclerView.ViewHolder{
            private ProgressBar mProgressBar;
            private TextView    tv_state;
            private TextView tv_line1;
            private TextView tv_line2;
            public FootViewHolder(View view){
                super(view);
                mProgressBar= view.findViewById(R.id.progressbar);
                tv_state= view.findViewById(R.id.foot_view_item_tv);
                tv_line1= view.findViewById(R.id.tv_line1);
                tv_line2= view.findViewById(R.id.tv_line2);
            }
        }

    }
}
