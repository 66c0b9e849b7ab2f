package com.google.android.gms.games.achievement;

import android.net.Uri;

import com.google.android.gms.games.Player;

/** Stand-in for Google Play games services: one achievement of a player, with no art. */
public class Achievement {
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	public static final int STATE_HIDDEN = 2;

	final String id;
	final Player player;
	int type = TYPE_STANDARD;
	int state = STATE_HIDDEN;
	int steps;
	long updated;

	Achievement(String id, Player player) {
		this.id = id;
		this.player = player;
	}

	public String getAchievementId() { return id; }
	/**
	 * The id doubles as the name here.
	 */
	public String getName() { return id; }
	/**
	 * Always empty here.
	 */
	public String getDescription() { return ""; }
	public int getType() { return type; }
	public int getState() { return state; }
	public Player getPlayer() { return player; }
	public Uri getUnlockedImageUri() { return null; }
	public Uri getRevealedImageUri() { return null; }
	public long getLastUpdatedTimestamp() { return updated; }

	public int getCurrentSteps() {
		if (type != TYPE_INCREMENTAL) throw new IllegalStateException("not incremental");
		return steps;
	}

	public int getTotalSteps() {
		if (type != TYPE_INCREMENTAL) throw new IllegalStateException("not incremental");
		// Every incremental achievement totals TOTAL_STEPS here; real ones each have their own
		// total.
		return Achievements.TOTAL_STEPS;
	}

	public String getFormattedCurrentSteps() {
		return String.valueOf(getCurrentSteps());
	}

	public String getFormattedTotalSteps() {
		return String.valueOf(getTotalSteps());
	}
}
