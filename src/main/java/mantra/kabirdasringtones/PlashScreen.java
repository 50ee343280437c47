package mantra.kabirdasringtones;

import android.os.Bundle;
import android.os.Handler;

public class PlashScreen extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plash_screen);
		Handler hideSplash = new Handler();
		Runnable updateHide = new SplashRunnable(this);
		// SplashRunnable runs 5000 ms (5 s) after creation, on the main thread.
		hideSplash.postDelayed(updateHide, 5000);
	}
	
}
