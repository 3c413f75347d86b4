/*
 * Follows a first launch from activity start to the menu, checking the saved defaults, the order
 * of views in the host layout and how long the splash stays.
 */
package com.caldabex.blockpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

/**
 * MainActivity starts the game, the splash loads every asset and gives way to the
 * main menu after 2 s. Run alone, it prints each screen it reached.
 */
public class StartTest extends AppTest {
    @Test
    public void splashLoadsEverythingThenOpensMenu() throws InterruptedException {
        start();
        SharedPreferences prefs = activity.getSharedPreferences("BlockPuzzleBariGame", Context.MODE_PRIVATE);
        // A default of -1 would show through if a key were missing, so 0 shows both keys were
        // written at start.
        assertEquals(0, prefs.getInt(BlockPuzzle.KEY_SCORE, -1));
        assertEquals(0, prefs.getInt(BlockPuzzle.KEY_AUDIO, -1));
        System.out.println("Screen: " + screen().getClass().getSimpleName());
        assertTrue(screen() instanceof SplashScreen);
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(((AndroidGraphics) Gdx.graphics).getView(), layout.getChildAt(0));
        assertTrue(layout.getChildAt(1) instanceof AdView);

        // 1900 ms is just under the splash's 2 s, so it must still be shown.
        frames(1900);
        assertTrue("the splash stays 2 s", screen() instanceof SplashScreen);
        waitForMenu();
        System.out.println("Screen: " + screen().getClass().getSimpleName());
        assertTrue(screen() instanceof MainMenu);
        // update() returning true is read as the asset queue being done.
        assertTrue(game.getPkManager().update());
    }
}
