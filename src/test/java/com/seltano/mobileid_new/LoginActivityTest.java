package com.seltano.mobileid_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import kr.ac.inhatc.mobileid_new.R;

public class LoginActivityTest extends ServerTest {

    @Test
    public void startsOnTheLoginScreenWithItsViewsBound() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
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
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(32, login.login_all.getPaddingTop());
    }
}
