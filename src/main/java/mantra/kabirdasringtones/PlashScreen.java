/*
 * Shows the splash layout, then has a Handler on the main thread run a SplashRunnable holding this
 * activity after 5000 milliseconds.
 */
package mantra.kabirdasringtones;

import android.os.Bundle;
import android.os.Handler;

public class PlashScreen extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plash_screen);
		new Handler().postDelayed(new SplashRunnable(this), 5000);
	}
	
}
