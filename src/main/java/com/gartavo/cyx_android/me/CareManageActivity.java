/*
 * Shows a paged, pull-to-refresh list of the people the user follows, and lets each row be
 * followed or unfollowed. Pulling down resets the page and pulling up advances it; either way the
 * same list request is sent, and its success callback merges the page into the shared list that
 * the adapter reads. Tapping a row's button fills one shared commit object with that person's id
 * and a set type, then sends the follow request. When that succeeds, the matching row's flag is
 * updated in place and RESULT_OK is set for the caller.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.gartavo.cyx_android.me.Request.CareRequest;
import com.gartavo.cyx_android.me.Request.QueryAttentionPeopleListRequest;
import com.gartavo.cyx_android.me.VO.AttentionPeopleListResultVO;
import com.gartavo.cyx_android.me.VO.CareCommitVO;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.PageQuery;
import com.gartavo.cyx_android.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注管理（已经关注的人）
 */
public class CareManageActivity extends BaseActivity {
	private Activity activity;
	private LayoutInflater inflater;
	private PullToRefreshListView ptrLv;
	private PageQuery pageQuery;
	private QueryAttentionPeopleListRequest queryAttentionPeopleListRequest;
	/**
	 * A single commit object is reused for every tap; each click overwrites its id and type before
	 * sending, so the success callback reads the values of the most recent tap.
	 */
	private CareCommitVO careCommitVO;
	private CareRequest careRequest;
	private AttentionPeopleListResultVO resultVO;
	/**
	 * Backing list for the adapter: a first-page response replaces its contents, and any later
	 * page is appended to it.
	 */
	private List<AttentionPeopleListResultVO.DataListBean> list = new ArrayList<>();
	private CareAdapter adapter;
	private LinearLayout llNodata;

	public static void gotoActivity(Activity activity) {
		activity.startActivity(new Intent(activity, CareManageActivity.class));
	}

	/**
	 * Started with request code 11 so the fragment hears back; a successful follow change sets
	 * RESULT_OK.
	 */
	public static void gotoActivity(Fragment fragment) {
		fragment.startActivityForResult(new Intent(fragment.getActivity(), CareManageActivity.class), 11);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_care_manage);
		activity = this;
		inflater = LayoutInflater.from(activity);
		((TextView) findViewById(R.id.txt_title)).setText("关注管理");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ptrLv = findViewById(R.id.ptr_lv);
		llNodata = findViewById(R.id.ll_nodata);
		llNodata.setVisibility(View.GONE);
		adapter = new CareAdapter();
		ptrLv.setAdapter(adapter);
		// BOTH enables pull-down to reload from the first page and pull-up to load the next page.
		ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting the page makes isFirstPage true in the callbacks, so the list is
				// cleared instead of appended to.
				pageQuery.resetPage();
				queryAttentionPeopleListRequest.send();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageQuery.nextPage();
				queryAttentionPeopleListRequest.send();
			}
		});
		// Must run before the first send below and before any pull, because those listeners use
		// pageQuery and the request object it creates.
		initRequest();
		initWidgetEvent();
		Bundle bundle = getIntent().getExtras();
		queryAttentionPeopleListRequest.send();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initRequest() {
		pageQuery = new PageQuery();
		queryAttentionPeopleListRequest = new QueryAttentionPeopleListRequest(activity, pageQuery, new ResultObjInterface<AttentionPeopleListResultVO>() {
			@Override
			public void success(ResultVO<AttentionPeopleListResultVO> resultVO) {
				ptrLv.onRefreshComplete();
				// Kept because getView builds each avatar URL from this response's image root
				// path.
				CareManageActivity.this.resultVO = resultVO.getData();
				List<AttentionPeopleListResultVO.DataListBean> tempList = CareManageActivity.this.resultVO.getDataList();
				// Example: a pull-down reload clears the old rows and shows only page 1, while a
				// pull-up to page 3 keeps pages 1 and 2 and adds page 3 after them.
				if (pageQuery.isFirstPage()) {
					list.clear();
				}
				if (tempList != null && tempList.size() > 0) {
					list.addAll(tempList);
				}
				adapter.notifyDataSetChanged();
				// Shows either the list or the no-data layout, never both, based on the merged
				// list rather than on this page alone.
				if (list.size() > 0) {
					ptrLv.setVisibility(View.VISIBLE);
					llNodata.setVisibility(View.GONE);
				} else {
					ptrLv.setVisibility(View.GONE);
					llNodata.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void error(int code, String desc) {
				ptrLv.onRefreshComplete();
				// -8: no data
				if (code == -8) {
					// On the first page, "no data" empties the list; on a later page it leaves the
					// rows already loaded, so only an empty first page shows the no-data layout.
					if (pageQuery.isFirstPage()) {
						list.clear();
						adapter.notifyDataSetChanged();
					}
					if (list.size() > 0) {
						ptrLv.setVisibility(View.VISIBLE);
						llNodata.setVisibility(View.GONE);
					} else {
						ptrLv.setVisibility(View.GONE);
						llNodata.setVisibility(View.VISIBLE);
					}

				} else {
					// Any other failure steps the page back, so the next pull asks for it again.
					pageQuery.prevPage();
					showMsg(desc);
				}
			}

			@Override
			public void needLogin() {
				ptrLv.onRefreshComplete();
				LoginActivity.gotoActivity(activity);
			}
		});
		careCommitVO = new CareCommitVO();
		careRequest = new CareRequest(activity, careCommitVO, new ResultObjInterface<String>() {
			@Override
			public void success(ResultVO<String> resultVO) {

				// Linear search by user id; it stops at the first match, so only one row is
				// updated. Set type "0" clears the follow flag and any other value sets it.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getStruserinfoid().equals(careCommitVO.getStrAttentionObjectId())) {
						if (careCommitVO.getSetType().equals("0")) {
							list.get(i).setAttention(false);
						} else {
							list.get(i).setAttention(true);
						}
						break;
					}
				}
				adapter.notifyDataSetChanged();
				setResult(RESULT_OK);
			}

			@Override
			public void error(int code, String desc) {
				showMsg(desc);
			}

			@Override
			public void needLogin() {
				LoginActivity.gotoActivity(activity);
			}
		});
	}

	private void showMsg(String desc) {
		Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initWidgetEvent() {

	}

	/**
	 * Binds each followed person to a row, reusing inflated rows through a ViewHolder stored in
	 * the view's tag.
	 */
	class CareAdapter extends BaseAdapter {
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
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; otherwise the cached
			// holder avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_care_layout, parent, false);
				holder = new ViewHolder();
				holder.imghead = convertView.findViewById(R.id.img_head);
				holder.txtCare = convertView.findViewById(R.id.txt_care);
				holder.txtCompany = convertView.findViewById(R.id.txt_company_name);
				holder.txtName = convertView.findViewById(R.id.txt_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final AttentionPeopleListResultVO.DataListBean bean = list.get(position);
			// Avatar URL is the response's image root path joined directly to the person's head
			// image path.
			Tools.downloadImage(activity, holder.imghead, resultVO.getStrImgRootPath() + bean.getStrheadimage());
			holder.txtName.setText(Tools.safeString(bean.getStrnickname()));
			holder.txtCompany.setText(Tools.safeString(bean.getStrcompanyname()));
			if (bean.isAttention()) {
				holder.txtCare.setText("已关注");
				holder.txtCare.setTextColor(ContextCompat.getColor(activity, R.color.white));
				holder.txtCare.setBackgroundResource((R.drawable.shape_cared));
			} else {
				holder.txtCare.setText("关注");
				holder.txtCare.setTextColor(ContextCompat.getColor(activity, R.color.color_txt_main));
				holder.txtCare.setBackgroundResource((R.drawable.shape_not_care));
			}
			// The listener is reassigned on every bind because a recycled row would otherwise act
			// on the bean of its previous position.
			holder.txtCare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The request asks for the opposite of the current state: followed sends "0"
					// and not followed sends "1". The row's label changes only after the server
					// reports success.
					if (bean.isAttention()) {
						careCommitVO.setStrAttentionObjectId(bean.getStruserinfoid());
						careCommitVO.setSetType("0");
						careRequest.send();
					} else {
						careCommitVO.setStrAttentionObjectId(bean.getStruserinfoid());
						careCommitVO.setSetType("1");
						careRequest.send();
					}
				}
			});

			return convertView;
		}

		/**
		 * Caches the row's four views so they are looked up once per inflated row.
		 */
		class ViewHolder {
			ImageView imghead;
			TextView txtCare;
			TextView txtCompany;
			TextView txtName;

		}
	}
}
