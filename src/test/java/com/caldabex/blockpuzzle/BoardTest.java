/*
 * Drives GameScreen through real drags on its blocks, or through direct Block_OnTouchUp calls on
 * hand-set cells, then reads the board, score, shadow and lose layer back by reflection. Each test
 * starts from newGame(1), so the shapes named above and fresh saved data hold.
 */
package com.caldabex.blockpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;

import java.util.ArrayList;

/**
 * Placing blocks, clearing lines and game over on the board. Seed 1 spawns shapes 12 (three
 * cells in an L), 7 (four in a column) and 10 (a 2x2 square).
 */
public class BoardTest extends AppTest {
    private static int score(GameScreen screen) throws ReflectiveOperationException {
        return (Integer) field(screen, "m_score");
    }

    @Test
    public void threeDifferentShapesSpawnAndNewSetFollowsThirdPlacement() throws Exception {
        GameScreen screen = newGame(1);
        Block[] blocks = {field(screen, "block1"), field(screen, "block2"), field(screen, "block3")};
        // Spawn x of the three slots, 240 apart; each is the frame's corner, so its centre lies
        // 170 further right, where drag presses.
        float[] spawnX = {-48, 192, 432};
        for (int i = 0; i < 3; i++) {
            assertTrue(blocks[i].isVisible());
            assertEquals(spawnX[i], blocks[i].getX(), 0);
            assertEquals(40, blocks[i].getY(), 0);
            // Comparing each id with the next one round the ring covers all three pairs.
            assertNotEquals((int) field(blocks[i], "id"), (int) field(blocks[(i + 1) % 3], "id"));
        }

        drag(blocks[0], 0, 0);
        drag(blocks[1], 0, 5);
        assertFalse(blocks[0].isVisible());
        assertFalse(blocks[1].isVisible());
        // The third placement empties the tray, so all three come back visible at their spawn
        // spots as a new set.
        drag(blocks[2], 5, 0);
        for (int i = 0; i < 3; i++) {
            assertTrue(blocks[i].isVisible());
            assertEquals(spawnX[i], blocks[i].getX(), 0);
        }
    }

    @Test
    public void dragSnapsShadowAndDropFillsCellsOrGoesBack() throws Exception {
        GameScreen screen = newGame(1);
        Block block = field(screen, "block1");
        Block shadow = field(screen, "shadow");
        Cell[][] cells = field(screen, "cells");

        touch(MotionEvent.ACTION_DOWN, -48 + 170, 40 + 170);
        assertEquals(1, block.getScaleX(), 0);
        // The shadow took block1's shape on touch down: three cells, one image each.
        assertEquals(3, shadow.getChildren().size);
        float[] target = over(block, 2, 3);
        // An offset of 20 is under half of a 68 cell, so rounding still puts the bottom-left cell
        // on [2][3].
        touch(MotionEvent.ACTION_MOVE, target[0] + 20, target[1] - 20);
        assertTrue(shadow.isVisible());
        assertEquals(22 + 3 * 68, shadow.getX() + (Float) field(shadow, "borderX"), 0.01);
        assertEquals(360 + 2 * 68, shadow.getY() + (Float) field(shadow, "borderY"), 0.01);
        // Here the L's left edge works out to (530 + 102 - 22) / 68, rounded to column 9, so its
        // second column would be 10, off the board, and no cells are reported.
        touch(MotionEvent.ACTION_MOVE, 700, 1200);
        assertFalse(shadow.isVisible());
        touch(MotionEvent.ACTION_MOVE, target[0], target[1]);
        touch(MotionEvent.ACTION_UP, target[0], target[1]);

        assertFalse(block.isVisible());
        assertFalse(shadow.isVisible());
        assertTrue(cells[2][3].isVisible() && cells[2][4].isVisible() && cells[3][3].isVisible());
        // Three cells at 9 each give 27, with no line complete.
        assertEquals(27, score(screen));
        boolean popup = false;
        for (Actor actor : ((Stage) field(screen, "stage")).getActors())
            popup |= actor instanceof ScorePlus;
        assertTrue(popup);

        Block column = field(screen, "block2");
        // Four cells in a column from [2][3] would land on the filled [2][3] and [3][3], so the
        // block goes back.
        drag(column, 2, 3);
        // 300 ms outlasts the 0.2 s move and scale back to the spawn spot.
        frames(300);
        assertTrue(column.isVisible());
        assertEquals(192, column.getX(), 0);
        assertEquals(0.5f, column.getScaleX(), 0);
        assertEquals(27, score(screen));
        // [4][3] would have been the column's third cell; it stays empty.
        assertFalse(cells[4][3].isVisible());
    }

    @Test
    public void fullRowAndCrossingColumnClearWithBonus() throws Exception {
        GameScreen screen = newGame(1);
        Cell[][] cells = field(screen, "cells");
        ArrayList<BPoint> points = new ArrayList<BPoint>();

        // Nine filled cells leave [4][9] as the only gap in row 4.
        for (int j = 0; j < 9; j++)
            cells[4][j].setVisible(true);
        points.add(new BPoint(4, 9));
        screen.Block_OnTouchUp(points, null, 1);
        // 9 for the cell, then 9 + 100 for one line.
        assertEquals(9 + 109, score(screen));
        for (int j = 0; j < 10; j++)
            assertFalse(cells[4][j].isVisible());

        // Row 4 was just cleared, so [4][0] is set again with the rest of column 0.
        for (int k = 1; k < 10; k++) {
            cells[0][k].setVisible(true);
            cells[k][0].setVisible(true);
        }
        points.set(0, new BPoint(0, 0));
        screen.Block_OnTouchUp(points, null, 1);
        // Two lines through one cell: 9, then 9 + 100 * 2 * 2.
        assertEquals(118 + 9 + 409, score(screen));
        for (int k = 0; k < 10; k++)
            assertFalse(cells[0][k].isVisible() || cells[k][0].isVisible());
    }

    @Test
    public void nothingFitsEndsGameAndSavesBeatenBest() throws Exception {
        GameScreen screen = newGame(1);
        endGame(screen);
        // Game over disables the pause button and stops the music, and the score of 9 is saved as
        // the best, since fresh data starts it at 0.
        assertEquals(Touchable.disabled, ((Image) field(screen, "pauseImage")).getTouchable());
        assertFalse(game.getPkManager().getMusic("Sounds/bg.mp3").isPlaying());
        assertEquals(9, activity.getSharedPreferences("BlockPuzzleBariGame", Context.MODE_PRIVATE)
                .getInt(BlockPuzzle.KEY_SCORE, 0));

        LoseLayer loseLayer = field(screen, "loseLayer");
        frames(1500);
        assertFalse(loseLayer.isVisible());
        frames(500);
        assertTrue(loseLayer.isVisible());
        assertEquals("9", ((Label) field(loseLayer, "scoreLabel")).getText().toString());
        assertEquals("9", ((Label) field(loseLayer, "bestLabel")).getText().toString());
        assertTrue(((Image) field(loseLayer, "newImage")).isVisible());
    }
}
