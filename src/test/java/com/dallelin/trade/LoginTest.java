/*
 * Drives the login screen and the screens it leads to under Robolectric, against the server held
 * by the standIn rule, and checks both the activities started and what the server recorded. Each
 * test builds a fresh login activity, fills fields through type, password and agree, and submits
 * through click. The server's request list, stored accounts and issued SMS codes are then read
 * back to confirm what was sent. The last test skips the UI and calls GetServerModel directly, to
 * show an expired session being renewed by a login request before the original call is answered.
 */
package com.dallelin.trade;

import static com.dallelin.standin.StandIn.PASSWORD;
import static com.dallelin.standin.StandIn.PHONE;
import static com.dallelin.standin.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.iot.R;
import com.dallelin.standin.StandIn;
import com.dallelin.trade.activity.LoginActivity;
import com.dallelin.trade.activity.TradeMainActivity;
import com.dallelin.trade.activity.set.FindPwdActivity;
import com.dallelin.trade.activity.set.RegisterActivity;
import com.dallelin.trade.activity.set.RegisterSuccessActivity;
import com.dallelin.trade.activity.set.ResetPwdSuccessActivity;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.hyq.widget.PwdTextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Login by password and by SMS, registration, password recovery and the silent renewal of a session. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A new rule instance is made for each test; tests read its server field for requests,
     * accounts and SMS codes, and use the static StandIn helpers alongside it.
     */
    @Rule
    public StandIn standIn = new StandIn();

    private static LoginActivity loginScreen() {
        // setup creates, starts and resumes the activity, so its views can be found and filled at
        // once.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * PwdTextView wraps its input, so the text goes into the inner view returned by getPwdView
     * rather than into the wrapper.
     */
    private static void password(Activity screen, int id, String text) {
        ((PwdTextView) screen.findViewById(id)).getPwdView().setText(text);
    }

    /**
     * The submit checks this box after the phone and password, so a form left unticked stops with
     * the agreement toast and sends no login request.
     */
    private static void agree(Activity screen) {
        ((CheckBox) screen.findViewById(R.id.read_personal_agreement_checkbox)).setChecked(true);
    }

    private static void click(Activity screen, int id) {
        // performClick runs the view's listener as a tap would. The waitFor that follows has a
        // condition that holds at once, and the tests rely on it before they assert.
        screen.findViewById(id).performClick();
        StandIn.waitFor(() -> true);
    }

    private static void onClick(FindPwdActivity screen, int id) {
        // The activity's onClick is handed the view directly, with no wait afterwards, so a toast
        // it raises can be read on the next line.
        screen.onClick(screen.findViewById(id));
    }

    @Test
    public void passwordLoginRecordsTheProtocolAndOpensTheMainScreen() {
        LoginActivity screen = loginScreen();
        type(screen, R.id.login_edt_usn, PHONE);
        password(screen, R.id.login_pwd, PASSWORD);
        agree(screen);
        click(screen, R.id.login_btn_sub);
        assertEquals(TradeMainActivity.class.getName(), StandIn.nextStarted(screen).getComponent().getClassName());
        // A successful password login also records the protocol on the server, not only opening
        // the main screen.
        assertTrue(standIn.server.requests.contains("/hyn/tcapi/cms/protocolVersion/addProtocolRecord"));
        assertTrue(UserManger.getInstance().isLoginValid());
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        // The form is submitted three times: empty, then without agreement, then agreed with a
        // wrong password; only the third reaches the server.
        LoginActivity screen = loginScreen();
        click(screen, R.id.login_btn_sub);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.login_edt_usn, PHONE);
        password(screen, R.id.login_pwd, PASSWORD);
        click(screen, R.id.login_btn_sub);
        assertEquals("请阅读并同意本应用的隐私政策协议和用户协议", ShadowToast.getTextOfLatestToast());
        // A form without agreement must stop before the login path is requested.
        assertFalse(standIn.server.requests.contains("/trade/open/api/login/login"));
        agree(screen);
        password(screen, R.id.login_pwd, "wrong");
        click(screen, R.id.login_btn_sub);
        // The agreement toast stays the latest until the server answers, so this waits for it to
        // be replaced by the login error.
        StandIn.waitFor(() -> !"请阅读并同意本应用的隐私政策协议和用户协议".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login leaves the user on the login screen, with no activity started.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void smsLoginSendsACodeAndLogsInWithIt() {
        LoginActivity screen = loginScreen();
        // Switches the screen to SMS login, which uses its own phone and code fields.
        click(screen, R.id.logintypeTv);
        type(screen, R.id.login_edt_telephont, PHONE);
        agree(screen);
        click(screen, R.id.login_btn_verifycodefortel);
        // The code is read back from the server's record for the phone, so the test needs no fixed
        // value.
        StandIn.waitFor(() -> standIn.server.smsCode(PHONE) != null);
        type(screen, R.id.login_edt_phoneverifycode, standIn.server.smsCode(PHONE));
        click(screen, R.id.login_btn_sub);
        assertEquals(TradeMainActivity.class.getName(), StandIn.nextStarted(screen).getComponent().getClassName());
        // Login type "2" marks an SMS login; NetworkTest sets this same value to show that such a
        // session is ended rather than renewed.
        assertEquals("2", UserManger.getInstance().getLoginType());
    }

    @Test
    public void registrationCreatesTheAccountAndLogsIn() {
        LoginActivity login = loginScreen();
        click(login, R.id.gotoRegisterTv);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        // The test builds the started activity itself from the same intent, since Robolectric only
        // records the start.
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        String phone = "13900000002";
        // The server then keeps this password on the new account, which the check below reads
        // back.
        standIn.register(screen, phone, "New12345");
        Intent done = StandIn.nextStarted(screen);
        assertEquals(RegisterSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("New12345", standIn.server.account(phone).get("password").getAsString());
        assertTrue(UserManger.getInstance().isLogin());
        // "先去逛逛" leads on to the main screen, with the new account's user info
        Activity success = StandIn.open(done);
        success.findViewById(R.id.t_activity_left_btn_view).performClick();
        // The success screen's result is handed back to the registration screen by hand; that
        // result is what sends it on to the main screen.
        shadowOf(screen).receiveResult(done, shadowOf(success).getResultCode(), null);
        assertEquals(TradeMainActivity.class.getName(), StandIn.nextStarted(screen).getComponent().getClassName());
        // C10002 is the id expected for this second account once its user info is loaded into
        // GetServerModel.
        assertEquals("C10002", GetServerModel.getServerModelBuidler().getUserInfoBean().getId());
    }

    @Test
    public void aForcedResetLeadsThroughPasswordRecovery() {
        // Flags the seeded account, so the login answer asks for a reset instead of finishing the
        // login.
        standIn.server.account(PHONE).addProperty("mustResetPassword", true);
        LoginActivity login = loginScreen();
        type(login, R.id.login_edt_usn, PHONE);
        password(login, R.id.login_pwd, PASSWORD);
        agree(login);
        click(login, R.id.login_btn_sub);
        // The reset prompt is a view inside the login page, so the test waits for it to become
        // visible.
        StandIn.waitFor(() -> login.findViewById(R.id.login_page_dialog_view).getVisibility() == View.VISIBLE);
        click(login, R.id.login_page_dialog_right_btn);
        Intent intent = StandIn.nextStarted(login);
        assertEquals(FindPwdActivity.class.getName(), intent.getComponent().getClassName());

        FindPwdActivity screen = Robolectric.buildActivity(FindPwdActivity.class, intent).setup().get();
        type(screen, R.id.findpwd_edt_telphone, PHONE);
        onClick(screen, R.id.submit);
        // Submitting before asking for a code is refused with a toast.
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        onClick(screen, R.id.findpwd_chx_getyanzheng);
        StandIn.waitFor(() -> standIn.server.smsCode(PHONE) != null);
        type(screen, R.id.findpwd_edt_yanzheng, standIn.server.smsCode(PHONE));
        password(screen, R.id.resetpwd_edt_newpwd, "Reset123");
        // The confirmation differs from the new password in its last character, so the submit is
        // refused with the mismatch toast.
        password(screen, R.id.resetpwd_edt_renew, "Reset124");
        onClick(screen, R.id.submit);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        password(screen, R.id.resetpwd_edt_renew, "Reset123");
        onClick(screen, R.id.submit);
        assertEquals(ResetPwdSuccessActivity.class.getName(), StandIn.nextStarted(screen).getComponent().getClassName());
        assertEquals("Reset123", standIn.server.account(PHONE).get("password").getAsString());
    }

    @Test
    public void anExpiredSessionIsRenewedSilentlyAndTheRequestReplayed() {
        StandIn.logIn();
        // Every server session is invalidated and the request log is cleared, so only the requests
        // made for this getUserInfo call are counted.
        standIn.server.expireSessions();
        standIn.server.requests.clear();
        boolean[] ok = new boolean[1];
        GetServerModel.getServerModelBuidler().getUserInfo((success, user, personal, msg) -> ok[0] = success);
        StandIn.waitFor(() -> ok[0]);
        // Index 0 is the user-info call that fails on the expired session; index 1 must be the
        // renewing login, after which the replayed call succeeds and sets ok[0].
        assertEquals("/trade/open/api/login/login", standIn.server.requests.get(1));
    }
}
