/*
 * Checks what drives the banner: hiding it by hand, the menu and game screen showing it again, and
 * Play on the lose layer hiding it and reaching a fresh game through the interstitial's close.
 */
package com.caldabex.blockpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

/**
 * The banner over the game view, and Play on the lose layer going through the interstitial to
 * a new game.
 */
public class AdsTest extends AppTest {
    /**
     * The content view's first child is the host layout; the banner is its second child, since
     * AdmobHelper adds it after the game view.
     */
    private View banner() {
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return layout.getChildAt(1);
    }

    @Test
    public void bannerShownByMenuAndGameHiddenOnRequest() throws Exception {
        start();
        activity.setAdVisible(false, false);
        assertEquals(View.GONE, banner().getVisibility());
        toMenu();
        assertEquals(View.VISIBLE, banner().getVisibility());
        activity.setAdVisible(false, false);
        frames(50);
        assertTrue(screen() instanceof MainMenu);
        tap(360, 680);
        frames(50);
        assertTrue(screen() instanceof GameScreen);
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void losePlayHidesBannerThenInterstitialClosedStartsNewGame() throws Exception {
        GameScreen screen = newGame(1);
        endGame(screen);
        frames(2000);
        // InterstitialAd.isLoaded always returns false, so this hiding call reports the
        // interstitial closed at once.
        tap(360, 410);
        assertEquals(View.GONE, banner().getVisibility());
        // The new screen arrives only on a later frame, so right after the tap the old one is
        // still current.
        assertSame(screen, screen());
        frames(50);
        assertNotSame(screen, screen());
        assertEquals(0, (int) field(screen(), "m_score"));
        assertEquals(9, (int) field(screen(), "m_best"));
        assertEquals(View.VISIBLE, banner().getVisibility());
    }
}
