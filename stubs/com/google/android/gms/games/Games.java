/*
 * Stand-in for Google Play games services (no games server here): a submitted score is written to
 * the log, and the leaderboards screen is an intent for the games app.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	public static final String API = "Games.API";
	public static final Leaderboards Leaderboards = new Leaderboards();

	public static class Leaderboards {
		public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
			Log.i("Games", "score " + score + " submitted to " + leaderboardId);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}
	}
}
