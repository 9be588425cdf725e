/*
 * First step of password recovery: the user enters a phone number, asks for an SMS code, then
 * types that code to move on. A successful SendCodeRequest stores the code the server returns in
 * strCode, and starts a resend countdown on the send button. The next-step button is enabled only
 * while both fields have text. On click, the typed code is compared with strCode and, on a match,
 * FindPwdActivity2 opens with the phone and code. sendCodeCommitVo is shared: initRequest hands it
 * to the request, and the send-code handler fills it just before each send.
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
import com.gartavo.cyx_android.user.Request.PhoneCodeLoginRequest;
import com.gartavo.cyx_android.user.Request.SendCodeRequest;
import com.gartavo.cyx_android.user.VO.PhoneCodeLoginCommitVo;
import com.gartavo.cyx_android.user.VO.SendCodeCommitVo;
import com.gartavo.cyx_android.user.VO.SendCodeResultVo;
import com.gartavo.cyx_android.util.CheckEditForButton;
import com.gartavo.cyx_android.util.CodeType;
import com.gartavo.cyx_android.util.EditTextChangeListener;
import com.gartavo.cyx_android.util.SendTimer;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.BusyView;

public class FindPwdActivity extends BaseActivity{


    /**
     * Starts this screen from an activity with no extras; onCreate reads none.
     */
    public static void gotoActivity(Activity activity) {
        Intent intent = new Intent(activity, FindPwdActivity.class);
        activity.startActivity(intent);
    }

    public static void gotoActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), FindPwdActivity.class);
        fragment.startActivity(intent);
    }

    private Activity activity;
    private LayoutInflater inflater;
    private BusyView busyView;
    private EditText etPhone;
    private EditText etCode;
    private TextView txtSendCode;
    private TextView txtNextStep;

    private SendCodeRequest sendCodeRequest;
    private SendCodeCommitVo sendCodeCommitVo;
    private PhoneCodeLoginRequest phoneCodeLoginRequest;
    private PhoneCodeLoginCommitVo phoneCodeLoginCommitVo;

    /**
     * Created on the first successful send and reused afterwards; it stays null until then, which
     * onDestroy checks.
     */
    private SendTimer sendTimer;

    /**
     * Null until a send succeeds, so before that the next-step check always fails.
     */
    private String strCode;// 服务器返回的短信验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);


        activity = this;
        inflater = LayoutInflater.from(activity);

        ((TextView) findViewById(R.id.txt_title)).setText("找回密码");

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etPhone = this.findViewById(R.id.et_phone);
        etCode = this.findViewById(R.id.et_code);
        txtSendCode = this.findViewById(R.id.txt_send_code);
        txtNextStep = this.findViewById(R.id.txt_next_step);

        // Starts disabled because both fields start empty; the CheckEditForButton listener decides
        // after that.
        txtNextStep.setEnabled(false);

        // The send-code handler set up in initWidgetEvent uses sendCodeRequest and
        // sendCodeCommitVo, which initRequest creates here.
        initRequest();
        initWidgetEvent();
        Bundle b = getIntent().getExtras();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 初始化请求类
     */
    private void initRequest() {
        sendCodeCommitVo = new SendCodeCommitVo();
        // This is the same sendCodeCommitVo object that the send-code click handler fills before
        // calling send().
        sendCodeRequest = new SendCodeRequest(activity, sendCodeCommitVo, new ResultObjInterface<SendCodeResultVo>() {
            @Override
            public void success(ResultVO<SendCodeResultVo> vo) {
                SendCodeResultVo data = vo.getData();
                strCode = data.getStrCode();

                // Greys out and disables the send button once a code is sent, so it can't fire
                // another request while the countdown runs.
                txtSendCode.setTextColor(getResources().getColor(R.color.color_input_hint));
                txtSendCode.setEnabled(false);
                if (sendTimer == null) {
                    // Built once with 60000 and 1000 and kept; later successful sends restart this
                    // same timer instead of making a new one.
                    sendTimer = new SendTimer(activity, txtSendCode, 60000, 1000);
                }
                sendTimer.start();

            }

            @Override
            public void error(int code, String error_msg) {
                // A failure only shows the server message; strCode keeps any earlier value, so a
                // code received before still passes the check.
                showMsg(error_msg);
            }

            @Override
            public void needLogin() {

            }
        });
    }


    private void initWidgetEvent() {
        // Watches both fields and reports through allHasContent whether every one of them has
        // text.
        CheckEditForButton c = new CheckEditForButton(txtNextStep);
        c.addEditText(etPhone, etCode);
        c.setListener(new EditTextChangeListener() {
            @Override
            public void allHasContent(boolean is) {
                // Enabled state and background change together, so the button looks clickable
                // exactly when it is.
                if (is) {
                    txtNextStep.setEnabled(true);
                    txtNextStep.setBackgroundResource(R.drawable.shape_rec_big_abled);
                } else {
                    txtNextStep.setEnabled(false);
                    txtNextStep.setBackgroundResource(R.drawable.shape_rec_big_notabled);
                }
            }
        });

        txtNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.closeInputWindow(activity);
                String phone = Tools.safeString(etPhone);
                String code = Tools.safeString(etCode);

                // Matches the typed code against the stored one; e.g. stored "4821", typed "4821"
                // goes on, typed "4820" shows the error toast. A null strCode never matches.
                if (strCode != null && strCode.equals(code)) {
                    FindPwdActivity2.gotoActivity(activity, phone, strCode);
                } else {
                    showMsg("验证码错误");
                }
            }
        });

        txtSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.closeInputWindow(activity);
                String phone = Tools.safeString(etPhone);
                // Empty input is rejected first, then the format is checked with Tools.matchPhone;
                // either failure shows a toast and sends nothing.
                if(phone.isEmpty()){
                    showMsg("手机号不能为空");
                    return;
                }
                if(!Tools.matchPhone(phone)){
                    showMsg("手机号格式错误!");
                    return;
                }
                // The commit object is filled right before send(), so it carries the phone as
                // typed at this click, with the type as the name string of CodeType.Other.
                sendCodeCommitVo.setStrUserPhone(Tools.safeString(etPhone));
                sendCodeCommitVo.setType(CodeType.Other.name());
                sendCodeRequest.send();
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
        // The resend countdown holds this screen's views: it stops with the screen.
        if (sendTimer != null) {
            sendTimer.cancel();
        }
    }
}
