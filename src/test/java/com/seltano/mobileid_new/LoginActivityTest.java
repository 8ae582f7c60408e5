/*
 * Drives LoginActivity under Robolectric against the server that ServerTest starts. Covered here:
 * layout binding, the offline alert, each login outcome, remembered and automatic logins, the
 * update prompt, the find links, the SSO entry and the back key. Replies arrive asynchronously, so
 * tests fill the fields through login and then wait with started or nextDialogMessage while the
 * main looper runs. Preferences written by remember and the version set by installVersionCode
 * decide what happens at start, so they must be set before start.
 */
package com.seltano.mobileid_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.scottyab.aescrypt.AESCrypt;
import com.seltano.mobileid_new.SavaFile.AgreeActivity;
import com.seltano.mobileid_new.util.AndroidUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kr.ac.inhatc.mobileid_new.R;

public class LoginActivityTest extends ServerTest {

    private LoginActivity start(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private LoginActivity start() {
        return start(new Intent(app, LoginActivity.class));
    }

    /**
     * Waits until the latest dialog differs from previous and returns its message. Passing null
     * accepts the first dialog. Passing the current dialog keeps a stale one from matching when
     * several logins run in a row.
     */
    private static String nextDialogMessage(AlertDialog previous) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Writes the keys that a remembered login uses (the save_check flag plus plain id and
     * password), so the next start logs in by itself.
     */
    private void remember(String id, String pw) {
        AndroidUtil.saveBooleanApiValue(app, "save_check", true);
        AndroidUtil.saveStringApiVaule(app, "save_id", id);
        AndroidUtil.saveStringApiVaule(app, "save_pw", pw);
    }

    private void installVersionCode(int versionCode) {
        // Changes the installed versionCode in the shadow package manager; 0 makes the app older
        // than the server's latest version, which brings up the update prompt.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    @Test
    public void startsOnTheLoginScreenWithItsViewsBound() {
        LoginActivity login = start();
        // The two login layouts differ in top padding. The default qualifiers pick the layout with
        // 16, and the h700dp configuration in the next test picks the one with 32.
        assertEquals(16, login.login_all.getPaddingTop());
        assertNotNull(login.edit_id_);
        assertNotNull(login.edit_pw_);
        assertNotNull(login.check_login);
        assertNotNull(login.login_button_layout_);
        assertNotNull(login.call_id);
        assertNotNull(login.call_pw);
        assertNotNull(login.progressbar_);
    }

    @Test
    @Config(qualifiers = "h700dp")
    public void aTallerScreenGetsTheSecondLayout() {
        assertEquals(32, start().login_all.getPaddingTop());
    }

    @Test
    public void withoutNetworkItAlertsAndFinishesOnOk() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity login = start();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.network_not_connect), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling lets the neutral button's handler run before the test checks that the activity is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void aUserWithConsentOpensTheMainScreenAndTheLoginIsSavedEncryptedWithNoPlainPassword() throws Exception {
        LoginActivity login = start();
        login(login, "staff", "staff1!");
        Intent next = started(login);
        assertEquals(ParentActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("app"));
        String title = app.getString(R.string.save_value_title);
        // The saved card is AES-encrypted with the save_value_title string as password and is
        // stored under that same string. Its decrypted fields are separated by '?', and only the
        // leading fields are pinned, as a prefix.
        String saved = AESCrypt.decrypt(title, AndroidUtil.getStringApiVaule(app, title));
        assertTrue(saved, saved.startsWith("P?E1001?박교직?교무처?본부?60?0?"));
        // Not remembered: the auto-login keeps nothing, and the tapped password is kept encrypted.
        assertEquals("", AndroidUtil.getStringApiVaule(app, "save_id"));
        assertEquals("", AndroidUtil.getStringApiVaule(app, "save_pw"));
        // This only proves that the value under save_value_pw is not the typed text.
        assertNotEquals("staff1!", AndroidUtil.getStringApiVaule(app, app.getString(R.string.save_value_pw)));
    }

    @Test
    public void aUserWithoutConsentIsAskedForIt() {
        LoginActivity login = start();
        login(login, "newbie", "newbie1!");
        // newbie's reply lacks consent, so this login goes to AgreeActivity rather than the main
        // screen.
        assertEquals(AgreeActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void aFirstLoginOnThisPhoneOpensTheMainScreen() {
        LoginActivity login = start();
        login(login, "student", "student1!");
        assertEquals(ParentActivity.class.getName(), started(login).getComponent().getClassName());
        // The student login stores StFlag as "true", which makes ParentActivity open on the card
        // page.
        assertEquals("true", S_Preference.getString(app, "StFlag"));
    }

    @Test
    public void refusedLoginsShowWhy() {
        LoginActivity login = start();
        login(login, "staff", "wrong");
        // The wrong-password message is matched as a prefix only; the moved and stopped accounts
        // each give an exact message of their own.
        String message = nextDialogMessage(null);
        assertTrue(message, message.startsWith("로그인 정보가 올바르지 않습니다."));

        AlertDialog previous = ShadowAlertDialog.getLatestAlertDialog();
        login(login, "moved", "moved1!");
        assertEquals("다른 기기에 등록된 계정입니다. 본인인증 후 기기를 변경하세요.", nextDialogMessage(previous));

        previous = ShadowAlertDialog.getLatestAlertDialog();
        login(login, "stopped", "stopped1!");
        assertEquals("사용이 정지된 계정입니다. 학생지원팀에 문의하세요.", nextDialogMessage(previous));

        // An empty password is refused before any request: a toast shows login_notice and nothing
        // starts, so no dialog wait is needed.
        login(login, "staff", "");
        assertEquals(app.getString(R.string.login_notice), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void aRememberedLoginIsFilledInOnTheNextStart() {
        LoginActivity first = start();
        first.check_login.setChecked(true);
        login(first, "staff", "staff1!");
        started(first);

        // The logout extra stops the automatic login, so the remembered values can be read from
        // the filled fields.
        LoginActivity next = start(new Intent(app, LoginActivity.class).putExtra("logout", "true"));
        assertTrue(next.check_login.isChecked());
        assertEquals("staff", next.edit_id_.getText().toString());
        assertEquals("staff1!", next.edit_pw_.getText().toString());
    }

    @Test
    public void anOlderVersionAsksForTheUpdateAndOpensTheStore() {
        installVersionCode(0);
        LoginActivity login = start();
        assertEquals("새 버전이 있습니다. 업데이트 후 이용해주세요.", nextDialogMessage(null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens the store listing through a market URI built from the package
        // name.
        assertEquals("market://details?id=kr.ac.inhatc.mobileid_new", started(login).getDataString());
    }

    @Test
    public void theCurrentVersionLogsInByItselfUnlessLoggedOut() throws Exception {
        remember("staff", "staff1!");
        LoginActivity login = start();
        assertEquals(ParentActivity.class.getName(), started(login).getComponent().getClassName());
        // After a start with the logout extra, 1.5 seconds of idling must start no activity, even
        // though a login is remembered.
        LoginActivity loggedOut = start(new Intent(app, LoginActivity.class).putExtra("logout", "true"));
        idleFor(1500);
        assertNull(shadowOf(loggedOut).peekNextStartedActivity());
    }

    @Test
    public void theFindLinksOpenTheBrowser() {
        LoginActivity login = start();
        login.call_id.performClick();
        assertEquals("https://portal.university.example/user/findId.face", shadowOf(login).getNextStartedActivity().getDataString());
        login.call_pw.performClick();
        assertEquals("https://portal.university.example/user/findPw.face", shadowOf(login).getNextStartedActivity().getDataString());
    }

    private static String ssoToken(String userId) throws Exception {
        // Posts userId as form data to the req_sso address, blocking on the test thread, and
        // returns the ssoAuth field of the JSON reply.
        HttpURLConnection conn = (HttpURLConnection) new URL(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.req_sso)).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("userId=" + userId).getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new org.json.JSONObject(reply).getString("ssoAuth");
    }

    @Test
    public void theSsoEntryLogsInTheSavedUserAndClearsTheFieldsForAnother() throws Exception {
        // Even with an older version code, an SSO entry whose userId matches the remembered id
        // goes straight to the main screen.
        installVersionCode(0);
        remember("student", "student1!");
        LoginActivity same = start(new Intent(app, LoginActivity.class)
                .putExtra("userId", "student").putExtra("ssoAuth", ssoToken("student")));
        assertEquals(ParentActivity.class.getName(), started(same).getComponent().getClassName());

        // A userId that differs from the remembered one does not log in; the fields end up empty
        // instead.
        LoginActivity other = start(new Intent(app, LoginActivity.class)
                .putExtra("userId", "staff").putExtra("ssoAuth", ssoToken("staff")));
        // A release build fills in no test account.
        waitUntil(() -> other.edit_id_.getText().toString().isEmpty());
        assertEquals("", other.edit_pw_.getText().toString());
    }

    @Test
    public void theBackKeyFinishesTheRegisteredActivities() {
        // The main screen registers with ActivityTask in onCreate, so the back key on a later
        // login screen finishes it too.
        ParentActivity main = Robolectric.buildActivity(ParentActivity.class).setup().get();
        start().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
