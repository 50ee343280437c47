/*
 * Common Activity base for the screens here; getActivity returns this activity, so subclasses can
 * pass it wherever a Context or Activity is needed.
 */
package mantra.kabirdasringtones;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity{
		
		public Activity getActivity() {
			return this;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
}
