/*
 * Checks the screens that follow a login: consent, the student card, the non-member page, settings
 * with its toggles and logout, and the SSO web view. afterLogin runs a real login against the
 * server that ServerTest starts and builds the next activity from the intent that login started,
 * so each screen sees the extras a login gives it. Fragment swaps commit asynchronously, so shown
 * idles the main looper before it reads fragment_area.
 */
package com.seltano.mobileid_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltano.mobileid_new.SavaFile.AgreeActivity;
import com.seltano.mobileid_new.SavaFile.NonMemberFregment;
import com.seltano.mobileid_new.SavaFile.RecreateFragment;
import com.seltano.mobileid_new.SavaFile.SillaWebView;
import com.seltano.mobileid_new.frag.HomeFragment;
import com.seltano.mobileid_new.frag.SettingFragment;
import com.seltano.mobileid_new.util.AndroidUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import kr.ac.inhatc.mobileid_new.R;

public class MainScreenTest extends ServerTest {

    /** Logs in through the login screen and opens what it opens, with the extras it gives. */
    private <T extends Activity> T afterLogin(Class<T> screen, String id, String pw) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, id, pw);
        Intent next = started(login);
        // Fails early when the login went somewhere else, for example to consent, instead of
        // building the wrong screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static Fragment shown(ParentActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_area);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int resourceOf(Drawable drawable) {
        // Robolectric records the resource each drawable came from. A missing drawable maps to 0,
        // which is never a resource id, so it matches no expected image.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void consentOpensTheMainScreenWithTheSameExtras() {
        AgreeActivity agree = afterLogin(AgreeActivity.class, "newbie", "newbie1!");
        agree.findViewById(R.id.agree_button).performClick();
        Intent next = started(agree);
        assertEquals(ParentActivity.class.getName(), next.getComponent().getClassName());
        // Only the app extra is checked, and AgreeActivity passes on every extra of its own
        // intent.
        assertTrue(next.hasExtra("app"));
        assertTrue(agree.isFinishing());
    }

    @Test
    public void aStudentSeesTheCardWithPhotoAndItsButtonOpensHome() {
        ParentActivity main = afterLogin(ParentActivity.class, "student", "student1!");
        assertTrue(shown(main) instanceof RecreateFragment);
        assertEquals("20231234", text(main, R.id.uid_re));
        assertEquals("김학생", text(main, R.id.name_re));
        assertEquals("컴퓨터정보과", text(main, R.id.major_re));
        assertEquals("공과대학", text(main, R.id.deptcode_re));
        ImageView photo = main.findViewById(R.id.thumnail_image_re);
        // The photo loads asynchronously, so the test waits until a drawable other than the logo
        // is set.
        waitUntil(() -> photo.getDrawable() != null && resourceOf(photo.getDrawable()) != R.drawable.login_logo);

        // Clicking create leads to the home page, which shows the same name and number as the
        // card.
        main.findViewById(R.id.create).performClick();
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals("김학생", text(main, R.id.home_name));
        assertEquals("20231234", text(main, R.id.home_number));
    }

    @Test
    public void withThePhotoOffOrAnUnreadableSavedCardTheCardShowsTheLogo() {
        // With is_picture off, the card shows the logo. The second half turns the picture back on
        // but replaces the saved card with text that cannot be decrypted, and the card falls back
        // to the logo again.
        AndroidUtil.saveBooleanApiValue(app, "is_picture", false);
        ParentActivity main = afterLogin(ParentActivity.class, "student", "student1!");
        shown(main);
        assertEquals(R.drawable.login_logo, resourceOf(((ImageView) main.findViewById(R.id.thumnail_image_re)).getDrawable()));

        AndroidUtil.saveBooleanApiValue(app, "is_picture", true);
        AndroidUtil.saveStringApiVaule(app, app.getString(R.string.save_value_title), "not a saved card");
        // Reusing main's intent gives the new screen the same login extras, so only the saved card
        // differs from the first case.
        ParentActivity again = Robolectric.buildActivity(ParentActivity.class, main.getIntent()).setup().get();
        shown(again);
        assertEquals(R.drawable.login_logo, resourceOf(((ImageView) again.findViewById(R.id.thumnail_image_re)).getDrawable()));
    }

    @Test
    public void anyoneElseSeesTheNonMemberPage() {
        ParentActivity main = afterLogin(ParentActivity.class, "staff", "staff1!");
        Fragment page = shown(main);
        assertTrue(page instanceof NonMemberFregment);
        // The non-member page's root view is itself a TextView that holds the non_member string.
        assertEquals(app.getString(R.string.non_member), ((TextView) page.getView()).getText().toString());
    }

    @Test
    public void theSettingsButtonOpensSettingsAndGoesBack() {
        ParentActivity main = afterLogin(ParentActivity.class, "staff", "staff1!");
        shown(main);
        // new_setting_button is static, so it is the button of the most recently created
        // ParentActivity, which here is main.
        ParentActivity.new_setting_button.performClick();
        assertTrue(shown(main) instanceof SettingFragment);
        assertEquals("박교직(E1001)", text(main, R.id.name_set));
        assertEquals("Android / " + Build.MODEL + " / " + Build.VERSION.RELEASE, text(main, R.id.version_set));
        // The version line fills in after a reply arrives, so the test waits for its exact final
        // text.
        waitUntil(() -> text(main, R.id.ver_info).equals("현재 1.0 | 최신 null"));
        // Settings switches the button background to the close icon and the header image to etc;
        // the second click brings back a plain color and the logo.
        assertEquals(R.drawable.new_close, resourceOf(ParentActivity.new_setting_button.getBackground()));
        assertEquals(R.drawable.etc, resourceOf(ParentActivity.top_image.getDrawable()));

        ParentActivity.new_setting_button.performClick();
        assertTrue(shown(main) instanceof NonMemberFregment);
        assertTrue(ParentActivity.new_setting_button.getBackground() instanceof ColorDrawable);
        assertEquals(R.drawable.login_logo, resourceOf(ParentActivity.top_image.getDrawable()));
    }

    @Test
    public void settingsTogglesFlipAndPersistBothWays() {
        ParentActivity main = afterLogin(ParentActivity.class, "staff", "staff1!");
        ParentActivity.new_setting_button.performClick();
        shown(main);
        ImageView picture = main.findViewById(R.id.imgbtn_is_picture);
        ImageView check = main.findViewById(R.id.imgbtn_is_check);
        // A fresh install starts with the photo toggle on and the remember toggle off.
        assertEquals(R.drawable.on, resourceOf(picture.getDrawable()));
        assertEquals(R.drawable.off, resourceOf(check.getDrawable()));

        // Each click flips its icon and stores the new value at once. The defaults passed to
        // getBooleanApiValue are the opposite of the expected values, so a missing key fails the
        // check.
        picture.performClick();
        check.performClick();
        assertEquals(R.drawable.off, resourceOf(picture.getDrawable()));
        assertFalse(AndroidUtil.getBooleanApiValue(app, "is_picture", true));
        assertEquals(R.drawable.on, resourceOf(check.getDrawable()));
        assertTrue(AndroidUtil.getBooleanApiValue(app, "save_check", false));

        picture.performClick();
        check.performClick();
        assertEquals(R.drawable.on, resourceOf(picture.getDrawable()));
        assertTrue(AndroidUtil.getBooleanApiValue(app, "is_picture", false));
        assertEquals(R.drawable.off, resourceOf(check.getDrawable()));
        assertFalse(AndroidUtil.getBooleanApiValue(app, "save_check", true));
    }

    @Test
    public void settingsNoticeOpensHomeAndLogoutGoesBackToLogin() {
        ParentActivity main = afterLogin(ParentActivity.class, "staff", "staff1!");
        ParentActivity.new_setting_button.performClick();
        shown(main);
        // Logout starts LoginActivity with logout set to "true", which keeps that login screen
        // from logging in by itself.
        main.findViewById(R.id.logout_set).performClick();
        Intent logout = started(main);
        assertEquals(LoginActivity.class.getName(), logout.getComponent().getClassName());
        assertEquals("true", logout.getStringExtra("logout"));

        // The main screen is still built after logout, so the notice button can be tried next; it
        // shows the home page and hides the header.
        main.findViewById(R.id.set_notice).performClick();
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(View.GONE, ParentActivity.top_layout.getVisibility());
        assertEquals("박교직", text(main, R.id.home_name));
    }

    private SillaWebView webView(String ssoUser) {
        // The sso preference names the user the web view asks a token for. The url extra is the
        // address that the token is appended to.
        AndroidUtil.saveStringApiVaule(app, "sso", ssoUser);
        return Robolectric.buildActivity(SillaWebView.class, new Intent(app, SillaWebView.class)
                .putExtra("url", "https://portal.university.example/sso?auth=")).setup().get();
    }

    @Test
    public void theWebViewLoadsTheUrlWithAnSsoTokenAndHandlesIntentLinksAndBack() {
        SillaWebView web = webView("student");
        WebView page = web.findViewById(R.id.webview2);
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The loaded address must be the given url followed by 36 characters of hex digits and
        // dashes.
        assertTrue(shadowOf(page).getLastLoadedUrl().matches("https://portal\\.university\\.example/sso\\?auth=[0-9a-f-]{36}"));

        // An intent link naming a package this test's package manager doesn't know becomes a
        // market link for that package.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end");
        assertEquals("market://details?id=com.example.scanner", started(web).getDataString());
        // An intent link for the app's own package is started itself, with the browsable category
        // added.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "intent:#Intent;action=android.intent.action.VIEW;package=" + app.getPackageName() + ";end");
        assertTrue(started(web).hasCategory(Intent.CATEGORY_BROWSABLE));

        shadowOf(page).setCanGoBack(true);
        // With history to return to, the back key is consumed and goes back one page instead of
        // leaving.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }

    @Test
    public void aFailedSsoReplyLoadsNothing() throws Exception {
        // The server gives this user no token, so after 1.5 seconds of idling no address has been
        // loaded.
        SillaWebView web = webView("nobody");
        idleFor(1500);
        assertNull(shadowOf((WebView) web.findViewById(R.id.webview2)).getLastLoadedUrl());
    }
}
