/*
 * Opens the main menu and presses each of its buttons, then checks what followed: a game screen,
 * flipped music with its saved setting and icon, a view or share intent, a finishing activity.
 * Intents are read from the shadow activity once queued main-looper work has run.
 */
package com.caldabex.blockpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * Each main menu button, touched in the 720x1280 world.
 */
public class MenuTest extends AppTest {
    /**
     * Store address that Like opens and Share sends, compared in full.
     */
    private static final String LINK = "https://play.google.com/store/apps/details?id=com.caldabex.blockpuzzle";

    private Intent started() {
        // Runs any work queued on the main looper first, so an intent started from there has been
        // recorded.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playOpensGameScreen() throws Exception {
        start();
        assertTrue(toGame() instanceof GameScreen);
    }

    @Test
    public void audioFlipsMusicIconAndSettingKeptAcrossRestart() throws Exception {
        start();
        toMenu();
        PKManager pkManager = game.getPkManager();
        assertTrue(pkManager.getMusic("Sounds/bg.mp3").isPlaying());

        // Audio, Like, Share and Quit sit in one row at y 360, 148 apart.
        tap(144, 360);
        assertFalse(pkManager.getMusic("Sounds/bg.mp3").isPlaying());
        assertEquals(1, game.getData(BlockPuzzle.KEY_AUDIO));
        Image audio = field(screen(), "audioImage");
        assertSame(pkManager.getAtlas("Textures/Packer.atlas").findRegion("AudioOff"),
                ((TextureRegionDrawable) audio.getDrawable()).getRegion());

        // A second start builds a new activity that reads the setting saved just before, so audio
        // begins off and the music silent.
        start();
        toMenu();
        pkManager = game.getPkManager();
        assertFalse(pkManager.audioEnable);
        assertFalse(pkManager.getMusic("Sounds/bg.mp3").isPlaying());
        tap(144, 360);
        assertTrue(pkManager.getMusic("Sounds/bg.mp3").isPlaying());
        assertEquals(0, game.getData(BlockPuzzle.KEY_AUDIO));
    }

    @Test
    public void likeOpensStoreLink() throws Exception {
        start();
        toMenu();
        tap(292, 360);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(LINK, intent.getDataString());
    }

    @Test
    public void shareOpensChooserWithNameAndLink() throws Exception {
        start();
        toMenu();
        tap(440, 360);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Block Puzzle", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void quitFinishesActivity() throws Exception {
        start();
        toMenu();
        tap(588, 360);
        // Idled so any finish queued on the main looper has run before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyOpensPolicy() throws Exception {
        start();
        toMenu();
        // World y grows upward, so 1264 lies close to the top of the 1280 height, at the left
        // edge.
        tap(70, 1264);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://policy.example/privacy-policy.html", intent.getDataString());
    }
}
