/*
 * Hosts the app's main screen, which is a bottom bar of four tabs that swaps a fragment into
 * fl_layout, and also runs an in-app update flow. onCreate binds the views, builds the
 * version-check request and the tab click handlers, then picks the first tab. onResume sends the
 * version check each time the screen returns. A successful reply may show an optional or a forced
 * update dialog, and either one downloads the package. The downloaded File is kept in the file
 * field, so the install can carry on after the install-permission request or the system settings
 * screen returns.
 */
package com.gartavo.cyx_android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.article.ArticleFragment;
import com.gartavo.cyx_android.article.SingleFragment;
import com.gartavo.cyx_android.care.CareFragment;
import com.gartavo.cyx_android.home.HomeFragment;
import com.gartavo.cyx_android.me.MeFragment;
import com.gartavo.cyx_android.remote.LoginInfo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.Request.CheckVersionRequest;
import com.gartavo.cyx_android.user.VO.CheckVersionResultVo;
import com.gartavo.cyx_android.util.DownFile;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.BusyView;
import com.gartavo.cyx_android.view.MessageConfirmDialog;
import com.gartavo.cyx_android.view.UpdateMessageAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    private ImageView imgHome,imgCare,imgArticle,imgMine;
    private TextView txtHome,txtCare,txtArticle,txtMsg;
    private FrameLayout flLayout;
    private Activity activity;
    private LayoutInflater inflater;
    private LinearLayout llHome,llCare;
    private FragmentManager fm;
    /**
     * Index of the tab now shown, or -1 before the first selection; setSelected compares against
     * it to skip reselecting the current tab, and onCreate reads it to decide whether to fall back
     * to home.
     */
    private int lastpos;
    /**
     * Set by the first back press and cleared by a timer 2000 ms later; a second press while it is
     * true finishes the activity.
     */
    private boolean isExit=false;
    private LinearLayout llArticle;
    private String userType;
    private LinearLayout llRelmine;

    /**
     * Starts MainActivity as the root of a new task, clearing every activity in the existing task
     * so back does not return to the caller.
     */
    public static void gotoActivity(Activity sourActivity) {
        Intent intent = new Intent(sourActivity, MainActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sourActivity.startActivity(intent);
    }
    /**
     * Clears the task in the same way and also passes msg under the "publish" extra.
     */
    public static void gotoActivity(Activity sourActivity,String msg) {
        Intent intent = new Intent(sourActivity, MainActivity.class);
        intent.putExtra("publish",msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        sourActivity.startActivity(intent);
    }
    /**
     * Unlike the Activity overloads, no task flags are set here, so the new instance is pushed on
     * top of the fragment's activity and the back stack is kept.
     */
    public static void gotoActivity(Fragment sourFragment) {
        sourFragment.startActivity(new Intent(sourFragment.getActivity(), MainActivity.class));
    }
    /**
     * On API 19 and up, makes the status and navigation bars translucent so the layout can draw
     * behind them.
     */
    private void initState() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initState();
        // Kept as a field so the anonymous listeners and dialogs below can use this activity as
        // their context.
        activity=this;
        inflater = LayoutInflater.from(activity);

        flLayout = findViewById(R.id.fl_layout);

        llHome = findViewById(R.id.ll_home);
        llCare = findViewById(R.id.ll_care);

        imgHome = findViewById(R.id.img_home);
        imgCare = findViewById(R.id.img_care);

        txtHome = findViewById(R.id.txt_home);
        txtCare = findViewById(R.id.txt_care);


        llArticle = findViewById(R.id.ll_article);
        imgArticle = findViewById(R.id.img_article);
        txtArticle = findViewById(R.id.txt_article);



        llRelmine = findViewById(R.id.ll_relMine);
        imgMine = findViewById(R.id.img_mine);
        txtMsg = findViewById(R.id.txt_msg);
        llDotMsg = findViewById(R.id.ll_dot_msg);
        // initRequest must run in onCreate because onResume, which always follows, calls send on
        // the request it builds.
        initRequest();

        initWidgetEvent();

        fm=getSupportFragmentManager();
        // Reset to -1 so the first setSelected call below is never skipped as a reselection.
        lastpos=-1;

        // Only the exact value "publish" under the "publish" extra opens the article tab at index
        // 1; a missing or different value leaves lastpos at -1, so the home tab is chosen below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String key = bundle.getString("publish");
            if (key != null && key.equals("publish")) {
                setSelected(1);
            }
        }
        // Any non-null user type other than "2" hides the care tab; a null type leaves it visible.
        userType = LoginInfo.getUserType(activity);
        if(userType!=null){
            if (!"2".equals(userType)) {
                llCare.setVisibility(View.GONE);
            }
        }

        // 未指定页签时默认显示首页
        if (lastpos == -1) {
            setSelected(0);
        }
    }

    /**
     * Highlights tab pos (0 home, 1 articles, 2 care, 3 me) by coloring its label and icon and
     * graying the others, then replaces whatever fragment is in fl_layout with that tab's
     * getInstance result. Calling it with the current tab returns before any transaction is
     * started. Each case sets lastpos before committing, and the commit is what swaps the shown
     * fragment.
     */
    public void setSelected(int pos){

        if(pos==lastpos){
            return;
        }


       FragmentTransaction transaction=  fm.beginTransaction();

        switch(pos){
            case 0:
                // txtMsg and imgMine are the label and icon of the "me" tab at index 3.
                txtHome.setTextColor(getResources().getColor(R.color.color_txt_main));
                txtArticle.setTextColor(getResources().getColor(R.color.color_txt_gray));
                txtMsg.setTextColor(getResources().getColor(R.color.color_txt_gray));
                txtCare.setTextColor(getResources().getColor(R.color.color_txt_gray));

                imgHome.setImageResource(R.mipmap.img_home);
                imgArticle.setImageResource(R.mipmap.img_article_gray);
                imgMine.setImageResource(R.mipmap.img_mine_gray);
                imgCare.setImageResource(R.mipmap.care_unselect);

                lastpos=pos;
                transaction.replace(R.id.fl_layout, HomeFragment.getInstance());
                transaction.commit();
                break;
            case 1:
                txtHome.setTextColor(getResources().getColor(R.color.color_txt_gray));
                txtArticle.setTextColor(getResources().getColor(R.color.color_txt_main));
                txtMsg.setTextColor(getResources().getColor(R.color.color_txt_gray));
                txtCare.setTextColor(getResources().getColor(R.color.color_txt_gray));

                imgHome.setImageResource(R.mipmap.img_home_gray);
                imgArticle.setImageResource(R.mipmap.img_article);
                imgMine.setImageResource(R.mipmap.img_mine_gray);
                imgCare.setImageResource(R.mipmap.care_unselect);

                lastpos=pos;


                // User type "4" gets SingleFragment in the article tab, while every other type,
                // including null, gets ArticleFragment. The type is read again here instead of
                // using the userType field, which is only set after this may first run from
                // onCreate.
                String currentUserType = LoginInfo.getUserType(activity);
                if (currentUserType != null && currentUserType.equals("4")) {
                    transaction.replace(R.id.fl_layout, SingleFragment.getInstance());
                    transaction.commit();

                } else {


                    transaction.replace(R.id.fl_layout, ArticleFragment.getInstance());
                    transaction.commit();

                }

                break;
            case 2:
                txtHome.setTextColor(getResources().getColor(R.color.color_txt_gray));
                txtArticle.setTextColor(getResources().getColor(R.color.color_txt_gray));
                txtMsg.setTextColor(getResources().getColor(R.color.color_txt_gray));
                txtCare.setTextColor(getResources().getColor(R.color.color_txt_main));

                imgHome.setImageResource(R.mipmap.img_home_gray);
                imgArticle.setImageResource(R.mipmap.img_article_gray);
                imgMine.setImageResource(R.mipmap.img_mine_gray);
                imgCare.setImageResource(R.mipmap.care_select);

                lastpos=pos;
                transaction.replace(R.id.fl_layout, CareFragment.getInstance());
                transaction.commit();
                lastpos=pos;
                break;
            case 3:
                txtHome.setTextColor(getResources().getColor(R.color.color_txt_gray));
                txtArticle.setTextColor(getResources().getColor(R.color.color_txt_gray));
                txtMsg.setTextColor(getResources().getColor(R.color.color_txt_main));
                txtCare.setTextColor(getResources().getColor(R.color.color_txt_gray));

                imgHome.setImageResource(R.mipmap.img_home_gray);
                imgArticle.setImageResource(R.mipmap.img_article_gray);
                imgMine.setImageResource(R.mipmap.img_mine);
                imgCare.setImageResource(R.mipmap.care_unselect);

                lastpos=pos;
                transaction.replace(R.id.fl_layout, MeFragment.getInstance());
                transaction.commit();
                lastpos=pos;
                break;

            default:break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the request code of the unknown-sources settings screen opened below; on an OK
        // result the install is retried with the file saved by download.
        if(resultCode == RESULT_OK && requestCode == 10086) {
            installApk(file);
        }
    }

    private CheckVersionRequest checkVersionRequest;
    /**
     * Builds the version-check request once with an empty argument. On success the installed
     * version code is compared with the reply's first and current versions, and the download URL
     * is formed by joining the image root path with the bean's url.
     */
    private void initRequest() {
        checkVersionRequest=new CheckVersionRequest(activity, "", new ResultObjInterface<CheckVersionResultVo>() {
            @Override
            public void needLogin() {

            }

            @Override
            public void success(ResultVO<CheckVersionResultVo> resultVO) {
                CheckVersionResultVo data = resultVO.getData();
                CheckVersionResultVo.DataBean dataBean = data.getData();
                // A reply with no inner data bean shows no dialog.
                if(dataBean!=null){

                    try {
                        // Example: with firstVersion 3 and currentVersion 7, installed 5 gets the
                        // optional dialog, installed 2 gets the forced dialog, and installed 7 or
                        // higher gets neither.
                        if(Tools.getVersionCode(activity)<dataBean.getCurrentVersion()
                                && Tools.getVersionCode(activity)>= dataBean.getFirstVersion()){
                            showDialogUpdate(data.getStrImgRootPath()+dataBean.getUrl());
                        }else if(Tools.getVersionCode(activity)<dataBean.getFirstVersion()){
                            showMustDialogUpdate(data.getStrImgRootPath()+dataBean.getUrl());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                // Server or network errors are shown to the user as a short toast.
                showMsg(msg);
            }
        });
    }

    /**
     * Forced update dialog with a single button, which starts the download; unlike
     * showDialogUpdate it offers no way to cancel.
     */
    private void showMustDialogUpdate(final String url) {
        UpdateMessageAlertDialog.show(activity,"",
                "发现新版本！不更新将无法使用",
                new UpdateMessageAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        download(url);
                    }
                });
    }

    /**
     * Optional update dialog: the left button closes it with no action, and the right button
     * downloads.
     */
    private void showDialogUpdate(final String url) {
        MessageConfirmDialog.show(activity, "发现新版本！请及时更新", "取消", "确定", new MessageConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onLeft() {

            }

            @Override
            public void onRight() {
               download(url);
            }
        }, true);
    }

    private BusyView busyView;
    private File file;
    /**
     * Downloads url while a busy indicator is shown. Each of the three listener outcomes dismisses
     * the indicator first. On success the file is stored in the field for later retries and the
     * install starts; an error shows its message; useWeb opens url in an external viewer instead.
     */
    private void download(final String url) {
        DownFile downFile=new DownFile(new DownFile.DownFileListener() {

            @Override
            public void success(String uri) {
                busyView.dismiss();
                file=new File(uri);
              installProcess(file);
            }

            @Override
            public void error(String msg) {
                busyView.dismiss();
                Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void useWeb() {
                busyView.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        });
        // busyView is assigned before down starts, because every listener callback calls dismiss
        // on it.
        busyView= BusyView.showText(activity,"正在下载");
        downFile.down(url);
    }



    private LinearLayout llDotMsg;
    private void initWidgetEvent() {

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(0);
            }
        });
        llArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(1);
            }
        });
        llCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(2);
            }
        });
        llRelmine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(3);
            }
        });


    }

    private void showMsg(String msg) {
        Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Sends the version check on every resume, so coming back from the settings screen or the
        // installer checks again.
        checkVersionRequest.send();
    }
    //捕捉back键点击事件，退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here without calling super; any other key goes to the default
        // handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(isExit == false ) {
                isExit = true;
                Toast.makeText(this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
                // The Timer runs its task on a background thread and only clears the flag, which
                // ends the 2000 ms window for a second press.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            }else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode,event);
    }



    /*判断是否是8.0*/
    //----------------------android 8.0

    //先判断权限
    private void installProcess(File file) {
        // A missing file ends the install process silently, with no message.
        if (!file.exists())
            return;
        // From API 26, installing a package needs the user's permission to install unknown apps
        // for this app; below that level the install goes straight ahead.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                installApk(file);
            } else {
                // Request code 100 is handled in onRequestPermissionsResult, which installs on
                // grant or opens the settings screen on denial.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 100);
            }
        } else {
            installApk(file);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // The package: URI opens the unknown-sources settings page for this app itself rather than
        // the general list.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }



    /**
     * Returns true only if the archive parses, carries at least one signature, declares this app's
     * package name, and has the same signature set as the installed app. A parse failure, a null
     * signature array or a lookup failure all give false.
     */
    private boolean isSignedAsThisApp(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Comparing as sets ignores order and repeats, so the archive must carry exactly the
            // same distinct signatures as the installed app.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Refuses a null, missing or mismatched package with a toast; otherwise it hands the file to
     * the system installer through an ACTION_VIEW intent in a new task.
     */
    private void installApk(File file) {
        if (file == null || !file.exists() || !isSignedAsThisApp(file)) {
            showMsg("安装包校验失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Below API 24 a plain file Uri is passed. From 24 on, a FileProvider content Uri with
        // read permission is used, since the platform rejects file Uris shared with other apps
        // from that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(getUriFromFile(getBaseContext(), file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(intent);
    }

    /**
     * Gives a FileProvider content Uri under the fixed authority on API 24 and up, and a plain
     * file Uri below that.
     */
    public static Uri getUriFromFile(Context context, File file) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, "com.gartavo.cyx_android.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 100 from installProcess; an empty result array counts as a
        // denial and opens the settings screen.
        if(requestCode == 100) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk(file);
            } else {
                startInstallPermissionSettingActivity();
            }
        }
    }

}
