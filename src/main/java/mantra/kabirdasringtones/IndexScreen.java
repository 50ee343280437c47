/*
 * List screen showing the ringtone titles for AppState.category, either only the favorites or all
 * of them, under a header taken from AppState.title and AppState.iconRes. onCreate opens the
 * database and loads the titles. It publishes them through AppState.listItems for RingtoneAdapter
 * and hands item taps to IndexItemClickListener. A banner ad loads when the network is available,
 * and the database and ads are released along with the activity.
 */
package mantra.kabirdasringtones;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import adapter.RingtoneAdapter;
import utils.AdHelper;
import mantra.kabirdasringtones.util.AppState;
import mantra.kabirdasringtones.util.AppUtils;

public class IndexScreen extends BaseActivity{
	
	 TextView titleText;
	 ImageView titleImage;
	 RingtoneDatabase dbHelper;
	 ListView listView;
	 ArrayList items;
	 AdHelper adHelper;
	 LinearLayout bottomDivider;
	 private AdView adView;
	  
	 @Override
	 public void onBackPressed() {
	  	// Back always opens HomeScreen and then finishes this screen, rather than relying on the
	  	// back stack.
	  	startActivity(new Intent(getActivity(), HomeScreen.class));
	  	finish();
	 }
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_screen);
		dbHelper = new RingtoneDatabase(getActivity());
		// Failures are only printed, and onCreate goes on to the title queries either way.
		try{
			dbHelper.prepareDatabase();
			dbHelper.openDatabase();	
		}catch(Exception e){ e.printStackTrace(); }
		// This empty list is replaced by one of the two queries below.
		items = new ArrayList(); 
		bindViews();
		titleText.setText(AppState.title);
		titleImage.setImageResource(AppState.iconRes);
		// The fav list type, compared ignoring case, loads only favorite titles; any other value
		// loads every title in the category.
		if(AppState.listType.equalsIgnoreCase("fav")){
			items = dbHelper.loadFavoriteTitles(AppState.category);
		}else{
			items = dbHelper.loadTitles(AppState.category);
		}
		// The title list is stored in AppState.listItems before the adapter is built, and the
		// adapter receives only the context.
		AppState.listItems = items;
		listView.setAdapter(new RingtoneAdapter(getActivity()));
	    listView.setOnItemClickListener(new IndexItemClickListener(this));
	    setupAds();
	 }
	
	 @Override
	 protected void onDestroy() {
		super.onDestroy();
		// Closes the database that onCreate opened.
		dbHelper.database.close();
		adHelper.destroyAds();
	 }
	 
	 
	 @Override
	 protected void onPause() {
		super.onPause();
		adHelper.pauseAds();
	 }
	 
	 @Override
	 protected void onResume() {
		super.onResume();
		adHelper.resumeAds();
	 }
	 
	 void setupAds(){
		 adView = (AdView) findViewById(R.id.adsbar);
		 bottomDivider = (LinearLayout) findViewById(R.id.ll_divider_bottom);
		 adHelper = new AdHelper(this, adView, bottomDivider);
		 // Only a banner is used on this screen; no interstitial is loaded.
		 if(AppUtils.isNetworkAvailable(this)){
			 adHelper.loadBanner();
			 adHelper.setupListeners();
		 }else{
			 adHelper.hideAds();
		 }		
	 }
	 
	 void bindViews(){
		 titleText = (TextView) findViewById(R.id.txt_title);
		 titleImage = (ImageView) findViewById(R.id.img_title);
		 listView = (ListView) findViewById(R.id.index_lv);
	 }
	 
}
