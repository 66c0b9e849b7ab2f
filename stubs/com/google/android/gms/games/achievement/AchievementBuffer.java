package com.google.android.gms.games.achievement;

import java.util.List;

/** Stand-in for Google Play games services: the achievements a load returns. */
public class AchievementBuffer {
	private final List<Achievement> items;

	AchievementBuffer(List<Achievement> items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Achievement get(int i) {
		return items.get(i);
	}

	/**
	 * Releases nothing here.
	 */
	public void close() {
	}
}
