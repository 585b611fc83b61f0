package iron.cocos2dx.fanti.lua;

import static iron.cocos2dx.fanti.lua.GameHost.*;
import static org.junit.Assert.*;

import android.provider.Settings;

import com.garvora.gametw.R;
import com.zenvabex.sdk.util.FanSDK;
import com.zenvabex.sdk.util.LoginOberser.QuickRegisterUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        start();
    }

    @Test
    public void quickLoginReachesLua() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        openLogin();
        click(FanSDK.getDialog01(), R.id.btn_quick);
        finishPosts();
        JSONObject json = new JSONObject(loginResult());
        assertEquals("true", json.getString("MsgCode"));
        assertEquals("quick", json.getString("src"));
        assertEquals("device-1", json.getString("srcUID"));
        assertTrue(json.getString("PUID").startsWith("ft@1"));
        assertFalse(FanSDK.getDialog01().isShowing());
        assertEquals(0, QuickRegisterUtil.getInstance().countObservers());
    }
}
