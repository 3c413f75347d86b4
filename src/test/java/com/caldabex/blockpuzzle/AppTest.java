package com.caldabex.blockpuzzle;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import com.badlogic.gdx.math.MathUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts MainActivity under Robolectric and drives it as the GL thread would: frames on the
 * shadow clock, touches in the 720x1280 world.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAndroidGraphics.class, ShadowGLES20Driver.class},
        instrumentedPackages = "com.badlogic.gdx.backends.android")
public abstract class AppTest {
    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> null);
    protected MainActivity activity;
    protected BlockPuzzle game;

    protected MainActivity start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        graphics.setGL20(new AndroidGL20());
        graphics.onSurfaceChanged(gl10, 720, 1280);
        game = (BlockPuzzle) Gdx.app.getApplicationListener();
        return activity;
    }

    /** Runs frames of 50 ms until ms have passed. */
    protected void frames(int ms) {
        for (int t = 0; t < ms; t += 50) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            ((AndroidGraphics) Gdx.graphics).onDrawFrame(gl10);
        }
    }

    protected Screen screen() {
        return game.getScreen();
    }

    /** Frames until the splash gives way, leaving the loader's thread real time to work. */
    protected void waitForMenu() throws InterruptedException {
        for (int i = 0; i < 2000 && screen() instanceof SplashScreen; i++) {
            frames(50);
            Thread.sleep(5);
        }
    }

    /** Frames until the main menu has shown and its buttons have landed. */
    protected void toMenu() throws InterruptedException {
        waitForMenu();
        frames(1500);
    }

    protected GameScreen toGame() throws InterruptedException {
        toMenu();
        tap(360, 680);
        frames(100);
        return (GameScreen) screen();
    }

    /** One touch event at world (x, y), then a frame to deliver it. */
    protected void touch(int action, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        ((AndroidGraphics) Gdx.graphics).getView().dispatchTouchEvent(
                MotionEvent.obtain(t, t, action, x, 1280 - y, 0));
        frames(50);
    }

    /** The menu's Play with MathUtils.random seeded, so the first shapes are known. */
    protected GameScreen newGame(long seed) throws InterruptedException {
        start();
        toMenu();
        MathUtils.random.setSeed(seed);
        tap(360, 680);
        frames(100);
        return (GameScreen) screen();
    }

    /** The world point that puts the block's bottom-left cell on [row][col], once pressed at its centre. */
    protected static float[] over(Block block, int row, int col) throws ReflectiveOperationException {
        return new float[]{22 + col * 68 + 170 - (Float) field(block, "borderX"),
                360 + row * 68 + 170 - (Float) field(block, "borderY")};
    }

    /** Presses a waiting block at its centre, drags it over [row][col] and lets it go. */
    protected void drag(Block block, int row, int col) throws ReflectiveOperationException {
        float[] target = over(block, row, col);
        touch(MotionEvent.ACTION_DOWN, block.getX() + 170, block.getY() + 170);
        touch(MotionEvent.ACTION_MOVE, target[0], target[1]);
        touch(MotionEvent.ACTION_UP, target[0], target[1]);
    }

    /**
     * Fills the board as a checkerboard by placing its last cell, so no waiting shape of two or
     * more cells fits and the game is over with a score of 9.
     */
    protected void endGame(GameScreen screen) throws ReflectiveOperationException {
        Cell[][] cells = field(screen, "cells");
        for (int i = 0; i < 10; i++)
            for (int j = 0; j < 10; j++)
                cells[i][j].setVisible((i + j) % 2 == 1 && !(i == 0 && j == 1));
        ArrayList<BPoint> points = new ArrayList<BPoint>();
        points.add(new BPoint(0, 1));
        screen.Block_OnTouchUp(points, null, 1);
    }

    /** A private field of the game's own classes, read as the test needs it. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object target, String name) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }
}
