/*
 * Runs the FanSDK login as a short-lived activity. onCreate registers for login notifications,
 * initialises the SDK and shows its start dialog, and the first notification cleans up the SDK and
 * finishes the activity. When that notification carries a LoginResult, the result is converted to
 * JSON by SDKAgent.createAJSON and returned to the caller under the extra "jsonstr" with
 * RESULT_OK.
 */
package iron.cocos2dx.fanti.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zenvabex.sdk.util.FanSDK;
import com.zenvabex.sdk.util.LoginOberser.LoginResult;
import com.zenvabex.sdk.util.LoginOberser.LoginResultNotify;
import com.garvora.gametw.R;

import java.util.Observable;
import java.util.Observer;

import org.cocos2dx.lua.SDKAgent;

public class SDKLoginActivity extends Activity implements Observer{
	private static Handler iapHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_login_layout);
		// Registered before init and before the dialog shows, so no login notification, not even
		// init's offline error, is missed.
		FanSDK.registerOnLoginNotify(this);
		FanSDK.init(this);
		try
		{
			// A failure to show the dialog is only printed; the activity stays open until a
			// notification arrives.
			FanSDK.getStartDialog(this).show();

		}
		catch ( Throwable e )
		{
			e.printStackTrace();
		}

	}

	@Override
	public void update(Observable observable, Object data) {
		// Any notification, from any observable, reaches the cleanup and finish below.
		if ( observable instanceof LoginResultNotify )
		{

			if ( data != null )
			{
				if ( data instanceof LoginResult )
				{

					LoginResult result = ( LoginResult ) data;

					// Stays empty if conversion throws, and RESULT_OK is still set.
					String json_str = "";
					try
					{

						if ( result != null )
						{
							json_str = SDKAgent.createAJSON(result) ;
						}

					}
					catch ( Exception e )
					{
						e.printStackTrace();
					}
					Intent intent = new Intent();
					intent.putExtra("jsonstr", json_str);
					// Other notifications finish with no result set, which the caller sees as
					// RESULT_CANCELED.
					setResult(RESULT_OK, intent);
				}

			}
		}
		FanSDK.cleanUp();
		finish();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the SDK.
        FanSDK.onActivityResult(requestCode, resultCode, data);
    }

}
