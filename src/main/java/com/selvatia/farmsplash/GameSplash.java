/*
 * Shows a full-screen splash image for two seconds, then starts CandyCrunch and finishes itself so
 * the back key does not return here. onCreate constructs CCAndroidInfo first because
 * loadSplashImage uses its static context to read the density and diagonal that choose the asset.
 * It also creates a CandyCrunch folder on external storage if one is missing.
 */
package com.selvatia.farmsplash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GameSplash extends Activity {

	/**
	 * Delay in milliseconds before the game activity starts.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 2000;
	private File mGameFolder;
	private final String XHDPI_SPLASH_PATH = "splash.jpg";
	private final String HDPI_SPLASH_PATH = "splash.jpg";
	private final String MDPI_SPLASH_PATH = "splash.jpg";
	private final String mGameFolderPath = Environment.getExternalStorageDirectory() + "/CandyCrunch";
	private static CCAndroidInfo mGameAndroidInfo;
	private ImageView mSplashImage;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mGameAndroidInfo = new CCAndroidInfo(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cady_splash);
		mSplashImage = findViewById(R.id.candy_splash);
		loadSplashImage();
		createFolder();

		new Handler().postDelayed((new Runnable() {
			public void run() {
				Intent mainIntent = new Intent(GameSplash.this, CandyCrunch.class);
				GameSplash.this.startActivity(mainIntent);
				GameSplash.this.finish();
			}
		}), SPLASH_DISPLAY_LENGHT);
	}

	public void createFolder() {
		mGameFolder = new File(mGameFolderPath);
		if (!mGameFolder.exists()) {
			mGameFolder.mkdir();
		}
	}

	public void loadSplashImage() {
		
		InputStream ims;
		try {
			// Both queries rely on the context stored by the CCAndroidInfo constructed at the top
			// of onCreate.
			int dpiValue = CCAndroidInfo.calculateDPIValue();
			double screenSizeInches = CCAndroidInfo.calculateScreenSizeInInches();

			
			
			// Density of 320 dpi or more, or a rounded diagonal of at least 7 inches, selects the
			// XHDPI path. Exactly 240 dpi selects HDPI, and anything else selects MDPI. For
			// example, a 160 dpi device with a 7.4 inch diagonal rounds to 7.0 and takes the first
			// branch.
			if (dpiValue >= 320 || screenSizeInches >= 7.0) {
				ims = getAssets().open(XHDPI_SPLASH_PATH);
			} else if (dpiValue == 240) {
				ims = getAssets().open(HDPI_SPLASH_PATH);
			} else {
				ims = getAssets().open(MDPI_SPLASH_PATH);
			}

			mSplashImage.setImageDrawable(Drawable.createFromStream(ims, null));
			// FIT_XY stretches the image to fill the view on every screen, ignoring aspect ratio.
			mSplashImage.setScaleType(ImageView.ScaleType.FIT_XY);
			ims.close();

		} 
		catch (IOException ex) {
		}
		
	}

}
