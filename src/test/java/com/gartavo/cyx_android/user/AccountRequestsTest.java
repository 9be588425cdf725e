/*
 * Tests LoginRequest and CompanyInfoRequest against the backend, without any screen. Outcome
 * records which of the three callbacks a request reached, and waitFor polls its done flag. The
 * tests check the success data, the error message for a wrong password, and the switch from
 * needLogin to success once a session exists.
 */
package com.gartavo.cyx_android.user;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.Request.CompanyInfoRequest;
import com.gartavo.cyx_android.user.Request.LoginRequest;
import com.gartavo.cyx_android.user.VO.CompanyInfoResultVo;
import com.gartavo.cyx_android.user.VO.LoginCommitVo;
import com.gartavo.cyx_android.user.VO.LoginResultVo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's request classes against the stand-in. */
public class AccountRequestsTest extends AppTestBase {

    /** Login answers a session, the image root and the user with its state and remark. */
    @Test
    public void loginAnswersTheUserAndItsState() throws Exception {
        // This account is in state -2 with a remark, so both come back with the user.
        Outcome<LoginResultVo> o = logIn("13800000005", "123456");
        LoginResultVo data = o.result.getData();
        assertFalse(data.getSession_id().isEmpty());
        // The image root is built on the backend's own port.
        assertEquals("http://127.0.0.1:" + backend.port() + "/share_ad_api/", data.getStrImgRootPath());
        assertEquals("u5", data.getUserinfo().getStrUserinfoId());
        assertEquals(-2, data.getUserinfo().getIState());
        assertEquals("营业执照照片不清晰，请重新上传", data.getUserinfo().getStrRemark());
    }

    /** A wrong password reaches error() with the server's message. */
    @Test
    public void wrongPasswordReachesErrorWithTheServersMessage() throws Exception {
        assertEquals("手机号或密码错误", logIn("13800000001", "654321").error);
    }

    /** A call that needs a user reaches needLogin() without a session and succeeds with one. */
    @Test
    public void userCallWithoutSessionReachesNeedLogin() throws Exception {
        // Sent before any login, so the request has no session.
        Outcome<CompanyInfoResultVo> o = new Outcome<>();
        new CompanyInfoRequest(context, "", o).send();
        waitFor(() -> o.done);
        assertTrue(o.needLogin);
        // The same request, sent after login, reaches success.
        login("13800000001", "123456");
        Outcome<CompanyInfoResultVo> again = new Outcome<>();
        new CompanyInfoRequest(context, "", again).send();
        waitFor(() -> again.done);
        assertEquals("华通汽车贸易有限公司", again.result.getData().getCompanyInfo().getStrcompanyname());
    }

    /**
     * Fills the commit VO with phone and password, sends it, and returns once any callback has
     * run.
     */
    private Outcome<LoginResultVo> logIn(String phone, String password) throws Exception {
        Outcome<LoginResultVo> o = new Outcome<>();
        LoginCommitVo vo = new LoginCommitVo();
        vo.setStrUserPhone(phone);
        vo.setStrPassword(password);
        new LoginRequest(context, vo, o).send();
        waitFor(() -> o.done);
        return o;
    }

    /** Records which callback a request reached. */
    private static class Outcome<T> implements ResultObjInterface<T> {
        /**
         * Every callback sets done, so one wait covers all three paths; result and error stay null
         * unless their own callback ran.
         */
        boolean done, needLogin;
        ResultVO<T> result;
        String error;

        public void success(ResultVO<T> r) { result = r; done = true; }
        public void error(int code, String msg) { error = msg; done = true; }
        public void needLogin() { needLogin = true; done = true; }
    }
}
