/*
 * Shows a profile edit screen that loads the current personal info, fills the form and seeds one
 * EditInfoCommitVo, then sends that object when Save is tapped. Tapping the head image or the QR
 * code image opens a bottom popup for the gallery or the camera. The picked image is shown at once
 * and uploaded, and the returned path is written into the commit object. The isHead and isQR
 * flags, set by the tap, decide which field an upload fills. The uploading flag blocks Save until
 * the upload answers. After a successful save, the phone, nickname and head image are written into
 * local login info, and the screen returns RESULT_OK and finishes.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.me.Request.EditInfoRequest;
import com.gartavo.cyx_android.me.Request.GetPersonalInfoRequest;
import com.gartavo.cyx_android.me.VO.EditInfoCommitVo;
import com.gartavo.cyx_android.me.VO.PersonalInfoVo;
import com.gartavo.cyx_android.remote.LoginInfo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.user.VO.LoginResultVo;
import com.gartavo.cyx_android.util.DateTime;
import com.gartavo.cyx_android.util.FileUrlObj;
import com.gartavo.cyx_android.util.PickerTools;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.util.UpLoadImageRequest;
import com.gartavo.cyx_android.util.UploadImageResultVo;
import com.gartavo.cyx_android.view.BusyView;
import com.gartavo.cyx_android.view.CircleImageView;

public class EditInfoActivity extends BaseActivity {
    private Activity activity;
    private LayoutInflater inflater;

    private ImageView imgBack;
    private CircleImageView imgHead;
    private LinearLayout llRoot;

    private TextView txtTitle,txtSave;

    private PopupWindow pop;

    /**
     * Name of the camera photo, built from the current date-time plus ".jpg"; it is also stored in
     * preferences so the result handler can find it.
     */
    private String filename;

    /**
     * Preferences named "camera1"; they hold the camera file name under the key "path".
     */
    private SharedPreferences sh;

    /**
     * Path read back from preferences when a gallery or camera result arrives, and passed to
     * PickerTools.DealImage.
     */
    private String imgPath;

    private TextView txtCompanyName;
    private EditText etCompanyAddress,etCompanyPhone,etLinkName,etLinkPhone;

    private GetPersonalInfoRequest infoRequest;
    private EditInfoRequest request;
    /**
     * Single object shared by createUI (seeded values), the upload callback (image paths) and the
     * Save click (typed text); request sends it.
     */
    private EditInfoCommitVo commitVo;
    private UpLoadImageRequest imageRequest;

    private BusyView busyView;
    /**
     * A new instance is made for each upload and handed to imageRequest through setObj.
     */
    private FileUrlObj fileUrlObj;

    /**
     * The tap handlers set exactly one of isHead and isQR to true; a successful upload with data
     * clears both, while a failed upload leaves them as they were.
     */
    private boolean isHead=false;
    private boolean isQR=false;
    // True while a picked image is uploading; Save waits for its path.
    private boolean uploading=false;

    private ImageView imgQrCode;

    /**
     * Request code 11; the caller gets RESULT_OK only after a successful save.
     */
    public static void gotoActivity(Activity activity) {
        Intent intent = new Intent(activity, EditInfoActivity.class);
        activity.startActivityForResult(intent, 11);

    }

    public static void gotoActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), EditInfoActivity.class);
        fragment.startActivityForResult(intent, 11);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        activity = this;

        sh= Tools.getSharePreferences(activity,"camera1");

        inflater = LayoutInflater.from(activity);

        txtTitle= findViewById(R.id.txt_title);
        txtTitle.setText("编辑资料");

        txtSave= findViewById(R.id.txt_right);
        txtSave.setVisibility(View.VISIBLE);
        txtSave.setText("保存");

        imgBack= findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgHead= findViewById(R.id.img_head);

        txtCompanyName= findViewById(R.id.txt_company_name);
        etCompanyAddress= findViewById(R.id.et_company_address);
        etCompanyPhone= findViewById(R.id.et_company_phone);
        etLinkName= findViewById(R.id.et_link_name);
        etLinkPhone= findViewById(R.id.et_link_phone);

        imgQrCode= findViewById(R.id.img_qr_code);

        llRoot= findViewById(R.id.ll_root);

        // For other user types the fields are enabled but keep their layout colour; for type "4"
        // Save still copies the disabled fields' text into the commit object.
        String usertype=LoginInfo.getUserType(activity);
        if(usertype!=null&&usertype.equals("4")){
            //用户类型为4时，不可编辑
            etCompanyAddress.setEnabled(false);
            etCompanyPhone.setEnabled(false);
            etLinkName.setEnabled(false);
            etLinkPhone.setEnabled(false);

            etCompanyAddress.setTextColor(getResources().getColor(R.color.color_disabled));
            etCompanyPhone.setTextColor(getResources().getColor(R.color.color_disabled));
            etLinkName.setTextColor(getResources().getColor(R.color.color_disabled));
            etLinkPhone.setTextColor(getResources().getColor(R.color.color_disabled));
        }else{
            etCompanyAddress.setEnabled(true);
            etCompanyPhone.setEnabled(true);
            etLinkName.setEnabled(true);
            etLinkPhone.setEnabled(true);
        }



        // Popup, requests and listeners must all exist before infoRequest.send(), because its
        // callback writes into commitVo and the views.
        initPop();

        initRequest();

        initWidgetEvent();


        getIntent().getExtras();
        infoRequest.send();
    }

    /**
     * Builds the bottom sheet once; its album, camera and cancel rows each dismiss it first, and
     * dismissal restores the window alpha through poponDismissListener.
     */
    private void initPop() {
        pop = new PopupWindow(activity);
        View popView = inflater.inflate(R.layout.pop_head_select, null);

        LinearLayout llFromAlbum = popView.findViewById(R.id.ll_album);
        LinearLayout llTakePhoto = popView.findViewById(R.id.ll_takephoto);

        LinearLayout llCancelSelect= popView.findViewById(R.id.ll_cancel) ;
        llCancelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });

        llFromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                Tools.showPicker(activity);
            }
        });
        llTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }

                // The name is saved with commit(), which writes synchronously, before the camera
                // opens, so onActivityResult reads it from preferences and not from this field.
                filename= DateTime.getDateTimeShort()+".jpg";

                SharedPreferences.Editor editor= sh.edit();

                editor.putString("path",filename);
                editor.commit();
                // If the camera cannot be opened, a toast is shown; the saved name stays in
                // preferences.
                try {
                    Tools.showCamera(activity,filename);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(activity,getString(R.string.unable_to_read_card),Toast.LENGTH_SHORT).show();
                }
            }
        });

        pop.setContentView(popView);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(true);
        // The colour has a zero alpha byte, so the popup background is fully transparent.
        pop.setBackgroundDrawable(new ColorDrawable(0x000000));
        pop.setAnimationStyle(R.style.animation_pop);
        // Starts with the window fully opaque; the image tap handlers dim it to 0.2 while the
        // popup shows.
        setBackgroundAlpha(1f);

        pop.setOnDismissListener(new poponDismissListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled. Gallery and camera results both go through
        // PickerTools.DealImage with the saved camera name. Any other code is ignored.
        if(resultCode==RESULT_OK) {
            switch (requestCode) {
                case Tools.PICK_GALLERY:
                case Tools.PICK_CAMERA:
                    // The same saved camera name is passed for gallery picks too; the default is
                    // "" when nothing was saved.
                    imgPath = sh.getString("path", "");
                    Log.e("imgPath", imgPath);
                    PickerTools.DealImage(activity, requestCode, imgPath, data, new PickerTools.PickerToolsListener() {
                        @Override
                        public void afterDo(String filename) {
                            // If neither flag is set, the processed image is dropped and nothing
                            // is uploaded.
                            if (isHead) {
                                //上传头像
                                Tools.loadImage(activity, imgHead, filename);

                                fileUrlObj = new FileUrlObj();
                                fileUrlObj.setFile(filename);

                                imageRequest.setObj(fileUrlObj);
                                // Set before send so a Save tapped during the upload is refused;
                                // every upload callback clears it.
                                uploading = true;
                                imageRequest.send();
                            }

                            if(isQR){
                                //上传二维码
                                Tools.loadImage(activity, imgQrCode, filename);

                                fileUrlObj = new FileUrlObj();
                                fileUrlObj.setFile(filename);

                                imageRequest.setObj(fileUrlObj);
                                uploading = true;
                                imageRequest.send();
                            }
                        }
                    });

                    break;
                default:
                    break;
            }
        }
    }

    private void initRequest() {

        // Empty until createUI seeds it from the server reply; image paths and typed text are
        // added later.
        commitVo=new EditInfoCommitVo();

        //提交编辑资料
        request = new EditInfoRequest(activity, commitVo, new ResultObjInterface<String>() {
            @Override
            public void success(ResultVO<String> result) {
                // busyView was created by the Save click just before request.send(), so it exists
                // in every callback here.
                busyView.dismiss();

                showMsg("保存成功");


                //更新本地信息
                LoginResultVo.UserinfoBean user=new LoginResultVo.UserinfoBean();
                user.setStrUserPhone(commitVo.getStruserphone());
                user.setStrNickName(commitVo.getStrnickname());
                user.setStrHeadImage(commitVo.getStrheadimage());

                LoginInfo.saveUserInfo(activity, user);

                setResult(RESULT_OK);
                finish();
            }


            @Override
            public void error(int errorCode, String errorMsg) {
                busyView.dismiss();
                showMsg(errorMsg);
            }

            @Override
            public void needLogin() {
                busyView.dismiss();
                LoginActivity.gotoActivity(activity);
            }
        });

        //上传图片
        imageRequest = new UpLoadImageRequest(activity, "", new ResultObjInterface<UploadImageResultVo>() {
            @Override
            public void success(ResultVO<UploadImageResultVo> result) {
                uploading = false;
                UploadImageResultVo image = result.getData();

                // With null data the flags stay set and no path is recorded, so the commit object
                // keeps the previous image path.
                if (image != null) {
                    if (isHead) {
                        commitVo.setStrheadimage(image.getPicPath());
                        isHead = false;
                        isQR=false;
                    } else if (isQR) {
                        commitVo.setStrqrcode(image.getPicPath());
                        isQR = false;
                        isHead=false;
                    }

                }

            }

            @Override
            public void error(int errorCode, String errorMsg) {
                uploading = false;
                // On failure the flags and the old image path remain, so Save would send the image
                // that was loaded or uploaded before.
                showMsg(errorMsg);
            }

            @Override
            public void needLogin() {
                uploading = false;
                LoginActivity.gotoActivity(activity);
            }

        });

        //获取个人信息
         infoRequest=new GetPersonalInfoRequest(activity, "", new ResultObjInterface<PersonalInfoVo>() {
             @Override
             public void success(ResultVO<PersonalInfoVo> result) {
                 PersonalInfoVo vo=result.getData();
                 createUI(vo.getUserinfo(),vo.getStrImgRootPath());
             }

             @Override
             public void error(int errorCode, String errorMsg) {
                 showMsg(errorMsg);
             }

             @Override
             public void needLogin() {
                 LoginActivity.gotoActivity(activity);
             }
         });

    }

    /**
     * Image URLs are the root path joined with the stored relative path, for example "r/" +
     * "h.jpg" gives "r/h.jpg", while the commit object keeps only the relative path. The address,
     * company phone and nickname are not copied here, because Save reads them from the fields.
     */
    private void createUI(PersonalInfoVo.UserinfoBean vo,String rootPath) {
        if(vo==null){
            return;
        }

        Tools.downloadImage(activity,imgHead,rootPath+vo.getStrHeadImage());

        txtCompanyName.setText(Tools.safeString(vo.getStrCompanyName()));
        etCompanyAddress.setText(Tools.safeString(vo.getStrCompanyAddress()));
        etCompanyPhone.setText(Tools.safeString(vo.getStrCompanyTelphone()));
        etLinkName.setText(Tools.safeString(vo.getStrNickName()));
        etLinkPhone.setText(Tools.safeString(vo.getStrUserPhone()));

        Tools.downloadImage(activity,imgQrCode,rootPath+vo.getStrQRCode());

        // The company name shows in a TextView that cannot be edited, so this seeded value is sent
        // unchanged.
        commitVo.setStrcompanyname(vo.getStrCompanyName());
        commitVo.setStrheadimage(vo.getStrHeadImage());
        commitVo.setStrqrcode(vo.getStrQRCode());
        commitVo.setStruserphone(vo.getStrUserPhone());

    }

    /**
     * Both image taps close the keyboard, open the same popup over llRoot at the bottom and record
     * which image the next pick is for.
     */
    private void initWidgetEvent() {
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.closeInputWindow(activity);
                pop.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha( 0.2f);
                isHead=true;
                isQR=false;
            }
        });

        imgQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.closeInputWindow(activity);
                pop.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha( 0.2f);
                isHead=false;
                isQR=true;
            }
        });


        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tools.closeInputWindow(activity);
                // A save during an upload would send the old image path, so it is refused until
                // the upload callback clears the flag.
                if (uploading) {
                    showMsg("图片正在上传，请稍后保存");
                    return;
                }

                //保存
                busyView=BusyView.showText(activity,"正在保存");
                commitVo.setStrcompanyaddress(Tools.safeString(etCompanyAddress));
                commitVo.setStrcompanytelphone(Tools.safeString(etCompanyPhone));
                commitVo.setStrnickname(Tools.safeString(etLinkName));
                commitVo.setStruserphone(Tools.safeString(etLinkPhone));

                request.send();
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
     * Sets the whole window's alpha: 1 is opaque, and 0.2 dims it behind the popup.
     */
    public  void setBackgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity whenever the popup closes, whether by a row tap or by an outside
     * touch.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 恢复背景透明度
            setBackgroundAlpha(1f);
        }

    }
}
