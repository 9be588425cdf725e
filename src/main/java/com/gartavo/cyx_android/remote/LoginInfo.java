/*
 * Keeps the signed-in user's session and profile in the "TokenInfo" preferences store from
 * Tools.getSharePreferences, plus a separate "push" store for a push-enabled flag. saveLoginResult
 * writes or clears the session and profile keys, saveUserInfo overwrites only nickname, phone and
 * head image, and the getters read single keys back with null, empty-string or zero defaults when
 * nothing is stored. removeSession_id wipes the whole TokenInfo store, including the countdown
 * deadline written by saveNextTime. Every write ends with commit, so it is finished before the
 * method returns.
 */
package com.gartavo.cyx_android.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartavo.cyx_android.user.VO.LoginResultVo;
import com.gartavo.cyx_android.util.Tools;

public class LoginInfo {
    /**
     * 保存登陆信息
     */
    public static void saveLoginResult(Context context, LoginResultVo loginResultVo) {
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        SharedPreferences.Editor edit = sp.edit();
        // A null result removes the session and profile keys one by one, but the "next" deadline
        // in the same store is left as it was.
        if (loginResultVo == null) {
            edit.remove("session_id");
            edit.remove("strImgRootPath");
            edit.remove("strUserinfoId");
            edit.remove("strNickName");
            edit.remove("strUserType");
            edit.remove("strUserPhone");
            edit.remove("strHeadImage");
            edit.remove("iState");
        } else {
            edit.putString("session_id", loginResultVo.getSession_id());
            edit.putString("strImgRootPath", loginResultVo.getStrImgRootPath());
            // Without a userinfo object only the session id and image root are written, so profile
            // keys keep whatever an earlier login stored.
            if (loginResultVo.getUserinfo() != null) {
                edit.putString("strUserinfoId", loginResultVo.getUserinfo().getStrUserinfoId());
                edit.putString("strNickName", loginResultVo.getUserinfo().getStrNickName());
                edit.putString("strUserType", loginResultVo.getUserinfo().getStrUserType());
                edit.putString("strUserPhone", loginResultVo.getUserinfo().getStrUserPhone());
                edit.putString("strHeadImage", loginResultVo.getUserinfo().getStrHeadImage());
                edit.putInt("iState", loginResultVo.getUserinfo().getIState());
            }
        }
        edit.commit();
    }

    /**
     * 更新用户信息
     */
    public static void saveUserInfo(Context context, LoginResultVo.UserinfoBean userInfo) {
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        SharedPreferences.Editor edit = sp.edit();
        // userInfo must not be null; user id, user type and state are not changed here.
        edit.putString("strNickName", userInfo.getStrNickName());
        edit.putString("strUserPhone", userInfo.getStrUserPhone());
        edit.putString("strHeadImage", userInfo.getStrHeadImage());
        edit.commit();
    }

    /**
     * 获得当前保存的用户信息
     */
    public static  LoginResultVo.UserinfoBean getUserInfoBean(Context context){
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        // Only head image, nickname and phone are filled in; the bean's other fields stay at their
        // defaults.
        LoginResultVo.UserinfoBean userinfoBean=new LoginResultVo.UserinfoBean();
        userinfoBean.setStrHeadImage(sp.getString("strHeadImage",null));
        userinfoBean.setStrNickName(sp.getString("strNickName",null));
        userinfoBean.setStrUserPhone(sp.getString("strUserPhone",null));
        return userinfoBean;
    }

    /**
     * 获得当前用户的用户类型
     */
    public static  String getUserType(Context context){
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        return sp.getString("strUserType",null);
    }
    /**
     * 获得当前用户昵称
     */
    public static  String getStrNickName(Context context){
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        return sp.getString("strNickName",null);
    }

    public static  String getStrImgRootPath(Context context){
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        return sp.getString("strImgRootPath",null);
    }

    public static  String getStrHeadImage(Context context){
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        return sp.getString("strHeadImage",null);
    }
    public static  String getStrUserPhone(Context context){
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        return sp.getString("strUserPhone",null);
    }

    /**
     * 获得当前登陆的session_id
     */
    public static  String getsession_id(Context context) {
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        return sp.getString("session_id",null);
    }

    /**
     * 移除当前登陆的session_id
     *
     */
    public static void removeSession_id(Context context) {
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        // clear drops every key in TokenInfo, not just session_id, so profile data and the "next"
        // deadline are gone too.
        sp.edit().clear().commit();
    }

    public static String getUserName(Context context) {
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        // Unlike getStrNickName, which gives null when the key is absent, this gives an empty
        // string.
        return sp.getString("strNickName","");
    }

    public static String getUserId(Context context) {
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        return sp.getString("strUserinfoId","");
    }

    public static int getState(Context context) {
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        // 0 is returned when no state has been saved.
        return sp.getInt("iState",0);
    }

    public static void saveNextTime(Context context,long nextTime){
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        SharedPreferences.Editor edit = sp.edit();
        // nextTime is in seconds and becomes an absolute deadline in milliseconds, e.g. 90 stores
        // now + 90000; zero or negative stores 0, meaning no deadline.
        if(nextTime>0) {
            edit.putLong("next", System.currentTimeMillis() + nextTime * 1000);
        }else{
            edit.putLong("next", 0);
        }
        edit.commit();
    }

    public static int getNextTime(Context context){
        SharedPreferences sp = Tools.getSharePreferences(context, "TokenInfo");
        long nextTime=sp.getLong("next",0);
        if(nextTime==0){
            return 0;
        }
        long timeNow=System.currentTimeMillis();
        // Remaining whole seconds until the deadline; integer division drops any partial second.
        long difference=(nextTime-timeNow)/1000;
        if(difference<=0){
            return 0;
        }
        // From 60 seconds up the result is whole minutes rounded down, e.g. 150 s gives 2;
        // anything from 1 to 59 s reports 1, so a pending wait never shows as 0.
        if(difference>=60){
            return (int)(difference/60);
        }
        return 1;
    }

    /**
     * 保存用户是否开启推送
     */
    public static void savePushFlag(Context context,boolean flag){
        SharedPreferences sp = Tools.getSharePreferences(context, "push");
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("flag",flag);
        edit.commit();
    }
    /**
     * 获得当前保存的用户是否开启推送的值
     */
    public static  boolean getPushFlag(Context context){
        SharedPreferences sp = Tools.getSharePreferences(context, "push");
        // With nothing saved the flag reads true, so push counts as enabled until
        // savePushFlag(false) is called.
        return sp.getBoolean("flag",true);
    }
}
