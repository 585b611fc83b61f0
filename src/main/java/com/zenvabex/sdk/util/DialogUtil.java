/*
 * Helpers shared by the SDK's dialogs: building a dialog by reflection so FanSDK tracks it,
 * reading text fields, showing a short toast, and checking the register and end-register form
 * before anything is sent.
 */
package com.zenvabex.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.garvora.gametw.R;

public class DialogUtil {

    /**
     * Builds the dialog of the given class from the activity and adds it to FanSDK's dialogs, so
     * that FanSDK.closeAllDialogs closes it.
     */
    public static <T extends Dialog> T createDialog(Activity activity, Class<T> cls) {
        T d;
        try {
            // The class needs a public constructor taking an Activity. A missing one, or a
            // constructor that throws, comes out as IllegalArgumentException carrying the class
            // name.
            d = cls.getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException(cls.getName(), ex);
        }
        FanSDK.addDialogs(d);
        return d;
    }

    public static void showMsg(Dialog d, String msg) {
        Toast.makeText(d.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static String getText(Dialog d, int id) {
        return ((EditText) d.findViewById(id)).getText().toString();
    }

    /**
     * The login name of the register and end-register dialogs is an email or a phone number, as
     * their choice says.
     */
    public static RegisterType getRegisterType(Dialog d) {
        // Any state other than the phone button checked, including neither button checked, gives
        // EMAIL.
        return ((RadioButton) d.findViewById(R.id.rb_phone)).isChecked() ? RegisterType.PHONE : RegisterType.EMAIL;
    }

    /**
     * Checks the login name, password and second password of the register and end-register
     * dialogs, shows the first mistake's message and tells whether all passed.
     */
    public static boolean checkAccountInput(Dialog d) {
        String msg = null;
        String pwd = getText(d, R.id.et_pwd);
        if (getRegisterType(d) == RegisterType.PHONE) {
            // matches needs the whole text to fit the pattern. The checks run in order (name, then
            // password, then second password), and each later one runs only while msg is still
            // null.
            if (!getText(d, R.id.et_account).matches(Config.PHONE_PATTERN))
                msg = Config.ErrorMsg.PHONE_PATTERN_ERROR;
        } else if (!getText(d, R.id.et_account).matches(Config.EMAIL_PATTERN)) {
            msg = Config.ErrorMsg.EMAIL_PATTERN_ERROR;
        }
        if (msg == null && !pwd.matches(Config.PWD_PATTERN))
            msg = Config.ErrorMsg.PWD_PATTERN_ERROR;
        if (msg == null && !pwd.equals(getText(d, R.id.et_pwd2)))
            msg = Config.ErrorMsg.PWD_RECHECK_ERROR;
        if (msg != null)
            showMsg(d, msg);
        return msg == null;
    }
}
