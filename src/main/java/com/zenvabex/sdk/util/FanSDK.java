/*
 * Static entry point of the login SDK. init hands the Activity to each login helper and loads
 * Config.StringVals, and registerOnLoginNotify attaches one Observer to four result sources.
 * onActivityResult routes platform results to the Google helper first and to the Facebook callback
 * manager second, and getStartDialog picks the first screen from the stored accounts. Dialogs are
 * tracked in four named slots plus a synchronized list, so closeAllDialogs and cleanUp can dismiss
 * whatever is open. All state is static and outlives the Activity until cleanUp runs.
 */
package com.zenvabex.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenvabex.sdk.util.LoginOberser.DoBinding;
import com.zenvabex.sdk.util.LoginOberser.FBUtil;
import com.zenvabex.sdk.util.LoginOberser.GpUtil2;
import com.zenvabex.sdk.util.LoginOberser.MemberLoginUtil;
import com.zenvabex.sdk.util.LoginOberser.MemberRegister;
import com.zenvabex.sdk.util.LoginOberser.QuickRegisterUtil;
import com.zenvabex.sdk.view.PW01LayoutStart;
import com.zenvabex.sdk.view.PW02LayoutRegister;
import com.zenvabex.sdk.view.PW04LayoutEndRegister;
import com.zenvabex.sdk.view.PW08_1LayoutStart02;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class FanSDK {

    private static final String TAG = FanSDK.class.getSimpleName();

    /**
     * SDK 初始化
     * example:
     * @code
     * protected void onCreate(Bundle savedInstanceState) {
     *      ...
     *      FanSDK.init(this);
     *      ...
     * }
     */
    public static void init(Activity act) {
        Log.d(TAG, "SDK start init ======v1.0.0======");


        // When offline, only the error is reported. No helper receives the Activity and
        // Config.StringVals.init is skipped, so every URL keeps its initial value until init is
        // called again while online.
        if (!SystemUtil.isNetworkOnline(act)) {
            QuickRegisterUtil.getInstance().doLoginError("網路連線失敗！");
        } else {
            FBUtil.getInstance().init(act);
            GpUtil2.getInstance().init(act);
            MemberLoginUtil.getInstance().init(act);
            QuickRegisterUtil.getInstance().init(act);
            MemberRegister.getInstance().init(act);
            DoBinding.getInstance().init(act);
            // MemberLoginUtil and MemberRegister read their URLs from Config.StringVals when a
            // request is sent, not in their init, so running this last does not matter for them.
            Config.StringVals.init(act);
        }
    }

    /**
     * 加入事件
     *
     * @param loginNotify
     */
    public static void registerOnLoginNotify(Observer loginNotify) {
        // FBUtil and GpUtil2 get no observer here. java.util.Observable ignores an observer
        // already in its set and throws NullPointerException on null, so a null argument fails at
        // the first call and is attached to none of the sources.
        MemberLoginUtil.getInstance().addObserver(loginNotify);
        QuickRegisterUtil.getInstance().addObserver(loginNotify);
        MemberRegister.getInstance().addObserver(loginNotify);
        DoBinding.getInstance().addObserver(loginNotify);
    }

    /**
     * 清掉原來的資料
     */
    private static void cleanRegistersOnLoginNotify() {
        // deleteObservers removes every observer of each source, including ones added outside
        // registerOnLoginNotify.
        if (MemberLoginUtil.getInstance() != null)
            MemberLoginUtil.getInstance().deleteObservers();

        if (QuickRegisterUtil.getInstance() != null)
            QuickRegisterUtil.getInstance().deleteObservers();

        if (MemberRegister.getInstance() != null)
            MemberRegister.getInstance().deleteObservers();

        if (DoBinding.getInstance() != null)
            DoBinding.getInstance().deleteObservers();
    }

    /**
     * GP / FB 登入使用
     */
    public static void onActivityResult(int requestCode, int responseCode, Intent intent) {
        //GoogleApiClient
        if (!GpUtil2.getInstance().onActivityResult(requestCode, responseCode, intent)) {
            //fbUtil
            FBUtil.getCallbackManager().onActivityResult(requestCode, responseCode, intent);
        }
    }


    //顯示登入畫面
    public static Dialog getStartDialog(Activity activity) throws Throwable {
        // Builds a new dialog on each call. Portrait orientation is set on the Activity itself,
        // and nothing here restores the previous orientation.
        Dialog d = null;
        // 設定螢幕方向為 "直向"
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AccountDAO accDao = new AccountDAO(activity);
        // With no stored accounts, the PW01LayoutStart dialog is created; one or more stored
        // accounts select PW08_1LayoutStart02.
        if (accDao.selectAccounts().size() == 0) {
            d = DialogUtil.createDialog(activity, PW01LayoutStart.class);
        } else {
            d = DialogUtil.createDialog(activity, PW08_1LayoutStart02.class);
        }

        return d;
    }

    private static float dpToPx(Context context, int input) {
        float scale = context.getResources().getDisplayMetrics().density;
        return input * scale + 0.5f;
    }

    private static ArrayList<View> getAllChildren(View v) {
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(v);
            return viewArrayList;
        } else {
            ArrayList<View> result = new ArrayList<View>();
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                result.add(v);
                result.addAll(getAllChildren(child));
            }
            return result;
        }
    }

    /**
     * PW01 - PW08 的對話框
     */
    private static PW01LayoutStart dialog01;
    private static PW02LayoutRegister dialog02;
    private static PW04LayoutEndRegister dialog04;
    private static PW08_1LayoutStart02 dialog08_1;

    /**
     * Dismisses the showing dialogs in the four slots, then those in the list while holding its
     * lock. A dialog held in both is dismissed once, because it no longer reports isShowing.
     * Neither the slots nor the list are cleared.
     */
    public static void closeAllDialogs() {
        if (getDialog01() != null && getDialog01().isShowing())
            getDialog01().dismiss();

        if (getDialog02() != null && getDialog02().isShowing())
            getDialog02().dismiss();

        if (getDialog04() != null && getDialog04().isShowing())
            getDialog04().dismiss();

        if (getDialog08_1() != null && getDialog08_1().isShowing())
            getDialog08_1().dismiss();

        synchronized (getAllDialogs()) {
            for (Dialog dialog : getAllDialogs()) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        }
    }

    public static void cleanUp() {
        try {
            cleanRegistersOnLoginNotify();
            // Observers are cleared before dialogs close. Any Throwable is logged and swallowed,
            // so a failure while clearing observers skips closing the dialogs.
            closeAllDialogs();
        } catch (Throwable ex) {
            Log.e(TAG, "", ex);
        }
    }

    public static PW01LayoutStart getDialog01() {
        return dialog01;
    }

    /**
     * Each setter replaces its slot without dismissing the dialog it held. A replaced dialog is
     * then reached by closeAllDialogs only if it was also added to the list.
     */
    public static void setDialog01(PW01LayoutStart _dialog01) {
        dialog01 = _dialog01;
    }

    public static PW02LayoutRegister getDialog02() {
        return dialog02;
    }

    public static void setDialog02(PW02LayoutRegister _dialog02) {
        dialog02 = _dialog02;
    }

    public static PW04LayoutEndRegister getDialog04() {
        return dialog04;
    }

    public static void setDialog04(PW04LayoutEndRegister _dialog04) {
        dialog04 = _dialog04;
    }

    public static PW08_1LayoutStart02 getDialog08_1() {
        return dialog08_1;
    }

    public static void setDialog08_1(PW08_1LayoutStart02 _dialog08_1) {
        dialog08_1 = _dialog08_1;
    }

    /**
     * Guarded by synchronizing on this list object in addDialogs, rmvDialogs and closeAllDialogs.
     */
    private static List<Dialog> _allDialogs = new ArrayList<Dialog>();

    private static List<Dialog> getAllDialogs() {
        return _allDialogs;
    }

    /**
     * Duplicates are detected with equals, so a dialog added twice is stored once. A null is
     * stored like any other value and later skipped by closeAllDialogs.
     */
    public static void addDialogs(Dialog d) {
        synchronized (_allDialogs) {
            if (!getAllDialogs().contains(d)) {
                getAllDialogs().add(d);
                Log.d(TAG, String.format("add dialog:%s,dialog count:%d", d, _allDialogs.size()));
            }
        }
    }

    /**
     * Null and unregistered dialogs are no-ops. Only the list entry is dropped; the dialog itself
     * is not dismissed.
     */
    public static void rmvDialogs(Dialog d) {
        if (d == null)
            return;
        synchronized (_allDialogs) {
            if (_allDialogs.contains(d)) {
                _allDialogs.remove(d);
                Log.d(TAG, String.format("rmv dialog:%s,dialog count:%d", d, _allDialogs.size()));
            }
        }
    }
}
