/*
 * Hosts the Cocos2d-x game as an activity and exposes static entry points that native code calls
 * for ads, leaderboards, analytics, local notifications, dialogs and links. It also declares the
 * native methods it calls back. onCreate stores the activity in the static mContext, and most
 * helpers cast it back to CandyCrunch to reach instance methods or the UI thread. AdMob banner and
 * interstitial ads are set up only on Honeycomb or later. AdColony is configured with the
 * installed version name, and its listeners relay availability and finished videos into native
 * callbacks. Lifecycle overrides pause, resume and destroy the ad views and report activity start
 * and stop to Google Analytics.
 */
package com.selvatia.farmsplash;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.fenrotor.Game.ads.GameAds;
import com.fenrotor.Game.basegameutils.BaseGameActivity;
import com.fenrotor.Game.inappbilling.QuizGameInApp;
import com.fenrotor.Game.inappbilling.utils.IabHelper;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CandyCrunch extends BaseGameActivity 
{    
	/**
	 * Assigned in onCreateView; hideSystemUI calls setSystemUiVisibility on it.
	 */
	private Cocos2dxGLSurfaceView glSurfaceView;
	QuizGameInApp inApp ;
	/**
	 * Billing helper returned by QuizGameInApp.init(); onActivityResult passes it results that
	 * arrive with request code 10001.
	 */
	IabHelper mHelper;
	public enum TrackerName {
	    APP_TRACKER,
	    GLOBAL_TRACKER, 
	    ECOMMERCE_TRACKER
	}
	private RelativeLayout mAdsLayout;
	/**
	 * Holds one interstitial ad. After each show, displayAdmobInterstitial replaces it with a
	 * fresh one that starts loading, so a later call has an ad to show.
	 */
	private static InterstitialAd interstitial;// Ads
	/**
	 * Set in onCreate; the local-notification helpers schedule and cancel alarms through it.
	 */
	private static AlarmManager mAlarmManager;
	
	private static AdColonyVideoAd ad = null;//Ads Colony
	static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";//Ads Colony
	static final String APP_ID = "YOUR_ADCOLONY_APP_ID";//Ads Colony
	
	/**
	 * Lazy cache of one Tracker per name, filled by getTracker. It is static so the static
	 * analytics helpers can read it directly.
	 */
	static HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();//Google Analytics
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";//Google Analytics

	private static final String TAG = "Farm";
	
	
	/**
	 * Set in onCreate; the static helpers that use it throw when called before onCreate, except
	 * openWebURL, which checks it for null.
	 */
	static Context mContext;
	/**
	 * Loads the native cocos2dcpp library when the class is initialized, before any native method
	 * declared below can be called.
	 */
	static 
	{      
		System.loadLibrary("cocos2dcpp");     			
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{       
		super.onCreate(savedInstanceState);     			       
		// Stored before anything else in onCreate, because GameAppRater and SendScreenEntered
		// below both read mContext.
		mContext = this;
		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE); 
		Log.i(TAG, "onCreated");
		
		   // Constructing it only stores this activity in CCAndroidInfo's static field for its
		   // static queries.
		   new CCAndroidInfo(this);
		   
		   QuizGameInApp inApp = new QuizGameInApp(this);
		   mHelper = inApp.init();
		   
		   // onCreate runs on the UI thread, so runOnUiThread runs the rater check immediately
		   // rather than queuing it.
		   this.runOnUiThread(new Runnable() {
	           
	          public void run() {
	        	           	      	  GameAppRater.app_launched(mContext);
	          }
		   });

		// Ads Start
		   
		   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		   {
			 
			   // The layout is handed to GameAds, which handles banner display. Loading the
			   // interstitial right away gives it time to be ready before the first display
			   // request.
			   mAdsLayout = new RelativeLayout(this);	    	   
	    	   new GameAds(this, mAdsLayout);	
	    	   
	    	   interstitial = new InterstitialAd(mContext);     
		       interstitial.setAdUnitId(this.getString(R.string.interstitial_admob_id));//Interstitial Id     
		 
		       interstitial.loadAd(new AdRequest.Builder().build());	       
		   } 
		   
		   PackageInfo pinfo = null;
			 try 
			 {
	            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	         } catch (Exception e) {
	        }
			 
			String versionName = pinfo.versionName;
			// The client-options string takes the form "version:1.2,store:google" for a version
			// name of 1.2, and is passed along with the app and zone IDs.
			AdColony.configure( this, "version:" + versionName  +
														",store:google", APP_ID, ZONE_ID );
			 
						 
			 // Availability changes go through AdColonyListener to adColonyVideoStatus and then to
			 // native onAdColonyAdStatus.
			 AdColony.addAdAvailabilityListener(new AdColonyListener(this));
		   
		   //Ads End
		   
		   CandyCrunch.SendScreenEntered("Game Launched");//Google Analytics
	        Log.i(TAG, "Finished oncreate");		
	}
	//Cocos2d-x    
	@Override    public Cocos2dxGLSurfaceView onCreateView() 
	{        
		// Create an opaque surface view   	   
		glSurfaceView = new Cocos2dxGLSurfaceView(this); 
		
		 
		 // Requests RGB565 colour with no alpha channel, a 16-bit depth buffer and an 8-bit
		 // stencil buffer.
		 glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		 // hideSystemUI depends on glSurfaceView, which is assigned just above.
		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		 {
			 this.hideSystemUI();
		 }      
		      
		 return glSurfaceView;    
		  	    
	}
	
	@Override  public void onWindowFocusChanged(final boolean hasFocus) {
		  super.onWindowFocusChanged(hasFocus);
		  // Reapplied each time the window regains focus, so the system bars hide again after a
		  // dialog or another app has held focus.
		  if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    hideSystemUI();
		  }
		}

		// This snippet hides the system bars.
		private void hideSystemUI() {
		  // Set the IMMERSIVE flag.
		  glSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				  | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				  | View.SYSTEM_UI_FLAG_FULLSCREEN
				  | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	
	 //Google Analytics                  
	 
	synchronized Tracker getTracker(TrackerName trackerId) {     
	    // Builds a Tracker the first time a name is requested and returns the cached one
	    // afterwards. All three names are built from PROPERTY_ID. The method is synchronized so
	    // two threads cannot both miss the cache and create two trackers.
	    if (!mTrackers.containsKey(trackerId)) {      
	        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);      
	        Tracker t;      
	        if (trackerId == TrackerName.APP_TRACKER) {       
	             t = analytics.newTracker(PROPERTY_ID);     
	        } else if (trackerId == TrackerName.GLOBAL_TRACKER) {      
	            t = analytics.newTracker(PROPERTY_ID);     
	        } else {      
	             t = analytics.newTracker(PROPERTY_ID);     
	        }      
	        mTrackers.put(trackerId, t);      
	    }      
	    return mTrackers.get(trackerId);  
	}  
	//Share On Facebook
	public static void shareOnFacebook()
	{
		
	}
	// Show Admob Baner	
	public static void displayAdmobBaner()
	{
		// Skipped below Honeycomb, where onCreate never set up GameAds, and skipped when there is
		// no connected network.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			if(((CandyCrunch) mContext).isConnected(mContext))
			{			
				GameAds.displayBannerAds(); 
			}
		}
	}
	//Open webURL
	public static void openWebURL(String inURL)
	{
	    if(mContext != null)
	    {
	        // Opens the URL in whichever app handles ACTION_VIEW for it, in a new task.
	        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(inURL));
	        browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        mContext.startActivity(browse);  
	    }
	}
	// hide Admob Baner	
	public static void hideAdmobBaner()
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			if(((CandyCrunch) mContext).isConnected(mContext))
			{
				GameAds.hideBannerAds();		
			}
		}
	}
	//Share On Google Plus
	public static void shareOnGooglePlus()
	{
		
	}
	//Share On Twitter
	public static void shareOnTwitter()
	{
		
	}
	//Post Score To ArcadeLeaderBoard ( Line Escape High Score)
	public static void postArcadeScore(final int score)
	{
		// Submits only while the Games client is signed in. Otherwise the score is dropped without
		// prompting sign-in, unlike showLeaderBoard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			if(isSignedIn())
			{   	      
				((CandyCrunch) mContext).runOnUiThread(new Runnable() {			          
					public void run() {	              
						// Posts to the leaderboard whose ID is the
						// leaderboard_LineEscape_HighScore string resource.
						Games.Leaderboards.submitScore(getApiClient(), 
								mContext.getString(R.string.leaderboard_LineEscape_HighScore),
								score);		          
					}	      
				});		  
			}
		}  
	}
	//LeaderBoard Display 
	public static void showLeaderBoard() 
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// When signed in, opens the all-leaderboards screen with request code 1001, which
			// onActivityResult only logs. When not signed in, starts the interactive sign-in flow
			// instead.
			if(isSignedIn())
			{
				((CandyCrunch) mContext).runOnUiThread(new Runnable() 
				{	             
					public void run() 
					{		              
						((CandyCrunch) mContext).startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(CandyCrunch.getApiClient()),1001);                
					} 
				});         
			} 
			else 
			{ 
				CandyCrunch.beginUserInitiatedSignIn();               
			} 
		}
	}

     //Show Admob Interstitial
	public static void displayAdmobInterstitial()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			Log.d("adImpressions","displayAdmobInterstitial");
			if(((CandyCrunch) mContext).isConnected(mContext))
		    {
				((CandyCrunch) mContext).runOnUiThread(new Runnable() 
			    {           
				        public void run() 
				        {
				        	// Shows the ad only if it has finished loading; otherwise the call
				        	// does nothing and the same ad keeps loading. After a show, the
				        	// reference is replaced with a new ad that begins loading for the next
				        	// call.
				        	if (interstitial.isLoaded()) 
				        	{  
				        	   interstitial.show();	       				        	   
				        	   interstitial = new InterstitialAd(mContext);    	       	 
				        	   interstitial.setAdUnitId(mContext.getString(R.string.interstitial_admob_id));
			    	       	   interstitial.loadAd(new AdRequest.Builder().build()); 	      				        	  
				        	}
				        }
				 });  
		    }
		}
	}
		//New AdColony integration
	
	public static void displayAdColonyVideo()
	{
		// Only connectivity is checked here; there is no OS-version check as in the AdMob helpers.
		if(((CandyCrunch) mContext).isConnected(mContext))
	    {
			
			((CandyCrunch) mContext).runOnUiThread(new Runnable() 
		    {           
			        public void run() 
			        {
			        			        	
			        	// Each call creates a new ad and a new listener. The listener's
			        	// attempt-finished callback reports the outcome to adColonyVideoFinished.
			        	AdColonyVideoAd ad = new AdColonyVideoAd(ZONE_ID).withListener( new AdColonyListener(mContext) );
			        	ad.show();
			        	
			        }
			 });  
	    }
   }


	/**
	 * The dialog must be built on the UI thread. Each button then uses runOnGLThread, so quitGame
	 * or resumeGame runs on the game engine's GL thread.
	 */
	public static void backButtonClicked()
	{
		((CandyCrunch) mContext).runOnUiThread(new Runnable() {           
	        public void run() {      

	         AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	         builder.setTitle("Quit??");
	         builder.setMessage("Do you want to Quit the Game??");            
	         builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
	            	 ((CandyCrunch) mContext).runOnGLThread(new Runnable() { public void run() {quitGame();}});
	             }
	         });
	         builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
	            	 ((CandyCrunch) mContext).runOnGLThread(new Runnable() { public void run() {resumeGame();}});
	             }
	         });
	         builder.show();
	    }
	  }); 

	}
    @Override
	protected void onPause() 
	{
    	// Pause the AdView.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
	    	// The banner AdView exists only when GameAds was set up, so it is null-checked before
	    	// being paused.
	    	if (GameAds.getmAdView() != null) 
	    	{
	    		GameAds.getmAdView().pause();      
	    	}
		}
		
		// AdColony is paused before the superclass pause and is resumed with this activity in
		// onResume.
		AdColony.pause();
		super.onPause();
	}

   @Override
	protected void onResume() {
		AdColony.resume(this);
		super.onResume();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		// showChartboostAd currently only logs on the UI thread.
		this.showChartboostAd();
		
		// Start and stop reports pair up with onStop so Google Analytics can track the activity's
		// visible period.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);//Google Analytics
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);//Google Analytics
	}

	@Override
	protected void onDestroy() 
	{
		// Destroy the AdView.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// The AdView is destroyed before the superclass teardown, and only when GameAds
			// created it.
			if (GameAds.getmAdView() != null) 
			{
				GameAds.getmAdView().destroy();
			}
		}	
		
		super.onDestroy();
	}
	@Override    
	public void onSignInSucceeded() 
	{       

	}  
	@Override    
	public void onSignInFailed() 
	{        

	}
	/**
	 * Empty override, so the system back key no longer finishes the activity.
	 */
	@Override
	 public void onBackPressed() { }
	
	@Override   
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{       
		Log.d(TAG, "onActivityResult("+requestCode + "," + resultCode + "," + data);        
		// Only request code 10001 is routed to the billing helper. Other results, including
		// leaderboard code 1001, are only logged.
		if (requestCode == 10001)
		{        
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}   
	}
	
	//Local Notification
	
	public static void fireLocalNotification(float secs) 
	{
		Log.d(TAG, "Notification in" + secs);
		// Set the alarm here.
		Intent intent = new Intent(mContext, LocalNotif.class);
		// Request code 0 and an intent with no extras, delivered to the LocalNotif receiver.
		PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		// Converts the delay in seconds to an absolute wall-clock time. For example, secs = 1.5
		// gives now + 1500 ms. RTC_WAKEUP wakes the device to deliver the broadcast.
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long) (1000.0f * secs), sender);
	}
	
	public static void fireLocalNotification(float secs,int day,String msg,String title,boolean isDailyChallaenge,int uniqueNotificationID)
	{
		Log.d(TAG, "Notification in" + secs);
		// Set the alarm here.
		Intent intent = new Intent(mContext, LocalNotif.class);
		// These extras give LocalNotif the message, title, day count and daily-challenge flag.
		intent.putExtra("NOTIFICATION_MSG", msg);
		intent.putExtra("NOTIFICATION_TITLE", title);
		intent.putExtra("DAYS", day);	
		intent.putExtra("IS_DAILY_CHALANGE", isDailyChallaenge);
		// uniqueNotificationID is used as the request code, so alarms with different IDs are kept
		// apart. Because extras are ignored when PendingIntents are matched,
		// cancelLocalNotification can rebuild the match from the ID alone.
		PendingIntent sender = PendingIntent.getBroadcast(mContext, uniqueNotificationID, intent, PendingIntent.FLAG_ONE_SHOT);
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long) (1000.0f * secs), sender);

	}
	public static void cancelLocalNotification(int msgId) 
	{
		Intent intent = new Intent(mContext, LocalNotif.class);
		// Rebuilds the intent with the same component and request code that fireLocalNotification
		// used, so both cancel calls act on that alarm.
		PendingIntent sender = PendingIntent.getBroadcast(mContext, msgId, intent, PendingIntent.FLAG_ONE_SHOT);
	    sender.cancel();
		mAlarmManager.cancel(sender);
	}
	
	//Chartboost
	public static void showChartboostAd()
	{
        ((CandyCrunch) mContext).runOnUiThread(new Runnable() {
       	 
            public void run() {
            	Log.d(TAG, "showAd");
            	                  
            }    
        }); 
	}
	
	//Google Analytics
	public static void SendScreenEntered(final String screenName)
	{
		Log.d("analytics", "screenname " + screenName);
		((CandyCrunch) mContext).runOnUiThread(new Runnable() {
			public void run() {
				((CandyCrunch) mContext).getTracker(TrackerName.APP_TRACKER);
				Tracker t = mTrackers.get(TrackerName.APP_TRACKER);
				t.setScreenName(screenName);
				t.send(new HitBuilders.AppViewBuilder().build());
			}
		});
	}
	
	public static void SendEventFired(final String screenName)
	{
		Log.d("analytics", "screenname " + screenName);
		((CandyCrunch) mContext).runOnUiThread(new Runnable() {
			public void run() {
				Tracker t = ((CandyCrunch) mContext).getTracker(TrackerName.APP_TRACKER);
				// Sends an event with category "Game" and the given name as both action and label.
				t.send(new HitBuilders.EventBuilder().setCategory("Game").setAction(screenName).setLabel(screenName).build());
			}
		});
	}
	
	// Event label is prefixed with the device's Android ID
	public static void SendEventFiredForDevice(final String screenName)
	{
		Log.d("analytics", "screenname " + screenName);
		((CandyCrunch) mContext).runOnUiThread(new Runnable() {
			public void run() {
				Tracker t = ((CandyCrunch) mContext).getTracker(TrackerName.APP_TRACKER);
				// Each device gets its own label: the Android ID, a colon, then the name.
				String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				t.send(new HitBuilders.EventBuilder().setCategory("Game").setAction(screenName).setLabel(androidId + ":" + screenName).build());
			}
		});
	}
	
	public static void purchaseSucces(String sku)
	{
		// Forwarded straight to native code on the calling thread, with no switch to the UI
		// thread.
		onPurchaseSuccess (sku);	
	}
	
	public boolean isConnected(Context context) 
	{
	    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	    // True only with an active network that reports itself connected; a network that is still
	    // connecting counts as offline.
	    if(networkInfo != null && networkInfo.isConnected())
	        return true;
	    else
	        return false;
	}

	//AdColony
	public static void adColonyVideoFinished( final AdColonyAd ad )
	{
		Log.d(TAG,"adColonyVideoFinished");
		
		// Native code hears only about ads that were actually shown; other attempts are only
		// logged.
		if(ad.shown())
		   onAdColonyAdFinished();
	}
	
	public static void adColonyVideoNotReady()
	{
		Log.d(TAG,"adColonyVideoNotReady");
		
		onAdColonyAdNotReady();
	}
	public static void adColonyVideoStatus( boolean isAvailable )
	{
		Log.d(TAG,"adColonyVideoStatus");		
		// Passed straight on to native code with the availability flag unchanged.
		onAdColonyAdStatus(isAvailable);
	}
	
	//Open url
	public static void openURL(String url) 
	{
	    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
	    // Started from the stored activity, without the new-task flag that openWebURL adds.
	    mContext.startActivity(browserIntent);		
	}
	
	/**
	 * Implemented in the cocos2dcpp library. The quit dialog calls quitGame and resumeGame on the
	 * GL thread, and the AdColony and purchase relays above call the rest.
	 */
	public static native void quitGame();
	public static native void resumeGame();
	
	public static native void onAdColonyAdFinished();	
	public static native void onAdColonyAdNotReady();
	public static native void onAdColonyAdStatus( boolean isAvailable );
	
	public static native void onPurchaseSuccess(String sku);
	
}
