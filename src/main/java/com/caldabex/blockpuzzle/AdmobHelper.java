package com.caldabex.blockpuzzle;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Banner at the bottom of the host layout and one interstitial. setAdVisible may come from the GL
 * thread, so its work is posted to the UI thread.
 */
public class AdmobHelper
{
    public interface IAdmobHelperListener
    {
        void AdmobHelper_InterstitialAdClosed();
    }

    private Activity activity;
    private AdView adView;
    private InterstitialAd interstitial;
    private IAdmobHelperListener admobHelperListener;

    public AdmobHelper(Activity activity, RelativeLayout layout, String bannerId, String interstitialId)
    {
        this.activity = activity;

        adView = new AdView(activity);
        adView.setAdUnitId(bannerId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Added after the game view, so the banner draws over it.
        layout.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());

        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(interstitialId);
        interstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                interstitial.loadAd(new AdRequest.Builder().build());
                interstitialClosed();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public void setAdmobHelperListener(IAdmobHelperListener admobHelperListener)
    {
        this.admobHelperListener = admobHelperListener;
    }

    /**
     * Shows or hides the banner. A hiding call with interstitialAd true also shows the
     * interstitial; without one loaded the listener hears at once that it is closed.
     */
    public void setAdVisible(final boolean visible, final boolean interstitialAd)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                adView.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (!visible && interstitialAd)
                {
                    if (interstitial.isLoaded())
                        interstitial.show();
                    else
                        interstitialClosed();
                }
            }
        });
    }

    private void interstitialClosed()
    {
        if (admobHelperListener != null)
            admobHelperListener.AdmobHelper_InterstitialAdClosed();
    }
}
