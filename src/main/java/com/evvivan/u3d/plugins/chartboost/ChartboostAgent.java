/*
 * Singleton bridge that Unity calls to drive the Chartboost SDK on Android. The constructor checks
 * manifest prerequisites and clears enabled if a required one is missing. initialize validates the
 * app ID and signature and posts InitRunnable, which creates the Chartboost instance and sets
 * sessionStarted. Each later call returns early unless enabled, sessionStarted and a non-null
 * chartboost all hold. It then posts a runnable to the UI thread, except onBackPressed, which
 * calls the SDK directly. The runnables and ChartboostCallbacks read and write the package-visible
 * flags here, and events reach Unity through sendUnityMessage.
 */
package com.evvivan.u3d.plugins.chartboost;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.evvivan.u3d.plugins.google.gpgs.ManifestChecks;
import com.unity3d.player.UnityPlayer;

//-----------------------------------------------------------------------
//
// Abstracting a few Chartboost APIs to Unity.
//
//-----------------------------------------------------------------------
public class ChartboostAgent {
    private static final String UNUSED_A = "";
    private static final String UNUSED_B = "";
    private static final String UNUSED_C = "";
    private static final String UNUSED_D = "";
    private static final String UNUSED_E = "";
    private static final String UNUSED_F = "";
    private static final String UNUSED_G = "";
    private static final String UNUSED_H = "";
    private static final String UNUSED_I = "";
    private static final String UNUSED_J = "";
    private static final String UNUSED_K = "";
    private static final String UNUSED_L = "";

    /**
     * Joins the location and the error text in the interstitial failure message sent to Unity.
     */
    static final String FIELD_SEPARATOR = "|||";

    /**
     * Name of the Unity GameObject that receives every message sent through sendUnityMessage.
     */
    private static final String UNITY_TARGET_NAME = "ChartboostAdAgent";

    private static ChartboostAgent instance = null;
    
    /**
     * Captured when the agent is constructed; all UI-thread posts and SDK lifecycle calls use this
     * activity.
     */
    Activity activity = UnityPlayer.currentActivity;
    
    /**
     * Cleared by the constructor when a required manifest entry is missing, or by initialize on a
     * blank ID or signature; nothing shown here sets it back to true.
     */
    private boolean enabled = true;
    
    /**
     * Null until InitRunnable runs on the UI thread.
     */
    Chartboost chartboost = null;

    String  appId = null;
    String  appSignature = null;
    
    /**
     * Set by InitRunnable right after onCreate; every public SDK call checks it.
     */
    boolean sessionStarted = false;

    /**
     * When false, the cache callback shows the ad as soon as it is cached; when true, the ad waits
     * for an explicit show call.
     */
    boolean holdInterstitial = false;
    /**
     * Set by the cache runnable and cleared once an ad is shown; showInterstitial is ignored while
     * it is false.
     */
    boolean interstitialRequested = false;
    
    boolean holdMoreApps = false;
    boolean moreAppsRequested = false;
    
    /**
     * InitRunnable inverts this into the preference that lets impressions use activities.
     */
    boolean activitiesDisabled = false;
    
    /**
     * Trimmed orientation name, or null when none was given; InitRunnable maps it to a Chartboost
     * orientation.
     */
    String  orientation = null;
    
    ChartboostDelegate delegate = new ChartboostCallbacks(this);

    private ChartboostAgent()
    {
        boolean bPrereqMeet;
        
        // Only the INTERNET and impression-activity results disable the agent; the other three
        // permission checks are made, but their results are not used here.
        bPrereqMeet = ManifestChecks.checkPermission("android.permission.INTERNET",
                    true,
                    "chartboost won't work");
        if (!bPrereqMeet) enabled = false;

        ManifestChecks.checkPermission("android.permission.ACCESS_NETWORK_STATE",
                    false,
                    "chartboost may not fully function");

        ManifestChecks.checkPermission("android.permission.ACCESS_WIFI_STATE",
                    false,
                    "chartboost may not fully function");

        ManifestChecks.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                    false,
                    "chartboost may not fully function");

        bPrereqMeet = ManifestChecks.checkActivityDeclared("com.chartboost.sdk.CBImpressionActivity",
                    true,
                    "");
        if (!bPrereqMeet) enabled = false;
    }
    
    final void sendUnityMessage(String method, String message)
    {
    	// A null message is sent as an empty string.
    	UnityPlayer.UnitySendMessage(UNITY_TARGET_NAME, method, (message == null)?"":message);
    }
        
    public static ChartboostAgent getInstance()
    {
        // Created lazily, so the manifest checks run only on first access.
        if (instance == null)
        {
            instance = new ChartboostAgent();
        }

        return instance;
    }    
    
    /**
     * Null or blank arguments leave any earlier stored value in place, so a second call with a
     * blank ID keeps the first ID. InitRunnable is posted only when both the ID and the signature
     * are non-blank.
     */
    public void initialize(String sAppId, String sAppSignature, boolean disableActivities, String sOrientation)
    {
        activitiesDisabled = disableActivities;
        if ((sOrientation != null) && (sOrientation.trim().length() > 0))
        	orientation = sOrientation.trim();
        
        if ((sAppId != null) && (sAppId.trim().length() > 0))
            appId = sAppId.trim();
        
        if ((sAppSignature != null) && (sAppSignature.trim().length() > 0))
        	appSignature = sAppSignature.trim();

        // For example, an sAppId of "  abc " stores "abc", while "   " on a first call leaves
        // appId null, logs an error and disables the agent.
        if ((appId == null)||(appId.length() == 0))
        {
			ManifestChecks.logInfo("Error: Invalid App ID.");
			enabled = false;
        }
        else if ((appSignature == null)||(appSignature.length() == 0))
        {
			ManifestChecks.logInfo("Error: Invalid App Signature.");
			enabled = false;
        }
        else
        {
        	activity.runOnUiThread(new InitRunnable(this));
        }
    }

    public void onStart()
    {
    	// These guards make lifecycle calls that arrive before initialization finishes into
    	// no-ops.
    	if (!enabled) return;
    	if (!sessionStarted) return;
    	if (chartboost == null) return;
    	
    	activity.runOnUiThread(new StartRunnable(this));
    }
    
    public void onStop()
    {
    	if (!enabled) return;
    	if (!sessionStarted) return;
    	if (chartboost == null) return;
    	
    	activity.runOnUiThread(new StopRunnable(this));
    }
    
    /**
     * Returns whether Chartboost handled the back press; it returns false whenever the agent is
     * not ready, so the caller can handle the press itself.
     */
    public boolean onBackPressed()
    {
    	if (!enabled) return false;
    	if (!sessionStarted) return false;
    	if (chartboost == null) return false;
        
        // Called on the caller's thread rather than posted, so the boolean result can be returned.
        return chartboost.onBackPressed();
    }
    
    public void onDestroy()
    {
    	if (!enabled) return;
    	if (!sessionStarted) return;
    	if (chartboost == null) return;
        
    	activity.runOnUiThread(new DestroyRunnable(this));
    }
    
	public void cacheInterstitial(String location, boolean hold)
    {
    	if (!enabled) return;
    	if (!sessionStarted) return;
    	if (chartboost == null) return;
    	
		activity.runOnUiThread(new CacheInterstitialRunnable(this, hold, location));
    }
	
	public void showInterstitial(String location)
    {
		if (!enabled) return;
    	if (!sessionStarted) return;
    	if (chartboost == null) return;
        // Ignored unless a cache request is pending; the flag is cleared once an ad is shown.
        if (!interstitialRequested) return;
    	
		activity.runOnUiThread(new ShowInterstitialRunnable(this, location));
    }

	public void cacheMoreApps(boolean hold)
    {
    	if (!enabled) return;
    	if (!sessionStarted) return;
    	if (chartboost == null) return;
    	
		activity.runOnUiThread(new CacheMoreAppsRunnable(this, hold));
    }

	public void showMoreApps()
    {
    	if (!enabled) return;
    	if (!sessionStarted) return;
    	if (chartboost == null) return;
        // Like showInterstitial, this does nothing until cacheMoreApps has marked a request as
        // pending.
        if (!moreAppsRequested) return;
    	
		activity.runOnUiThread(new ShowMoreAppsRunnable(this));
    }
}
