package com.gartavo.cyx_android.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.util.YFileManager;
import com.gartavo.cyx_android.view.MutiImagePannel;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Image pick and upload, and completing the company info, on the company info screen (RegisterActivity2 without "obj", as Login and the check screen open it). */
public class CompanyInfoTest extends AppTestBase {

    /** A state-1 account picks its licence from the gallery; it is compressed, uploaded, and kept with the completed info. */
    @Test
    public void galleryLicenceIsCompressedUploadedAndKept() throws Exception {
        login("13800000003", "123456");
        RegisterActivity2 screen = open();
        ShadowActivity.IntentForResult pick = choose(screen, R.id.txt_message_btnleft);
        assertEquals(2, pick.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg(2000, 1000)));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        waitFor(() -> uploaded(screen));
        type(screen, R.id.et_company_name, "王氏车行");
        type(screen, R.id.et_company_phone, "010-12345678");
        click(screen, R.id.txt_company_address);
        Intent map = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("addr", "北京市海淀区中关村"));
        click(screen, R.id.txt_commit);
        waitFor(screen::isFinishing);
        assertEquals(UserCheckActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // The stand-in keeps the uploaded path: the reopened screen shows it, a JPEG halved to fit 1280.
        List<String> urls = ((MutiImagePannel) open().findViewById(R.id.mutiImagePannel)).getUrlList();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = new URL(urls.get(0)).openStream()) {
            BitmapFactory.decodeStream(in, null, o);
        }
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(1000, o.outWidth);
    }

    /** Camera branch: the photo the camera wrote to the file behind the Uri it was handed (result 3, no data) is uploaded. */
    @Test
    public void cameraPhotoIsUploaded() throws Exception {
        login("13800000003", "123456");
        RegisterActivity2 screen = open();
        ShadowActivity.IntentForResult shot = choose(screen, R.id.txt_message_btnright);
        assertEquals(3, shot.requestCode);
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(YFileManager.getImageFile(out.getLastPathSegment()).toPath(), jpeg(800, 600));
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
        waitFor(() -> uploaded(screen));
    }

    /** A rejected account's info is loaded, edited and reapplied; then it is under review (its button closes the screen) and the stand-in holds the edit. */
    @Test
    public void infoIsLoadedEditedAndReappliedThenUnderReview() throws Exception {
        login("13800000005", "123456");
        RegisterActivity2 screen = open();
        assertEquals("上传资料", text(screen, R.id.txt_title));
        assertEquals("鹏城汽车服务有限公司", text(screen, R.id.et_company_name));
        assertEquals("深圳市南山区科技园", text(screen, R.id.txt_company_address));
        type(screen, R.id.et_company_phone, "0755-11112222");
        click(screen, R.id.txt_commit);
        waitFor(screen::isFinishing);
        UserCheckActivity check = start(UserCheckActivity.class, nextStarted(screen)).get();
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_shenhezhong).getVisibility());
        click(check, R.id.txt_shenhezhong);
        assertTrue(check.isFinishing());
        assertEquals(-1, login("13800000005", "123456").getUserinfo().getIState());
        RegisterActivity2 again = open();
        assertEquals("0755-11112222", text(again, R.id.et_company_phone));
        // The unchanged licence was sent back as the relative path it was loaded with.
        assertTrue(((MutiImagePannel) again.findViewById(R.id.mutiImagePannel)).getUrlList().get(0).endsWith("/share_ad_api/img/licence5.png"));
    }

    /** The fragment entry passes no extras: the update screen is prefilled all the same. */
    @Test
    public void fragmentEntryPrefillsTheInfo() throws Exception {
        login("13800000005", "123456");
        android.support.v4.app.FragmentActivity host = start(android.support.v4.app.FragmentActivity.class);
        android.support.v4.app.Fragment entry = new android.support.v4.app.Fragment();
        host.getSupportFragmentManager().beginTransaction().add(entry, "entry").commitNow();
        RegisterActivity2.gotoActivity(entry);
        final RegisterActivity2 screen = start(RegisterActivity2.class, nextStarted(host)).get();
        waitFor(() -> "鹏城汽车服务有限公司".equals(text(screen, R.id.et_company_name)));
        assertEquals("深圳市南山区科技园", text(screen, R.id.txt_company_address));
    }

    private RegisterActivity2 open() throws Exception {
        final RegisterActivity2 screen = start(RegisterActivity2.class, new Intent(context, RegisterActivity2.class).putExtra("strType", "2")).get();
        waitFor(() -> !text(screen, R.id.txt_company_address).equals("公司地址"));
        return screen;
    }

    /** Taps the panel's add tile and one button of the source dialog (left gallery, right camera). */
    private ShadowActivity.IntentForResult choose(RegisterActivity2 screen, int button) {
        click(screen, R.id.muti_imgadd);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private boolean uploaded(RegisterActivity2 screen) {
        return ((TextView) screen.findViewById(R.id.txt_upload)).getCurrentTextColor() == screen.getResources().getColor(R.color.color_input_txt);
    }

    private static byte[] jpeg(int w, int h) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, b);
        return b.toByteArray();
    }
}
