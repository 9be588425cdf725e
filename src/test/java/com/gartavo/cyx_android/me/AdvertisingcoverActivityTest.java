/*
 * Drives the ad cover screen. It is started through gotoActivity from a plain host activity, and
 * an image is picked through the upload dialog's gallery choice. The upload area, banner and
 * delete button are then checked after upload, after reopening and after delete. The backend's
 * file count shows an upload stores exactly one file, and QueryAdCoverRequest reads the cover back
 * to confirm that deletion cleared it. The second test shows a failed upload returns the screen to
 * its upload area with no banner.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.me.Request.QueryAdCoverRequest;
import com.gartavo.cyx_android.me.VO.CompanyInfoVO;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AdvertisingcoverActivityTest extends AppTestBase {

    private AdvertisingcoverActivity open() {
        // A bare host activity serves only to capture the intent that gotoActivity starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertisingcoverActivity.gotoActivity(host);
        return start(AdvertisingcoverActivity.class, nextStarted(host)).get();
    }

    private int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Taps the upload area, chooses the gallery and picks an image there. */
    private void pick(AdvertisingcoverActivity ad) throws Exception {
        click(ad, R.id.img_add);
        // The left dialog button chooses the gallery, which starts a pick for result with request
        // code 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_btnleft).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(ad).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        File image = new File(context.getCacheDir(), "cover.png");
        // A real 64 by 32 PNG is written to the cache dir so the screen receives a decodable file
        // to upload.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", image);
        // The file's Uri is returned as the picked data, the way a gallery answers.
        shadowOf(ad).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** A picked gallery image is uploaded and saved as the cover, shown on the next visit, then deleted. */
    @Test
    public void uploadsShowsAndDeletesTheCover() throws Exception {
        login("13800000001", "123456");
        AdvertisingcoverActivity ad = open();
        settle();
        assertEquals(View.VISIBLE, shown(ad, R.id.ll_upload));
        int files = backend.fileCount();
        pick(ad);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file more on the server after the upload.
        assertEquals(files + 1, backend.fileCount());
        assertEquals(View.VISIBLE, shown(ad, R.id.img_right));

        // Reopening loads the saved cover, so the banner shows and the upload area is hidden.
        final AdvertisingcoverActivity again = open();
        waitFor(() -> shown(again, R.id.img_banner) == View.VISIBLE);
        assertEquals(View.GONE, shown(again, R.id.ll_upload));
        click(again, R.id.img_right);
        // The right dialog button confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_btnright).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, shown(again, R.id.ll_upload));
        assertEquals(View.GONE, shown(again, R.id.img_banner));

        // A one-element array holds the callback's result, because the anonymous class can only
        // capture effectively final locals.
        final CompanyInfoVO[] cover = {null};
        new QueryAdCoverRequest(context, "", new ResultObjInterface<CompanyInfoVO>() {
            public void success(ResultVO<CompanyInfoVO> r) { cover[0] = r.getData(); }
            public void error(int code, String msg) { }
            public void needLogin() { }
        }).send();
        waitFor(() -> cover[0] != null);
        // After deletion the company's start image is null.
        assertNull(cover[0].getCompamy().getStrstartimage());
    }

    /** A picked image whose upload fails leaves no unsaved preview: the upload area is back to pick again. */
    @Test
    public void failedUploadShowsTheUploadAreaAgain() throws Exception {
        login("13800000001", "123456");
        AdvertisingcoverActivity ad = open();
        settle();
        // The server goes down before the pick, so the upload itself is the request that fails.
        serverDown(true);
        pick(ad);
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, shown(ad, R.id.ll_upload));
        assertEquals(View.GONE, shown(ad, R.id.img_banner));
    }
}
