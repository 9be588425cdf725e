/*
 * Runs a password-change form with old, new and confirm fields. The submit button is enabled only
 * while all three fields hold text. On submit, it checks that the confirmation matches the new
 * password, shows a busy indicator and sends the change request with the three values. Every
 * callback dismisses the indicator; success and login-required both open the login screen.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.me.Request.ChangePwdRequest;
import com.gartavo.cyx_android.me.VO.ChangePwdCommitVo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.CheckEditForButton;
import com.gartavo.cyx_android.util.EditTextChangeListener;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.BusyView;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {
	private Activity activity;
	private LayoutInflater inflater;
	private ChangePwdRequest request;
	private ChangePwdCommitVo commitVo;
	private EditText etNewPwd;
	private EditText etOldPwd;
	private EditText etConfirmPwd;
	private BusyView busyView;
	/**
	 * Acts as the submit button; its enabled state and background are driven by the field watcher.
	 */
	private TextView txtCommit;

	public static void gotoActivity(Activity activity) {
		activity.startActivity(new Intent(activity, ChangePwdActivity.class));
	}

	public static void gotoActivity(Fragment fragment) {
		fragment.startActivity(new Intent(fragment.getActivity(), ChangePwdActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		this.activity = this;
		inflater = LayoutInflater.from(activity);
		((TextView) findViewById(R.id.txt_title)).setText("修改密码");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etOldPwd = findViewById(R.id.et_old_pwd);
		etNewPwd = findViewById(R.id.et_new_pwd);
		etConfirmPwd = findViewById(R.id.et_confirm_pwd);
		txtCommit = findViewById(R.id.txt_commit);
		// Starts disabled until the watcher reports that every field has content.
		txtCommit.setEnabled(false);
		initRequest();
		initWidgetEvent();
		Bundle bundle = getIntent().getExtras();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initRequest() {
		commitVo = new ChangePwdCommitVo();
		// Each callback dismisses busyView, which is only created in the submit click just before
		// send, so it is set by the time a response arrives.
		request = new ChangePwdRequest(activity, commitVo, new ResultObjInterface<String>() {
			@Override
			public void success(ResultVO<String> resultVO) {
				busyView.dismiss();
				showMsg(resultVO.getMsg());
				// After the server message is shown, the login screen is opened on top of this
				// activity without finishing it.
				LoginActivity.gotoActivity(activity);
			}

			@Override
			public void error(int code, String desc) {
				busyView.dismiss();
				showMsg(desc);
			}

			@Override
			public void needLogin() {
				busyView.dismiss();
				LoginActivity.gotoActivity(activity);
			}
		});
	}

	private void initWidgetEvent() {
		// The watcher tracks all three fields and reports whether every one of them has content.
		CheckEditForButton chk = new CheckEditForButton(txtCommit);
		chk.addEditText(etOldPwd, etNewPwd, etConfirmPwd);
		chk.setListener(new EditTextChangeListener() {
			@Override
			public void allHasContent(boolean didHasAllContent) {
				// Enabled state and background are switched together, so the button's look matches
				// whether it can be pressed.
				if (didHasAllContent) {
					txtCommit.setEnabled(true);
					txtCommit.setBackgroundResource(R.drawable.shape_rec_big_abled);
				} else {
					txtCommit.setEnabled(false);
					txtCommit.setBackgroundResource(R.drawable.shape_rec_big_notabled);
				}
			}
		});
		txtCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before validating so the toast or busy view is not
				// covered.
				Tools.closeInputWindow(activity);
				String oldPwd = Tools.safeString(etOldPwd);
				String newPwd = Tools.safeString(etNewPwd);
				String confirm = Tools.safeString(etConfirmPwd);
				// Only the confirmation is checked locally. For example, new "abc1" with confirm
				// "abc2" shows the mismatch message and sends nothing; the old password is passed
				// to the server unchecked.
				if (!confirm.equals(newPwd)) {
					showMsg("两次密码不一致，请再次确认密码");
				} else {
					// The indicator's reference is kept in a field so the request callbacks can
					// dismiss it.
					busyView = BusyView.showCommit(activity);
					commitVo.setOldpwd(oldPwd);
					commitVo.setNewpwd(newPwd);
					commitVo.setConfirm(confirm);
					request.send();
				}
			}
		});

	}

	private void showMsg(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
