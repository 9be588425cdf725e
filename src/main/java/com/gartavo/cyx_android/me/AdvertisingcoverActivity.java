/*
 * Manages one advertising cover image. On open it queries the current cover and shows either that
 * image with a delete icon or an upload area. A picked gallery or camera image goes through
 * PickerTools, is shown at once, and is uploaded by UpLoadImageRequest; the returned picture path
 * is then put into UploadAdCoverCommitVo and sent by UploadAdRequest, so saving takes two requests
 * in a row. The delete icon asks for confirmation, then sends DeleteAdCoverRequest behind a
 * BusyView. The visibility of llUpload, imgBanner and imgRight holds the screen's state, and every
 * callback sets it. The camera file name travels from the click to onActivityResult in preferences
 * file "camera1" under key path1.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.me.Request.DeleteAdCoverRequest;
import com.gartavo.cyx_android.me.Request.QueryAdCoverRequest;
import com.gartavo.cyx_android.me.Request.UploadAdRequest;
import com.gartavo.cyx_android.me.VO.CompanyInfoVO;
import com.gartavo.cyx_android.me.VO.UploadAdCoverCommitVo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.DateTime;
import com.gartavo.cyx_android.util.FileUrlObj;
import com.gartavo.cyx_android.util.PickerTools;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.util.UpLoadImageRequest;
import com.gartavo.cyx_android.util.UploadImageResultVo;
import com.gartavo.cyx_android.view.BusyView;
import com.gartavo.cyx_android.view.MessageConfirmDialog;

public class AdvertisingcoverActivity extends BaseActivity {

    private Activity activity;
    private LayoutInflater inflater;
    private ImageView imgBanner;
    private ImageView imgAdd;
    private ImageView imgRight;
    private LinearLayout llUpload;
    private UpLoadImageRequest imageRequest;
    private FileUrlObj fileUrlObj;
    private String filename;
    /**
     * Preferences file "camera1"; key path1 keeps the camera file name across the camera round
     * trip.
     */
    private SharedPreferences sh;
    private String imgPath;
    /**
     * Reused for every save; only strstartimage is set on it here.
     */
    private UploadAdCoverCommitVo uploadAdCoverCommitVo;
    private UploadAdRequest uploadAdRequest;
    private DeleteAdCoverRequest deleteAdCoverRequest;
    /**
     * Created only when a delete starts; each delete callback dismisses it.
     */
    private BusyView busyView;
    private QueryAdCoverRequest queryAdCoverRequest;

    /** 打开广告封面页面 */
     public static void gotoActivity(Activity activity){
         activity.startActivity(new Intent(activity,AdvertisingcoverActivity.class));
     }
    /** 打开广告封面页面 */
    public static void gotoActivity(Fragment fragment){
        fragment.startActivity(new Intent(fragment.getActivity(),AdvertisingcoverActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisingcover);
        activity=this;
        // Opened before any click or result reads path1 from it.
        sh= Tools.getSharePreferences(activity, "camera1");
        inflater=LayoutInflater.from(activity);
        TextView txtTitle= findViewById(R.id.txt_title);
        txtTitle.setText("广告封面");
        ImageView img_back= findViewById(R.id.img_back);
        imgRight = findViewById(R.id.img_right);
        llUpload = findViewById(R.id.ll_upload);
        imgRight.setImageResource(R.mipmap.ad_delete);
        // The delete icon stays hidden until the query or an upload shows that a cover exists.
        imgRight.setVisibility(View.GONE);
        llUpload.setVisibility(View.GONE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgAdd = findViewById(R.id.img_add);
        imgBanner = findViewById(R.id.img_banner);
        // Until the query answers, the upload area is shown and the banner hidden; this overrides
        // the hide a few lines above.
        llUpload.setVisibility(View.VISIBLE);
        imgBanner.setVisibility(View.GONE);
        // initRequest must come before the send below, since it creates queryAdCoverRequest and
        // the other requests.
        initRequest();
        initWidgetEvent();
        getIntent().getExtras();
        // The query's answer sets the first real state of the screen.
        queryAdCoverRequest.send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK) {
            // Only gallery and camera results are handed to PickerTools. path1 is read for both
            // and is "" when the camera has never been used.
            if (requestCode == Tools.PICK_GALLERY ||
                    requestCode == Tools.PICK_CAMERA) {
                imgPath = sh.getString("path1", "");
                Log.e("imgPath", imgPath);
                // afterDo gets the path PickerTools hands back. The banner shows that image at
                // once, and the path is then wrapped in a FileUrlObj and set on imageRequest
                // before the send.
                PickerTools.DealImage(activity, requestCode, imgPath,data, new PickerTools.PickerToolsListener() {
                    @Override
                    public void afterDo(String downPath) {
                        //图片上传
                        llUpload.setVisibility(View.GONE);
                        imgBanner.setVisibility(View.VISIBLE);
                        Tools.loadImage(activity, imgBanner, downPath);
                        fileUrlObj = new FileUrlObj();
                        fileUrlObj.setFile(downPath);
                        imageRequest.setObj(fileUrlObj);
                        imageRequest.send();
                    }
                });
            }
        }
    }


    private void initRequest() {
        // First step of a save: the file upload. On success the returned picture path goes into
        // the cover commit object and the second request is sent; if getData is null nothing more
        // is sent and the banner stays as picked.
        imageRequest=new UpLoadImageRequest(activity, "", new ResultObjInterface<UploadImageResultVo>() {
            @Override
            public void success(ResultVO<UploadImageResultVo> response) {
                UploadImageResultVo vo = response.getData();
                if (vo != null) {
                    uploadAdCoverCommitVo.setStrstartimage(vo.getPicPath());
                    uploadAdRequest.send();
                }
            }

            @Override
            public void error(int code, String msg) {
                showMsg(msg);
                // The picked image was not saved: back to the no-cover state, to pick again.
                llUpload.setVisibility(View.VISIBLE);
                imgBanner.setVisibility(View.GONE);
            }

            @Override
            public void needLogin() {

            }
        });
        uploadAdCoverCommitVo = new UploadAdCoverCommitVo();
        uploadAdRequest = new UploadAdRequest(activity, uploadAdCoverCommitVo, new ResultObjInterface<String>() {
            // The delete icon appears only once the cover record is saved, not when the image is
            // picked.
            @Override
            public void success(ResultVO<String> response) {
                showMsg("上传成功");
                imgRight.setVisibility(View.VISIBLE);
            }

            @Override
            public void error(int code, String msg) {
                // A failed save reverts to the no-cover state, even though the image file upload
                // itself succeeded.
                showMsg(msg);
                imgRight.setVisibility(View.GONE);
                llUpload.setVisibility(View.VISIBLE);
                imgBanner.setVisibility(View.GONE);
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }
        });
        // Success returns the screen to the upload area; error and needLogin keep the delete icon
        // visible, since the cover still exists.
        deleteAdCoverRequest = new DeleteAdCoverRequest(activity, "", new ResultObjInterface<String>() {
            @Override
            public void success(ResultVO<String> response) {
                imgRight.setVisibility(View.GONE);
                busyView.dismiss();
                showMsg("删除成功");
                llUpload.setVisibility(View.VISIBLE);
                imgBanner.setVisibility(View.GONE);
            }

            @Override
            public void error(int code, String msg) {
                imgRight.setVisibility(View.VISIBLE);
                busyView.dismiss();
                showMsg(msg);
            }

            @Override
            public void needLogin() {
                imgRight.setVisibility(View.VISIBLE);
                busyView.dismiss();
                LoginActivity.gotoActivity(activity);
            }
        });

        // If getData or getCompamy is null, the views keep the state set in onCreate: upload area
        // shown, banner and delete icon hidden.
        queryAdCoverRequest = new QueryAdCoverRequest(activity, "", new ResultObjInterface<CompanyInfoVO>() {
            @Override
            public void success(ResultVO<CompanyInfoVO> response) {

                CompanyInfoVO vo = response.getData();
                if (vo != null) {
                    CompanyInfoVO.CompamyBean compamy = vo.getCompamy();
                    String strImgRootPath = vo.getStrImgRootPath();
                    if (compamy != null) {
                        // Only a null path counts as having no cover; an empty string still shows
                        // the banner. The URL is the root joined directly to the path, so root
                        // "R/" and path "x.jpg" give "R/x.jpg".
                        if (compamy.getStrstartimage() != null) {
                            imgRight.setVisibility(View.VISIBLE);
                            llUpload.setVisibility(View.GONE);
                            imgBanner.setVisibility(View.VISIBLE);
                            Tools.downloadImage(activity, imgBanner, strImgRootPath + compamy.getStrstartimage());
                        } else {
                            llUpload.setVisibility(View.VISIBLE);
                            imgBanner.setVisibility(View.GONE);
                            imgRight.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                showMsg(msg);
                llUpload.setVisibility(View.VISIBLE);
                imgBanner.setVisibility(View.GONE);
                imgRight.setVisibility(View.GONE);
            }

            @Override
            public void needLogin() {
                llUpload.setVisibility(View.VISIBLE);
                imgBanner.setVisibility(View.GONE);
                imgRight.setVisibility(View.GONE);
                LoginActivity.gotoActivity(activity);
            }
        });
    }


    private void initWidgetEvent(){
        // The delete icon's click: after confirmation, show the busy view and then send the
        // delete.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageConfirmDialog.show(activity, "确定删除该照片?", "取消", "确定", new MessageConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        busyView = BusyView.showText(activity, "正在删除");
                        deleteAdCoverRequest.send();
                    }
                }, true);
            }
        });
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choose the source: the left button opens the gallery picker, the right one the
                // camera.
                MessageConfirmDialog.show(activity, getString(R.string.select_picture_resource),
                        getString(R.string.show_picker), getString(R.string.take_photo),
                        new MessageConfirmDialog.OnConfirmClickListener() {
                            @Override
                            public void onLeft() {
                                Tools.showPicker(activity);
                            }

                            @Override
                            public void onRight() {
                                // The timestamped name is committed under path1 before the camera
                                // starts, so onActivityResult can read the same name back.
                                filename = DateTime.getDateTimeShort() + ".jpg";
                                SharedPreferences.Editor editor = sh.edit();//用putString的方法保存数据
                                editor.putString("path1", filename);
                                editor.commit();
                                // If the camera cannot start, the stack trace is printed and a
                                // toast is shown; path1 keeps the new name anyway.
                                try {
                                    Tools.showCamera(activity, filename);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(activity, getString(R.string.unable_to_read_card), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, true);
            }
        });
    }


    /**
     * Short toast for server messages and results, shown in this activity's context.
     */
    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
