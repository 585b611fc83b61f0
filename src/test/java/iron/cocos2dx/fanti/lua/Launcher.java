/*
 * Echoes the log to standard output and runs start and openLogin. It then draws the window of
 * FanSDK's first dialog into a bitmap of the window's laid-out size and writes it as a PNG.
 */
package iron.cocos2dx.fanti.lua;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenvabex.sdk.util.FanSDK;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program in its host (README: mvn test -Dtest=Launcher): the member server,
 * AppActivity, the game's SDKAgent.loadSDKLoginView(), and the login screen that it opens, whose
 * start dialog is saved as target/start-dialog.png. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        GameHost.start();
        GameHost.openLogin();
        View decor = FanSDK.getDialog01().getWindow().getDecorView();
        // NATIVE graphics mode gives real pixels; the window must already be laid out, since a
        // zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target folder must exist, or the FileOutputStream constructor throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start-dialog.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start dialog saved as target/start-dialog.png");
    }
}
