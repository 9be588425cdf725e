/*
 * Lists the user's push messages in a paged pull-to-refresh list, with an edit mode for choosing
 * rows, select-all, and deleting the chosen rows in one request. Pull-down resets the shared page
 * query and pull-up advances it. The single list request then replaces list or extends it,
 * depending on whether the query is on the first page. Selection is held in three places that must
 * stay in step: each bean's select flag, the ids list of push ids, and count. getView reconciles
 * ids with the flags whenever a row is bound, and count alone decides the select-all icon.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.gartavo.cyx_android.me.Request.DeleteMsgRequest;
import com.gartavo.cyx_android.me.Request.GetMsgListRequest;
import com.gartavo.cyx_android.me.VO.MsgDeleteVo;
import com.gartavo.cyx_android.me.VO.MsgResultVo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.PageQuery;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.BusyView;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends BaseActivity {
    private Activity activity;

    private TextView txtEdit;

    private PullToRefreshListView ptrLv;
    private LinearLayout llNodata;
    private LayoutInflater inflater;
    private GetMsgListRequest request;
    private DeleteMsgRequest deleteMsgRequest;

    private List<MsgResultVo.InforModelBean> list = new ArrayList<>();
    private MsgAdapter adapter;
    /**
     * True while edit mode is off. The edit button, a successful delete and opening a row all set
     * it.
     */
    private boolean isFirst = true;
    /**
     * True when the next select-all tap selects every row; false when that tap clears them.
     */
    private boolean isFirstAll = true;
    private PageQuery pageQuery;
    private LinearLayout llBottom;
    private TextView txtDelete;
    private ImageView imgSelectAll;
    private BusyView busyView;

    /**
     * Number of selected rows, moved one by one by circle taps and set wholesale by select-all.
     * getView shows select-all as on only when it equals list.size().
     */
    private int count = 0;
    private MsgDeleteVo msgDeleteVo;
    /**
     * Reused buffer for the comma-joined id string sent with each delete.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * Push ids of selected rows. The list is updated in getView as rows are bound, by select-all for
     * every row, and emptied when the first page replaces the rows; the delete request is built
     * from it.
     */
    private List<String> ids = new ArrayList<>();

    /**
     * Starts this screen with no extras. The fragment overload below does the same from a
     * fragment.
     */
    public static void gotoActivity(Activity activity) {
        Intent intent = new Intent(activity, MsgCenterActivity.class);
        activity.startActivity(intent);
    }

    public static void gotoActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), MsgCenterActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        activity = this;
        inflater = LayoutInflater.from(activity);
        TextView txtTitle = findViewById(R.id.txt_title);
        txtTitle.setText("消息中心");
        txtEdit = findViewById(R.id.txt_right);
        txtEdit.setText("编辑");

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ptrLv = findViewById(R.id.ptr_lv);
        llNodata = findViewById(R.id.ll_nodata);
        llBottom = findViewById(R.id.llBottom);
        txtDelete = findViewById(R.id.txt_delete);
        imgSelectAll = findViewById(R.id.img_select_all);

        llNodata.setVisibility(View.GONE);
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageQuery.resetPage();
                request.send();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before sending; if the load fails, error() steps it back.
                pageQuery.nextPage();
                request.send();
            }
        });
        initRequest();
        initWidgetEvent();
        getIntent().getExtras();

        // The adapter is set before the first send, so success can always call
        // notifyDataSetChanged on it.
        adapter = new MsgAdapter();
        ptrLv.setAdapter(adapter);
        request.send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with code 10 reloads the first page, which replaces the list (read marks).
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            pageQuery.resetPage();
            request.send();
        }
    }

    private void initRequest() {
        pageQuery = new PageQuery();
        request = new GetMsgListRequest(activity, pageQuery, new ResultObjInterface<MsgResultVo>() {
            @Override
            public void success(ResultVO<MsgResultVo> resultVO) {
                // Every callback stops the refresh spinner first, in the success, error and login
                // cases alike.
                ptrLv.onRefreshComplete();

                MsgResultVo data = resultVO.getData();

                // The first page replaces the list (and drops the ids and count selected in it) and
                // later pages append to it. An empty or null page leaves the list as it is. data
                // itself is dereferenced, so a null payload would throw.
                if (pageQuery.isFirstPage()) {
                    list.clear();
                    ids.clear();
                    count = 0;
                    isFirstAll = true;
                }
                if (data.getInforModel() != null && data.getInforModel().size() > 0) {
                    list.addAll(data.getInforModel());
                }
                // Rows loaded while edit mode is on show their circles too.
                for (MsgResultVo.InforModelBean bean : list) {
                    bean.setShowCircle(!isFirst);
                }

                adapter.notifyDataSetChanged();
                // The edit button and list show only when there are rows; otherwise the no-data
                // panel takes their place.
                if (list.size() > 0) {
                    txtEdit.setVisibility(View.VISIBLE);
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                } else {
                    txtEdit.setVisibility(View.GONE);
                    ptrLv.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(int errCode, String msg) {
                ptrLv.onRefreshComplete();
                // A failed page is stepped back, so the next pull asks for it again.
                pageQuery.prevPage();
                showMsg(msg);
                // The same visibility rule applies on failure, so rows loaded earlier stay on
                // screen.
                if (list.size() > 0) {
                    txtEdit.setVisibility(View.VISIBLE);
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                } else {
                    txtEdit.setVisibility(View.GONE);
                    ptrLv.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void needLogin() {
                ptrLv.onRefreshComplete();
                LoginActivity.gotoActivity(activity);
            }
        });

        //删除
        msgDeleteVo = new MsgDeleteVo();
        // After a successful delete, edit mode is left, the selection count and select-all reset,
        // and the list is reloaded from the first page.
        deleteMsgRequest = new DeleteMsgRequest(activity, msgDeleteVo, new ResultObjInterface<String>() {
            @Override
            public void success(ResultVO<String> resultVO) {
                // The busy view is created in the delete click handler, and each of the three
                // callbacks dismisses it.
                busyView.dismiss();
                showMsg("删除成功");
                txtEdit.setText("编辑");
                isFirst = true;
                isFirstAll = true;
                count = 0;
                llBottom.setVisibility(View.GONE);
                pageQuery.resetPage();
                request.send();
            }

            @Override
            public void error(int errCode, String msg) {
                busyView.dismiss();
                showMsg(msg);
            }

            @Override
            public void needLogin() {
                busyView.dismiss();
                LoginActivity.gotoActivity(activity);
            }
        });
    }

    private void initWidgetEvent() {
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, no busy view is shown and no request is sent.
                if (ids.size() <= 0) {
                    return;
                }
                busyView = BusyView.showText(activity, "正在删除");
                // Each id gets a leading comma, and substring(1) drops the first one. For example,
                // ids a and b build ",a,b", which is sent as "a,b". The early return above
                // guarantees at least one id, so there is always a comma to drop.
                sb.setLength(0);
                for (int i = 0; i < ids.size(); i++) {
                    sb.append(",");
                    sb.append(ids.get(i));
                }
                msgDeleteVo.setStrpushids(sb.toString().substring(1));
                Log.e("========", sb.toString().substring(1));
                deleteMsgRequest.send();
            }
        });
        imgSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting all marks every loaded bean, adds each missing push id once and sets
                // count to the loaded row count. Clearing unmarks every bean, empties ids and
                // zeros count. The flag flips even when the list is empty.
                if (isFirstAll) {
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setbSelect(true);
                            if (!ids.contains(list.get(i).getStrpushid())) {
                                ids.add(list.get(i).getStrpushid());
                            }
                        }
                        count = list.size();//对应的更改count
                        adapter.notifyDataSetChanged();
                    }
                    isFirstAll = false;//改为全选
                } else {
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setbSelect(false);
                        }
                        ids.clear();
                        count = 0;//对应的更改count
                        adapter.notifyDataSetChanged();
                    }
                    isFirstAll = true;//改为全不选

                }
            }
        });
        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode shows the bottom bar and every row's circle, and leaving
                // hides them. Selection flags, ids and count are kept either way.
                if (isFirst == true) {
                    llBottom.setVisibility(View.VISIBLE);
                    txtEdit.setText("取消");
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setShowCircle(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    isFirst = false;
                } else {
                    llBottom.setVisibility(View.GONE);
                    txtEdit.setText("编辑");
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setShowCircle(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    isFirst = true;
                }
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

    /**
     * Binds list to rows through a view holder. Binding also writes to ids, so ids follows the
     * flags of every row that has been drawn.
     */
    class MsgAdapter extends BaseAdapter {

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
            // The row position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in the tag; only new rows inflate and look up
            // their views.
            if (view == null) {
                view = inflater.inflate(R.layout.item_msg_list, parent, false);

                holder = new ViewHolder();
                holder.imgSelect = view.findViewById(R.id.img_circle_small);
                holder.txtTitle = view.findViewById(R.id.txt_title);
                holder.txtContent = view.findViewById(R.id.txt_content);
                holder.txtTime = view.findViewById(R.id.txt_time);
                holder.llDot = view.findViewById(R.id.ll_dot);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final MsgResultVo.InforModelBean bean = list.get(position);
            if (bean.isShowCircle()) {
                holder.imgSelect.setVisibility(View.VISIBLE);
            } else {
                holder.imgSelect.setVisibility(View.GONE);
            }
            // Binding keeps ids in step with the flag: a selected bean adds its id if absent, and
            // an unselected bean removes it. A tap that flips a flag therefore reaches ids on the
            // redraw that notifyDataSetChanged triggers.
            if (bean.isbSelect() == true) {
                holder.imgSelect.setImageResource(R.mipmap.img_circle_small_on);
                if (!ids.contains(bean.getStrpushid())) {
                    ids.add(bean.getStrpushid());
                }
            } else {
                holder.imgSelect.setImageResource(R.mipmap.img_circle_small);
                ids.remove(bean.getStrpushid());
            }
            if (count == list.size()) {//如果相等就代表是全是已选
                imgSelectAll.setImageResource(R.mipmap.img_circle_big_on);
            } else {
                imgSelectAll.setImageResource(R.mipmap.img_circle_big);
            }
            // The unread dot is hidden only when isread is exactly "1"; null or any other value
            // shows it.
            if ("1".equals(bean.getIsread()))
                holder.llDot.setVisibility(View.GONE);
            else
                holder.llDot.setVisibility(View.VISIBLE);




            // A new listener is set on every bind because the holder's views are reused for other
            // beans, and each listener captures the bean of its row. A tap flips the flag, moves
            // count by one, and the redraw lets the bind above update ids.
            holder.imgSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isbSelect() == true) {
                        bean.setbSelect(false);
                        count--;
                    } else {
                        bean.setbSelect(true);
                        count++;
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            holder.txtTitle.setText(Tools.safeString(bean.getStrpushname()));
            holder.txtContent.setText(Tools.safeString(bean.getStrremark()));
            String strTime = bean.getStrcreatetime();
            // Only the text before the first space is shown; for example, "X Y" shows "X". A null
            // or empty time shows nothing.
            if (strTime != null && !strTime.equals("")) {
                String[] timeStrs = strTime.split(" ");
                holder.txtTime.setText(timeStrs[0]);
            } else {
                holder.txtTime.setText("");
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txtEdit.setText("编辑");
                    llBottom.setVisibility(View.GONE);
                    isFirst = true;
                    // Detail is opened by push id. Edit mode is left; its circles go with the reload.
                    MsgDetailActivity.gotoActivity(activity, bean.getStrpushid());
                }
            });

            return view;
        }

        /**
         * Views of one row, looked up once at inflation and kept as the row's tag.
         */
        class ViewHolder {
            ImageView imgSelect;
            TextView txtTitle;
            TextView txtContent;
            TextView txtTime;
            LinearLayout llDot;
        }
    }
}
