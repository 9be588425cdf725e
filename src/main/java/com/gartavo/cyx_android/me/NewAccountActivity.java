/*
 * Serves both adding and editing an account, with the mode chosen by the type string in the launch
 * extras. Add mode shows the new-phone and verification-code rows; the other mode shows the
 * existing phone prefilled from the passed bean. A CheckEditForButton watches the fields that mode
 * requires and enables the commit button only when all of them have content. Commit asks for
 * confirmation, fills one shared NewUserCommitVo and sends either the add or the edit request; on
 * success both set RESULT_OK and close the screen. Sending a code posts the phone with type
 * Register and on success starts a resend countdown, which onDestroy cancels.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.me.Request.EditUserRequest;
import com.gartavo.cyx_android.me.Request.NewUserRequest;
import com.gartavo.cyx_android.me.VO.NewUserCommitVo;
import com.gartavo.cyx_android.me.VO.UserListResultVo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.user.Request.SendCodeRequest;
import com.gartavo.cyx_android.user.VO.SendCodeCommitVo;
import com.gartavo.cyx_android.user.VO.SendCodeResultVo;
import com.gartavo.cyx_android.util.CheckEditForButton;
import com.gartavo.cyx_android.util.EditTextChangeListener;
import com.gartavo.cyx_android.util.SendTimer;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.BusyView;
import com.gartavo.cyx_android.view.MessageConfirmDialog;

public class NewAccountActivity extends BaseActivity {

    private Activity activity;
    private LayoutInflater inflater;
    private BusyView busyView;

    private TextView txtTitle;

    private EditText etEmployeeName;
    private EditText etPhone;
    private EditText etPhoneEdit;
    private EditText etPwd;
    private TextView txtCommit;
    private LinearLayout llPhoneEdit;
    private LinearLayout llPhoneNew;

    /**
     * Account passed in by the caller. It prefills the form, and in edit mode it supplies the user
     * info id.
     */
    private UserListResultVo.UserModelBean bean;

    /**
     * Mode from the launch extras. "新增" selects add at commit time and "编辑" selects edit; any
     * other value gets the edit layout, but commit sends nothing for it.
     */
    private String strType;
    /**
     * Confirmation prompt chosen in onCreate to match the mode.
     */
    private String strTitle;

    /**
     * Shared by the add and the edit request, so each commit overwrites the fields its mode uses.
     * Edit mode never sets the code field.
     */
    private NewUserCommitVo newUserCommitVo;
    private NewUserRequest newUserRequest;
    private EditUserRequest editUserRequest;

    private EditText etCode;
    private TextView txtSendCode;
    private SendCodeCommitVo sendCodeCommitVo;
    private SendCodeRequest sendCodeRequest;

    private String strCode;
    /**
     * Created on the first successful code send and reused after that; it stays null until then,
     * which onDestroy checks.
     */
    private SendTimer sendTimer;

    private LinearLayout llLineEdit;
    private LinearLayout llLineNew;
    private LinearLayout llLineCode;
    private LinearLayout llCode;

    /**
     * Gates txtCommit on the mode's required fields; it is created only when launch extras exist.
     */
    private CheckEditForButton checkEditForButton;

    /**
     * Starts for result with request code 12. The bean travels as a Serializable extra, and type
     * decides the mode.
     */
    public static void gotoActivity(Activity activity, String type, UserListResultVo.UserModelBean bean) {
        Intent intent = new Intent(activity, NewAccountActivity.class);
        intent.putExtra("strType", type);
        intent.putExtra("bean", bean);
        activity.startActivityForResult(intent, 12);
    }

    /**
     * Starts without extras, so onCreate skips the mode setup: no watcher is attached and the
     * commit button stays disabled.
     */
    public static void gotoActivity(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), NewAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_account);

        activity = this;
        inflater = LayoutInflater.from(activity);

        txtTitle = findViewById(R.id.txt_title);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etEmployeeName = findViewById(R.id.et_employee_name);
        etCode = findViewById(R.id.et_code);
        etPhone = findViewById(R.id.et_phone);
        etPhoneEdit = findViewById(R.id.et_phone_edit);
        etPwd = findViewById(R.id.et_pwd);
        txtCommit = findViewById(R.id.txt_commit);
        txtSendCode = findViewById(R.id.txt_send_code);
        llPhoneEdit = findViewById(R.id.ll_phone_edit);
        llPhoneNew = findViewById(R.id.ll_phone_new);

        llLineCode = findViewById(R.id.ll_line_code);
        llCode = findViewById(R.id.ll_code);
        llLineEdit = findViewById(R.id.ll_line_edit);
        llLineNew = findViewById(R.id.ll_line_new);

        // Commit starts disabled; only the watcher installed below can enable it.
        txtCommit.setEnabled(false);

        // initRequest builds the request objects before initWidgetEvent wires the buttons that
        // send them.
        initRequest();
        initWidgetEvent();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            strType = bundle.getString("strType");
            // Add mode shows the new-phone field, the code row and their divider lines, and hides
            // the existing-phone row.
            if (strType.equals("新增")) {
                txtTitle.setText("新增帐号");
                strTitle = "确定要新增吗?";
                llLineEdit.setVisibility(View.GONE);
                llPhoneEdit.setVisibility(View.GONE);
                llLineNew.setVisibility(View.VISIBLE);
                llPhoneNew.setVisibility(View.VISIBLE);
                llCode.setVisibility(View.VISIBLE);
                llLineCode.setVisibility(View.VISIBLE);
            } else {
                // Every other type uses the edit layout: the existing phone is shown, and the
                // new-phone and code rows are hidden.
                txtTitle.setText("编辑帐号");
                strTitle = "确定要修改吗?";
                llLineEdit.setVisibility(View.VISIBLE);
                llPhoneEdit.setVisibility(View.VISIBLE);
                llLineNew.setVisibility(View.GONE);
                llPhoneNew.setVisibility(View.GONE);
                llCode.setVisibility(View.GONE);
                llLineCode.setVisibility(View.GONE);
            }

            // Prefill runs in both modes; a null bean makes createUI return at once and leaves the
            // fields empty.
            bean = (UserListResultVo.UserModelBean) bundle.getSerializable("bean");
            createUI(bean);

            checkEditForButton = new CheckEditForButton(txtCommit);
            if (strType != null) {
                // Add mode requires name, phone, password and code. Edit mode requires only name
                // and password, since its phone row is prefilled and the code row is hidden.
                if (strType.equals("新增")) {
                    checkEditForButton.addEditText(etEmployeeName, etPhone, etPwd, etCode);
                } else {
                    checkEditForButton.addEditText(etEmployeeName, etPwd);
                }
            }
            checkEditForButton.setListener(new EditTextChangeListener() {
                @Override
                public void allHasContent(boolean allhas) {
                    // When every watched field has text, the button is enabled with the active
                    // background; otherwise it is disabled with the inactive one.
                    if (allhas) {
                        txtCommit.setEnabled(true);
                        txtCommit.setBackgroundResource(R.drawable.shape_rec_big_abled);
                    } else {
                        txtCommit.setEnabled(false);
                        txtCommit.setBackgroundResource(R.drawable.shape_rec_big_notabled);
                    }
                }
            });
        }
    }

    /**
     * Fills only the name and the existing-phone field; the new-phone field is not touched.
     */
    private void createUI(UserListResultVo.UserModelBean bean) {
        if (bean == null) return;
        etEmployeeName.setText(Tools.safeString(bean.getStrNickName()));
        etPhoneEdit.setText(Tools.safeString(bean.getStrUserPhone()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void initRequest() {
        newUserCommitVo = new NewUserCommitVo();
        newUserRequest = new NewUserRequest(activity,
                newUserCommitVo,
                new ResultObjInterface<String>() {
                    @Override
                    public void success(ResultVO<String> resultVO) {
                        // Each callback dismisses the busy view created when commit was confirmed,
                        // however the request ends.
                        busyView.dismiss();
                        showMsg("添加成功");
                        // RESULT_OK tells a caller waiting on code 12 that the add succeeded; the
                        // edit callback below does the same.
                        NewAccountActivity.this.setResult(Activity.RESULT_OK);
                        NewAccountActivity.this.finish();
                    }

                    @Override
                    public void error(int errorNumber, String message) {
                        busyView.dismiss();
                        showMsg(message);
                    }

                    @Override
                    public void needLogin() {
                        busyView.dismiss();
                        LoginActivity.gotoActivity(NewAccountActivity.this.activity);
                    }
                });

        editUserRequest = new EditUserRequest(activity,
                newUserCommitVo,
                new ResultObjInterface<String>() {
                    @Override
                    public void success(ResultVO<String> resultVO) {
                        busyView.dismiss();
                        showMsg("修改成功");
                        NewAccountActivity.this.setResult(Activity.RESULT_OK);
                        NewAccountActivity.this.finish();
                    }

                    @Override
                    public void error(int errorNumber, String message) {
                        busyView.dismiss();
                        showMsg(message);
                    }

                    @Override
                    public void needLogin() {
                        busyView.dismiss();
                        LoginActivity.gotoActivity(NewAccountActivity.this.activity);
                    }
                });
        sendCodeCommitVo = new SendCodeCommitVo();
        sendCodeRequest = new SendCodeRequest(activity,
                sendCodeCommitVo,
                new ResultObjInterface<SendCodeResultVo>() {
                    @Override
                    public void success(ResultVO<SendCodeResultVo> resultVO) {
                        SendCodeResultVo bean = resultVO.getData();

                        strCode = bean.getStrCode();

                        // The send button is greyed and disabled at once. SendTimer is then given
                        // the button, a total of 60 * 1000 = 60,000 ms and a step of 1,000 ms.
                        txtSendCode.setTextColor(NewAccountActivity.this.getResources().getColor(R.color.color_input_hint));
                        txtSendCode.setEnabled(false);
                        // Only one timer object is ever built; a later successful send calls start
                        // on it again.
                        if (sendTimer == null) {
                            sendTimer = new SendTimer(activity, txtSendCode, 60 * 1000, 1000);
                        }
                        sendTimer.start();
                    }

                    @Override
                    public void error(int errorNumber, String message) {
                        showMsg(message);
                    }

                    @Override
                    public void needLogin() {
                        LoginActivity.gotoActivity(NewAccountActivity.this.activity);
                    }
                });
    }

    private void initWidgetEvent() {
        txtCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows the mode's prompt. The left button does nothing, and the right
                // one runs the checks and the send.
                MessageConfirmDialog.show(activity, strTitle, "取消", "确定", new MessageConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        Tools.closeInputWindow(activity);
                        if (strType != null) {
                            if (strType.equals("新增")) {
                                String strPhone = Tools.safeString(etPhone);
                                // Only add mode checks the phone format, and it does so before the
                                // busy view appears, so a bad number shows a toast and no request
                                // is sent.
                                if (!Tools.matchPhone(strPhone)) {
                                    showMsg("手机号格式不正确");
                                    return;
                                }
                                // The busy view is kept in a field so the request callbacks can
                                // dismiss it later.
                                busyView = BusyView.showCommit(activity);
                                newUserCommitVo.setStrnickname(Tools.safeString(etEmployeeName));
                                newUserCommitVo.setStruserphone(Tools.safeString(etPhone));
                                newUserCommitVo.setStrpassword(Tools.safeString(etPwd));
                                newUserCommitVo.setStrcode(Tools.safeString(etCode));
                                newUserRequest.send();
                            } else if (strType.equals("编辑")) {
                                busyView = BusyView.showCommit(activity);
                                newUserCommitVo.setStrnickname(Tools.safeString(etEmployeeName));
                                // Edit sends the prefilled phone from etPhoneEdit. When a bean was
                                // passed, it also sends that bean's user info id.
                                newUserCommitVo.setStruserphone(Tools.safeString(etPhoneEdit));
                                newUserCommitVo.setStrpassword(Tools.safeString(etPwd));
                                if (bean != null) {
                                    newUserCommitVo.setStruserinfoid(bean.getStrUserinfoId());
                                }
                                editUserRequest.send();
                            }
                        }
                    }
                }, true);
            }
        });

        txtSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.closeInputWindow(activity);
                String strPhone = Tools.safeString(etPhone);
                // Only emptiness is checked before a code is requested; the format check happens
                // at commit time in add mode.
                if (strPhone.isEmpty()) {
                    showMsg("请输入手机号");
                    return;
                }
                sendCodeCommitVo.setStrUserPhone(strPhone);
                sendCodeCommitVo.setType("Register");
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
