/*
 * Starts and drives the app under Robolectric. start() must come first: it starts the member
 * server at the app's domain string, routes AsyncTask work to a paused executor and sets up
 * AppActivity. openLogin() makes the game's login call and builds the SDKLoginActivity it starts.
 * loginResult() then answers AppActivity with that screen's result. The statics hold this shared
 * state, and each start() or openLogin() replaces it.
 */
package iron.cocos2dx.fanti.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garvora.gametw.R;
import com.zenvabex.sdk.server.MemberServer;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.SDKAgent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Does the host's part in tests and in the launcher: the member server, AppActivity, and the
 * login screen that the game opens; reads what reached Lua from the engine stand-in's log.
 */
public class GameHost {
    static ActivityController<AppActivity> appController;
    static AppActivity app;
    static Activity login;
    static Intent loginIntent;
    static PausedExecutorService posts;

    static AppActivity start() throws Exception {
        MemberServer.start(RuntimeEnvironment.getApplication().getString(R.string.domain));
        posts = new PausedExecutorService();
        // AsyncTask work now queues here instead of running, so nothing reaches the member server
        // until finishPosts.
        ShadowPausedAsyncTask.overrideExecutor(posts);
        appController = Robolectric.buildActivity(AppActivity.class).setup();
        app = appController.get();
        return app;
    }

    /** The game's first call: opens the login screen that it starts. */
    static Activity openLogin() {
        SDKAgent.loadSDKLoginView();
        // The started intent is kept, since loginResult must answer that same request.
        loginIntent = shadowOf(app).getNextStartedActivityForResult().intent;
        login = Robolectric.buildActivity(SDKLoginActivity.class, loginIntent).setup().get();
        return login;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the posts to the member server and their answers. */
    static void finishPosts() {
        posts.runAll();
        // idle comes after runAll because AsyncTask delivers each result on the main looper.
        idle();
    }

    static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    /** Hands what the login screen returned to AppActivity, and gives the JSON that reached Lua. */
    static String loginResult() {
        // Calls AppActivity.onActivityResult with the login screen's result code and intent.
        shadowOf(app).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        List<String> calls = lua("SDKAgent.decodeStringFromLogin");
        // The latest call is the one wanted, because earlier logins in the same test are logged
        // too; with none, get throws IndexOutOfBoundsException.
        return calls.get(calls.size() - 1);
    }

    /** The arguments of the calls of this Lua function, as the engine stand-in logged them. */
    static List<String> lua(String function) {
        List<String> args = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
            // For the message SDKAgent.f({a:1}) and the function SDKAgent.f, keeps {a:1}: it drops
            // the name with its open bracket and the last character.
            if (item.msg.startsWith(function + "("))
                args.add(item.msg.substring(function.length() + 1, item.msg.length() - 1));
        }
        return args;
    }
}
