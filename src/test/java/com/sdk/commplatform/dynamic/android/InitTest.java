/*
 * Drives the SDK init against the test portal and checks what comes out of it. The cases are
 * settings being kept and the page-cache service started, failures for an unreachable portal, a
 * wrong key or a reply without XML, and cancelled app updates. They also cover the hash check on a
 * downloaded SDK file, a forced upgrade offered until it is accepted, checkVersion, and
 * initSimple. Init results are compared as the strings Calls records, such as (-9991, -5).
 * latestDialog and clickLatestDialog let a test answer the dialog shown last.
 */
package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.framework.util.SdkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends SdkTestBase {

    @Test
    public void initKeepsTheSettingsAndStartsThePageCache() {
        initSdkOk();
        assertTrue(SDKSharePreference.getIsInit(app));
        assertEquals("portal", SDKChannelConfig.channel);
        // The auth token read back from the JNI store under the app's directory must not be empty.
        assertFalse(JniUtils.getAuthToken(PlatformTools.getJniDbDir(app)).isEmpty());
        assertEquals("10658", SDKSharePreference.getSmsCode(app));
        assertEquals(30, SDKSharePreference.getTraceTime(app));
        // The page cache is not started directly: ProxyService is started with the service class
        // named in extra.class.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ProxyService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.sdk.commplatform.dynamic.android.service.WebViewLoadService", service.getStringExtra("extra.class"));
    }

    @Test
    public void unreachableAndRefusedInitsFail() {
        portal.stop();
        // An unreachable portal gives -9991 and a refused init gives -9990, as the later cases
        // show; both come with -5.
        assertEquals("(-9991, -5)", initSdk());
        // The stopped portal is started again on the same address, so the refused case reaches it.
        startSdkAgain();
        Calls calls = new Calls();
        platform.init(game, APP_ID, "wrong-key", "key", "value", calls::add);
        waitFor(() -> calls.size() > 0);
        assertEquals("(-9990, -5)", calls.get(0));
        assertFalse(SDKSharePreference.getIsInit(app));

        Calls noXml = new Calls();
        // A fresh adapter is installed as the static init callback, so the direct call below
        // reports to noXml.
        Commplatform.initCallback = new InitListenerAdapter(platform, noXml::add);
        platform.initCallBack("0", null); // the native part's success without the init XML
        waitFor(() -> noXml.size() > 0);
        // A native success with no init XML is reported the same way as an unreachable portal.
        assertEquals("(-9991, -5)", noXml.get(0));
    }

    @Test
    public void cancelledUpdatesEndTheInit() {
        portal.setAppFile("http://127.0.0.1/game.apk", 2048, 0, 9);
        Calls calls = new Calls();
        platform.init(game, APP_ID, APP_KEY, "key", "value", calls::add);
        // Declining this update still lets init finish with (0, 0) and marks it done.
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> calls.size() > 0);
        assertEquals("(0, 0)", calls.get(0));
        assertTrue(SDKSharePreference.getIsInit(app));

        // The case the test calls mandatory changes the third and fourth values. Declining it ends
        // init with -9990 and leaves isInit false.
        portal.setAppFile("http://127.0.0.1/game.apk", 2048, 1, 10);
        // The reset makes latestDialog return the new prompt, not the one already answered.
        ShadowAlertDialog.reset();
        Calls mandatory = new Calls();
        platform.init(game, APP_ID, APP_KEY, "key", "value", mandatory::add);
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> mandatory.size() > 0);
        assertEquals("(-9990, -5)", mandatory.get(0));
        assertFalse(SDKSharePreference.getIsInit(app));
    }

    @Test
    public void sdkFileIsKeptOnlyWhenItsHashMatches() throws Exception {
        File kept = SdkUtils.getDownloadSdkFile(app, "gamesdk.apk");
        File downloaded = SdkUtils.getDownloadSdkFile(app, "gamesdktmp.apk");
        portal.setSdkFile("2", 1, "tampered".getBytes(), "sdk v2".getBytes());
        initSdkOk();
        // Waiting for the forced-upgrade flag shows the check has run. With the mismatching bytes,
        // neither file is left.
        waitFor(() -> SDKSharePreference.getIsNeedDynamicForceUpgrade(app));
        assertFalse(downloaded.exists());
        assertFalse(kept.exists());

        portal.setSdkFile("2", 1, "sdk v2".getBytes(), null);
        initSdkOk();
        // With matching bytes, gamesdk.apk holds the served bytes and the temporary gamesdktmp.apk
        // is gone.
        waitFor(kept::exists);
        assertArrayEquals("sdk v2".getBytes(), Files.readAllBytes(kept.toPath()));
        assertFalse(downloaded.exists());
    }

    @Test
    public void cancelledForcedUpgradeIsOfferedAgain() {
        portal.setSdkFile("2", 1, "sdk v2".getBytes(), null);
        initSdkOk();
        waitFor(() -> SDKSharePreference.getIsNeedDynamicForceUpgrade(app));
        portal.setSdkFile("2", 1, null, null);

        ShadowAlertDialog.reset();
        initSdkOk();
        // Cancelling the forced upgrade leaves the flag set, so the next init shows the dialog
        // again; accepting it clears the flag.
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(SDKSharePreference.getIsNeedDynamicForceUpgrade(app));

        ShadowAlertDialog.reset();
        initSdkOk();
        AlertDialog offeredAgain = latestDialog();
        assertTrue(offeredAgain.isShowing());
        offeredAgain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Click work runs on the main looper, so the looper is idled before the flag is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(SDKSharePreference.getIsNeedDynamicForceUpgrade(app));
    }

    @Test
    public void checkVersionOpensThePromptOrNoUpdate() {
        initSdkOk();
        // Drains the activities started by init, so the check below sees only what checkVersion
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        platform.checkVersion(game);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.sdk.commplatform.dynamic.android.ui.NoUpdateActivity",
                shadowOf(app).getNextStartedActivity().getStringExtra("extra.class"));

        // With an app file offered, checkVersion shows an update dialog instead.
        portal.setAppFile("http://127.0.0.1/game.apk", 2048, 0, 99);
        ShadowAlertDialog.reset();
        platform.checkVersion(game);
        AlertDialog prompt = latestDialog();
        assertTrue(prompt.isShowing());
        assertNotNull(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void simpleInitAnswersItsCallback() {
        initSdkOk();
        List<String> answers = new ArrayList<>();
        InitSimpleCallBack callBack = new InitSimpleCallBack() {
            @Override
            public void InitSimpleSuccess() {
                answers.add("success");
            }

            @Override
            public void InitSimpleFailed() {
                answers.add("failed");
            }
        };
        platform.initSimple(callBack);
        waitFor(() -> answers.size() == 1);
        // The same callback answers again after the portal stops, this time with failure.
        portal.stop();
        platform.initSimple(callBack);
        waitFor(() -> answers.size() == 2);
        assertEquals("[success, failed]", answers.toString());
    }

    private void startSdkAgain() {
        try {
            // Uses the address the SDK reads from resources, so the restarted portal is the one
            // the SDK calls.
            portal = com.sdk.portal.PortalServer.start(app.getString(com.sdk.commplatform.dynamic.R.string.portal_address));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        portal.registerApp(APP_ID, APP_KEY);
    }

    private static AlertDialog latestDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void clickLatestDialog(int button) {
        latestDialog().getButton(button).performClick();
        // Idling the main looper runs the work the click posted before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
