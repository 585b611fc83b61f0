/*
 * Tests start-up and SDKAgent's pass-through calls by what they log: the analytics calls under the
 * tags UMGameAgent and UmsAgent, the quit dialog and the settings JSON. logged() gives all
 * messages of one tag in order. Each case therefore compares a whole sequence, and any extra or
 * missing call fails it.
 */
package iron.cocos2dx.fanti.lua;

import static iron.cocos2dx.fanti.lua.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenvabex.sdk.util.FanSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lua.SDKAgent;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static List<String> logged(String tag) {
        List<String> msgs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            msgs.add(item.msg);
        return msgs;
    }

    @Test
    public void startInitsAnalyticsAndBillingAndOpensTheLoginScreen() throws Exception {
        start();
        // Debug mode and duration tracking are set before init, and onResume comes from setup
        // resuming the activity.
        assertEquals(Arrays.asList("setDebugMode true", "openActivityDurationTrack false", "init " + app,
                "onResume " + app), logged("UMGameAgent"));
        assertEquals(Arrays.asList("init " + app), logged("UmsAgent"));
        SDKAgent.IAPbuy("gold");
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        openLogin();
        assertTrue(FanSDK.getDialog01().isShowing());
    }

    @Test
    public void analyticsEventsReachTheServiceAndErrorsBeforeInitAreDropped() throws Exception {
        start();
        // Clears the start-up lines so that the list below holds only what these calls log.
        ShadowLog.clear();
        SDKAgent.onPlayerLogin("u1");
        SDKAgent.onPlayerLogout();
        SDKAgent.setPlayerLevel(5);
        // The amounts are logged as doubles, 30.0 and 300.0, and the last argument as an int.
        SDKAgent.paySuccess(30, 300, 1);
        SDKAgent.startLevel("1-1");
        SDKAgent.finishLevel("1-1");
        SDKAgent.failLevel("1-2");
        SDKAgent.reportError("boom");
        // pause logs onPause; init(null) then runs the start-up sequence again with no context,
        // and reportError logs nothing after it.
        appController.pause();
        SDKAgent.init(null);
        SDKAgent.reportError("dropped");
        assertEquals(Arrays.asList("onProfileSignIn sp0 u1", "onProfileSignOff", "setPlayerLevel 5",
                "pay 30.0 300.0 1", "startLevel 1-1", "finishLevel 1-1", "failLevel 1-2", "reportError boom",
                "onPause " + app, "setDebugMode true", "openActivityDurationTrack false", "init null"),
                logged("UMGameAgent"));
    }

    @Test
    public void quitDialogAsksAndItsNegativeButtonDismissesIt() throws Exception {
        start();
        SDKAgent.doQuitRequest("Quit", "Leave the game?", "Stay", "Leave");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit", shadowOf(d).getTitle());
        assertEquals("Leave the game?", shadowOf(d).getMessage());
        assertEquals("Leave", d.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The negative button is Stay, and the dialog must close once the looper runs.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void configReadsTheSettings() throws Exception {
        start();
        JSONObject json = new JSONObject(SDKAgent.getConfig());
        // Exactly three keys are expected, so any extra setting fails this.
        assertEquals(3, json.length());
        assertEquals(1, json.getInt("AID"));
        assertEquals(1, json.getInt("IMP"));
        assertEquals(1, json.getInt("SDK"));
    }
}
