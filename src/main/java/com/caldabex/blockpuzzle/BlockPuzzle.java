/*
 * Top-level libGDX game that owns the shared PKManager, a preferences store and the platform
 * provider, and moves between the splash, menu and game screens. create seeds the score and audio
 * keys and then shows the splash screen. Each later screen change is a posted runnable that
 * disposes the old screen before setting the new one. Screens store data through saveData, getData
 * and flushData, and reach sharing, rating and ads through the provider.
 */
package com.caldabex.blockpuzzle;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;

public class BlockPuzzle extends Game {
    private PKManager pkManager;
    /**
     * Set on every resize to the backbuffer size in pixels, unlike the fixed 720x1280 world the
     * screens draw in.
     */
    public static int realWidth;
    public static  int realHeight;
    private IPKProvider pkProvider;

    public static final String KEY_SCORE = "score";
    public static  final String  KEY_AUDIO = "audio";
    private Preferences prefs;

    public BlockPuzzle( IPKProvider pkProvider) {
        this.pkProvider=pkProvider;
    }

    @Override
    public void create () {
        pkManager=new PKManager(pkProvider);
        prefs = Gdx.app.getPreferences("BlockPuzzleBariGame");

        // Writes each key back with its stored value or 0, so both keys exist on disk from the
        // first launch.
        prefs.putInteger(KEY_SCORE, prefs.getInteger(KEY_SCORE, 0));
        prefs.putInteger(KEY_AUDIO, prefs.getInteger(KEY_AUDIO, 0));
        prefs.flush();
        setScreen(new SplashScreen(this));
        Gdx.input.setCatchBackKey(true);
    }
    public void showMainMenu() {
        // Posting runs the swap on the render thread before a later frame, so the screen that
        // asked for it finishes its current touch or render call before it is disposed.
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                disposePreviousScreen();
                setScreen(new MainMenu( BlockPuzzle.this));
            }
        });
    }
    public void showGameScreen()
    {
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                disposePreviousScreen();
                setScreen(new GameScreen( BlockPuzzle.this));
            }
        });
    }

    private void disposePreviousScreen() {
        Screen prevScreen = getScreen();
        if (prevScreen != null) {
            prevScreen.dispose();
            System.gc();
        }
    }

    public void share()
    {
        pkProvider.share();
    }
    public void rate()
    {
        pkProvider.rate();
    }
    public void setAdVisible(boolean visible,boolean interstitialAd)
    {
        pkProvider.setAdVisible(visible,interstitialAd);
    }
    public  void saveData(String key,int data)
    {
        // Only changes the in-memory preferences; flushData must follow for the value to persist.
        prefs.putInteger(key, data);
    }
    public int getData(String key)
    {
        return prefs.getInteger(key);
    }
    public void flushData()
    {
        prefs.flush();
    }

    @Override
    public void resize(int width, int height) {
        BlockPuzzle.realWidth = width;
        BlockPuzzle.realHeight = height;
        super.resize(width, height);
    }
    @Override
    public void dispose() {
        if(pkManager!=null)
            pkManager.dispose();
        super.dispose();
    }
    public  PKManager getPkManager()
    {
        return pkManager;
    }
}
