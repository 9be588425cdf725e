/*
 * Collects a company's name, address, phone and business licence image, and submits them either as
 * the second step of registration or as an update of an existing company's details. Whether obj,
 * the RegisterCommitVo passed in the intent, is null picks the mode. With obj, commit merges its
 * account fields into registerCommitVo and sends RegisterRequest. Without it, CompanyInfoRequest
 * prefills the form and commit sends UpdateCompanyInfoRequest. The licence is uploaded as soon as
 * an image is picked, and the returned path is stored on the VO of the current mode, so commit
 * checks that path rather than the picture panel.
 */
package com.gartavo.cyx_android.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.map.MapActivity;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.Request.CompanyInfoRequest;
import com.gartavo.cyx_android.user.Request.RegisterRequest;
import com.gartavo.cyx_android.user.Request.UpdateCompanyInfoRequest;
import com.gartavo.cyx_android.user.VO.CompanyInfoResultVo;
import com.gartavo.cyx_android.user.VO.RegisterCommitVo;
import com.gartavo.cyx_android.user.VO.RegisterResultVo;
import com.gartavo.cyx_android.user.VO.UpdateCompanyInfoCommitVo;
import com.gartavo.cyx_android.util.CheckEditForButton;
import com.gartavo.cyx_android.util.DateTime;
import com.gartavo.cyx_android.util.EditTextChangeListener;
import com.gartavo.cyx_android.util.FileUrlObj;
import com.gartavo.cyx_android.util.PickerTools;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.util.UpLoadImageRequest;
import com.gartavo.cyx_android.util.UploadImageResultVo;
import com.gartavo.cyx_android.view.BusyView;
import com.gartavo.cyx_android.view.MessageConfirmDialog;
import com.gartavo.cyx_android.view.MutiImagePannel;

public class RegisterActivity2 extends BaseActivity {

    private Activity activity;
    private LayoutInflater inflater;

    private RegisterRequest registerRequest;
    private EditText etCompanyName;
    private EditText etCompanyPhone;
    private MutiImagePannel mutiImagePannel;
    private TextView txtCommit;
    private TextView txtCompanyAddress;
    private BusyView busyView;
    /**
     * Account data from the earlier registration step; null means update mode, and that test is
     * made again in the upload callback and at commit.
     */
    private RegisterCommitVo obj;
    // 拍照回来时图片路径
    private String imgPath;

    /**
     * Preferences file "camera"; its "path" key carries the camera file name from pickImage to
     * onActivityResult.
     */
    private SharedPreferences sh;
    private TextView txtUpload;
    private UpLoadImageRequest imageRequest;
    private FileUrlObj fileUrlObj;
    /**
     * Body of RegisterRequest, built once in initRequest and filled at commit; in register mode
     * its licence path is set by the upload callback.
     */
    private RegisterCommitVo registerCommitVo;
    private CompanyInfoRequest companyInfoRequest;
    private boolean hasAddressAndLicence;
    private UpdateCompanyInfoRequest updateCompanyInfoRequest;
    /**
     * Body of UpdateCompanyInfoRequest; its licence path comes from either createUI's prefill or a
     * new upload, and commit requires it to be non-empty.
     */
    private UpdateCompanyInfoCommitVo updateCompanyInfoCommitVo;
    /**
     * Starts register mode when vo is non-null. A strType of "1" titles the screen as registration
     * and any other non-null value as a document upload, while null leaves the layout's title.
     */
    public static void gotoActivity(Activity activity, RegisterCommitVo vo, String strType) {
        Intent intent=new Intent(activity, RegisterActivity2.class);
        intent.putExtra("obj",vo);
        intent.putExtra("strType",strType);
        activity.startActivity(intent);
    }
    /**
     * Passes no extras, so getExtras() is null here. obj stays null, so commit takes the update
     * flow, and onCreate fetches the company info to prefill it.
     */
    public static void gotoActivity(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), RegisterActivity2.class));
    }

    private LinearLayout llAgreement;
    private TextView userDeal;
    /**
     * initRequest must run before the extras are read, because the no-obj branches send
     * companyInfoRequest at once and initWidgetEvent reads registerCommitVo.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        this.activity = this;
        sh = Tools.getSharePreferences(activity, "camera");
        inflater=LayoutInflater.from(activity);
        final TextView txtTitle= findViewById(R.id.txt_title);
        ImageView imgBack= findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        etCompanyName = findViewById(R.id.et_company_name);
        txtCompanyAddress = findViewById(R.id.txt_company_address);
        etCompanyPhone = findViewById(R.id.et_company_phone);
        mutiImagePannel= findViewById(R.id.mutiImagePannel);
        txtCommit = findViewById(R.id.txt_commit);
        txtUpload = findViewById(R.id.txt_upload);
        userDeal = findViewById(R.id.user_deal);
        llAgreement = findViewById(R.id.ll_agreement);
        // Stays disabled until the CheckEditForButton listener sees text in both the name and
        // phone fields.
        txtCommit.setEnabled(false);
        initRequest();
        initWidgetEvent();
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            obj = (RegisterCommitVo) bundle.getSerializable("obj");
            // Extras that carry no obj still mean update mode, so the form is prefilled just as
            // for the fragment entry.
            if (obj == null){
                companyInfoRequest.send();
            }
            String strType = bundle.getString("strType");
            if (strType!=null){
               if (strType.equals("1")){
                   txtTitle.setText("注册");
               }else{
                   txtTitle.setText("上传资料");
               }
            }

        } else {
            // The fragment entry passes no extras: obj stays null, the update flow, prefilled too.
            companyInfoRequest.send();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and cancelled map choices are ignored, leaving the form as it was.
        if(resultCode==RESULT_OK){
            // 图片选择返回；8：地图选择地址返回
            if (requestCode==Tools.PICK_GALLERY||requestCode==Tools.PICK_CAMERA){
                // The camera result carries no file name, so the name pickImage saved before
                // launching it is read back; gallery picks are passed the same stored value.
                imgPath = sh.getString("path", "");
                Log.e("imgPath",imgPath);
                PickerTools.DealImage(activity, requestCode, imgPath, data, new PickerTools.PickerToolsListener() {
                    @Override
                    public void afterDo(String compressPhotoPath) {
                            // The compressed image is shown at once and the upload follows.
                            mutiImagePannel.addImage(compressPhotoPath);

                        // getNoUpObj hands back an entry not yet uploaded, or null; each result
                        // sends at most one upload.
                        FileUrlObj fileUrlObj = mutiImagePannel.getNoUpObj();
                        if (fileUrlObj!=null){
                            imageRequest.setObj(fileUrlObj);
                            imageRequest.send();
                        }
                    }
                });
            }else if(requestCode == 8){
                // A result with request code 8 carries the chosen address in the addr extra;
                // without extras the address text stays unchanged.
                Bundle bundle = data.getExtras();
                    if (bundle!=null){
                        String addr = bundle.getString("addr");
                        txtCompanyAddress.setText(Tools.safeString(addr));
                        // Switches the address text to the input colour once an address is set.
                        txtCompanyAddress.setTextColor(getResources().getColor(R.color.color_input_txt));
                    }
            }
        }
    }


    /**
     * Builds the four requests and their callbacks once. Each callback that touches busyView only
     * runs after commit has created it, and the upload and company-info callbacks never use it.
     */
    private void initRequest() {
        this.registerCommitVo = new RegisterCommitVo();
        this.registerRequest=new RegisterRequest(activity, registerCommitVo, new ResultObjInterface<RegisterResultVo>() {
            @Override
            public void success(ResultVO<RegisterResultVo> resultVO) {
                // On success it shows a toast, sends the user to login and closes this screen, so
                // pressing back does not return to the form.
                busyView.dismiss();
                showMsg("注册成功");
                LoginActivity.gotoActivity(activity);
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
            }
        });
        // The file to upload is set before each send through setObj in onActivityResult.
        this.imageRequest=new UpLoadImageRequest(activity, "", new ResultObjInterface<UploadImageResultVo>() {
            @Override
            public void success(ResultVO<UploadImageResultVo> resultVO) {
                UploadImageResultVo data = resultVO.getData();
                if (data != null){
                    // Checks obj when the callback runs, so the path lands on the VO that commit
                    // will read in the current mode.
                    if (obj==null){
                        updateCompanyInfoCommitVo.setStrcompanylicence(data.getPicPath());
                    }else{
                        registerCommitVo.setStrcompanylicence(data.getPicPath());
                    }
                    // Posting to the view queues the colour change on the UI thread, whichever
                    // thread delivers the result.
                    txtUpload.post(new Runnable() {
                        @Override
                        public void run() {
                            txtUpload.setTextColor(getResources().getColor(R.color.color_input_txt));
                        }
                    });
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                showMsg(errorMsg);

            }

            @Override
            public void needLogin() {
            }
        });
        // Sent only in update mode; createUI copies the reply into the form.
        this.companyInfoRequest=new CompanyInfoRequest(activity, "", new ResultObjInterface<CompanyInfoResultVo>() {
            @Override
            public void success(ResultVO<CompanyInfoResultVo> resultVO) {
                CompanyInfoResultVo data = resultVO.getData();
                createUI(data.getCompanyInfo(),data.getStrImgRootPath());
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
        this.updateCompanyInfoCommitVo=new UpdateCompanyInfoCommitVo();
        // On success it opens UserCheckActivity with "-1" and closes this screen.
        this.updateCompanyInfoRequest=new UpdateCompanyInfoRequest(activity, updateCompanyInfoCommitVo, new ResultObjInterface<String>() {
            @Override
            public void success(ResultVO<String> resultVO) {
                busyView.dismiss();
                UserCheckActivity.gotoActivity(activity,"-1",null);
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
    }

    /**
     * Fills the fields from the server record; a null record leaves the form empty. The panel
     * shows the root path joined to the stored relative path, so root "R/" and licence "L.jpg"
     * give "R/L.jpg". Only the relative path is kept for resubmission, so an unchanged licence
     * still passes the commit check.
     */
    private void createUI(CompanyInfoResultVo.CompanyInfoBean info ,String strImgRootPath) {
        if (info == null)return;
        etCompanyName.setText(Tools.safeString(info.getStrcompanyname()));
        txtCompanyAddress.setText(Tools.safeString(info.getStrcompanyaddress()));
        etCompanyPhone.setText(Tools.safeString(info.getStrcompanytelphone()));
        if (!Tools.safeString(info.getStrcompanylicence()).isEmpty()) mutiImagePannel.addImageUrl(strImgRootPath+info.getStrcompanylicence());
        updateCompanyInfoCommitVo.setStrcompanylicence(info.getStrcompanylicence());
    }

    /**
     * Wires the agreement link, the address picker, the commit button's enabled state and its
     * click handler, and the image panel's add action.
     */
    private void initWidgetEvent() {

        llAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserAgreementActivity.gotoActivity(activity);
            }
        });
        //选择公司地址
        txtCompanyAddress.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MapActivity.gotoActivity(activity);
            }
        });

        //判断公司地址和营业执照是否都已存在
        hasAddressAndLicence = false;
        String strAddr = Tools.safeString(txtCompanyAddress);
        String strUrl = registerCommitVo.getStrcompanylicence();

        if(strAddr != null && !strAddr.isEmpty() && strUrl != null){
            hasAddressAndLicence = true;
        }
        // Only name and phone drive the button's state; address and licence are checked when it is
        // clicked.
        CheckEditForButton checkEditForButton = new CheckEditForButton(txtCommit);
        checkEditForButton.addEditText(etCompanyName,etCompanyPhone);
        checkEditForButton.setListener(new EditTextChangeListener() {
            @Override
            public void allHasContent(boolean hasContent) {
                if (hasContent){
                    txtCommit.setEnabled(true);
                    txtCommit.setBackgroundResource(R.drawable.shape_rec_big_abled);
                }else{
                    txtCommit.setEnabled(false);
                    txtCommit.setBackgroundResource(R.drawable.shape_rec_big_notabled);
                }
            }
        });

        txtCommit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
               Tools.closeInputWindow(activity);
               // A null obj means update mode, where the licence is read from
               // updateCompanyInfoCommitVo.
               if (obj == null){

                String strCompanyAddress = Tools.safeString(txtCompanyAddress);
                String strCompanyName = Tools.safeString(etCompanyName);
                String strCompanyPhone= Tools.safeString(etCompanyPhone);

                if(strCompanyName.equals("")){
                    showMsg("请输入公司名称");
                    return;
                }

                // Rejects an empty address and also the literal text 公司地址, which counts as no
                // address chosen.
                if(strCompanyAddress == null || strCompanyAddress.isEmpty() || strCompanyAddress.equals("公司地址")){
                    showMsg("您还没有选择公司地址");
                    return;
                }

                if(strCompanyPhone.equals("")){
                    showMsg("请输入公司电话");
                    return;
                }
                   // If a picked image's upload failed or has not yet returned, this path is empty
                   // and commit is refused.
                   String strcompanylicence = updateCompanyInfoCommitVo.getStrcompanylicence();
                   if (strcompanylicence == null || strcompanylicence.isEmpty()) {
                       showMsg("您还没有上传公司营业执照或上传失败");
                       return;
                   }
                   updateCompanyInfoCommitVo.setStrCompanyName(strCompanyName);
                   updateCompanyInfoCommitVo.setStrCompanyAddress(strCompanyAddress);
                   updateCompanyInfoCommitVo.setStrCompanyTelphone(strCompanyPhone);
                   // busyView is created here, before send, so every callback of the two commit
                   // requests can dismiss it.
                   busyView = BusyView.showCommit(activity);
                   updateCompanyInfoRequest.send();

                }else{
                String strCompanyName = Tools.safeString(etCompanyName);
                String strCompanyPhone= Tools.safeString(etCompanyPhone);
                String strCompanyAddress = Tools.safeString(txtCompanyAddress);
                String strcompanylicence = registerCommitVo.getStrcompanylicence();
                if(strCompanyName.equals("")){
                    showMsg("请输入公司名称");
                    return;
                }

                if(strCompanyAddress == null || strCompanyAddress.isEmpty() || strCompanyAddress.equals("公司地址")){
                    showMsg("您还没有选择公司地址");
                    return;
                }

                if(strCompanyPhone.equals("")){
                    showMsg("请输入公司电话");
                    return;
                }

                if(strcompanylicence == null || strcompanylicence.isEmpty()){
                    showMsg("您还没有上传公司营业执照或上传失败");
                    return;
                }
                // Account fields from the earlier step are copied in at commit time and merged
                // with the company fields from this screen.
                registerCommitVo.setStrnickname(obj.getStrnickname());
                registerCommitVo.setStrUserPhone(obj.getStrUserPhone());
                registerCommitVo.setStrPassword(obj.getStrPassword());
                registerCommitVo.setStrCode(obj.getStrCode());
                registerCommitVo.setStrCompanyName(Tools.safeString(etCompanyName));
                registerCommitVo.setStrCompanyAddress(Tools.safeString(txtCompanyAddress));
                registerCommitVo.setStrCompanyTelphone(Tools.safeString(etCompanyPhone));
                busyView = BusyView.showCommit(activity);
                registerRequest.send();

            }

            }
        });

        // Only onAdd does anything: it opens the gallery-or-camera choice.
        mutiImagePannel.setListener(new MutiImagePannel.MutiImagePannelListener() {
            @Override public void showImage(String imagePath) {

            }

            @Override public void onAdd() {
                pickImage();
            }

        });

    }
    private String filename;
    /**
     * The left choice opens the gallery. The right one names the photo after the current time plus
     * ".jpg" and saves that name with commit() before the camera starts, so onActivityResult can
     * read it back. A toast appears if the camera cannot be opened.
     */
    private void pickImage() {
        MessageConfirmDialog.show(activity, getString(R.string.select_picture_resource), getString(R.string.show_picker), getString(R.string.take_photo),
                new MessageConfirmDialog.OnConfirmClickListener() {
                    @Override public void onLeft() { Tools.showPicker(activity); }

                    @Override public void onRight() {
                        filename=DateTime.getDateTimeShort()+".jpg";
                        SharedPreferences.Editor editor = sh.edit();
                        editor.putString("path", filename);
                        editor.commit();
                        try {
                            Tools.showCamera(activity, filename);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getString(R.string.unable_to_read_card), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, true);
    }

    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override protected void onResume() {
        super.onResume();
    }
}
