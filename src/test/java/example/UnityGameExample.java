/*
 * Runs the plug-ins against stubbed Chartboost and Google Play services on Robolectric.
 * PlayerActivity forwards its lifecycle, the back key and activity results to NPActivity and
 * GpgsPlugin. play() prepares the fake device, then drives ads, sign-in, scores and saved state
 * through the plug-ins' Java calls. Last, it starts the re-engagement service and prints what
 * UnityHost collected.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.evvivan.u3d.plugins.UnityHost;
import com.evvivan.u3d.plugins.chartboost.ChartboostAgent;
import com.evvivan.u3d.plugins.chartboost.NPActivity;
import com.evvivan.u3d.plugins.google.gpgs.GpgsPlugin;
import com.melnenex.ReEngagementService;
import com.unity3d.player.UnityPlayer;

/**
 * The example: plays Unity's part (its player activity and a game script's calls) and prints
 * every message the plug-ins send to Unity. Run: mvn -q test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

	/** The activity of Unity's player, which hands its events to the plug-ins. */
	public static class PlayerActivity extends Activity {
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			UnityPlayer.currentActivity = this;
		}

		@Override
		protected void onStart() {
			super.onStart();
			NPActivity.onStart();
		}

		@Override
		protected void onStop() {
			// Plug-in hooks run inside the activity's live span: after super when starting, and
			// before super when stopping or being destroyed.
			NPActivity.onStop();
			super.onStop();
		}

		@Override
		protected void onDestroy() {
			NPActivity.onDestroy();
			super.onDestroy();
		}

		@Override
		public void onBackPressed() {
			if (!NPActivity.onBackPressed()) super.onBackPressed();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			GpgsPlugin.getInstance().handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Test
	public void play() {
		PlayerActivity activity = UnityHost.start(PlayerActivity.class, UnityHost.PERMISSIONS);
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// The stubbed GooglePlayServicesUtil reports Play services as present only when this
		// package is installed. The stubbed GoogleApiClient connects as the first com.google
		// account, whose name becomes the player, and fails with SIGN_IN_REQUIRED when there is
		// none.
		shadowOf(activity.getPackageManager()).installPackage(gms);
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));

		ChartboostAgent chartboost = ChartboostAgent.getInstance();
		chartboost.initialize("example-app-id", "example-app-signature", false, "LandscapeLeft");
		chartboost.cacheInterstitial("Level1", true);
		chartboost.showInterstitial("Level1");
		// An interstitial is now showing in the stubbed Chartboost, so a back press that reaches
		// it closes the ad and is consumed instead of finishing the activity.
		activity.onBackPressed();

		GpgsPlugin gpgs = GpgsPlugin.getInstance();
		gpgs.signIn("example", 0, false, false, false);
		gpgs.submitScore("board1", 120, 0, 0, false);
		// In the stubbed AppStateManager, a fresh client's first write to an empty key passes the
		// version check, because its seen version and the stored one both start at 0; the load
		// then returns those bytes.
		gpgs.saveStateBytes(1, "level=3".getBytes(), false);
		gpgs.loadState(1);

		Intent intent = new Intent(activity, ReEngagementService.class).putExtra("", "example-bid");
		Robolectric.buildService(ReEngagementService.class, intent).create().startCommand(0, 1);

		for (String message : UnityHost.messages()) System.out.println("Unity <- " + message);
		for (String line : UnityHost.logs("Leaderboards")) System.out.println("Leaderboards: " + line);
		for (String line : UnityHost.logs("AdController")) System.out.println("Ad service: " + line);
	}
}
