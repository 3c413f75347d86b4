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

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts MainActivity under Robolectric and drives it as the GL thread would: frames on the
 * shadow clock, touches in the 720x1280 world.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAndroidGraphics.class, ShadowGLES20Driver.class},
        instrumentedPackages = "com.badlogic.gdx.backends.android")
public abstract class GameTest {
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

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }
}
