/*
 * Shows the signed-in user's profile page. Avatar, nickname and phone come from stored login info,
 * follower, attention and unread-message counts come from the server, and a set of rows opens
 * other screens. onCreateView binds the views, adjusts the layout by user type, then calls
 * createUI, initRequest and initWidgetEvent in that order before sending the fan and attention
 * count requests, so the request fields exist before anything sends them. The message count is
 * refreshed on each onResume. Each request callback shows errors as a toast and opens the login
 * screen when the server asks for login.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.me.Request.GetMsgCountRequest;
import com.gartavo.cyx_android.me.Request.GetPersonalInfoRequest;
import com.gartavo.cyx_android.me.Request.QueryAttentionCountRequest;
import com.gartavo.cyx_android.me.Request.QueryFansCountRequest;
import com.gartavo.cyx_android.remote.LoginInfo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.user.VO.LoginResultVo;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.CircleImageView;

public class MeFragment extends Fragment {
    private Activity activity;

    private LinearLayout llEditInfo;
    private LinearLayout llAccountManage;
    private LinearLayout llMsgCenter;
    private LinearLayout llChangePwd;
    private LinearLayout llSetting;
    private LinearLayout llBanner;
    private LinearLayout llCare;
    private LinearLayout llFans;
    private LinearLayout llLine;
    private LinearLayout llPiFashang;

    private CircleImageView imgHead;
    private TextView txtName;
    private TextView txtCareNum;
    private TextView txtFansNum;
    private TextView txtCount;

    private TextView txtPhone;
    private LinearLayout llbg;
    private FrameLayout frMsgCount;

    /**
     * Built once in initRequest and resent later from onCreateView, onResume and onActivityResult.
     */
    private GetMsgCountRequest getMsgCountRequest;
    private GetPersonalInfoRequest infoRequest;
    private QueryFansCountRequest queryFansCountRequest;
    private QueryAttentionCountRequest queryAttentionCountRequest;
    /**
     * Creates the fragment with an empty argument bundle, so getArguments() returns a non-null
     * bundle.
     */
    public static MeFragment getInstance() {
        MeFragment fm = new MeFragment();
        Bundle bn = new Bundle();
        fm.setArguments(bn);
        return fm;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getArguments();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is cached here and used by every request callback, click listener and
        // toast; it must be set before createUI and initRequest read it.
        activity = getActivity();
        // Inflated with a null parent, so the root's layout params from XML are not applied; the
        // MATCH_PARENT params set further down take their place.
        View view = inflater.inflate(R.layout.fragment_me, null);
        imgHead = view.findViewById(R.id.img_head);
        txtName = view.findViewById(R.id.txt_name);
        txtCareNum = view.findViewById(R.id.txt_care_num);
        txtFansNum = view.findViewById(R.id.txt_fans_num);
        txtPhone = view.findViewById(R.id.txt_phone);

        llEditInfo = view.findViewById(R.id.ll_edit_info);
        llAccountManage = view.findViewById(R.id.ll_account_manage);
        llMsgCenter = view.findViewById(R.id.ll_msg_center);
        txtCount = view.findViewById(R.id.txt_count);
        llChangePwd = view.findViewById(R.id.ll_change_pwd);
        llSetting = view.findViewById(R.id.ll_setting);
        llBanner = view.findViewById(R.id.ll_banner);
        llFans = view.findViewById(R.id.ll_fans);
        llCare = view.findViewById(R.id.ll_care);
        llLine = view.findViewById(R.id.ll_line);
        llbg = view.findViewById(R.id.llbg);
        llPiFashang = view.findViewById(R.id.ll_pifashang);
        // Both rows start hidden, and the user-type branch below then sets them again either way.
        llLine.setVisibility(View.GONE);
        llPiFashang.setVisibility(View.GONE);

        frMsgCount= view.findViewById(R.id.fr_msg_count);

        llBanner.setVisibility(View.GONE);//去广告策略

        //设置商家详细中屏蔽权限管理
        String strUserType = LoginInfo.getUserType(activity);
        // User type "4" pushes the content block 100dp down and hides the account-management row
        // and its two companion rows; any other type, including a null type, shows them. The cast
        // assumes llbg sits directly in a FrameLayout.
        if (strUserType != null && strUserType.equals("4")) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llbg.getLayoutParams();
        layoutParams.topMargin = Tools.dip2px(activity, 100);
        llbg.setLayoutParams(layoutParams);
            llAccountManage.setVisibility(View.GONE);
            llLine.setVisibility(View.GONE);
            llPiFashang.setVisibility(View.GONE);
        }
        else {
            llAccountManage.setVisibility(View.VISIBLE);
            llLine.setVisibility(View.VISIBLE);
            llPiFashang.setVisibility(View.VISIBLE);
        }

        // Order matters: initRequest must run before the sends below, and initWidgetEvent only
        // touches views already bound above.
        createUI();
        initRequest();
        initWidgetEvent();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        // Fan and attention counts load once per view creation; the message count waits for
        // onResume instead.
        queryFansCountRequest.send();
        queryAttentionCountRequest.send();
        return view;
    }

    private void initRequest() {
        // A zero count hides the badge, and counts above 99 are capped. For example, 150 shows
        // "99+" and 7 shows "7". A null count leaves the badge exactly as it was.
        getMsgCountRequest = new GetMsgCountRequest(activity, "", new ResultObjInterface<Integer>() {
            @Override
            public void success(ResultVO<Integer> resultVO) {
                Integer count = resultVO.getData();
                if (count != null) {
                    if (count==0){
                        frMsgCount.setVisibility(View.GONE);
                    }else{
                        frMsgCount.setVisibility(View.VISIBLE);
                        if (count>99){
                            txtCount.setText("99+");
                        }else{
                            txtCount.setText(""+count);
                        }
                    }
                }
            }

            @Override
            public void error(int errCode, String msg) {
                showMsg(msg);
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }
        });

        // A null count shows "0" rather than keeping the previous value.
        queryFansCountRequest = new QueryFansCountRequest(activity, "", new ResultObjInterface<Integer>() {
            @Override
            public void success(ResultVO<Integer> resultVO) {
                Integer count = resultVO.getData();
                if (count != null) {
                    txtFansNum.setText(count + "");
                }else
                    txtFansNum.setText("0");
            }

            @Override
            public void error(int errCode, String msg) {
                showMsg(msg);
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }
        });

        // Handled the same way as the fan count; this is also the request that a code-11 result
        // sends again.
        queryAttentionCountRequest = new QueryAttentionCountRequest(activity, "",
                new ResultObjInterface<Integer>() {
                    @Override
                    public void success(ResultVO<Integer> resultVO) {
                        Integer count = resultVO.getData();
                        if (count != null) {
                            txtCareNum.setText(count + "");
                        }else
                            txtCareNum.setText("0");
                    }

                    @Override
                    public void error(int errCode, String msg) {
                        showMsg(msg);
                    }

                    @Override
                    public void needLogin() {
                        LoginActivity.gotoActivity(activity);
                    }
                });
    }

    /**
     * Fills avatar, nickname and phone from locally stored login info rather than from a request.
     * The avatar URL is the stored image root path joined to the head-image path by plain string
     * concatenation. Runs on view creation and again after a code-11 result.
     */
    private void createUI() {
        LoginResultVo.UserinfoBean bean = LoginInfo.getUserInfoBean(activity);
        String imgUrl = LoginInfo.getStrImgRootPath(activity);
        Tools.downloadImage(activity, imgHead, imgUrl + bean.getStrHeadImage());
        txtName.setText(Tools.safeString(bean.getStrNickName()));
        txtPhone.setText(Tools.safeString(bean.getStrUserPhone()));
    }

    private void initWidgetEvent() {
        llEditInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passed the fragment itself, as is the care row below; the other rows pass the
                // cached activity.
                EditInfoActivity.gotoActivity(MeFragment.this);
            }
        });
        llAccountManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountManageActivity.gotoActivity(activity);
            }
        });

        llMsgCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgCenterActivity.gotoActivity(activity);
            }
        });

        llChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePwdActivity.gotoActivity(activity);
            }
        });

        llBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdvertisingcoverActivity.gotoActivity(activity);
            }
        });
        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.gotoActivity(activity);
            }
        });
        llCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CareManageActivity.gotoActivity(MeFragment.this);//此处对应的activity用于刷新关注数量
            }
        });
        llFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FansActivity.gotoActivity(activity);
            }
        });
    }


    /**
     * Short toast on the cached activity, shared by all three request error callbacks.
     */
    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from any screen opened here refreshes the unread
        // badge.
        getMsgCountRequest.send();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 11 reacts: the profile is redrawn from stored info and
        // the attention count is fetched again. The fan count is not refreshed here.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            createUI();
            queryAttentionCountRequest.send();
        }
    }
}
