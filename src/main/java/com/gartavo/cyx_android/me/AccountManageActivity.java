/*
 * Shows user accounts page by page in a pull-to-refresh list and lets the user add, edit or delete
 * them. GetUserListRequest is built around the shared PageQuery. Pull-down resets that query and
 * pull-up advances it, and the success callback clears the list only on the first page, so later
 * pages are appended. A delete first goes through a confirm dialog, which writes the row's id into
 * the shared UserDeleteCommitVo before DeleteUserRequest is sent; on success the row with that id
 * is dropped locally without a reload. A RESULT_OK with request code 12 reloads from the first
 * page.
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
import com.gartavo.cyx_android.me.Request.DeleteUserRequest;
import com.gartavo.cyx_android.me.Request.GetUserListRequest;
import com.gartavo.cyx_android.me.VO.UserDeleteCommitVo;
import com.gartavo.cyx_android.me.VO.UserListResultVo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.PageQuery;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.BusyView;
import com.gartavo.cyx_android.view.MessageConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class AccountManageActivity extends BaseActivity {

    private Activity activity;
    private LayoutInflater inflater;
    private PullToRefreshListView ptrLv;
    private LinearLayout llNodata;
    private AccountAdapter adapter;
    /**
     * Backing data for AccountAdapter: replaced on first-page loads, appended on later pages, and
     * shortened by one row after a delete.
     */
    private List<UserListResultVo.UserModelBean> list = new ArrayList<>();
    /**
     * One object reused for every delete: its id is overwritten before each send and read back on
     * success to find the row to drop.
     */
    private UserDeleteCommitVo deleteCommitVo;
    private DeleteUserRequest deleteUserRequest;
    /**
     * Created only when a delete starts; each delete callback dismisses it.
     */
    private BusyView busyView;
    private GetUserListRequest userListRequest;
    /**
     * Shared by the list request and the refresh listener, so moving the page here changes what
     * the next send asks for.
     */
    private PageQuery pageQuery;

    public static void gotoActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AccountManageActivity.class));
    }

    public static void gotoActivity(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), AccountManageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        activity = this;
        inflater = LayoutInflater.from(activity);
        TextView txtTitle = findViewById(R.id.txt_title);
        txtTitle.setText("帐号管理");
        ImageView img_right= findViewById(R.id.img_right);
        img_right.setImageResource(R.mipmap.img_add_user);
        img_right.setVisibility(View.VISIBLE);
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account screen in add mode, with no bean passed.
                NewAccountActivity.gotoActivity(activity,"新增",null);
            }
        });
        ImageView img_back= findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ptrLv = findViewById(R.id.ptr_lv);
        llNodata = findViewById(R.id.ll_nodata);
        // The list starts out visible and the empty view hidden; the first response decides which
        // of the two stays.
        ptrLv.setVisibility(View.VISIBLE);
        llNodata.setVisibility(View.GONE);
        // BOTH enables pull-down for reload and pull-up for the next page.
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageQuery.resetPage();
                userListRequest.send();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageQuery.nextPage();
                userListRequest.send();
            }
        });
        // initRequest has to run before the send below, because it creates userListRequest,
        // deleteUserRequest and pageQuery.
        initRequest();
        initWidgetEvent();
        getIntent().getExtras();
        adapter = new AccountAdapter();
        ptrLv.setAdapter(adapter);
        // First load, sent once the adapter is attached so the response has a view to fill.
        userListRequest.send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 with RESULT_OK reloads, from the first page.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12:
                    pageQuery.resetPage();
                    userListRequest.send();
                    break;
            }
        }
    }


    private void initRequest() {
        deleteCommitVo = new UserDeleteCommitVo();
        // Delete callbacks; each one dismisses the busy view that the confirm dialog opened.
        deleteUserRequest = new DeleteUserRequest(activity, deleteCommitVo, new ResultObjInterface<String>() {
            @Override
            public void success(ResultVO<String> response) {
                busyView.dismiss();
                showMsg("删除成功");
                try {
                    // The id written at send time picks the row. With ids [a, b, c] and id b,
                    // index 1 is removed and the list becomes [a, c]. The break stops after the
                    // first match, and an exception here is swallowed, so the adapter refresh
                    // below still runs.
                    String id = deleteCommitVo.getStruserinfoid();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStrUserinfoId().equals(id)) {
                            list.remove(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(int code, String msg) {
                busyView.dismiss();
                showMsg(msg);
            }

            @Override
            public void needLogin() {
                busyView.dismiss();
                LoginActivity.gotoActivity(activity);
            }
        });
        pageQuery = new PageQuery();
        // List callbacks share one shape: stop the pull indicator first, so it never stays
        // spinning, then update the list or the screen.
        userListRequest = new GetUserListRequest(activity, pageQuery, new ResultObjInterface<UserListResultVo>() {
            @Override
            public void success(ResultVO<UserListResultVo> response) {
                ptrLv.onRefreshComplete();
                UserListResultVo vo = response.getData();
                List<UserListResultVo.UserModelBean> userModel = vo.getUserModel();
                // Example: page one returns 10 rows, so the list is cleared and holds 10; a
                // pull-up returns 5, so it holds 15. A null or empty userModel adds nothing.
                if (pageQuery.isFirstPage()) {
                    list.clear();
                }
                if (userModel != null && userModel.size() > 0)
                    list.addAll(userModel);
                adapter.notifyDataSetChanged();
                // Empty-state switch: with no rows the list is hidden and ll_nodata is shown
                // instead.
                if (list.size() > 0) {
                    ptrLv.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                } else {
                    ptrLv.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(int code, String msg) {
                ptrLv.onRefreshComplete();
                // A failed page is stepped back, so the next pull asks for it again.
                pageQuery.prevPage();
                showMsg(msg);
                // Rows that were already loaded stay on screen after a failure; the empty view
                // shows only when none are held.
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
                LoginActivity.gotoActivity(activity);
            }
        });
    }

    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    private void initWidgetEvent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the activity's list directly, so each change to it must be followed by
     * notifyDataSetChanged.
     */
    class AccountAdapter extends BaseAdapter {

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
            // The item id is just the position, so it shifts when a row above it is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each row's
            // listeners are bound fresh to that position's bean.
            convertView = inflater.inflate(R.layout.item_user_list, parent, false);
            LinearLayout llContent = convertView.findViewById(R.id.llContent);
            TextView txtName = convertView.findViewById(R.id.txt_name);
            TextView txtPhone = convertView.findViewById(R.id.txt_phone);
            TextView txtEdit = convertView.findViewById(R.id.txt_edit);
            TextView txtDelete = convertView.findViewById(R.id.txt_delete);
            // Final, so the click listeners below act on this row's own model even after the list
            // changes.
            final UserListResultVo.UserModelBean bean = list.get(position);
            txtName.setText(Tools.safeString(bean.getStrNickName()));
            txtPhone.setText(Tools.safeString(bean.getStrUserPhone()));
            txtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Left button (cancel) does nothing; right button (confirm) starts the delete.
                    MessageConfirmDialog.show(activity, "确定要删除吗?", "取消", "确定", new MessageConfirmDialog.OnConfirmClickListener() {
                        @Override
                        public void onLeft() {

                        }

                        @Override
                        public void onRight() {
                            // The busy view is assigned before the send so the callbacks can
                            // dismiss it, and the id is written first so the success callback can
                            // find this row.
                            busyView = BusyView.showText(activity, "正在删除");
                            deleteCommitVo.setStruserinfoid(bean.getStrUserinfoId());
                            deleteUserRequest.send();
                        }
                    }, true);
                }
            });
            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same account screen in edit mode with this row's bean.
                    NewAccountActivity.gotoActivity(activity, "编辑", bean);
                }
            });
            llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }
    }
}
