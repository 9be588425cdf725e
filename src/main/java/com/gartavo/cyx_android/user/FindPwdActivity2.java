/*
 * Second step of password recovery: it receives the phone and code from the first step, takes a
 * new password typed twice, and submits all three with FindPwdRequest. findPwdCommitVo is created
 * in initRequest, gets the phone and code from the intent extras in onCreate, and gets the
 * password at commit time. A busy view is shown when commit is clicked, and each request callback
 * dismisses it. Success shows a toast and opens LoginActivity.
 */
package com.gartavo.cyx_android.user;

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
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.Request.FindPwdRequest;
import com.gartavo.cyx_android.user.VO.FindPwdCommitVo;
import com.gartavo.cyx_android.user.VO.FindPwdResultVo;
import com.gartavo.cyx_android.util.CheckEditForButton;
import com.gartavo.cyx_android.util.EditTextChangeListener;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.BusyView;

public class FindPwdActivity2 extends BaseActivity {


    /**
     * Puts phone and code under the keys "strPhone" and "strCode", which onCreate reads back.
     */
    public static void gotoActivity(Activity activity,String strPhone,String strCode) {
        Intent intent = new Intent(activity, FindPwdActivity2.class);
        intent.putExtra("strPhone",strPhone);
        intent.putExtra("strCode",strCode);
        activity.startActivity(intent);
    }

    /**
     * Passes no extras, so onCreate never sets a phone or code on the commit object.
     */
    public static void gotoActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), FindPwdActivity2.class);
        fragment.startActivity(intent);
    }

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Assigned only when commit is clicked; the request callbacks dismiss it.
     */
    private BusyView busyView;
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    private TextView txtCommit;

    private FindPwdRequest findPwdRequest;
    private FindPwdCommitVo findPwdCommitVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd2);

        activity = this;
        inflater = LayoutInflater.from(activity);

        ((TextView) findViewById(R.id.txt_title)).setText("找回密码");

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etNewPwd = this.findViewById(R.id.et_new_pwd);
        etConfirmPwd = this.findViewById(R.id.et_confirm_pwd);
        txtCommit = this.findViewById(R.id.txt_commit);

        txtCommit.setEnabled(false);

        // initRequest has to run before the extras are read, because it creates findPwdCommitVo,
        // which the lines below fill. Reversed, the setter calls would hit a null object.
        initRequest();
        initWidgetEvent();
        Bundle b = getIntent().getExtras();
        // Null when the screen was started without extras, and then the commit object keeps no
        // phone or code.
        if(b != null){
            String phone = b.getString("strPhone");
            String strCode = b.getString("strCode");
            findPwdCommitVo.setStruserphone(phone);
            findPwdCommitVo.setStrCode(strCode);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 初始化请求类
     */
    private void initRequest() {
        findPwdCommitVo = new FindPwdCommitVo();
        findPwdRequest = new FindPwdRequest(activity, findPwdCommitVo, new ResultObjInterface<FindPwdResultVo>() {
            @Override
            public void success(ResultVO<FindPwdResultVo> vo) {
                // Each callback dismisses first, so the overlay goes away whatever the outcome.
                busyView.dismiss();
                showMsg("密码修改成功");
                // The success path shows the toast, then opens the login screen.
                LoginActivity.gotoActivity(activity);
            }

            @Override
            public void error(int code, String error_msg) {
                busyView.dismiss();
                showMsg(error_msg);
            }

            @Override
            public void needLogin() {
                busyView.dismiss();
            }
        });
    }


    private void initWidgetEvent() {
        CheckEditForButton c = new CheckEditForButton(txtCommit);
        c.addEditText(etNewPwd, etConfirmPwd);
        // The same pattern as the first step: the commit button is usable only while both password
        // fields have text.
        c.setListener(new EditTextChangeListener() {
            @Override
            public void allHasContent(boolean is) {
                if (is) {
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
                Tools.closeInputWindow(activity);

                String strNewPwd = Tools.safeString(etNewPwd);
                String strConfirmPwd = Tools.safeString(etConfirmPwd);

                // The strings are compared exactly after Tools.safeString; e.g. "abc123" against
                // "abc124" shows the mismatch toast and sends nothing.
                if(!strConfirmPwd.equals(strNewPwd)){
                    showMsg("两次密码不一致，请重新填写");
                    return;
                }

                // Only the confirm value is stored; past the check above it equals the new
                // password.
                findPwdCommitVo.setStrpassword(strConfirmPwd);
                // 提交修改密码
                busyView = BusyView.showCommit(activity);
                // The busy view is shown before send(), so whichever callback runs has one to
                // dismiss.
                findPwdRequest.send();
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
}
