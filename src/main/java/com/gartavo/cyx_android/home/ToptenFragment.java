/*
 * Shows a list of articles in a RecyclerView, filled by one GetTopTenRequest that onCreateView
 * builds and sends. The request's success callback replaces the shared list, stores the image root
 * path, then notifies HomeAdapter, which reads both while binding rows. Each row uses one of two
 * layouts, with or without an image, chosen by whether the article has an image path. Tapping a
 * row raises its hit count locally and opens the article detail screen. A login demand opens the
 * login screen, and other errors show a toast.
 */
package com.gartavo.cyx_android.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.ArticleDetailActivity;
import com.gartavo.cyx_android.home.Request.GetTopTenRequest;
import com.gartavo.cyx_android.home.VO.GetTopTenResultVo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.PageQuery;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ToptenFragment extends Fragment {
    /**
     * Attaches an empty argument Bundle, so getArguments() in onAttach returns a non-null bundle.
     */
    public static ToptenFragment getInstance() {
        ToptenFragment fragment = new ToptenFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private Activity activity;
    private MyListView lv;
    private PageQuery pageQuery;
    private GetTopTenRequest getTopTenRequest;
    /**
     * Backing data of HomeAdapter. The request callback clears and refills it, and getItemCount,
     * getItemViewType and onBindViewHolder all index into it.
     */
    private List<GetTopTenResultVo.InforModelBean> list;
    /**
     * Prefix joined to each article's image path in onBindViewHolder; it stays null until the
     * first successful reply.
     */
    private String strImgRootPath;

    {
        // Created at construction, so the adapter sees an empty list rather than null before any
        // reply arrives.
        list = new ArrayList<>();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured here, before initRequest and the adapter's callbacks use it.
        activity = getActivity();
        // Inflated with no parent, so the root gets no layout params from a container; the
        // explicit MATCH_PARENT params below supply them.
        View view = inflater.inflate(R.layout.fragment_topten, null);
        recyclerView = view.findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter();
        recyclerView.setAdapter(adapter);
        // The request must exist before send() below. The adapter is already attached, so the
        // reply can notify it.
        initRequest();
        initWidgetEvent();
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        getTopTenRequest.send();
        return view;
    }

    /**
     * Builds the page query (10 items per page, strtype "1") and the request with its three
     * callbacks; nothing is sent here.
     */
    private void initRequest() {
        pageQuery = new PageQuery();
        pageQuery.setPageSize(10);
        pageQuery.setStrtype("1");

        getTopTenRequest = new GetTopTenRequest(activity, pageQuery, new ResultObjInterface<GetTopTenResultVo>() {
            @Override
            public void success(ResultVO<GetTopTenResultVo> info) {
                GetTopTenResultVo vo = info.getData();
                // Cleared before refilling, so a repeated reply replaces the rows instead of
                // appending. A reply with a null or empty model list leaves the list empty and
                // still refreshes the view.
                list.clear();
                // Stored before the adapter is notified, because image rows build their URL from
                // it during binding.
                strImgRootPath = vo.getStrImgRootPath();
                if (vo.getInforModel() != null && vo.getInforModel().size() > 0) {
                    List<GetTopTenResultVo.InforModelBean> bean = vo.getInforModel();
                    list.addAll(bean);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(int ret, String msg) {
                showMsg(msg);
            }

            @Override
            public void needLogin() {
                // Opens the login screen with this fragment's activity and leaves the list
                // unchanged.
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
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void initWidgetEvent() {
    }

    /**
     * Adapter over the fragment's list. getItemViewType picks the layout, onCreateViewHolder
     * inflates the matching holder, and onBindViewHolder fills it according to the holder's class.
     */
    class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View-type codes returned by getItemViewType and compared in onCreateViewHolder.
         */
        private final int NO_IMG = 1;
        private final int Have_IMG = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == NO_IMG) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_no_img_layout, viewGroup, false);
                RecyclerView.ViewHolder viewHolder = new ViewHolder1(itemView);
                return viewHolder;
            } else if (viewType == Have_IMG) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_one_img_layout, viewGroup, false);
                RecyclerView.ViewHolder viewHolder = new ViewHolder2(itemView);
                return viewHolder;
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof ViewHolder1) {
                // Only the part of the creation time before the first space is shown. A null or
                // empty value is passed on as is to Tools.safeString.
                final GetTopTenResultVo.InforModelBean bean = list.get(i);
                String createtime = bean.getStrcreatetime();
                String newcreatetime = createtime;
                if (createtime != null && !"".equals(createtime))
                    newcreatetime = createtime.split(" ")[0];

                ViewHolder1 holder = ((ViewHolder1) viewHolder);
                holder.txtTitle.setText(Tools.safeString(bean.getStrtitle()));
                int iforwarding = bean.getIforwarding();
                String shareNum = "";
                // Share count text: 100 or more shows "99+", so 150 gives "99+" and 42 gives "42".
                if (iforwarding >= 100) shareNum = "99+";
                else if (iforwarding >= 1000) shareNum = "999+";
                else shareNum = iforwarding + "";

                holder.txtShareNum.setText(shareNum);
                int ihitcount = bean.getIhitcount();
                String scanNum = "";
                // The view count is capped the same way.
                if (ihitcount >= 100) scanNum = "99+";
                else if (ihitcount >= 1000) scanNum = "999+";
                else scanNum = ihitcount + "";

                holder.txtScan.setText(scanNum);
                holder.txtTime.setText(Tools.safeString(newcreatetime));

                // The click handler closes over this row's bean, so it acts on the item bound
                // here.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Raises the hit count only in the local bean, then rebinds all rows so
                        // the shown view count grows by one; for example, 41 becomes 42.
                        int ihitcount = bean.getIhitcount();
                        ihitcount = ihitcount + 1;
                        bean.setIhitcount(ihitcount);

                        // Passes the bean's strinforid, the literal "0" and its struserinfoid to
                        // the detail screen.
                        ArticleDetailActivity.gotoActivity(activity, bean.getStrinforid(), "0", bean.getStruserinfoid());
                        notifyDataSetChanged();
                    }
                });
            } else if (viewHolder instanceof ViewHolder2) {
                // Same binding as the text-only branch, plus the image load below.
                final GetTopTenResultVo.InforModelBean bean = list.get(i);
                String createtime = bean.getStrcreatetime();
                String newcreatetime = createtime;
                if (createtime != null && !"".equals(createtime))
                    newcreatetime = createtime.split(" ")[0];
                ViewHolder2 holder = ((ViewHolder2) viewHolder);
                holder.txtTitle.setText(Tools.safeString(bean.getStrtitle()));
                int iforwarding = bean.getIforwarding();
                String shareNum = "";
                if (iforwarding >= 100) shareNum = "99+";
                else if (iforwarding >= 1000) shareNum = "999+";
                else shareNum = iforwarding + "";

                holder.txtShareNum.setText(shareNum);
                int ihitcount = bean.getIhitcount();
                String scanNum = "";
                if (ihitcount >= 100) scanNum = "99+";
                else if (ihitcount >= 1000) scanNum = "999+";
                else scanNum = ihitcount + "";
                holder.txtScan.setText(scanNum);
                holder.txtTime.setText(Tools.safeString(newcreatetime));

                // The URL is strImgRootPath followed by the article's strimage; this row type
                // exists only when strimage is non-empty.
                Tools.downloadRecImage(activity, holder.imgCar, strImgRootPath + bean.getStrimage());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int ihitcount = bean.getIhitcount();
                        ihitcount = ihitcount + 1;
                        bean.setIhitcount(ihitcount);

                        ArticleDetailActivity.gotoActivity(activity, bean.getStrinforid(), "0", bean.getStruserinfoid());
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Rows whose strimage is null or empty get the text-only layout; any other value
            // selects the image layout.
            GetTopTenResultVo.InforModelBean vo = list.get(position);
            String imgUrl = vo.getStrimage();
            if (imgUrl == null || "".equals(imgUrl)) {
                return NO_IMG;
            }
            return Have_IMG;
        }

        /**
         * Holder for the text-only layout, caching its four text views so binding avoids repeated
         * lookups.
         */
        class ViewHolder1 extends RecyclerView.ViewHolder {
            TextView txtTitle;
            TextView txtScan;
            TextView txtShareNum;
            TextView txtTime;

            public ViewHolder1(View view) {
                super(view);
                txtTitle = view.findViewById(R.id.txt_title);
                txtScan = view.findViewById(R.id.txt_scan);
                txtShareNum = view.findViewById(R.id.txt_sharenum);
                txtTime = view.findViewById(R.id.txt_time);
            }
        }

        /**
         * Holder for the image layout: the same four text views plus imgCar, the target of the
         * image download.
         */
        class ViewHolder2 extends RecyclerView.ViewHolder {
            TextView txtTitle;
            TextView txtScan;
            TextView txtShareNum;
            TextView txtTime;
            ImageView imgCar;

            public ViewHolder2(View view) {
                super(view);
                txtTitle = view.findViewById(R.id.txt_title);
                txtScan = view.findViewById(R.id.txt_scan);
                txtShareNum = view.findViewById(R.id.txt_sharenum);
                txtTime = view.findViewById(R.id.txt_time);
                imgCar = view.findViewById(R.id.img_car);
            }
        }

    }
}
