package com.seltano.mobileid_new;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/** Starts the school's stand-in server from stubs/ for each test, on the port the app names. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected Application app;
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SchoolServer(Paths.get("stubs/server"), SchoolServer.appPort(Paths.get("src/main/res/values/strings.xml")));
        // A device always has the installed package's signature; here it is a release key's.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature("0102030405")};
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void login(LoginActivity login, String id, String pw) {
        login.edit_id_.setText(id);
        login.edit_pw_.setText(pw);
        login.login_button_layout_.performClick();
    }

    protected static Intent started(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper for a while, for replies that should change nothing. */
    protected static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds, while replies arrive from the server. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
