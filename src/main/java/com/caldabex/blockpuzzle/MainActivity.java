/*
 * Hosts the libGDX game on Android inside a full-screen RelativeLayout that is also handed to
 * AdmobHelper, and acts as the game's bridge to the platform. The game calls back into it to show
 * or hide ads, open the store page and share the store link. As an IPKProvider it also supplies
 * asset streams and the key string that the asset loader uses to decrypt files. Ad events flow the
 * other way: when an interstitial closes, the game switches to its play screen.
 */
package com.caldabex.blockpuzzle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.MobileAds;

import java.io.InputStream;

public class MainActivity extends AndroidApplication implements IPKProvider, AdmobHelper.IAdmobHelperListener
{
	private BlockPuzzle game;
    private AdmobHelper admobHelper;
	private PKProviderProcess providerProcess;

	//IDpromo
	private final String BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
	private final String INTERSTITIAL_ID = "ca-app-pub-0000000000000000/1111111111";
	private final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

	private final String LINK_GAME = "https://play.google.com/store/apps/details?id=com.caldabex.blockpuzzle";
	private final String NAME_GAME = "Block Puzzle";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		
		// Window features must be requested before setContentView at the end of onCreate, or
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	
		// Created before the game receives this activity, so both provider methods below have a
		// target once assets are read.
		providerProcess = new PKProviderProcess(this);

		//Game
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true;

		game = new BlockPuzzle(this);
		// initializeForView returns the render view instead of making it the content view, so it
		// can share the layout with the ad helper.
		View gameView = initializeForView(game, config);
		layout.addView(gameView);

		//Admob
		MobileAds.initialize(this, ADMOB_APP_ID);
        admobHelper = new AdmobHelper(this, layout, BANNER_ID, INTERSTITIAL_ID);
        admobHelper.setAdmobHelperListener(this);

		setContentView(layout);
	}

    @Override
    public void setAdVisible(boolean visible, boolean interstitialAd)
    {
        admobHelper.setAdVisible(visible, interstitialAd);

    }

    @Override
    public void rate()
    {
        // Game code runs on libGDX's render thread, so the intent is started on the UI thread; a
        // failure such as no app handling the link is swallowed.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
               try
               {
                   Uri marketUri = Uri.parse(LINK_GAME);
                   Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                   startActivity(marketIntent);
               }
               catch(Exception e)
               {

               }

            }
        });
    }

    @Override
    public void share()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

                try
                {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, NAME_GAME);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, LINK_GAME);
                    startActivity(Intent.createChooser(sharingIntent, "Share " + NAME_GAME));
                }
                catch(Exception e)
                {

                }

            }
        });
    }

    @Override
    public void AdmobHelper_InterstitialAdClosed()
    {
        game.showGameScreen();
    }

	/**
	 * Encodes a fixed fingerprint literal through the one-argument overload, so the asset key does
	 * not depend on the installed app's signature.
	 */
	@Override
	public String getSHAEncode()
	{
		return providerProcess.getSHAEncode("00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00");
	}

	@Override
	public InputStream getInputStreamAsset(String path)
	{
		return providerProcess.getInputStreamAsset(path);
	}
}
