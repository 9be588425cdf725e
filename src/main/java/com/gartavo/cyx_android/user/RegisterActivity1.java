/*
 * First registration step: collects a nickname, phone, password and verification code, and moves
 * on to RegisterActivity2 once the typed code equals the one the server returned. The send-code
 * click checks the phone, fills sendCodeCommitVo and sends; on success it stores strCode, disables
 * the button and starts a countdown on it. The next-step button is enabled only while all four
 * fields have text; its click fills registerCommitVo and passes it to RegisterActivity2 with "1".
 * Both request objects are built once in initRequest, around commit objects that the click
 * handlers change before each use.
 */
package com.gartavo.cyx_android.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.Request.RegisterRequest;
import com.gartavo.cyx_android.user.Request.SendCodeRequest;
import com.gartavo.cyx_android.user.VO.RegisterCommitVo;
import com.gartavo.cyx_android.user.VO.RegisterResultVo;
import com.gartavo.cyx_android.user.VO.SendCodeCommitVo;
import com.gartavo.cyx_android.user.VO.SendCodeResultVo;
import com.gartavo.cyx_android.util.CheckEditForButton;
import com.gartavo.cyx_android.util.CodeType;
import com.gartavo.cyx_android.util.EditTextChangeListener;
import com.gartavo.cyx_android.util.SendTimer;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.BusyView;

/**
 * Description:注册第一步
 */
public class RegisterActivity1 extends BaseActivity {
    private Activity activity;
    private LayoutInflater inflater;
    private EditText etUsername;
    private EditText etPhone;
    private EditText etPwd;
    private EditText etCertification;
    private TextView txtSendCode;
    private TextView txtNextStep;
    /**
     * Created on the first successful send and reused after that, so each resend restarts this one
     * timer instead of making a new one.
     */
    private SendTimer sendTimer;
    private SendCodeRequest sendCodeRequest;
    private RegisterRequest registerRequest;
    private SendCodeCommitVo sendCodeCommitVo;
    /**
     * The code from the last successful send-code response; it stays null until then, so the next
     * step reports a wrong code until a code has been received.
     */
    private String strCode;
    private RegisterCommitVo registerCommitVo;
    private BusyView busyView;

    /**
     *
     * @param activity activity
     * 描    述：启动
     */
    public static void gotoActivity(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity1.class);
        activity.startActivity(intent);
    }

    /**
     *
     * @param fragment fragment
     * 描    述：启动
     */
    public static void gotoActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), RegisterActivity1.class);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);//注册第一步

        activity = this;
        inflater = LayoutInflater.from(activity);
        TextView txtTitle = findViewById(R.id.txt_title);
        txtTitle.setText("注册");
        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etUsername = findViewById(R.id.et_username);
        etPhone = findViewById(R.id.et_phone);
        etPwd = findViewById(R.id.et_pwd);
        etCertification = findViewById(R.id.et_certification);
        txtSendCode = findViewById(R.id.txt_send_code);
        txtNextStep = findViewById(R.id.txt_next_step);
        // Disabled until all four fields have text; the CheckEditForButton listener in
        // initWidgetEvent toggles it.
        txtNextStep.setEnabled(false);


        initRequest();
        initWidgetEvent();

        getIntent().getExtras();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each request keeps the commit object it was built with, so the click handlers fill those
     * same instances instead of creating new ones.
     */
    private void initRequest() {
        //获取验证码
        sendCodeCommitVo = new SendCodeCommitVo();
        sendCodeRequest = new SendCodeRequest(activity, sendCodeCommitVo, new ResultObjInterface<SendCodeResultVo>() {
            @Override
            public void success(ResultVO<SendCodeResultVo> result) {
                SendCodeResultVo sendCodeResultVo = result.getData();
                strCode = sendCodeResultVo.getStrCode();
                // The button is greyed and disabled while the countdown runs, so a second code
                // cannot be requested at once.
                txtSendCode.setTextColor(getResources().getColor(R.color.color_input_hint));
                txtSendCode.setEnabled(false);
                if (sendTimer == null) {
                    // Built with the send button it updates and the values 60000 and 1000.
                    sendTimer = new SendTimer(activity, txtSendCode, 60000, 1000);
                }
                sendTimer.start();
            }

            @Override
            public void error(int code, String message) {
                showMsg(message);
            }

            @Override
            public void needLogin() {

            }
        });
        //注册第一步
        registerCommitVo = new RegisterCommitVo();
        registerRequest = new RegisterRequest(activity, registerCommitVo, new ResultObjInterface<RegisterResultVo>() {
            @Override
            public void success(ResultVO<RegisterResultVo> result) {
                busyView.dismiss();
            }

            @Override
            public void error(int code, String message) {
                busyView.dismiss();
                showMsg(message);
            }

            @Override
            public void needLogin() {
                busyView.dismiss();
            }
        });
    }

    private void initWidgetEvent() {
        //发送验证码
        txtSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.closeInputWindow(activity);
                String phone = Tools.safeString(etPhone);
                // Empty input is checked before the format check so that it gets its own message.
                if (phone.isEmpty()) {
                    showMsg("手机号不能为空");
                } else {
                    if(!Tools.matchPhone(phone)){
                        showMsg("手机号格式错误!");
                    }else{
                        sendCodeCommitVo.setStrUserPhone(Tools.safeString(etPhone));
                        // The type sent is the name of the CodeType constant, i.e. "Register".
                        sendCodeCommitVo.setType(CodeType.Register.name());//验证类型注册
                        sendCodeRequest.send();
                    }
                }
            }
        });

        CheckEditForButton checkEditForButton = new CheckEditForButton(txtNextStep);
        // All four fields must have text before next step can be pressed.
        checkEditForButton.addEditText(etCertification, etPhone, etPwd, etUsername);
        checkEditForButton.setListener(new EditTextChangeListener() {
            @Override
            public void allHasContent(boolean hasContent) {
                if (hasContent) {
                    txtNextStep.setEnabled(true);
                    txtNextStep.setBackgroundResource(R.drawable.shape_rec_big_abled);
                } else {
                    txtNextStep.setEnabled(false);
                    txtNextStep.setBackgroundResource(R.drawable.shape_rec_big_notabled);
                }
            }
        });

        //下一步
        txtNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.closeInputWindow(activity);
                // The commit object is filled before the code check, so it holds the latest input
                // even when the check fails.
                registerCommitVo.setStrnickname(Tools.safeString(etUsername));
                registerCommitVo.setStrUserPhone(Tools.safeString(etPhone));
                registerCommitVo.setStrPassword(Tools.safeString(etPwd));
                registerCommitVo.setStrCode(Tools.safeString(etCertification));
                // The comparison is exact. For example, if the server returned "1234", typing
                // "1234" moves on, while "1243", or any input before a code was received, shows
                // the error. RegisterActivity2 gets mode "1" together with this commit object,
                // whereas LoginActivity opens it with "2" and null.
                if (strCode != null && strCode.equals(Tools.safeString(etCertification))) {
                    //验证码正确并且注册信息填写完整，进入注册第二步
                    RegisterActivity2.gotoActivity(activity, registerCommitVo, "1");
                } else {
                    showMsg("验证码错误");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The resend countdown holds this screen's views: it stops with the screen.
        if (sendTimer != null) {
            sendTimer.cancel();
        }
    }
}
