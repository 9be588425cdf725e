/*
 * Lists the current user's fans in a pull-to-refresh list. Pulling down resets the shared
 * PageQuery to the first page, and pulling up advances it. Both directions send the same
 * GetFansListRequest, which reads that PageQuery. A first-page reply replaces the rows, and later
 * pages append to them. After each reply the screen shows either the list or the no-data view. The
 * adapter draws rows from the accumulated list and builds image URLs from the root path of the
 * last successful reply.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.library.PullToRefreshBase;
import com.gartavo.cyx_android.library.PullToRefreshListView;
import com.gartavo.cyx_android.me.Request.GetFansListRequest;
import com.gartavo.cyx_android.me.VO.FansListResultVO;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.PageQuery;
import com.gartavo.cyx_android.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class FansActivity extends BaseActivity {
    private Activity activity;

    private LayoutInflater inflater;
    private ImageView imgBack;
    private TextView txtTitle;

    private PullToRefreshListView ptrLv;
    private LinearLayout llNodata;
    private FansAdapter adapter;
    private GetFansListRequest getFansListRequest;
    /**
     * Rows of all loaded pages; it is cleared only when a first-page reply arrives, either a
     * success or error code -8.
     */
    private List<FansListResultVO.DataListBean> list=new ArrayList<>();
    /**
     * Created in initRequest and bound to the request, so page changes made by the pull handlers
     * apply to the next send.
     */
    private PageQuery pageQuery;
    /**
     * Last successful reply; the adapter takes the image root path from it for every row.
     */
    private FansListResultVO resultVO;


    public static void gotoActivity(Activity activity) {
        Intent intent = new Intent(activity, FansActivity.class);
        activity.startActivity(intent);
    }

    public static void gotoActivity(Fragment fragment){
        Intent intent = new Intent(fragment.getActivity(), FansActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);

        activity=this;
        inflater= LayoutInflater.from(activity);

        txtTitle= findViewById(R.id.txt_title);
        txtTitle.setText("我的粉丝");

        imgBack= findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ptrLv= findViewById(R.id.ptr_lv);
        llNodata= findViewById(R.id.ll_nodata);

        // Both the list and the no-data view are settled by the first reply.
        llNodata.setVisibility(View.GONE);

        // BOTH enables pull-down (reload from the first page) and pull-up (load the next page).
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter=new FansAdapter();

        ptrLv.setAdapter(adapter);

        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageQuery.resetPage();
                getFansListRequest.send();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If this page fails with a code other than -8, the error callback steps it back
                // with prevPage.
                pageQuery.nextPage();
                getFansListRequest.send();
            }
        });

        // The request and its PageQuery must exist before the first send below.
        initRequest();
        initWidgetEvent();

        getIntent().getExtras();
        getFansListRequest.send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initRequest() {

        pageQuery=new PageQuery();

        getFansListRequest=new GetFansListRequest(activity, pageQuery, new ResultObjInterface<FansListResultVO>() {
            @Override
            public void success(ResultVO<FansListResultVO> result) {
                // Ends the pull indicator first on every outcome, so the list can be pulled again.
                ptrLv.onRefreshComplete();

                resultVO=result.getData();
                List<FansListResultVO.DataListBean> dataList = resultVO.getDataList();

                if (pageQuery.isFirstPage()) {//第一页需要清除所有
                    list.clear();
                }

                // A later page with no rows leaves the list as it is; for example, 10 rows on page
                // one plus 5 on page two gives 15.
                if (dataList != null && dataList.size() > 0) {
                    list.addAll(dataList);
                }

                adapter.notifyDataSetChanged();

                // With zero rows the list is hidden and the no-data view shown, so an empty first
                // page shows the no-data view.
                if (list.size() > 0) {
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                } else {
                    ptrLv.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                ptrLv.onRefreshComplete();
                // Code -8 is handled like a reply with no rows: the first page clears the list, a
                // later page keeps it, and the page number is not stepped back.
                if (errorCode == -8) {
                    if (pageQuery.isFirstPage()) {//第一页需要清除所有

                        list.clear();
                        adapter.notifyDataSetChanged();
                    }

                    if (list.size() > 0) {//重置UI
                        ptrLv.setVisibility(View.VISIBLE);
                        llNodata.setVisibility(View.GONE);
                    } else {
                        ptrLv.setVisibility(View.GONE);
                        llNodata.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Any other failure steps the page back, so the next pull asks for it again.
                    pageQuery.prevPage();
                    showMsg(errorMsg);
                }
            }

            @Override
            public void needLogin() {
                // Ends the pull indicator and opens the login screen; the list stays as it is.
                ptrLv.onRefreshComplete();
                LoginActivity.gotoActivity(activity);
            }
        });



    }

    private void showMsg(String msg) {
        Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initWidgetEvent() {

    }


    /**
     * Reads the activity's list directly, so notifyDataSetChanged must follow every change to it;
     * the item id is the row position.
     */
    class FansAdapter extends BaseAdapter{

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the inflated row and its cached views when a recycled view is passed in, and
            // inflates only when convertView is null.
            ViewHolder holder=null;
            if(convertView==null){
                convertView= LayoutInflater.from(activity).inflate(R.layout.item_fans_layout,parent,false);
                holder=new ViewHolder();
                holder.imghead= convertView.findViewById(R.id.img_head);
                holder.txtCompany= convertView.findViewById(R.id.txt_company_name);
                holder.txtName= convertView.findViewById(R.id.txt_name);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }


            FansListResultVO.DataListBean bean=list.get(position);
            // The head image URL joins the last reply's root path with the row's relative path,
            // for example "r/" + "a.jpg".
            Tools.downloadImage(activity,holder.imghead,resultVO.getStrImgRootPath()+bean.getStrheadimage());
            holder.txtName.setText(Tools.safeString(bean.getStrnickname()));
            holder.txtCompany.setText(Tools.safeString(bean.getStrcompanyname()));

            return convertView;
        }

        class ViewHolder{
            ImageView imghead;
            TextView txtName,txtCompany;
        }
    }
}
