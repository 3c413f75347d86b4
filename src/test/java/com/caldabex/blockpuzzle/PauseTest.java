/*
 * Opens the pause layer from a running game and presses its buttons, checking that the layer
 * closes, audio flips with its saved setting, Replay gives a fresh screen with zero score and Home
 * returns to the menu.
 */
package com.caldabex.blockpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The pause button and each button of the pause layer.
 */
public class PauseTest extends AppTest {
    private PauseLayer openPause(GameScreen screen) throws Exception {
        // The pause button sits near the top-right; 400 ms of frames pass so the layer is in place
        // before its buttons are tapped.
        tap(652, 1207);
        frames(400);
        return field(screen, "pauseLayer");
    }

    @Test
    public void pauseButtonOpensLayerAndItsPlayClosesIt() throws Exception {
        start();
        GameScreen screen = toGame();
        assertFalse(((PauseLayer) field(screen, "pauseLayer")).isVisible());
        PauseLayer pauseLayer = openPause(screen);
        assertTrue(pauseLayer.isVisible());
        tap(360, 680);
        frames(300);
        assertFalse(pauseLayer.isVisible());
    }

    @Test
    public void audioFlipsMusicAndSavesSetting() throws Exception {
        start();
        GameScreen screen = toGame();
        openPause(screen);
        // Audio, Replay and Home share the row at y 400, 138 apart.
        tap(228, 400);
        assertFalse(game.getPkManager().getMusic("Sounds/bg.mp3").isPlaying());
        assertEquals(1, game.getData(BlockPuzzle.KEY_AUDIO));
        tap(228, 400);
        assertTrue(game.getPkManager().getMusic("Sounds/bg.mp3").isPlaying());
        assertEquals(0, game.getData(BlockPuzzle.KEY_AUDIO));
    }

    @Test
    public void replayStartsNewGameWithScoreZero() throws Exception {
        GameScreen screen = newGame(1);
        // One placement first gives a score of 27, so the zero below shows a reset rather than an
        // untouched game.
        drag((Block) field(screen, "block1"), 0, 0);
        openPause(screen);
        tap(366, 400);
        frames(50);
        assertNotSame(screen, screen());
        assertEquals(0, (int) field(screen(), "m_score"));
    }

    @Test
    public void homeReturnsToMainMenu() throws Exception {
        start();
        GameScreen screen = toGame();
        openPause(screen);
        tap(504, 400);
        frames(50);
        assertTrue(screen() instanceof MainMenu);
    }
}
