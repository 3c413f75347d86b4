/*
 * Wraps a libGDX AssetManager that loads the atlas, grid texture and fonts through
 * PKResourceFileHandleResolver, which serves files from the app's assets via PKResourceFileHandle,
 * while music and sounds use plain internal-file loaders. loadAll only queues the files. update
 * must then be called until it returns true before any getter is used, because AssetManager.get
 * throws for assets that are not yet loaded. The public audioEnable flag, set by the menu, gates
 * playSound, while music is switched through setMusicEnabled.
 */
package com.caldabex.blockpuzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class PKManager 
{

    private AssetManager asset;

    public boolean audioEnable;

    public PKManager(IPKProvider provider)
    {
        asset = new AssetManager(new PKResourceFileHandleResolver(provider));

        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        // The audio loaders get their own InternalFileHandleResolver, so music and sounds bypass
        // the custom handle.
        asset.setLoader(Music.class, new MusicLoader(resolver));
        asset.setLoader(Sound.class, new SoundLoader(resolver));

        // Registers the manager so libGDX can reload the managed textures it loaded after the GL
        // context is lost.
        Texture.setAssetManager(asset);
    }

    public void loadAll()
    {
        loadTextures();
        loadBitmapFonts();
        loadSounds();
    }

    //Textures
    private void loadTextures()
    {
        asset.load("Textures/Packer.atlas", TextureAtlas.class);
        asset.load("Textures/Grid.png", Texture.class);
    }

    //Sounds
    private void loadSounds()
    {
        asset.load("Sounds/bg.mp3", Music.class);
        asset.load("Sounds/button.ogg", Sound.class);
        asset.load("Sounds/eat.mp3", Sound.class);
        asset.load("Sounds/fail.ogg", Sound.class);
        asset.load("Sounds/move.ogg", Sound.class);
        asset.load("Sounds/tip.ogg", Sound.class);
    }

    //BitmapFonts
    private void loadBitmapFonts()
    {
        asset.load("Fonts/font_best.fnt", BitmapFont.class);
        asset.load("Fonts/font_over.fnt", BitmapFont.class);
        asset.load("Fonts/font_score.fnt", BitmapFont.class);
        asset.load("Fonts/font_add.fnt", BitmapFont.class);
    }

    public Texture getTexture(String path)
    {
        Texture texture = asset.get(path, Texture.class);
        // The filter is set again on every get and applies to the shared texture, so every user of
        // it sees the change.
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return texture;
    }

    public Texture createTexture(String path)
    {
        Texture texture = new Texture(Gdx.files.internal(path));
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return texture;
    }

    public TextureAtlas getAtlas(String path)
    {
        return asset.get(path, TextureAtlas.class);
    }

    public BitmapFont getFont(String path)
    {
        BitmapFont font = asset.get(path, BitmapFont.class);
        // Only the texture of the font's first page is filtered.
        font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return font;
    }

    public Music getMusic(String path)
    {
        return asset.get(path, Music.class);
    }

    public Sound getSound(String path)
    {
        return asset.get(path, Sound.class);
    }

    public boolean update()
    {
        return asset.update();
    }

    public void playSound(String path)
    {
        // The path is relative to Sounds/; for example, "button.ogg" plays "Sounds/button.ogg".
        // Nothing plays while audio is off.
        if(audioEnable)
            asset.get("Sounds/" + path, Sound.class).play();
    }

    public void setMusicEnabled(boolean enable)
    {
        if(enable)
        {
            Music music = asset.get("Sounds/bg.mp3", Music.class);
            music.setLooping(true);
            music.play();
        }
        else
        {
            // Pausing rather than stopping lets playback resume from the same point when audio is
            // turned back on.
            asset.get("Sounds/bg.mp3", Music.class).pause();
        }
    }

    public void stopMusic()
    {
        asset.get("Sounds/bg.mp3", Music.class).stop();
    }

    public void dispose()
    {
        if(asset != null)
        {
            asset.dispose();
            // Nulling the manager makes a second dispose call do nothing.
            asset = null;
        }
    }

}
