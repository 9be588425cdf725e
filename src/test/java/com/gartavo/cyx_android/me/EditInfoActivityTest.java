/*
 * Tests the profile edit screen against the backend: loading the profile, picking images from the
 * gallery and uploading them, saving, and the read-only fields of a sub-account. info() reads back
 * what the backend stored through the same load endpoint the screen uses, so every assertion after
 * a save checks what was persisted. pickImage plays the whole gallery round trip and returns only
 * once the upload is stored and its answer has been handled. The last test steps the main looper
 * by hand so that save is tapped while an upload's answer is still pending.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.MainActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.me.VO.PersonalInfoVo;
import com.gartavo.cyx_android.remote.HttpUtils;
import com.gartavo.cyx_android.remote.LoginInfo;
import com.gartavo.cyx_android.remote.ResultVO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditInfoActivityTest extends AppTestBase {

    /** What the stand-in holds for the logged-in user, through the load request of the screen. */
    private PersonalInfoVo info() throws Exception {
        // The empty body matches the screen's own load call; the request goes out with the current
        // login's session.
        String s = HttpUtils.postBody(context, "http://api.app-backend.example:8080/share_ad_api/app/had-login/myuser/getUserandCompany", "");
        // ResultVO is generic, so the anonymous TypeToken is needed to carry the full type and let
        // Gson fill data as a PersonalInfoVo.
        ResultVO<PersonalInfoVo> r = new Gson().fromJson(s, new TypeToken<ResultVO<PersonalInfoVo>>() {
        }.getType());
        return r.getData();
    }

    /** Taps the image, picks a photo from the gallery and waits until the screen has its uploaded path. */
    private void pickImage(EditInfoActivity edit, int imageId) throws Exception {
        // Snapshot of the stored file count, so the wait below can tell when this particular
        // upload has arrived.
        final int before = backend.fileCount();
        click(edit, imageId);
        // Tapping the image opens a popup window; its album entry starts the gallery picker for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_album).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The name includes the file count, so two picks in one test write two separate files.
        File photo = new File(context.getCacheDir(), "photo" + before + ".png");
        Files.write(photo.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=", 0));
        // Hands back the picker result as if the gallery had returned this file's Uri.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Both conditions are needed: the file is stored, and no request is still running, so the
        // upload's answer has been processed too.
        waitFor(() -> backend.fileCount() == before + 1 && !requestsRunning());
        // Runs any UI work the answer posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** New head image and QR code, new address and contact name, saved and shown on return to the me tab. */
    @Test
    public void savesProfileWithNewImagesAndShowsItOnReturn() throws Exception {
        login("13800000001", "123456");
        final MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_relMine);
        settle();
        main.getSupportFragmentManager().findFragmentById(R.id.fl_layout).getView().findViewById(R.id.ll_edit_info).performClick();
        // Peek leaves the intent queued. It is kept so the edit result can be handed back to
        // MainActivity later, as the system would do.
        Intent toEdit = shadowOf(main).peekNextStartedActivityForResult().intent;
        final EditInfoActivity edit = start(EditInfoActivity.class, toEdit).get();
        // The phone field is filled only once the profile load has finished.
        waitFor(() -> "13800000001".equals(text(edit, R.id.et_link_phone)));
        assertEquals("华通汽车贸易有限公司", text(edit, R.id.txt_company_name));
        assertEquals("010-88886666", text(edit, R.id.et_company_phone));
        pickImage(edit, R.id.img_head);
        pickImage(edit, R.id.img_qr_code);
        type(edit, R.id.et_company_address, "北京市海淀区中关村大街1号");
        type(edit, R.id.et_link_name, "张总");
        click(edit, R.id.txt_right);
        // A successful save finishes the screen.
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        PersonalInfoVo.UserinfoBean saved = info().getUserinfo();
        assertEquals("北京市海淀区中关村大街1号", saved.getStrCompanyAddress());
        assertEquals("张总", saved.getStrNickName());
        assertTrue(saved.getStrHeadImage().startsWith("upload/"));
        assertTrue(saved.getStrQRCode().startsWith("upload/"));
        // The head image and the QR code are uploaded separately, so they must get different
        // paths.
        assertNotEquals(saved.getStrHeadImage(), saved.getStrQRCode());
        // The stored path is relative; joined to the image root it gives a URL that must serve at
        // least one byte.
        try (InputStream in = new URL(info().getStrImgRootPath() + saved.getStrHeadImage()).openStream()) {
            assertTrue(in.read() >= 0);
        }

        // Delivering RESULT_OK makes the me tab refresh both its name and the head image path
        // stored in LoginInfo.
        shadowOf(main).receiveResult(toEdit, Activity.RESULT_OK, null);
        TextView name = (TextView) main.getSupportFragmentManager().findFragmentById(R.id.fl_layout).getView().findViewById(R.id.txt_name);
        assertEquals("张总", name.getText().toString());
        assertEquals(saved.getStrHeadImage(), LoginInfo.getStrHeadImage(context));
    }

    /** For a sub-account (type "4") the company and contact fields are read-only. */
    @Test
    public void subAccountCannotEditCompanyFields() throws Exception {
        // This login is an account of type "4".
        login("13800000006", "123456");
        final EditInfoActivity edit = start(EditInfoActivity.class);
        waitFor(() -> "华通汽车贸易有限公司".equals(text(edit, R.id.txt_company_name)));
        assertEquals("北京市朝阳区东三环北路8号", text(edit, R.id.et_company_address));
        for (int id : new int[]{R.id.et_company_address, R.id.et_company_phone, R.id.et_link_name, R.id.et_link_phone}) {
            assertFalse(edit.findViewById(id).isEnabled());
        }
    }

    /** Save tapped while a picked head image still uploads waits for it; saved after, the new image is kept. */
    @Test
    public void saveWaitsForThePickedImageUpload() throws Exception {
        login("13800000001", "123456");
        final EditInfoActivity edit = start(EditInfoActivity.class);
        waitFor(() -> "13800000001".equals(text(edit, R.id.et_link_phone)));
        String old = info().getUserinfo().getStrHeadImage();
        final int before = backend.fileCount();
        click(edit, R.id.img_head);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_album).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        File photo = new File(context.getCacheDir(), "head.png");
        Files.write(photo.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=", 0));
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // one task at a time, until the stand-in holds the image: its answer is not handled yet
        while (backend.fileCount() == before) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        click(edit, R.id.txt_right);
        // Save is refused while the upload's answer is still pending.
        assertEquals("图片正在上传，请稍后保存", ShadowToast.getTextOfLatestToast());
        // Once no request is running, the same tap on save goes through.
        waitFor(() -> !requestsRunning());
        click(edit, R.id.txt_right);
        waitFor(edit::isFinishing);
        String saved = info().getUserinfo().getStrHeadImage();
        assertTrue(saved.startsWith("upload/"));
        // The saved path must be the new upload, not the head image loaded at start.
        assertNotEquals(old, saved);
    }
}
