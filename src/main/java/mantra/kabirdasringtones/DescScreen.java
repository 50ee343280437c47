/*
 * Playback screen for one ringtone out of a list. It opens the ringtone database and loads the id
 * list chosen by AppState.listType and AppState.category. It then plays the track at
 * AppState.position from a raw resource. loadTrack ties the steps together: it resolves the id,
 * loads the item, rebuilds the MediaPlayer, sets the play and favorite icons and restarts a
 * PlaybackThread. Each clickable view gets its own DescClickListener holding this activity, so the
 * package-private fields and helpers here act as the screen's shared state. Banner and
 * interstitial ads follow the activity lifecycle through AdHelper.
 */
package mantra.kabirdasringtones;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import utils.AdHelper;
import mantra.kabirdasringtones.util.AppState;
import mantra.kabirdasringtones.util.AppUtils;
import mantra.kabirdasringtones.util.Logger;

public class DescScreen extends BaseActivity{

	 TextView titleText;
	 TextView trackTitleText;
	 ImageView backImage;
	 RingtoneItem currentTrack;
	 FloatingActionButton fabSetAs;
	 FloatingActionButton fabRing;
	 FloatingActionButton fabNotification;
	 FloatingActionButton fabAlarm;
	 FloatingActionButton fabSave;
	 FloatingActionButton fabShare;
	 RingtoneDatabase dbHelper;
	 /**
	  * Raw list of Integer song ids in display order; loadSongId casts the element at position, so
	  * position must stay between 0 and size minus one.
	  */
	 ArrayList songIds;
	 MediaPlayer mediaPlayer;
	 ImageView prevButton;
	 ImageView nextButton;
	 ImageView playButton;
	 ImageView favButton;
	 /**
	  * Index into songIds of the track on screen, seeded from AppState.position in onCreate.
	  */
	 int position;
	 FrameLayout fabFrame;
	 Animation showAnimation;
	 Animation hideAnimation;
	 RingtoneSaver ringtoneSaver;
	 PermissionHelper permissionHelper;
	 AdHelper adHelper;
	 LinearLayout bottomDivider;
	 private AdView adView;
	 /**
	  * Armed flags for the last and first notices: each toast shows once, then stays quiet until
	  * the matching reset method sets the flag back to true.
	  */
	 boolean showLastNotice = true;
	 boolean showFirstNotice = true;
	 int songId;
	 /**
	  * Set from songIds.size() only after the first loadTrack in onCreate, so it is still 0 while
	  * that first track loads.
	  */
	 int listSize = 0;
	 /**
	  * When true, loadTrack starts playback and shows the pause icon right after preparing the
	  * player.
	  */
	 boolean autoPlay = true;
	 int repeatCount = 1;
	 /**
	  * Progress thread for the current track; loadTrack interrupts and replaces it on every track
	  * change.
	  */
	 Thread playbackThread;
	 
	 @Override
	 public void onBackPressed() {
		 // Playback is stopped and released before leaving. For a favorites list, HomeScreen is
		 // opened when hasFavorites reports none left for the category; otherwise IndexScreen is
		 // opened.
		 mediaPlayer.stop();
		 mediaPlayer.release();
		 Intent intent ;
		 if(AppState.listType.equalsIgnoreCase("fav")){
			 if(dbHelper.hasFavorites(AppState.category)){
				 intent = new Intent(getActivity(), IndexScreen.class);
			 }else{
				 intent = new Intent(getActivity(), HomeScreen.class);
			 }
		 }else{
			 intent = new Intent(getActivity(), IndexScreen.class);
		 }
		 // Navigation goes through adHelper, which exists only after setupAds has run at the end
		 // of onCreate.
		 adHelper.launchNext(intent);
	 }
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.desc_screen);
		 // The database must be prepared and opened before loadSongList and loadTrack query it
		 // below.
		 dbHelper = new RingtoneDatabase(getActivity());
		 dbHelper.prepareDatabase();
		 dbHelper.openDatabase();
		 // Views are bound before loadTrack, which writes the track title and icons into them.
		 bindViews();
		 permissionHelper = new PermissionHelper(getActivity());
		 ringtoneSaver = new RingtoneSaver(getActivity());
		 // A first player is created so that the release call at the start of prepareMedia has an
		 // object to release.
		 mediaPlayer = new MediaPlayer();
		 position = AppState.position;	 
		 currentTrack = new RingtoneItem();
		 titleText.setText(AppState.title);
		 // The id list is loaded before loadTrack because loadSongId indexes into it with
		 // position.
		 loadSongList();
		 loadTrack();
		 listSize = songIds.size();
		 // Every clickable view, the FAB frame included, gets its own DescClickListener instance.
		 playButton.setOnClickListener(createClickListener());
		 nextButton.setOnClickListener(createClickListener());
		 prevButton.setOnClickListener(createClickListener());
		 favButton.setOnClickListener(createClickListener());
		 fabSetAs.setOnClickListener(createClickListener());
		 fabRing.setOnClickListener(createClickListener());
		 fabNotification.setOnClickListener(createClickListener());
		 fabAlarm.setOnClickListener(createClickListener());
		 fabSave.setOnClickListener(createClickListener());
		 fabShare.setOnClickListener(createClickListener());
		 fabFrame.setOnClickListener(createClickListener());
		 // These two animations are shared by all five secondary buttons in showFabMenu and
		 // hideFabMenu.
		 showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fab1_show);  
		 hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fab1_hide);  
		 // Ads are set up last, so adHelper is null until onCreate finishes.
		 setupAds();
	 }
	 
	 @Override
	 protected void onDestroy() {
		super.onDestroy();
		// Releasing again after back is harmless.
		mediaPlayer.release();
		dbHelper.database.close();
		// Both the banner and the interstitial held by adHelper are torn down here.
		adHelper.destroyAds();
		adHelper.releaseInterstitial();
	 }
	  
	  @Override
	 public void onDetachedFromWindow() {
	  	super.onDetachedFromWindow();
	  	// The banner view is detached and released when the window goes away, apart from the ad
	  	// cleanup in onDestroy.
	  	adHelper.detachView();
	  	adHelper.releaseBanner();
	 }
	  
	 @Override
	 protected void onPause() {
		super.onPause();
		adHelper.pauseAds();
		adHelper.pauseInterstitial();
	 }
	 
	 @Override
	 protected void onResume() {
		super.onResume();
		adHelper.resumeAds();
		adHelper.resumeInterstitial();
	 }
	 
	 void setupAds(){
		 adView = (AdView) findViewById(R.id.adsbar);
		 bottomDivider = (LinearLayout) findViewById(R.id.ll_divider_bottom);
		 adHelper = new AdHelper(this, adView, bottomDivider);
		 // With a network, the banner, its listeners and the interstitial are loaded in that
		 // order; without one, nothing is loaded and the ad area is hidden.
		 if(AppUtils.isNetworkAvailable(this)){
			 adHelper.loadBanner();
			 adHelper.setupListeners();
			 adHelper.loadInterstitial();
		 }else{
			 adHelper.hideAds();
		 }		
	 }
	 
	 void bindViews(){
		 titleText = (TextView)findViewById(R.id.txt_title);
		 trackTitleText = (TextView)findViewById(R.id.desc_mp3_title);
		 nextButton = (ImageView) findViewById(R.id.next);
		 prevButton =(ImageView) findViewById(R.id.prev);
		 playButton = (ImageView) findViewById(R.id.play);
		 favButton = (ImageView) findViewById(R.id.fav);
		 backImage = (ImageView) findViewById(R.id.desc_img_static_back);
		 fabSetAs = (FloatingActionButton) findViewById(R.id.fab_setas);
		 fabRing = (FloatingActionButton) findViewById(R.id.fab_ring);
		 fabNotification = (FloatingActionButton) findViewById(R.id.fab_notifi);
		 fabAlarm = (FloatingActionButton) findViewById(R.id.fab_alarm);
		 fabSave = (FloatingActionButton) findViewById(R.id.fab_save);
		 fabShare = (FloatingActionButton) findViewById(R.id.fab_share);
		 fabFrame = (FrameLayout) findViewById(R.id.frame_fab);
	 }
	 
	 void loadTrack(){
		// Order matters: the id is resolved first, the item is then loaded by id and category, and
		// prepareMedia then builds its URI from that item's file name.
		loadSongId();
		Logger.log("ID", ">>>>>>"+songId);
		Logger.log("position", ">>>>>>"+position);
		currentTrack = dbHelper.loadItem(songId, AppState.category);
		trackTitleText.setText(currentTrack.getTitle());
		prepareMedia();
		if(autoPlay){
			showPauseIcon();
			mediaPlayer.start();
		}
		// A favorite value of 1 shows the on icon; any other value shows the off icon.
		if(currentTrack.getFavorite() == 1){
			setFavOnIcon();
		}else{
			setFavOffIcon();
		}
		// The previous PlaybackThread still holds the old track's duration, so it is interrupted,
		// which ends its loop, before the new one starts.
		if(playbackThread != null) playbackThread.interrupt();
		playbackThread = new PlaybackThread(this);
		playbackThread.start();
	 }
	 
	 /**
	  * This releases the old player and replaces mediaPlayer with the one from MediaPlayer.create.
	  * That player is null if the resource cannot be opened. Exceptions are only printed.
	  */
	 void prepareMedia(){
		try {
			mediaPlayer.release();
			// Tracks are bundled as raw resources of this package
			Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/" + currentTrack.getFileName());
			mediaPlayer = MediaPlayer.create(getActivity(), uri);			 
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 View.OnClickListener createClickListener(){
		 return new DescClickListener(this);
	 }
	 
	 void loadSongId(){
	 	// Throws IndexOutOfBoundsException when position is out of range, for example position 5
	 	// with only 5 ids.
	 	songId = (Integer) songIds.get(position);
	 }
	 
	 void loadSongList(){
		 // The fav list type limits the ids to the category's favorites; any other value loads
		 // every id in the category.
		 if(AppState.listType.equals("fav")){
			 songIds = dbHelper.loadFavoriteIds(AppState.category);
		 }else{
			 songIds = dbHelper.loadIds(AppState.category);
		 }
	 }
	 
	/**
	 * Shows the frame first, then handles each of the five secondary buttons the same way: it is
	 * made visible, its existing layout params are set again unchanged, the shared show animation
	 * starts and clicks are enabled.
	 */
	void showFabMenu(){
		fabFrame.setVisibility(View.VISIBLE);
		fabRing.setVisibility(View.VISIBLE); 
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fabRing.getLayoutParams(); 
		fabRing.setLayoutParams(layoutParams);     
		fabRing.startAnimation(showAnimation);  
		fabRing.setClickable(true);
		fabNotification.setVisibility(View.VISIBLE); 
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) fabNotification.getLayoutParams(); 
		fabNotification.setLayoutParams(layoutParams1);     
		fabNotification.startAnimation(showAnimation);  
		fabNotification.setClickable(true);
		fabAlarm.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) fabAlarm.getLayoutParams(); 
		fabAlarm.setLayoutParams(layoutParams2);     
		fabAlarm.startAnimation(showAnimation);   
		fabAlarm.setClickable(true);
		fabSave.setVisibility(View.VISIBLE); 
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) fabSave.getLayoutParams(); 
		fabSave.setLayoutParams(layoutParams3);     
		fabSave.startAnimation(showAnimation);    
		fabSave.setClickable(true);
		fabShare.setVisibility(View.VISIBLE); 
		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) fabShare.getLayoutParams(); 
		fabShare.setLayoutParams(layoutParams4);     
		fabShare.startAnimation(showAnimation); 
		fabShare.setClickable(true);
	}
	
	void hideFabMenu(){
		// The buttons turn invisible and unclickable at once while the hide animation plays; the
		// frame itself is left to the delayed runnable below.
		fabRing.setVisibility(View.INVISIBLE); 
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fabRing.getLayoutParams(); 
		fabRing.setLayoutParams(layoutParams);      
		fabRing.startAnimation(hideAnimation);   
		fabRing.setClickable(false);
		fabNotification.setVisibility(View.INVISIBLE); 
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) fabNotification.getLayoutParams(); 
		fabNotification.setLayoutParams(layoutParams1);     
		fabNotification.startAnimation(hideAnimation);   
		fabNotification.setClickable(false);
		fabAlarm.setVisibility(View.INVISIBLE); 
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) fabAlarm.getLayoutParams(); 
		fabAlarm.setLayoutParams(layoutParams2);     
		fabAlarm.startAnimation(hideAnimation);  
		fabAlarm.setClickable(false);
		fabSave.setVisibility(View.INVISIBLE);  
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) fabSave.getLayoutParams(); 
		fabSave.setLayoutParams(layoutParams3);     
		fabSave.startAnimation(hideAnimation);  
		fabSave.setClickable(false);
		fabShare.setVisibility(View.INVISIBLE);  
		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) fabShare.getLayoutParams(); 
		fabShare.setLayoutParams(layoutParams4);     
		fabShare.startAnimation(hideAnimation);  
		fabShare.setClickable(false);
		// Hide the frame once the hide animation has had time to run
		new Handler().postDelayed(new HideViewRunnable(this), 500);
	}
	
	void showPlayIcon(){
		// The play state shows the static img_4 background.
		playButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
		backImage.setImageResource(R.drawable.img_4);
	}
	
	void showPauseIcon(){
		// The pause state shows image_switch and starts it below, so that drawable must implement
		// Animatable or the cast throws ClassCastException.
		playButton.setImageDrawable(getResources().getDrawable(R.drawable.pause));
		backImage.setImageResource(R.drawable.image_switch);
		((Animatable) backImage.getDrawable()).start();
	}
	
	void resetNextButton(){
		nextButton.setImageDrawable(getResources().getDrawable(R.drawable.next));
		showLastNotice = true;
	}
	
	void disableNextButton(){
		// Greys out the next button. Example: reaching the end and tapping twice gives only one
		// toast until resetNextButton runs.
		nextButton.setImageDrawable(getResources().getDrawable(R.drawable.next0));
		if(showLastNotice){
			showLastNotice=false;
			AppUtils.showToast(getActivity(), getResources().getString(R.string.last));
		}
	}
	
	void resetPrevButton(){
		prevButton.setImageDrawable(getResources().getDrawable(R.drawable.prev));
		showFirstNotice = true;
	}
	
	void disablePrevButton(){
		// Same once-only notice as disableNextButton, set up again by resetPrevButton.
		prevButton.setImageDrawable(getResources().getDrawable(R.drawable.prev0));
		if(showFirstNotice){
			showFirstNotice=false;
			AppUtils.showToast(getActivity(), getResources().getString(R.string.first));
		}
	}
	 
	void setFavOffIcon(){
		// fav1 is the off icon and fav0 the on icon.
		favButton.setImageDrawable(getResources().getDrawable(R.drawable.fav1));
	}
	
	void setFavOnIcon(){
		favButton.setImageDrawable(getResources().getDrawable(R.drawable.fav0));
	}
}
