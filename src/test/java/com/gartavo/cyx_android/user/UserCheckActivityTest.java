/*
 * Builds the review screen by hand with the rejected status and the remark the backend gives at
 * login for a rejected account. It checks that the under-review panel is hidden and the reason is
 * shown. It then checks that resubmitting closes the screen and opens company info, titled for
 * upload and filled from the backend.
 */
package com.gartavo.cyx_android.user;

import android.content.Intent;
import android.view.View;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserCheckActivityTest extends AppTestBase {

    /** A rejected account sees the stand-in's reason and resubmits through the company info screen, prefilled. */
    @Test
    public void rejectedShowsReasonAndResubmits() throws Exception {
        // The remark is taken from a real login, so the screen must show the backend's own text.
        String remark = login("13800000005", "123456").getUserinfo().getStrRemark();
        UserCheckActivity check = start(UserCheckActivity.class, new Intent(context, UserCheckActivity.class)
                .putExtra("status", "-2").putExtra("strRemark", remark)).get();
        assertEquals(View.GONE, check.findViewById(R.id.ll_shenhezhong).getVisibility());
        assertEquals("亲，由于营业执照照片不清晰，请重新上传，导致审核未通过!", text(check, R.id.txt_reviewresult));
        click(check, R.id.txt_chongxinshenhe);
        assertTrue(check.isFinishing());
        final RegisterActivity2 info = start(RegisterActivity2.class, nextStarted(check)).get();
        waitFor(() -> text(info, R.id.et_company_name).equals("鹏城汽车服务有限公司"));
        assertEquals("上传资料", text(info, R.id.txt_title));
    }

}
