/*
 * Drives the account screens the way a user would, using AppTestBase's helpers against the
 * replacement shop server. Each test opens a screen with start, acts through click, type and
 * enterLogin, and runs the main thread with waitUntil or idle until the server's reply has been
 * handled. It then checks UserManager, the saved prefs, the last toast and the screens started
 * next. SMS codes are read back from the server with lastSmsCode, since they are not known in
 * advance. Screens that the app starts are followed with followStarted or nextStarted, which take
 * the next started intent.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.welrivex.shop.bean.mine.ThridUserBean;
import com.welrivex.shop.listener.ErrorCallback;
import com.welrivex.shop.ui.LoginActivity;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.RegisterActivity;
import com.welrivex.shop.ui.ReloginActivity;
import com.welrivex.shop.ui.RetrievePasswordActivity;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.UnionLoginActivity;
import com.welrivex.shop.ui.mine.SettingActivity;
import com.welrivex.shop.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Accounts: choosing how to log in, logging in, registering, passwords, third-party login, relogin, logout. */
public class AccountJobsTest extends AppTestBase {

    /**
     * idle(0) skips the timed loop and runs the main looper once, so a toast shown during the
     * action, for example in onCreate, is in place before it is read.
     */
    static String toastAfter(Runnable action) {
        action.run();
        idle(0);
        return toast();
    }

    @Test
    public void loginFromTheGateGoesOnToTheTarget() throws Exception {
        // The gate is given this target, and after a successful login it must open it.
        Intent target = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        SelectLoginTypeActivity select = start(SelectLoginTypeActivity.class, SelectLoginTypeActivity.createIntent(RuntimeEnvironment.getApplication(), target));
        click(select, "card_phone_login");
        // Opens the screen that the phone card started, as the system would.
        Activity login = followStarted();
        enterLogin(login, "13800138000", "123456");
        waitUntil("logged in", () -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("小仙", UserManager.getInstance().getUser().getNickname());
        // The saved user survives in prefs, recognisable by its phone number.
        assertTrue(PrefsUtils.getString(login, "userBean").contains("13800138000"));
        // Hands RESULT_OK back to the gate as the system would; the gate then starts the target
        // and finishes.
        shadowOf(select).receiveResult(new Intent(select, LoginActivity.class), Activity.RESULT_OK, null);
        assertOpened(MainActivity.class);
        assertTrue(select.isFinishing());
    }

    @Test
    public void loginFormChecksAndWrongPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // With an empty form the account is checked first, then the password.
        click(login, "btn_login");
        assertEquals(str(R.string.hint_please_input_login_accent), toast());
        type(login, "et_login_accent", "13800138000");
        click(login, "btn_login");
        assertEquals(str(R.string.hint_please_input_login_password), toast());
        type(login, "et_login_password", "654321");
        click(login, "btn_login");
        // A wrong password reaches the server, and the refusal is toasted while UserManager stays
        // logged out.
        waitUntil("refused", () -> str(R.string.error_login_failed_username_or_pwd_error).equals(toast()));
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void qqLoginRegistersAnUnboundAccountAndWechatNeedsItsClient() throws Exception {
        SelectLoginTypeActivity select = start(SelectLoginTypeActivity.class, SelectLoginTypeActivity.createIntent(RuntimeEnvironment.getApplication(), null));
        // The WeChat card only toasts the install hint here, while QQ login goes through.
        click(select, "card_wecha_login");
        assertEquals(str(R.string.hint_please_install_wx_client), toast());
        click(select, "card_qq_login");
        waitUntil("logged in with QQ", () -> UserManager.getInstance().isLogin());
        // The QQ platform's stored user id must become the logged-in user's QQ id.
        String qqId = ShareSDK.getPlatform(QQ.NAME).getDb().getUserId();
        assertEquals(qqId, UserManager.getInstance().getUser().getQqId());
        assertTrue(select.isFinishing());
    }

    @Test
    public void wechatLoginFromTheLoginScreenRegistersTheUnionId() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, "layout_weixin_login");
        waitUntil("logged in with WeChat", () -> UserManager.getInstance().isLogin());
        assertTrue(UserManager.getInstance().getUser().getWxId().startsWith("wx-union-"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, null);
        // Each row is {field, text, name of the string to toast}; for example, the seven-digit
        // phone "1380013" gives error_mobile_num_error, and the five-character password "12345"
        // gives str_register_hint_message.
        String[][] steps = {{"et_phone_num", "", "hint_please_input_phone_num"}, {"et_phone_num", "1380013", "error_mobile_num_error"},
                {"et_phone_num", "13700137000", "hint_please_input_sms_code"}, {"et_sms_code", "000000", "hint_please_set_password"},
                {"et_set_password", "12345", "str_register_hint_message"}};
        formChecks(register, "btn_register", steps);
        ((CheckBox) view(register, "cb_agreement")).setChecked(false);
        // Unticking the agreement disables registering.
        assertFalse(view(register, "btn_register").isEnabled());
        ((CheckBox) view(register, "cb_agreement")).setChecked(true);
        click(register, "tv_get_sms_code");
        waitUntil("code sent", () -> server.lastSmsCode("13700137000") != null);
        // Lets the countdown begin; line after checks that a newly started register screen also
        // shows the code button disabled, so the countdown outlives the screen.
        idle(200);
        assertFalse(view(register, "tv_get_sms_code").isEnabled());
        assertFalse(view(start(RegisterActivity.class, null), "tv_get_sms_code").isEnabled());
        type(register, "et_sms_code", server.lastSmsCode("13700137000"));
        type(register, "et_set_password", "abc12345");
        click(register, "btn_register");
        waitUntil("registered and logged in", () -> UserManager.getInstance().isLogin());
        assertEquals("13700137000", UserManager.getInstance().getUser().getPhone());
    }

    @Test
    public void retrieveForgottenPassword() throws Exception {
        RetrievePasswordActivity retrieve = start(RetrievePasswordActivity.class, null);
        type(retrieve, "et_phone_num", "1390013");
        click(retrieve, "tv_get_sms_code");
        assertEquals(str(R.string.error_mobile_num_error), toast());
        click(retrieve, "btn_next_step");
        assertEquals(str(R.string.hint_please_get_sms_code), toast());
        type(retrieve, "et_phone_num", "13600136000");
        click(retrieve, "tv_get_sms_code");
        waitUntil("code sent", () -> server.lastSmsCode("13600136000") != null);
        idle(200);
        // Picks a code that surely differs from the one sent: "111111" if the server sent
        // "000000", otherwise "000000".
        type(retrieve, "et_sms_code", "000000".equals(server.lastSmsCode("13600136000")) ? "111111" : "000000");
        click(retrieve, "btn_next_step");
        // The server's refusal text is toasted as it stands, not through a string resource.
        waitUntil("code refused", () -> "验证码无效，或已过期，请核对正确".equals(toast()));
        type(retrieve, "et_sms_code", server.lastSmsCode("13600136000"));
        click(retrieve, "btn_next_step");
        waitUntil("second step", () -> view(retrieve, "layout_seond_step").getVisibility() == View.VISIBLE);
        String[][] steps = {{"et_set_new_password", "", "hint_please_set_new_password"}, {"et_set_new_password", "12345", "str_register_hint_message"},
                {"et_set_new_password", "abcdef", "hint_please_confirm_new_password"}, {"et_confirm_password", "abcdeg", "hint_two_password_not_same"}};
        formChecks(retrieve, "btn_complete", steps);
        type(retrieve, "et_confirm_password", "abcdef");
        click(retrieve, "btn_complete");
        waitUntil("password set", () -> str(R.string.hint_get_back_pwd_success).equals(toast()));
        // Logging in with the new password proves the change; login logs out first.
        login("13600136000", "abcdef");
    }

    @Test
    public void bindThirdPartyAccountToPhoneAccount() throws Exception {
        ThridUserBean wx = new ThridUserBean("token", "wx", "male", "", "wx-union-2002", "阿木微信");
        // The screen reads the third-party user from the "pracelabelObj" extra.
        UnionLoginActivity union = start(UnionLoginActivity.class, new Intent().putExtra("pracelabelObj", wx));
        click(union, "btn_union_now");
        Activity bind = followStarted();
        type(bind, "et_phone_num", "13900139000");
        type(bind, "et_set_password", "123456");
        // The bind button stays disabled until the SMS code is typed as well.
        assertFalse(view(bind, "btn_login").isEnabled());
        click(bind, "tv_get_sms_code");
        waitUntil("code sent", () -> server.lastSmsCode("13900139000") != null);
        type(bind, "et_sms_code", server.lastSmsCode("13900139000"));
        assertTrue(view(bind, "btn_login").isEnabled());
        click(bind, "btn_login");
        waitUntil("bound and logged in", () -> UserManager.getInstance().isLogin());
        assertEquals("wx-union-2002", UserManager.getInstance().getUser().getWxId());
        // Started without the extra, the screen toasts error_params_defect while it is being
        // created, which toastAfter catches.
        assertEquals(str(R.string.error_params_defect), toastAfter(() -> start(UnionLoginActivity.class, new Intent())));
    }

    @Test
    public void forcedReloginLogsOutAndOpensTheGate() throws Exception {
        login("13800138000");
        Activity relogin = start(ReloginActivity.class, new Intent().putExtra("title", str(R.string.hint_password_changed_please_relogin)));
        // Opening ReloginActivity alone logs out and removes the saved user, before any tap.
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(PrefsUtils.contains(relogin, "userBean"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.hint_password_changed_please_relogin), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming starts the gate, carrying MainActivity as the jumpIntent to open after login.
        sure();
        Intent gate = nextStarted();
        assertEquals(SelectLoginTypeActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), ((Intent) gate.getParcelableExtra("jumpIntent")).getComponent().getClassName());
    }

    @Test
    public void expiredTokenIsRefreshedSilently() throws Exception {
        login("13800138000");
        // Round 0 expires the tokens and round 1 revokes them; both times refreshLogin must finish
        // without error and end up with a new authorization.
        for (int round = 0; round < 2; round++) {
            String before = UserManager.getInstance().getAuthorization();
            if (round == 0) server.expireTokens(); else server.revokeTokens();
            // An array, so the anonymous callback can set the flag.
            boolean[] done = {false};
            UserManager.getInstance().refreshLogin(new ErrorCallback() {
                // Any error fails the test at once, with its code and tip.
                public void onError(int code, String tip, Throwable e) { throw new AssertionError(code + " " + tip); }
                public void onFinish() { done[0] = true; }
            });
            waitUntil("user refreshed", () -> done[0]);
            assertNotEquals(before, UserManager.getInstance().getAuthorization());
        }
    }

    @Test
    public void logoutFromSettings() throws Exception {
        login("13800138000");
        SettingActivity settings = start(SettingActivity.class, null);
        click(settings, "btn_exit_login");
        // The exit button asks for confirmation first.
        sure();
        waitUntil("logged out", () -> settings.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(UserManager.getInstance().getAuthorization());
        assertFalse(PrefsUtils.contains(settings, "userBean"));
        assertEquals("", server.registrationId(1));
        // A new settings screen hides the exit button once nobody is logged in.
        assertEquals(View.GONE, view(start(SettingActivity.class, null), "btn_exit_login").getVisibility());
    }
}
