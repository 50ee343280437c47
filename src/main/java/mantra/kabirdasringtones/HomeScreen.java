/*
 * Home menu that gives each of its three image buttons its own HomeClickListener. During onCreate
 * it stores the result of RingtoneDatabase.decode on a string resource in AppData.data. The
 * database opens lazily: dbHelper stays null until setupDb runs, so hasFavorites needs setupDb
 * first. showRateDialog builds a transparent dialog with no title, and its two rows also use
 * HomeClickListener.
 */
package mantra.kabirdasringtones;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import utils.AppData;
import mantra.kabirdasringtones.util.AppState;

public class HomeScreen extends BaseActivity {
	
	 ImageView ringtoneButton;
	 ImageView favButton;
	 ImageView rmButton;
	 RingtoneDatabase dbHelper;
	 Intent intent;
	 Dialog rateDialog;
	 /**
	  * Built in onCreate with this activity; it is not started in this class.
	  */
	 HomeLoadTask loadTask;
	 
	 @Override
	 public void onBackPressed() {
	   finish();
	 }
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		bindViews();
		loadTask = new HomeLoadTask(this);
		// Filled before the listeners are attached, so AppData.data is set before any click is
		// handled.
		AppData.data = RingtoneDatabase.decode(getResources().getString(R.string.data));
		ringtoneButton.setOnClickListener(createClickListener());
		rmButton.setOnClickListener(createClickListener());
		favButton.setOnClickListener(createClickListener());
	 }
	 
	 void bindViews(){
		 ringtoneButton = (ImageView) findViewById(R.id.home_ringtone);
		 favButton = (ImageView) findViewById(R.id.home_fav);
		 rmButton = (ImageView) findViewById(R.id.home_rm);
	 }
	 
	 View.OnClickListener createClickListener(){
		 return new HomeClickListener(this);
	 }
	 
	 Boolean hasFavorites(){
		 // Reads favorites for AppState.category through dbHelper, which only setupDb creates.
		 if(dbHelper.hasFavorites(AppState.category)){
		     return true;
		 }
		 return false;
	}
	 
	 void setupDb(){
        dbHelper = new RingtoneDatabase(getActivity());
		dbHelper.prepareDatabase();
		dbHelper.openDatabase(); 
	 }
	 
	 void showRateDialog(){
		rateDialog = new Dialog(getActivity());
		final View customView = getLayoutInflater().inflate(R.layout.dialog_screen, null);
		// requestFeature must run before setContentView below, since Android rejects feature
		// requests once content has been added.
		rateDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		LinearLayout rateLayout = (LinearLayout) customView.findViewById(R.id.ll_rate);
		LinearLayout moreAppLayout = (LinearLayout) customView.findViewById(R.id.ll_moreapp);
		rateLayout.setOnClickListener(createClickListener());
		moreAppLayout.setOnClickListener(createClickListener());
		rateDialog.setContentView(customView);
		rateDialog.show(); 
	 }
}
