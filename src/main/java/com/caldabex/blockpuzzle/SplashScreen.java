/*
 * Shows a logo on black while the shared manager loads assets, then switches to the main menu.
 * show() sets up the camera, batch and logo and starts loading; render draws and polls; dispose
 * frees the batch and logo.
 */
package com.caldabex.blockpuzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SplashScreen implements Screen {
    private BlockPuzzle game;
    private SpriteBatch spriteBatch;
    private Texture logoTexture;
    private OrthographicCamera camera;
    private PKManager pkManager;
    private float stateTime;

    public SplashScreen(BlockPuzzle game) {
        this.game = game;
    }

    @Override
    public void show() {
        camera = new OrthographicCamera(720, 1280);
        camera.position.set(720 / 2, 1280 / 2, 0f);
        spriteBatch = new SpriteBatch();
        pkManager = game.getPkManager();
        logoTexture = pkManager.createTexture("Textures/splash.png");
        pkManager.loadAll();
    }

    @Override
    public void render(float delta) {
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl20.glClearColor(0, 0, 0, 1);
        spriteBatch.begin();
        spriteBatch.draw(logoTexture, 0, 1280 / 2 - 200);
        spriteBatch.end();
        stateTime += delta;
        // update() is checked first, so it is called every frame and not only after two seconds;
        // both conditions must hold.
        if (pkManager.update() && stateTime >= 2f) {
            game.showMainMenu();
        }
    }

    @Override
    public void resize(int width, int height) {
        camera.update();
        // The batch uses the camera projection only once resize has run.
        spriteBatch.setProjectionMatrix(camera.combined);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // The null checks cover dispose being called before show created these.
        if (spriteBatch != null)
            spriteBatch.dispose();
        if (logoTexture != null)
            logoTexture.dispose();
    }
}
