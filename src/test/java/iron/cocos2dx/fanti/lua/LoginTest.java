/*
 * Tests the login screen end to end through GameHost. Each case opens the screen, works its FanSDK
 * dialogs, lets the queued posts reach the member server, and reads the JSON that arrived at the
 * Lua function decodeStringFromLogin. It covers the URLs built from the domain string; quick,
 * member, Facebook and Google logins; the registration checks; binding; checking a stored account;
 * and the offline start. Which dialog opens depends on state: with an account stored, openLogin
 * shows dialog 08_1 instead of dialog 01.
 */
package iron.cocos2dx.fanti.lua;

import static iron.cocos2dx.fanti.lua.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.garvora.gametw.R;
import com.zenvabex.sdk.util.Account;
import com.zenvabex.sdk.util.AccountDAO;
import com.zenvabex.sdk.util.Config;
import com.zenvabex.sdk.util.FanSDK;
import com.zenvabex.sdk.util.LoginOberser.QuickRegisterUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        start();
    }

    /**
     * ANDROID_ID is set before the screen opens, and the quick login reports it back as srcUID.
     */
    private JSONObject quickLogin(String androidId) throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        openLogin();
        click(FanSDK.getDialog01(), R.id.btn_quick);
        finishPosts();
        return new JSONObject(loginResult());
    }

    /**
     * The click only queues the post; the answer reaches Lua once finishPosts runs it.
     */
    private JSONObject submit(Dialog d, int button) throws Exception {
        click(d, button);
        finishPosts();
        return new JSONObject(loginResult());
    }

    /**
     * The radio button comes first, because it picks whether the account is checked as a phone
     * number or an email.
     */
    private void fill(Dialog d, boolean phone, String name, String pwd, String pwd2) {
        click(d, phone ? R.id.rb_phone : R.id.rb_email);
        type(d, R.id.et_account, name);
        type(d, R.id.et_pwd, pwd);
        type(d, R.id.et_pwd2, pwd2);
    }

    @Test
    public void configBuildsEveryUrlFromTheDomain() {
        // The URLs are expected once the login screen has started, each being the domain string
        // followed by a path.
        openLogin();
        String domain = app.getString(R.string.domain);
        assertEquals(domain + "RegisterQuickUserSv.sv", Config.StringVals.QUICK_REGISTER_URL);
        assertEquals(domain + "BindingUserSv.sv", Config.StringVals.BINDING_URL);
        assertEquals(domain + "RegisterSv.sv", Config.StringVals.MEM_REGISTER);
        assertEquals(domain + "ReqPwdSv.sv", Config.StringVals.REQ_PWD);
        assertEquals(domain + "CheckPUIDData.sv", Config.StringVals.CHECKPUIDDATA_URL);
        assertEquals(domain + "UserLoginSv.sv", Config.StringVals.MEM_USER_LOGIN);
        assertEquals(domain + "company/about/privacy.jsp?game=gametw", Config.StringVals.POLICY1_URL);
        assertEquals(domain + "company/about/sgz_tou.jsp?game=gametw", Config.StringVals.POLICY2_URL);
    }

    @Test
    public void quickLoginReachesLua() throws Exception {
        JSONObject json = quickLogin("device-1");
        assertEquals("true", json.getString("MsgCode"));
        assertEquals("quick", json.getString("src"));
        assertEquals("device-1", json.getString("srcUID"));
        assertTrue(json.getString("PUID").startsWith("ft@1"));
        assertFalse(FanSDK.getDialog01().isShowing());
        // The finished quick login leaves no observer registered on QuickRegisterUtil.
        assertEquals(0, QuickRegisterUtil.getInstance().countObservers());
        // A second quick login from the same device id must give back the same PUID.
        assertEquals(json.getString("PUID"), quickLogin("device-1").getString("PUID"));
    }

    @Test
    public void registerShowsEachMistakeThenRegisters() throws Exception {
        openLogin();
        click(FanSDK.getDialog01(), R.id.btn_register);
        Dialog d = FanSDK.getDialog02();
        click(d, R.id.btn_policy2);
        // The policy page is started from the login activity, as an ACTION_VIEW of POLICY2_URL.
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Config.StringVals.POLICY2_URL, page.getDataString());

        // Each row has one fault, in this order: an email without a dot after the at sign, a short
        // phone number, a password of three letters, a repeat that differs, and last a valid form
        // whose policy box is still unticked.
        String[][] mistakes = {
                {"email", "r1@example", "abc123", "abc123", Config.ErrorMsg.EMAIL_PATTERN_ERROR},
                {"phone", "09123", "abc123", "abc123", Config.ErrorMsg.PHONE_PATTERN_ERROR},
                {"email", "r1@example.com", "abc", "abc", Config.ErrorMsg.PWD_PATTERN_ERROR},
                {"email", "r1@example.com", "abc123", "abc124", Config.ErrorMsg.PWD_RECHECK_ERROR},
                {"email", "r1@example.com", "abc123", "abc123", Config.ErrorMsg.CHECK_FIRST}};
        for (String[] m : mistakes) {
            fill(d, m[0].equals("phone"), m[1], m[2], m[3]);
            click(d, R.id.btn_register);
            assertEquals(m[4], ShadowToast.getTextOfLatestToast());
            // A rejected form must queue no post to the member server.
            assertFalse(posts.hasQueuedTasks());
        }
        click(d, R.id.cb_policy);
        JSONObject json = submit(d, R.id.btn_register);
        assertEquals("true", json.getString("MsgCode"));
        assertEquals("member", json.getString("src"));
        assertEquals("email", json.getString("registerType"));
        assertEquals("r1@example.com", json.getString("registerAcc"));
    }

    @Test
    public void memberLoginChecksThePassword() throws Exception {
        openLogin();
        click(FanSDK.getDialog01(), R.id.btn_register);
        fill(FanSDK.getDialog02(), true, "0912345678", "abc123", "abc123");
        click(FanSDK.getDialog02(), R.id.cb_policy);
        String puid = submit(FanSDK.getDialog02(), R.id.btn_register).getString("PUID");

        JSONObject json = null;
        // The registration stored the account, so each try opens on dialog 08_1, and btn_other
        // leads to dialog 01's account and password form.
        for (String pwd : new String[]{"abc999", "abc123"}) {
            openLogin();
            click(FanSDK.getDialog08_1(), R.id.btn_other);
            type(FanSDK.getDialog01(), R.id.et_account, "0912345678");
            type(FanSDK.getDialog01(), R.id.et_pwd, pwd);
            json = submit(FanSDK.getDialog01(), R.id.btn_login);
            // Only the wrong try is checked inside the loop; json keeps the right try's answer for
            // the checks below.
            if (pwd.equals("abc999")) {
                assertEquals("false", json.getString("MsgCode"));
                assertEquals("帳號或密碼錯誤", json.getString("ErrorMsg"));
            }
        }
        assertEquals("true", json.getString("MsgCode"));
        assertEquals(puid, json.getString("PUID"));
        assertEquals("phone", json.getString("registerType"));
        assertEquals("0912345678", json.getString("registerAcc"));
    }

    @Test
    public void storedAccountIsCheckedOnTheServer() throws Exception {
        String puid = quickLogin("device-2").getString("PUID");
        openLogin();
        // The quick login stored its account, so the screen opens on dialog 08_1, whose btn_start
        // checks that account on the server.
        JSONObject json = submit(FanSDK.getDialog08_1(), R.id.btn_start);
        assertEquals("true", json.getString("MsgCode"));
        assertEquals(puid, json.getString("PUID"));
    }

    @Test
    public void storedAccountUnknownToTheServerIsDeleted() throws Exception {
        // This account was never issued by the member server, so the check answers Data Not Found
        // and the stored copy is deleted.
        new AccountDAO(app).saveAccount(new Account().setPUID("999999").setSrcUID("gone"));
        openLogin();
        JSONObject json = submit(FanSDK.getDialog08_1(), R.id.btn_start);
        assertEquals("false", json.getString("MsgCode"));
        assertEquals("Data Not Found", json.getString("ErrorMsg"));
        assertTrue(new AccountDAO(app).selectAccounts().isEmpty());
    }

    @Test
    public void emptyCheckAnswerIsReportedAsFailure() throws Exception {
        // A local server on a free port that answers 200 with no body, since a length of -1 sends
        // none.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
        empty.start();
        new AccountDAO(app).saveAccount(new Account().setPUID("100001").setSrcUID("kept"));
        openLogin();
        // This is set after openLogin, which fills Config's URLs, so it replaces the checking URL
        // before btn_start uses it.
        Config.StringVals.CHECKPUIDDATA_URL = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
        JSONObject json = submit(FanSDK.getDialog08_1(), R.id.btn_start);
        empty.stop(0);
        assertEquals("false", json.getString("MsgCode"));
        assertEquals(Config.ShowMsg.UNKNOWN_ERROR, json.getString("ErrorMsg"));
        // Unlike the Data Not Found case, a failed check keeps the stored account.
        assertEquals(1, new AccountDAO(app).selectAccounts().size());
    }

    @Test
    public void quickAccountIsBound() throws Exception {
        String puid = quickLogin("device-3").getString("PUID");
        openLogin();
        click(FanSDK.getDialog08_1(), R.id.btn_bind);
        fill(FanSDK.getDialog04(), false, "b3@example.com", "abc123", "abc123");
        JSONObject json = submit(FanSDK.getDialog04(), R.id.btn_bind);
        assertEquals("true", json.getString("MsgCode"));
        assertEquals(puid, json.getString("PUID"));
        // Binding keeps the quick account's PUID and adds a non-empty CUID.
        assertFalse(json.getString("CUID").isEmpty());
        assertEquals("email", json.getString("registerType"));
        assertEquals("b3@example.com", json.getString("registerAcc"));
    }

    /**
     * Facebook and Google sign-in run as activities started for a result. The helper answers that
     * request with RESULT_OK and the user id under the given extra, then runs the registration
     * post.
     */
    private JSONObject signIn(int button, String extra, String userId) throws Exception {
        openLogin();
        click(FanSDK.getDialog01(), button);
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(extra, userId));
        finishPosts();
        return new JSONObject(loginResult());
    }

    @Test
    public void facebookLoginRegistersWithSourceFb() throws Exception {
        JSONObject json = signIn(R.id.btn_fb, "user_id", "fb-7");
        assertEquals("fb", json.getString("src"));
        assertEquals("fb-7", json.getString("srcUID"));
    }

    @Test
    public void googleLoginRegistersWithSourceGp() throws Exception {
        JSONObject json = signIn(R.id.btn_gp, "account_id", "gp-8");
        assertEquals("gp", json.getString("src"));
        assertEquals("gp-8", json.getString("srcUID"));
    }

    @Test
    public void offlineStartReportsTheError() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network the screen answers at once, so no click or finishPosts comes
        // before loginResult.
        openLogin();
        JSONObject json = new JSONObject(loginResult());
        assertEquals("false", json.getString("MsgCode"));
        assertEquals("網路連線失敗！", json.getString("ErrorMsg"));
    }
}
