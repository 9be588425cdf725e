/*
 * Login screen that asks the server for version info, shows an optional or forced update when
 * needed, and only then lets the user log in. onCreate binds the views, builds both requests in
 * initRequest, wires the widgets and sends the version check. The version-check callback sets
 * canLogin, and the login click handler reads it: -1 means the check is still pending, 0 means the
 * installed version is too old, 1 means login is allowed. A successful login saves the result and
 * opens a screen chosen by the account's registration state. An update downloads the APK into the
 * file field; installProcess installs it at once or asks for install permission first, and
 * onRequestPermissionsResult and onActivityResult later install that same file.
 */
package com.gartavo.cyx_android.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.MainActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.remote.LoginInfo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.Request.CheckVersionRequest;
import com.gartavo.cyx_android.user.Request.LoginRequest;
import com.gartavo.cyx_android.user.VO.CheckVersionResultVo;
import com.gartavo.cyx_android.user.VO.LoginCommitVo;
import com.gartavo.cyx_android.user.VO.LoginResultVo;
import com.gartavo.cyx_android.util.CheckEditForButton;
import com.gartavo.cyx_android.util.DownFile;
import com.gartavo.cyx_android.util.EditTextChangeListener;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.BusyView;
import com.gartavo.cyx_android.view.MessageConfirmDialog;
import com.gartavo.cyx_android.view.UpdateMessageAlertDialog;

import java.io.File;
import java.util.List;

public class LoginActivity extends BaseActivity {
    private Activity activity;
    private LayoutInflater inflater;
    private LoginRequest loginRequest;

    private CheckVersionRequest checkVersionRequest;

    private EditText etAccount;
    private EditText etPwd;
    private TextView txtLogin;
    private TextView txtForgotPwd;
    private TextView txtRegister;
    //协议
    private TextView userDeal;
    //登录非登录状态
    private int canLogin = -1;
    //协议
    private LinearLayout llUserDeal;
    /**
     * Built in initRequest and handed to LoginRequest there; the login click fills in the phone
     * and password on this one instance before each send.
     */
    private LoginCommitVo loginCommitVo;
    /**
     * Assigned when a login or a download starts; the matching callbacks dismiss it, so each show
     * must come before its request is sent.
     */
    private BusyView busyView;
    /**
     * Kept in a field so the install can pick up this APK after a permission result or a return
     * from the settings screen.
     */
    private File file;

    /**
     *
     *描    述：启动
     * @param activity activity
     */
    public static void gotoActivity(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so this
        // login screen becomes its only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
    /**
     * 描 启动
     * @param fragment fragment
     */
    public static void gotoActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        // Unlike the Activity variant, no flags are set, so the existing back stack stays under
        // the login screen.
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);//加载布局

        activity = this;
        inflater = LayoutInflater.from(activity);

        etAccount = findViewById(R.id.et_account);
        etPwd = findViewById(R.id.et_pwd);
        txtLogin = findViewById(R.id.txt_login);
        txtForgotPwd = findViewById(R.id.txt_forgot_pwd);
        txtRegister = findViewById(R.id.txt_register);
        userDeal = findViewById(R.id.user_deal);
        llUserDeal = findViewById(R.id.ll_user_deal);
        // Stays disabled until both fields have text; the CheckEditForButton listener set in
        // initWidgetEvent turns it on and off.
        txtLogin.setEnabled(false);




        // initRequest creates checkVersionRequest, which is sent a few lines below, so it has to
        // run first.
        initRequest();
        initWidgetEvent();

        getIntent().getExtras();
        checkVersionRequest.send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //手动添加安装权限回调返回安装
        if (resultCode == Activity.RESULT_OK && requestCode == 10086) {
            installApk(file);
        }
    }

    private void initRequest() {
        //检查版本
        checkVersionRequest = new CheckVersionRequest(activity, "", new ResultObjInterface<CheckVersionResultVo>() {
            @Override
            public void success(ResultVO<CheckVersionResultVo> result) {
                CheckVersionResultVo checkVersionResultVo = result.getData();
                CheckVersionResultVo.DataBean dataBean = checkVersionResultVo.getData();
                // With no version data the check cannot block anything, so login is allowed.
                if(dataBean!=null){
                    try {
                        // FirstVersion acts as the lowest version that may still log in, and
                        // CurrentVersion as the newest. For example, with first 5 and current 8:
                        // installed 6 gets the optional dialog and canLogin 1, installed 4 gets
                        // the forced dialog and canLogin 0, and installed 8 or higher just gets
                        // canLogin 1. An exception here leaves canLogin at -1, so the login button
                        // keeps reporting that the check is in progress.
                        if(Tools.getVersionCode(activity)<dataBean.getCurrentVersion()&&Tools.getVersionCode(activity)>=dataBean.getFirstVersion()){
                            canLogin = 1;
                            // The download URL is the root path from the response joined directly
                            // to the relative URL from the data bean.
                            showDialogUpdate(checkVersionResultVo.getStrImgRootPath()+dataBean
                                    .getUrl());
                        }else if(Tools.getVersionCode(activity)<dataBean.getFirstVersion()) {
                            canLogin = 0;
                            showMustDialogUpdate(checkVersionResultVo.getStrImgRootPath()+dataBean
                                    .getUrl());
                        }else{
                            canLogin =1;//允许登录
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    canLogin =1;//允许登录
                }
            }

            @Override
            public void error(int code, String message) {
                // A failed version check still allows login; otherwise canLogin would stay -1 and
                // block the button.
                showMsg(message);
                canLogin =1;//允许登录
            }

            @Override
            public void needLogin() {
                canLogin = 1;//允许登录
            }
        });
        //登录
        loginCommitVo = new LoginCommitVo();
        loginRequest = new LoginRequest(activity, loginCommitVo, new ResultObjInterface<LoginResultVo>() {
            @Override
            public void success(ResultVO<LoginResultVo> result) {
                // busyView was shown by the login click just before send, so it is always set when
                // this callback runs.
                busyView.dismiss();
                LoginResultVo data = result.getData();
                LoginResultVo.UserinfoBean userinfo = data.getUserinfo();
                // The result is saved before routing, even when userinfo is null and no screen is
                // opened.
                LoginInfo.saveLoginResult(activity, data);
                if (userinfo != null) {
                    //iState 1注册未完成，0注册完成
                    int iState = userinfo.getIState();
                    // Only 0, 1, -1 and -2 open a screen; any other state saves the login and
                    // leaves the user here. State 1 opens registration step "2" with no commit
                    // object, and -2 also passes the server's remark to UserCheckActivity.
                    if (iState == 0) {
                        MainActivity.gotoActivity(activity);
                    } else if (iState == 1) {
                        showMsg("信息未完善，请先完善信息");
                        //信息不完全继续完善信息
                        //跳转到注册界面2
                        RegisterActivity2.gotoActivity(activity, null, "2");
                    } else if (iState == -1) {
                        UserCheckActivity.gotoActivity(activity, "-1", null);
                    } else if (iState == -2) {
                        UserCheckActivity.gotoActivity(activity, "-2", userinfo.getStrRemark());
                    }
                }
            }

            @Override
            public void error(int code, String message) {
                busyView.dismiss();
                // This code gets a fixed account-disabled message instead of the server's text.
                if (code == 100014) {
                    showMsg("账号禁用");
                } else {
                    showMsg(message);
                }
            }

            @Override
            public void needLogin() {
                busyView.dismiss();
            }
        });
    }

    /**
     * Forced update: the dialog's only button asks for storage read and write permissions and
     * downloads once they are granted. If they are denied, only a toast appears, and login stays
     * blocked because canLogin is already 0.
     */
    private void showMustDialogUpdate(final String url) {
        UpdateMessageAlertDialog.show(activity,"",
                "发现新版本！不更新将无法使用", new
                UpdateMessageAlertDialog.OnButtonClickListener										 () {
            @Override
            public void onClick() {
                // 申请权限
                Acp.getInstance(activity).
                        request(new AcpOptions.Builder()
                                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .build(), new
                                        AcpListener() {
                                            @Override
                                            public void onGranted() {
                                                // 所有权限都授予
                                                download(url);
                                            }

                                            @Override
                                            public void onDenied(List<String> permissions) {
                                                Toast.makeText(activity, "没有开启相应的权限", Toast
                                                        .LENGTH_SHORT).show();
                                            }
                                        });
            }
        });
    }

    /**
     * Optional update: canLogin is already 1, so choosing cancel (onLeft) does nothing and the
     * user can still log in.
     */
    private void showDialogUpdate(final String url) {
        //显示更新对话框
        MessageConfirmDialog.show(activity,
                "发现新版本！请及时更新",
                "取消",
                "确定",
                new MessageConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onRight() {
                        download(url);
                    }
                    @Override
                    public void onLeft() {
                        //不更新
                    }
                }, true);// canDismiss是否能消失
    }

    private void initWidgetEvent() {
        // Watches both fields and reports whether all of them have content; the listener keeps the
        // button's enabled state and background in step.
        CheckEditForButton checkEditForButton = new CheckEditForButton(txtLogin);
        checkEditForButton.addEditText(etAccount, etPwd);
        checkEditForButton.setListener(new EditTextChangeListener() {
            @Override
            public void allHasContent(boolean hasContent) {
                if (hasContent) {
                    txtLogin.setEnabled(true);
                    txtLogin.setBackgroundResource(R.drawable.shape_rec_big_abled);
                } else {
                    txtLogin.setEnabled(false);
                    txtLogin.setBackgroundResource(R.drawable.shape_rec_big_notabled);
                }
            }
        });
        /**
         * 协议
         */
        llUserDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreementActivity.gotoActivity(activity);
            }
        });

        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到注册第一步
                RegisterActivity1.gotoActivity(activity);
            }
        });
        //忘记密码
        txtForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPwdActivity.gotoActivity(activity);
            }
        });

        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View onClickListenerV) {
                // The keyboard is hidden before any toast so the message is not covered.
                Tools.closeInputWindow(activity);
                // The version gate is checked before the phone is read, so nothing is sent while
                // the check is pending or the version is below the minimum.
                if(canLogin ==-1){
                    Toast.makeText(activity, "正在检测当前版本", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(canLogin==0){
                    Toast.makeText(activity, "当前版本过低，不能使用.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the phone format is checked here; the password only has to be non-empty,
                // which the button's enabled state already ensures.
                final String phone = Tools.safeString(etAccount);
                if(!Tools.matchPhone(phone)){
                    showMsg("手机号格式错误");
                }else{
                    loginCommitVo.setStrUserPhone(phone);
                    loginCommitVo.setStrPassword(Tools.safeString(etPwd));
                    // The busy view is assigned before send because every login callback dismisses
                    // it.
                    busyView = BusyView.showText(activity,"正在登录");
                    loginRequest.send();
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
     * 下载文件
     */
    private void download(final  String url){
        // The listener covers three outcomes: a saved file is installed, an error is shown as a
        // toast, and useWeb opens the URL in a viewer app instead. Each outcome first dismisses
        // the busy view shown below.
        DownFile downFile = new DownFile(new DownFile.DownFileListener() {
            @Override
            public void success(String path) {
                busyView.dismiss();
                // Stored in the field so the permission and settings callbacks can install the
                // same file later.
                file = new File(path);
                installProcess(file);
            }

            @Override
            public void error(String msg) {
                busyView.dismiss();
                //更新异常
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void useWeb() {
                busyView.dismiss();
                //打开下载链接
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // NEW_TASK lets the viewer app open in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        // Shown before down() because the listener dismisses it when the download ends.
        busyView = BusyView.showText(activity,"正在下载");
        downFile.down(url);
    }



    /**
     * 安装应用，先判断安装权限，再选择安装方式
     */
    private void installProcess(File file) {
        // If the download path does not exist, the install is silently skipped.
        if(!file.exists()){
            return;
        }
        //Android 8.0 以上系统安装应用，需要设置安装位置
        //先判断是否有安装位置权限
        if (Build.VERSION.SDK_INT >= 26) {
            //先判断当前手机的安装位置来源权限有没有被授权
            boolean b = getPackageManager().canRequestPackageInstalls();
            // canRequestPackageInstalls exists from API 26. When it is false, the runtime request
            // uses code 100, and its answer arrives in onRequestPermissionsResult.
            if (b) {
                //有自动安装权限则直接安装应用
                installApk(file);
            } else {
                //向用户申请安装权限
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 100);
            }
        } else {
            // Before API 26 there is no per-app install-source permission, so the APK is installed
            // directly.
            installApk(file);
        }
    }



    /**
     * 申请安装权限
     * 该方法需要在 onRequestPermissionsResult 中调用，
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + getPackageName());
        // Opens the system unknown-sources screen for this package; the result comes back to
        // onActivityResult with 10086.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }


    /**
     * 安装应用
     */
    private void installApk(File apkFile) {
        //普通安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //7.0以下使用原方法
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        } else {
            //Android 7.0及以上的安装方式
            intent.setDataAndType(getUriFromFile(getBaseContext(),
                    apkFile), "application/vnd.android.package-archive");
            //申请临时访问权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // NEW_TASK is needed because the intent starts from the base context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(intent);
    }


    /**
     * From N on, this returns a FileProvider content Uri; the authority string must match the
     * provider declared in the manifest, or getUriForFile throws. Before N it returns a plain file
     * Uri.
     */
    public static Uri getUriFromFile(Context context, File file) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context,
                    "com.gartavo.cyx_android" + ".fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the code used in installProcess. A grant installs the saved APK; a denial or an
        // empty result opens the settings screen instead. Other codes are left to super.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk(file);
            } else {
                startInstallPermissionSettingActivity();
            }
            return;
        }
    }

}
