/*
 * Builds one Play Games client in each onCreate, connects it in onStart and disconnects it in
 * onStop, and passes its connection callbacks to the subclass hooks onSignInSucceeded and
 * onSignInFailed. The field is static, so the static accessors always see the client of the most
 * recently created activity, and isSignedIn reports false until some onCreate has run.
 */
package com.fenrotor.Game.basegameutils;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Engine activity signed in to Play Games while it is started. The client is static because the
 * engine reaches it through the static methods of the game activity.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Stays null until the first onCreate, so beginUserInitiatedSignIn needs an activity to have
	 * been created first.
	 */
	private static GoogleApiClient mGoogleApiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Games.API).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mGoogleApiClient.disconnect();
	}

	public static boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public static GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public static void beginUserInitiatedSignIn() {
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Asks for a new connection after a suspension, so it ends again in onConnected or
		// onConnectionFailed.
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		onSignInFailed();
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
