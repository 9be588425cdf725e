/*
 * Shows the details of one pushed message. The launching screen passes a push id, onCreate copies
 * it into the query object, and one detail request is sent. On success the callback fills the
 * title, time and content views and sets RESULT_OK for a caller that started this screen for
 * result. On error a toast shows the server message, and when the session is required the login
 * screen opens.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.me.Request.GetMsgDetailRequest;
import com.gartavo.cyx_android.me.VO.MsgDetailQueryVo;
import com.gartavo.cyx_android.me.VO.MsgResultVo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.Tools;

public class MsgDetailActivity extends BaseActivity {

    private Activity activity;
    private LayoutInflater inflater;

    private TextView txtTitleName;
    private TextView txtTime;
    private TextView txtContent;

    private MsgDetailQueryVo queryVo;
    private GetMsgDetailRequest request;

    /**
     * Opens the screen for result with request code 10, passing the message id under the
     * "strpushid" key that onCreate reads back.
     */
    public static void gotoActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, MsgDetailActivity.class);
        intent.putExtra("strpushid",id);
        activity.startActivityForResult(intent, 10);
    }

    /**
     * Starts the screen with no extras, so onCreate finds no bundle and sends the request without
     * setting an id on the query.
     */
    public static void gotoActivity(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), MsgDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);

        activity = this;
        inflater = LayoutInflater.from(activity);

        ((TextView) findViewById(R.id.txt_title)).setText("消息详情");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtTitleName= findViewById(R.id.txt_title_name);
        txtTime= findViewById(R.id.txt_time);
        txtContent= findViewById(R.id.txt_content);

        // initRequest must run before the bundle is read, because it creates both queryVo and
        // request. The id is then set on the same queryVo the request was built with, before send
        // is called.
        initRequest();
        initWidgetEvent();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String strpushid = bundle.getString("strpushid");
            queryVo.setStrpushid(strpushid);
        }
        request.send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void initRequest() {
        queryVo = new MsgDetailQueryVo();
        request = new GetMsgDetailRequest(activity,
                queryVo,
                new ResultObjInterface<MsgResultVo.InforModelBean>() {
                    @Override
                    public void success(ResultVO<MsgResultVo.InforModelBean> resultVO) {
                        MsgResultVo.InforModelBean bean=resultVO.getData();
                        createUI(bean);
                        // RESULT_OK is set only after details arrive, so a caller waiting on code
                        // 10 gets it only for a successful load. Leaving the screen earlier keeps
                        // the default result.
                        MsgDetailActivity.this.setResult(Activity.RESULT_OK);
                    }

                    @Override
                    public void error(int errorNumber, String message) {
                        showMsg(message);
                    }

                    @Override
                    public void needLogin() {
                        LoginActivity.gotoActivity(MsgDetailActivity.this.activity);
                    }
                });
    }

    private void createUI(MsgResultVo.InforModelBean bean){
        // A null payload leaves the views as the layout defines them; otherwise each field is
        // passed through safeString before it is shown.
        if (bean==null)return;
        txtTitleName.setText(Tools.safeString(bean.getStrpushname()));
        txtTime.setText(Tools.safeString(bean.getStrcreatetime()));
        txtContent.setText(Tools.safeString(bean.getStrremark()));
    }

    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initWidgetEvent() {
    }

}
