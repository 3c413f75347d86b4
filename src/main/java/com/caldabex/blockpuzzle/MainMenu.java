/*
 * Runs the title screen: a scene2d stage in a 720 by 1280 virtual space shows an animated logo and
 * buttons, and one shared click listener turns each press into an action. Every button carries an
 * integer user object, which the listener passes to buttonClicked to choose between play, audio
 * toggle, rate, share, quit and opening the privacy page. The audio flag is read from saved data
 * in show, kept in the shared PKManager, and written back with a flush when toggled. show must run
 * before render or resize, since it builds the camera and stage they use.
 */
package com.caldabex.blockpuzzle;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class MainMenu implements Screen
{
	private BlockPuzzle game;


	private Stage stage;
	private OrthographicCamera camera;
	private TextureAtlas atlas;
	
	private Texture ppTexture; 
	private Image audioImage;

	private PKManager pkManager;
	
	public MainMenu(BlockPuzzle game) 
	{
		this.game = game; 
	}

	@Override
	public void show()
	{
		// Centring the camera at half the virtual size puts the world origin at the bottom-left,
		// so actor positions below are measured from that corner in a space that StretchViewport
		// scales to any screen.
		camera = new OrthographicCamera(720f, 1280f); 
		camera.position.set(360f, 640f, 0f);

		stage = new Stage(new StretchViewport(720f, 1280f, camera));
		pkManager = game.getPkManager();
		atlas = pkManager.getAtlas("Textures/Packer.atlas");
		// A saved value of 0 means audio on; any other value means off.
		pkManager.audioEnable = game.getData(BlockPuzzle.KEY_AUDIO) == 0;
		
		createUI();

		pkManager.setMusicEnabled(pkManager.audioEnable);
		Gdx.input.setInputProcessor(stage);

		game.setAdVisible(true, true);
	}

	private void createUI()
	{		
		// Entry animations are staged by delay: this logo slides in from x 794, past the right
		// edge, over 0.3 s; the second logo follows after 0.3 s; the bottom row rises at 0.6 s;
		// the play button grows last at 1.05 s.
		Image logoBlockImage = new Image(atlas.findRegion("LogoBlock"));
		logoBlockImage.setPosition(794, 1050);
		stage.addActor(logoBlockImage);
		logoBlockImage.addAction(
			moveTo(74, 1050, 0.3f, Interpolation.exp5Out));
		
		Image logoPuzzleImage = new Image(atlas.findRegion("LogoPuzzle"));
		logoPuzzleImage.setPosition(-618, 940);
		stage.addActor(logoPuzzleImage);
		logoPuzzleImage.addAction(sequence(
			delay(0.3f),
			moveTo(102, 940, 0.3f, Interpolation.exp5Out)));
		
		Image buttonPlayImage = new Image(atlas.findRegion("ButtonPlay"));
		buttonPlayImage.setPosition(179, 600);
		stage.addActor(buttonPlayImage);
		buttonPlayImage.setUserObject(1);
		buttonPlayImage.addListener(clickListener);
		
		// Scale starts at 0 with the origin at the centre, so the button grows from its middle
		// instead of from its bottom-left corner.
		buttonPlayImage.setScale(0f);
		buttonPlayImage.setOrigin(Align.center);
		buttonPlayImage.addAction(sequence(
			delay(1.05f),
			scaleTo(1f, 1f, 0.3f, Interpolation.exp5Out)));
		
		audioImage = new Image(atlas.findRegion(pkManager.audioEnable ? "AudioOn" : "AudioOff"));
		audioImage.setPosition(84, -300);
		stage.addActor(audioImage);
		audioImage.setUserObject(2);
		audioImage.addListener(clickListener);
		
		// The four bottom buttons start together at 0.6 s but take 0.3, 0.35, 0.4 and 0.45 s, so
		// they land one after another from left to right.
		audioImage.addAction(sequence(
			delay(0.6f),
			moveTo(84, 300, 0.3f, Interpolation.exp5Out)));
	
		Image buttonLikeImage = new Image(atlas.findRegion("ButtonLike"));
		buttonLikeImage.setPosition(232, -300);
		stage.addActor(buttonLikeImage);
		buttonLikeImage.setUserObject(3);
		buttonLikeImage.addListener(clickListener);
		
		buttonLikeImage.addAction(sequence(
			delay(0.6f),
			moveTo(232, 300, 0.35f, Interpolation.exp5Out)));
		
		Image buttonShareImage = new Image(atlas.findRegion("ButtonShare"));
		buttonShareImage.setPosition(380, -300);
		stage.addActor(buttonShareImage);
		buttonShareImage.setUserObject(4);
		buttonShareImage.addListener(clickListener);
		
		buttonShareImage.addAction(sequence(
			delay(0.6f),
			moveTo(380, 300, 0.4f, Interpolation.exp5Out)));
		
		Image buttonQuitImage = new Image(atlas.findRegion("ButtonQuit"));
		buttonQuitImage.setPosition(528, -300);
		stage.addActor(buttonQuitImage);
		buttonQuitImage.setUserObject(5);
		buttonQuitImage.addListener(clickListener);
		
		buttonQuitImage.addAction(sequence(
			delay(0.6f),
			moveTo(528, 300, 0.45f, Interpolation.exp5Out)));
			
		// This texture is loaded directly, outside the asset manager, so dispose must free it.
		ppTexture = pkManager.createTexture("Textures/pp.png");
		Image ppImage = new Image(ppTexture);
		ppImage.setPosition(10, 1250);
		stage.addActor(ppImage);
		ppImage.setUserObject(6);
		ppImage.addListener(clickListener); 
	}
	
	private void buttonClicked(int id)
	{	
		switch(id)
		{
			case 1:
				game.showGameScreen();
			break;
			
			case 2:
				// The drawable, the saved value (1 for off, 0 for on) and the music state all
				// follow the flipped flag, and flushData writes it at once.
				pkManager.audioEnable = !pkManager.audioEnable;
				audioImage.setDrawable(new TextureRegionDrawable(atlas.findRegion(pkManager.audioEnable ? "AudioOn" : "AudioOff")));
				game.saveData(BlockPuzzle.KEY_AUDIO, !pkManager.audioEnable ? 1 : 0);
				game.flushData();
				pkManager.setMusicEnabled(pkManager.audioEnable);
			break;
			
			case 3:
			game.rate();
			break;
			
			case 4:
			game.share();
			break;
			
			case 5:
				Gdx.app.exit();
			break;
			
			case 6:
				Gdx.net.openURI("https://policy.example/privacy-policy.html");
			break;
		}
	}
	
	private ClickListener clickListener = new ClickListener()
	{
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
		{
			// Touches from a second finger are claimed but otherwise ignored, so they neither
			// darken nor trigger a button.
			if (pointer > 0) return true;
			// Darkens the pressed button to half brightness; touchUp restores the full tint.
			event.getTarget().setColor(0.5f, 0.5f, 0.5f, 1f);
			pkManager.playSound("button.ogg");
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button)
		{
			if (pointer > 0) return;
			// Every actor using this listener must carry an Integer user object, or this cast
			// fails. The action runs only when the first pointer is released over the button.
			int id = (Integer)event.getTarget().getUserObject();
			if (isOver(event.getListenerActor(), x, y)) buttonClicked(id);
			event.getTarget().setColor(1f, 1f, 1f, 1f);
			super.touchUp(event, x, y, pointer, button);
		}
	};
	
	
	@Override
	public void render(float delta)
	{
		Gdx.gl20.glClearColor(1f, 1f, 1f, 1f);  
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);	

		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height)
	{
		camera.update();
		// Maps the new window size onto the fixed 720 by 1280 space.
		stage.getViewport().update(width, height);
	}

	@Override
	public void pause()
	{

	}

	@Override
	public void resume()
	{

	}

	@Override
	public void hide()
	{

	}

	@Override
	public void dispose()
	{ 
		// The atlas belongs to PKManager and is not freed here.
		if(ppTexture != null) ppTexture.dispose();
		if(stage != null) stage.dispose();
	}

}
