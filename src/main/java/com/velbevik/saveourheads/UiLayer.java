/*
 * Pause and game-over overlay drawn above the game: a scene2d stage whose root fades in and out,
 * plus its own ShapeRenderer and SpriteBatch that paint a dimming splash, the menu background with
 * eight smiles, and the pause button while the overlay is off. The constructor turns layout
 * fractions into pixels from the window size, builds a skin, then adds the buttons, score labels,
 * top-scores table and popup as actors. Activate or Show turns the overlay on; beginHide starts a
 * fade and act clears active once splashAccumulator passes splashAnimationLength. Buttons call
 * back into GameScreen to resume, reset the stage or use the Google services interface, saving the
 * highscore to prefs before any reset.
 */
package com.velbevik.saveourheads;

import com.velbevik.saveourheads.utils.Constans;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

public class UiLayer extends Stage {

	/**
	 * Public flag cleared in the constructor and in resetVariables; nothing shown here sets it to
	 * true.
	 */
	public boolean newRecord;

	/**
	 * Seconds since the overlay began showing or hiding; act advances it and draw compares it with
	 * splashAnimationLength to ramp the dim alpha.
	 */
	private float splashAccumulator;

	private final float splashAnimationLength = 0.2F;

	/**
	 * Layout fractions that the constructor multiplies in place, so after construction they hold
	 * pixels. headsH is scaled by width, not height. Example: gridX 0.1866 on a 1080-wide window
	 * becomes about 201.5.
	 */
	private float headsX = 0.0696F;
	private float headsH = 0.06F;
	private float gridX = 0.1866F;
	private float gridY = 0.2898F;
	private float gridW = 0.7378F;
	private float gridH = 0.348F;

	private final Color hiColor = new Color(0.55F, 0.94F, 0.36F, 1F);
	private final Color lowColor = new Color(0.91F, 0.31F, 0.07F, 1F);

	/**
	 * Chooses which per-man stat drawGrid turns into bar lengths; no code here changes it from
	 * SCARED_SCORE.
	 */
	private RatingType ratingType = RatingType.SCARED_SCORE;

	private Label[] topLabels = new Label[10];

	private GameScreen screen;

	/**
	 * active gates most of draw and act; hiding marks the fade-out phase, during which the menu
	 * background, smiles and logo are skipped.
	 */
	private boolean active, hiding;

	/**
	 * Window size read once; ratio is height over width. The pause button's height,
	 * screenH*0.0863/ratio, works out to screenW*0.0863, so the button stays square.
	 */
	private float screenH, screenW, ratio;
	private final float menuPaddingBottom;
	private TextureRegion menuBG;
	private Vector2 menuBGSize, menuBGPos;
	private float rowWidth;
	private Vector2 smilesT, smilesB;
	private float smileSize;

	private Sprite pauseButton;
	private TextButton resumeButton, restartButton, retryButton, achievmentsButton, leaderboardButton, loginButton;
	private Label highscoreVal, scoreVal;
	private float gpgsLogoSize;
	private Vector2 gpgsLogoPos;
	public TopScoresTable topScoresTable;

	private Skin skin;

	private Popup popup;

	private ShapeRenderer shapeRenderer;

	private SpriteBatch batch;

	/**
	 * generateButtonSkin must run before any button or label is built, since they look up their
	 * styles by name in skin; setupGPGSInterface also needs menuBGSize, so it runs after the
	 * background layout.
	 */
	public UiLayer(GameScreen screen, Viewport viewport) {
		super(viewport);
		this.screen = screen;

		active = false;
		hiding = false;
		newRecord = false;

		// The private batch and shapeRenderer keep their default projections, which span the
		// window in pixels, so the splash, background and smiles are placed in pixels.
		screenH = Gdx.graphics.getHeight();
		screenW = Gdx.graphics.getWidth();
		ratio = screenH / screenW;
		menuPaddingBottom = screenH * 0.1F;
		gridX *= screenW;
		gridY *= screenH;
		gridW *= screenW;
		gridH *= screenH;
		headsX *= screenW;
		headsH *= screenW;

		menuBG = Assets.instance.menuBG.region;
		// The background is 87% of the window height, and its width keeps the region's aspect.
		// Example: a 600x800 region on a 1920-high window gives 1252.8 by 1670.4, centred
		// horizontally with its bottom at menuPaddingBottom (192).
		menuBGSize = new Vector2(screenH * 0.87F * ((float)menuBG.getRegionWidth() / menuBG.getRegionHeight()), screenH * 0.87F);
		menuBGPos = new Vector2(screenW / 2F - menuBGSize.x / 2F, menuPaddingBottom);
		// rowWidth is the horizontal step between the four smile columns; smilesT and smilesB
		// anchor the top and bottom rows.
		rowWidth = menuBGSize.x * 0.2145F;
		smilesT = new Vector2(menuBGPos.x + menuBGSize.x * 0.19F, menuPaddingBottom + menuBGSize.y * 0.9231F);
		smilesB = new Vector2(menuBGPos.x + menuBGSize.x * 0.19F, menuPaddingBottom + menuBGSize.y * 0.8405F);
		smileSize = menuBGSize.x * 0.0686F;

		generateButtonSkin();

		pauseButton = new Sprite(Assets.instance.uiPauseBtn.region);
		pauseButton.setSize(screenW*0.0863F, screenH*0.0863F / ratio);
		// Pinned to the top-right corner with a margin of 5% of its own size.
		pauseButton.setPosition(screenW - pauseButton.getWidth()*1.05F, screenH - pauseButton.getHeight()*1.05F);

		resumeButton = new TextButton(Assets.instance.strings.get("resume_btn"), skin, "smallGreenBtn");
		resumeButton.setSize(menuBGSize.x * 0.3876F, menuBGSize.y * 0.086F);
		// Resume and restart share the bottom row. Resume's bottom-right corner sits 2% of the
		// menu width left of centre and restart's bottom-left corner 2% right, leaving a 4% gap
		// between them.
		resumeButton.setPosition(screenW / 2F - menuBGSize.x * 0.02F, menuPaddingBottom + menuBGSize.y * 0.03F, Align.bottomRight);
		this.addActor(resumeButton);
		resumeButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				beginHide();
			}
		});

		restartButton = new TextButton(Assets.instance.strings.get("restart_btn"), skin, "smallRedBtn");
		restartButton.setSize(menuBGSize.x * 0.3876F, menuBGSize.y * 0.086F);
		restartButton.setPosition(screenW / 2F + menuBGSize.x * 0.02F, menuPaddingBottom + menuBGSize.y * 0.03F, Align.bottomLeft);
		this.addActor(restartButton);
		restartButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The stage's highscore is persisted only if it beats the stored value, and flush
				// writes it before resetStage runs, so the value is read before the stage is
				// reset. Retry does the same.
				if (Assets.instance.prefs.getInteger("highscore") < screen.getStage().highscore) {
					Assets.instance.prefs.putInteger("highscore", screen.getStage().highscore);
				    Assets.instance.prefs.flush();
				}
				screen.resetStage();
			}
		});

		// One wide button at the same bottom spot, shown instead of resume and restart when the
		// game is not running; see checkGameState and act.
		retryButton = new TextButton(Assets.instance.strings.get("retry_btn"), skin, "largeGreenBtn");
		retryButton.setSize(menuBGSize.x * 0.7876F, menuBGSize.y * 0.0862F);
		retryButton.setPosition(screenW / 2F, menuPaddingBottom + menuBGSize.y * 0.03F, Align.bottom);
		this.addActor(retryButton);
		retryButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (Assets.instance.prefs.getInteger("highscore") < screen.getStage().highscore) {
					Assets.instance.prefs.putInteger("highscore", screen.getStage().highscore);
					Assets.instance.prefs.flush();
				}
				screen.resetStage();
			}
		});

		setupGPGSInterface();

		// Starts from the stored highscore; updateHighscore later replaces only the text. The
		// label is given a width and right alignment, so its text ends at the anchor x.
		highscoreVal = new Label(Integer.toString(Assets.instance.prefs.getInteger("highscore")), skin, "fontS_Red1");
		highscoreVal.setWidth(menuBGSize.x * 0.4F);
		highscoreVal.setAlignment(Align.right);
		highscoreVal.setPosition(screenW * 0.5F + menuBGSize.x * 0.3565F, menuPaddingBottom + menuBGSize.y * 0.28F, Align.right);
		this.addActor(highscoreVal);

		Label highscoreLabel = new Label(Assets.instance.strings.get("highscore"), skin, "fontS_Brown");
		highscoreLabel.setPosition(menuBGPos.x + menuBGSize.x * 0.1209F, menuPaddingBottom + menuBGSize.y * 0.28F, Align.left);
		this.addActor(highscoreLabel);

		Label scoreLabel = new Label(Assets.instance.strings.get("score"), skin, "fontS_Brown");
		scoreLabel.setPosition(menuBGPos.x + menuBGSize.x * 0.1209F, menuPaddingBottom + menuBGSize.y * 0.2317F, Align.left);
		this.addActor(scoreLabel);

		// Refreshed from the stage's score on every act while active.
		scoreVal = new Label(Integer.toString(screen.getStage().score), skin, "fontS_Red1");
		scoreVal.setWidth(menuBGSize.x * 0.4F);
		scoreVal.setAlignment(Align.right);
		scoreVal.setPosition(screenW * 0.5F + menuBGSize.x * 0.3565F, menuPaddingBottom + menuBGSize.y * 0.2317F, Align.right);
		this.addActor(scoreVal);

		Label topLabel = new Label(Assets.instance.strings.get("top_label"), skin, "fontS_White");
		topLabel.setPosition(screenW * 0.5F, menuPaddingBottom + menuBGSize.y * 0.77F, Align.bottom);
		this.addActor(topLabel);

		// Added hidden; its labels are public and are reached through getNames and getScores.
		topScoresTable = new TopScoresTable(menuBGSize);
		topScoresTable.setVisible(false);
		this.addActor(topScoresTable);

		// The label and its background are centred on the same point, so the text sits in the
		// middle of the popup panel.
		Label popupLabel = new Label(Assets.instance.strings.get("please_wait"), skin, "fontS_Red1");
		popupLabel.setPosition(screenW * 0.5F, menuPaddingBottom + menuBGSize.y * 0.5553F, Align.center);
		popupLabel.setAlignment(Align.center);
		PopupBg popupBg = new PopupBg();
		popupBg.setSize(menuBGSize.x * 0.6029F, menuBGSize.y * 0.0919F);
		popupBg.setPosition(screenW * 0.5F, menuPaddingBottom + menuBGSize.y * 0.5553F, Align.center);

		// Added after every other actor, so the popup draws above them.
		popup = new Popup(popupLabel, popupBg);
		this.addActor(popup);

		resetVariables();

		shapeRenderer = new ShapeRenderer();

		batch = new SpriteBatch();


	}

	/**
	 * Fades the root in over 0.1 s from its current alpha, picks which buttons to show, marks the
	 * overlay active and asks the services interface for top scores, passing false.
	 */
	public void Activate() {

		this.getRoot().addAction(Actions.fadeIn(0.1F));
		checkGameState();
		active = true;

		screen.game.googleServicesInterface.getTopScores(false);
	}

	/**
	 * Like Activate but sets the root fully opaque at once, with no fade and no score request.
	 */
	public void Show() {
		this.getRoot().setColor(1, 1, 1, 1);
		checkGameState();
		active = true;
	}

	/**
	 * While running it shows the pause choices. Otherwise retry shows only when dScore is zero or
	 * below; if it is hidden, act fades it in later once dScore drops that far.
	 */
	public void checkGameState() {
		if (screen.gameState == GameScreen.GameState.RUNNING) {
			retryButton.setVisible(false);
			resumeButton.setVisible(true);
			restartButton.setVisible(true);
		} else {
			if (screen.getStage().dScore <= 0) {
				retryButton.setVisible(true);
			} else {
				retryButton.setVisible(false);
			}

			resumeButton.setVisible(false);
			restartButton.setVisible(false);
		}
	}

	/**
	 * Fades the root out, restarts the splash timer so the dim fades too, and hands input back to
	 * the game stage. active stays true until act sees the timer pass splashAnimationLength, so
	 * the fade can still be drawn.
	 */
	public void beginHide() {
		this.getRoot().addAction(Actions.fadeOut(0.1F));
		splashAccumulator = 0F;
		screen.returnControlToStage();
		hiding = true;
	}


	public boolean isActive() {
		return active;
	}

	/**
	 * Changes only the label text, not the stored prefs value.
	 */
	public void updateHighscore(int score) {
		highscoreVal.setText(Integer.toString(score));
	}

	private void resetVariables() {
		splashAccumulator = 0F;
		hiding = false;
		newRecord = false;
	}

	/**
	 * Draw order: dim rectangle, then menu background and smiles, then the stage's actors through
	 * super.draw, then the private batch with either the pause button (inactive) or the services
	 * logo (shown and not hiding).
	 */
	@Override
	public void draw() {
		if (active) {
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

			// exp10Out eases the alpha between 0 and 0.5 over the splash time. Once the time has
			// passed while hiding, no colour is set, so the rectangle keeps the previous frame's
			// colour, which by then is near 0 alpha.
			if (splashAccumulator < splashAnimationLength) {
				if (hiding) {
					shapeRenderer.setColor(0f, 0f, 0f, Interpolation.exp10Out.apply(0.5F, 0F, splashAccumulator/splashAnimationLength));
				} else {
					shapeRenderer.setColor(0f, 0f, 0f, Interpolation.exp10Out.apply(0F, 0.5F, splashAccumulator / splashAnimationLength));
				}
			} else if (!hiding) {
				shapeRenderer.setColor(0f, 0f, 0f, 0.5F);
			}

			shapeRenderer.rect(0f, 0f, screenW, screenH);
			shapeRenderer.end();

			if (!hiding) {
				batch.begin();
				batch.draw(menuBG, menuBGPos.x, menuBGPos.y, menuBGSize.x, menuBGSize.y);
				// Smiles fill fixed slots: top row takes mans 0, 1, 6, 3 and bottom row 2, 5, 7,
				// 4, so manManager must hold at least eight mans.
				batch.draw(screen.getStage().manManager.mans[0].getSmile(), smilesT.x, smilesT.y, smileSize, smileSize);
				batch.draw(screen.getStage().manManager.mans[1].getSmile(), smilesT.x + rowWidth, smilesT.y, smileSize, smileSize);
				batch.draw(screen.getStage().manManager.mans[6].getSmile(), smilesT.x + rowWidth + rowWidth, smilesT.y, smileSize, smileSize);
				batch.draw(screen.getStage().manManager.mans[3].getSmile(), smilesT.x + rowWidth + rowWidth + rowWidth, smilesT.y, smileSize,smileSize);
				batch.draw(screen.getStage().manManager.mans[2].getSmile(), smilesB.x, smilesB.y, smileSize, smileSize);
				batch.draw(screen.getStage().manManager.mans[5].getSmile(), smilesB.x + rowWidth, smilesB.y, smileSize, smileSize);
				batch.draw(screen.getStage().manManager.mans[7].getSmile(), smilesB.x + rowWidth + rowWidth, smilesB.y, smileSize, smileSize);
				batch.draw(screen.getStage().manManager.mans[4].getSmile(), smilesB.x + rowWidth + rowWidth + rowWidth, smilesB.y, smileSize, smileSize);
				batch.end();
			}

			// SpriteBatch turns blending on or off itself when it begins, so the stage's own batch
			// is unaffected by turning it off here.
			Gdx.gl.glDisable(GL20.GL_BLEND);

			super.draw();
		}

		// Runs whether or not the overlay is active, so the pause button is drawn during play.
		batch.begin();
		if (!active)
			pauseButton.draw(batch);
		else {
			if (!hiding)
				batch.draw(Assets.instance.gpgsLogo.region, gpgsLogoPos.x, gpgsLogoPos.y, gpgsLogoSize, gpgsLogoSize);
		}
		batch.end();
	}

	/**
	 * Actions advance only while active, so root fades pause when the overlay is off. The timer
	 * uses <=, so it always passes the length before hiding ends. Example: length 0.2 and delta
	 * 0.016 reach 0.208 after 13 frames, and the next act clears active and resets state.
	 */
	@Override
	public void act(float delta) {
		if (active) {
			super.act(delta);
			scoreVal.setText(Integer.toString(screen.getStage().score));
			if (splashAccumulator <= splashAnimationLength)
				splashAccumulator += delta;
			else if (hiding) {
				active = false;
				resetVariables();
			}

			// Covers the case where checkGameState hid retry because dScore was still positive.
			// Alpha is set to 0 first so the 0.5 s fade starts transparent.
			if (screen.gameState != GameScreen.GameState.RUNNING && !retryButton.isVisible() && screen.getStage().dScore <= 0) {
				retryButton.setColor(1, 1, 1, 0F);
				retryButton.setVisible(true);
				retryButton.addAction(Actions.fadeIn(0.5F));
			}
		}
	}

	/**
	 * The input overrides only delegate to Stage, which sends hits to visible, touchable actors,
	 * so hidden buttons get no touches.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		return super.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		return super.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public Viewport getViewport() {
		return super.getViewport();
	}

	@Override
	public void setViewport(Viewport viewport) {
		super.setViewport(viewport);
	}


	/**
	 * Disposes the stage, then the renderer and batch created in the constructor.
	 */
	@Override
	public void dispose() {
		super.dispose();
		shapeRenderer.dispose();
		batch.dispose();
	}

	/**
	 * Registers three fonts and the button and label styles by name. Each button style reuses its
	 * up drawable for over, so hover looks like the resting state; label styles pair the small
	 * font with a colour.
	 */
	private void generateButtonSkin() {
		skin = new Skin();

		skin.add("fontS", Assets.instance.bitmapFontSmall.font);
		skin.add("fontM", Assets.instance.bitmapFontMedium.font);
		skin.add("fontL", Assets.instance.bitmapFontLarge.font);

		Image btnImageGSU = new Image(Assets.instance.btnGSU.region);
		Image btnImageGSD = new Image(Assets.instance.btnGSD.region);
		TextButton.TextButtonStyle smallGreenBtn = new TextButton.TextButtonStyle();
		smallGreenBtn.up = skin.newDrawable(btnImageGSU.getDrawable());
		smallGreenBtn.down = skin.newDrawable(btnImageGSD.getDrawable());
		smallGreenBtn.over = smallGreenBtn.up;
		smallGreenBtn.font = skin.getFont("fontM");
		smallGreenBtn.fontColor = Color.WHITE;
		skin.add("smallGreenBtn", smallGreenBtn);

		TextButton.TextButtonStyle smallerGreenBtn = new TextButton.TextButtonStyle();
		smallerGreenBtn.up = skin.newDrawable(btnImageGSU.getDrawable());
		smallerGreenBtn.down = skin.newDrawable(btnImageGSD.getDrawable());
		smallerGreenBtn.over = smallerGreenBtn.up;
		smallerGreenBtn.font = skin.getFont("fontS");
		smallerGreenBtn.fontColor = Color.WHITE;
		skin.add("smallerGreenBtn", smallerGreenBtn);

		Image btnImageABU = new Image(Assets.instance.btnABU.region);
		Image btnImageABD = new Image(Assets.instance.btnABD.region);
		TextButton.TextButtonStyle achievmentsBtn = new TextButton.TextButtonStyle();
		achievmentsBtn.up = skin.newDrawable(btnImageABU.getDrawable());
		achievmentsBtn.down = skin.newDrawable(btnImageABD.getDrawable());
		achievmentsBtn.over = achievmentsBtn.up;
		achievmentsBtn.font = skin.getFont("fontS");
		achievmentsBtn.fontColor = Color.WHITE;
		skin.add("achievmentsBtn", achievmentsBtn);

		Image btnImageLBU = new Image(Assets.instance.btnLBU.region);
		Image btnImageLBD = new Image(Assets.instance.btnLBD.region);
		TextButton.TextButtonStyle leaderboardBtn = new TextButton.TextButtonStyle();
		leaderboardBtn.up = skin.newDrawable(btnImageLBU.getDrawable());
		leaderboardBtn.down = skin.newDrawable(btnImageLBD.getDrawable());
		leaderboardBtn.over = leaderboardBtn.up;
		leaderboardBtn.font = skin.getFont("fontS");
		leaderboardBtn.fontColor = Color.WHITE;
		skin.add("leaderboardBtn", leaderboardBtn);

		Image btnImageHBU = new Image(Assets.instance.btnHBU.region);
		Image btnImageHBD = new Image(Assets.instance.btnHBD.region);
		TextButton.TextButtonStyle helpBtn = new TextButton.TextButtonStyle();
		helpBtn.up = skin.newDrawable(btnImageHBU.getDrawable());
		helpBtn.down = skin.newDrawable(btnImageHBD.getDrawable());
		helpBtn.over = helpBtn.up;
		helpBtn.font = skin.getFont("fontS");
		helpBtn.fontColor = Color.WHITE;
		skin.add("helpBtn", helpBtn);

		Image btnImageGLU = new Image(Assets.instance.btnGLU.region);
		Image btnImageGLD = new Image(Assets.instance.btnGLD.region);
		TextButton.TextButtonStyle largeGreenBtn = new TextButton.TextButtonStyle();
		largeGreenBtn.up = skin.newDrawable(btnImageGLU.getDrawable());
		largeGreenBtn.down = skin.newDrawable(btnImageGLD.getDrawable());
		largeGreenBtn.over = largeGreenBtn.up;
		largeGreenBtn.font = skin.getFont("fontM");
		largeGreenBtn.fontColor = Color.WHITE;
		skin.add("largeGreenBtn", largeGreenBtn);

		Image btnImageRSU = new Image(Assets.instance.btnRSU.region);
		Image btnImageRSD = new Image(Assets.instance.btnRSD.region);
		TextButton.TextButtonStyle smallRedBtn = new TextButton.TextButtonStyle();
		smallRedBtn.up = skin.newDrawable(btnImageRSU.getDrawable());
		smallRedBtn.down = skin.newDrawable(btnImageRSD.getDrawable());
		smallRedBtn.over = smallRedBtn.up;
		smallRedBtn.font = skin.getFont("fontM");
		smallRedBtn.fontColor = Color.WHITE;
		skin.add("smallRedBtn", smallRedBtn);

		Label.LabelStyle fontS_White = new Label.LabelStyle(skin.getFont("fontS"), Color.WHITE);
		skin.add("fontS_White", fontS_White);

		Label.LabelStyle fontS_Brown = new Label.LabelStyle(skin.getFont("fontS"), Constans.COLOR_BROWN);
		skin.add("fontS_Brown", fontS_Brown);

		Label.LabelStyle fontS_Red1 = new Label.LabelStyle(skin.getFont("fontS"), Constans.COLOR_RED1);
		skin.add("fontS_Red1", fontS_Red1);

		Label.LabelStyle fontS_Red2 = new Label.LabelStyle(skin.getFont("fontS"), Constans.COLOR_RED2);
		skin.add("fontS_Red2", fontS_Red2);

		Label.LabelStyle fontS_Red3 = new Label.LabelStyle(skin.getFont("fontS"), Constans.COLOR_RED3);
		skin.add("fontS_Red3", fontS_Red3);
	}

	/**
	 * The login text starts with spaces to leave room for the services logo, which draw paints
	 * over its left end. The button is centred vertically in the padding band below the menu: y =
	 * (menuPaddingBottom - height) / 2.
	 */
	private void setupGPGSInterface() {
		loginButton = new TextButton("    " + (screen.game.googleServicesInterface.isSignedIn() ? Assets.instance.strings.get("logout") : Assets.instance.strings.get("login")), skin, "smallerGreenBtn");
		loginButton.setSize(menuBGSize.x * 0.2841F, menuBGSize.y * 0.0563F);
		loginButton.setPosition(menuBGPos.x + menuBGSize.x * 0.0435F, (menuPaddingBottom - loginButton.getHeight()) * 0.5F, Align.bottomLeft);

		// Achievements and leaderboard are square, sized to the login button's height, and each is
		// set half its width to the right of the button before it.
		achievmentsButton = new TextButton("", skin, "achievmentsBtn");
		achievmentsButton.setSize(loginButton.getHeight(), loginButton.getHeight());
		achievmentsButton.setPosition(loginButton.getX() + loginButton.getWidth() + achievmentsButton.getWidth() * 0.5F, loginButton.getY(), Align.bottomLeft);

		leaderboardButton = new TextButton("", skin, "leaderboardBtn");
		leaderboardButton.setSize(loginButton.getHeight(), loginButton.getHeight());
		leaderboardButton.setPosition(achievmentsButton.getX() + achievmentsButton.getWidth() + leaderboardButton.getWidth() * 0.5F, loginButton.getY(), Align.bottomLeft);

		gpgsLogoSize = menuBGSize.y * 0.0398F;
		// The logo sits 5% of the login width in from its left edge and is centred vertically on
		// it.
		gpgsLogoPos = new Vector2(loginButton.getX() + loginButton.getWidth() * 0.05F, loginButton.getY() + (loginButton.getHeight() - gpgsLogoSize) * 0.5F);

		this.addActor(loginButton);
		this.addActor(achievmentsButton);
		this.addActor(leaderboardButton);

		loginButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Sign-out updates the text at once. Sign-in disables the button and shows dots
				// until updateGPGSInterface reports the result and re-enables it.
				if (screen.game.googleServicesInterface.isSignedIn()) { // Logout
					screen.game.googleServicesInterface.signOut();
					loginButton.setText("    " + Assets.instance.strings.get("login"));
				} else { // Login
					loginButton.setTouchable(Touchable.disabled);
					loginButton.setText("   ...");
					screen.game.googleServicesInterface.signIn();
				}
			}
		});

		achievmentsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				screen.game.googleServicesInterface.showAchievements();
			}
		});

		leaderboardButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				screen.game.googleServicesInterface.showLeaderboard();
			}
		});
	}

	/**
	 * Sets the text from the sign-in result and always makes the button touchable again, whether
	 * or not sign-in succeeded.
	 */
	public void updateGPGSInterface(boolean isSignInSucceeded) {
		if (isSignInSucceeded) {
			loginButton.setText("    " + Assets.instance.strings.get("logout"));
		} else {
			loginButton.setText("    " + Assets.instance.strings.get("login"));
		}

		loginButton.setTouchable(Touchable.enabled);
	}

	/**
	 * Draws a ten-column grid, one head per row for eight mans, and a bar per man showing his
	 * share of the total scared score or time. ShapeRenderer and SpriteBatch are begun and ended
	 * in turn, never at once.
	 */
	public void drawGrid() {

		// One tenth of the grid width. Example: gridW 796.8 px gives a step of 79.68.
		float lineStep = gridW / 10;

		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(1, 1, 1, 0.2F);
		// Five shaded stripes on the odd columns 1, 3, 5, 7 and 9.
		for (int i = 0; i < 5; i++) {
			shapeRenderer.rect(gridX + lineStep + i*lineStep*2, gridY, gridW / 10, gridH);
		}

		shapeRenderer.setColor(1, 1, 1, 0.5F);
		// Eleven vertical lines at gridX + i*step for i from 0 to 10, so both edges are included.
		for (int i = 0; i < 11; i++) {
			float x = gridX + lineStep*i;
			shapeRenderer.line(x, gridY, x, gridY + gridH, Color.WHITE, Color.WHITE);
		}

		shapeRenderer.line(gridX + gridW, gridY, gridX + gridW, gridY + gridH, Color.WHITE, Color.WHITE);

		shapeRenderer.end();

		float rt = 0f;
		int rs = 0;

		batch.begin();

		// rs and rt total all eight mans' scores and times; the bars below divide by them.
		for(int i = 0; i < 8; i++) {
			Man man = screen.getStage().manManager.mans[i];
			rs += man.scaredScore;
			rt += man.scaredTime;

			// The head region is flipped for men facing left, then flipped back at once so the
			// shared region is left as it was.
			if (man.direction < 0) {
				man.textureHeadNormal.flip(true, false);

				// Rows are gridH/8 apart; the width comes from headsH and the region's ratio.
				batch.draw(man.textureHeadNormal, headsX, gridY + i * (gridH / 8), headsH / man.getRegionRatio(man.textureHeadNormal), headsH);

				man.textureHeadNormal.flip(true, false);
			} else {
				batch.draw(man.textureHeadNormal, headsX, gridY + i * (gridH / 8), headsH / man.getRegionRatio(man.textureHeadNormal), headsH);
			}

		}

		batch.end();

		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

		if (ratingType == RatingType.SCARED_SCORE) {

			for (int i = 0; i < 8; i++) {

				Man man = screen.getStage().manManager.mans[i];
				// Only men with a positive score get a bar. rate is their share of rs; red grows
				// to 1 at half share, then green falls. Example: rate 0.25 gives red 0.5, green 1;
				// rate 0.75 gives red 1, green 0.5. Bars are gridH/10 high, thinner than the
				// gridH/8 rows.
				if (man.scaredScore > 0) {

					float rate = (float) man.scaredScore / rs;
					Color fillColor = new Color(rate < 0.5F ? rate * 2F : 1F, rate < 0.5F ? 1F : (1F - rate) * 2F, 0.3F, 1F);

					shapeRenderer.setColor(fillColor);
					shapeRenderer.rect(gridX, gridY + i * (gridH / 8), gridW * rate, gridH / 10);
				}

			}
		} else {

			for (int i = 0; i < 8; i++) {

				Man man = screen.getStage().manManager.mans[i];
				// Same bar and colour rule, using scared time and the total rt.
				if (man.scaredTime > 0) {

					float rate = man.scaredTime / rt;
					Color fillColor = new Color(rate < 0.5F ? rate * 2F : 1F, rate < 0.5F ? 1F : (1F - rate) * 2F, 0.3F, 1F);

					shapeRenderer.setColor(fillColor);
					shapeRenderer.rect(gridX, gridY + i * (gridH / 8), gridW * rate, gridH / 10);
				}

			}
		}

		shapeRenderer.end();

	}

	/**
	 * Sets the text before the popup becomes visible and fades in.
	 */
	public void showPopup(String text) {
		popup.setText(text);
		popup.show();
	}

	public void hidePopup() {
		popup.hide();
	}

	/**
	 * Three vertical columns of ten rows: right-aligned rank numbers, left-aligned names cut with
	 * an ellipsis, and scores. Placement uses the outer menuBGSize and screenW; widths use the
	 * constructor argument.
	 */
	public class TopScoresTable extends Group {

		public Label[] names = new Label[10];
		public Label[] scores = new Label[10];

		private VerticalGroup[] columns = new VerticalGroup[3];

		public TopScoresTable(Vector2 menuBgSize) {

			columns[0] = new VerticalGroup();
			columns[0].align(Align.topRight).columnAlign(Align.right);
			columns[0].setPosition(screenW*0.5F - menuBGSize.x*0.35F, menuPaddingBottom + menuBGSize.y * 0.71F, Align.topLeft);

			columns[1] = new VerticalGroup();
			columns[1].align(Align.topLeft).columnAlign(Align.left);
			columns[1].setWidth(menuBgSize.x * 0.2F);
			columns[1].setPosition(screenW*0.5F - menuBGSize.x*0.3282F, menuPaddingBottom + menuBGSize.y * 0.71F, Align.topLeft);

			columns[2] = new VerticalGroup();
			columns[2].align(Align.topRight).columnAlign(Align.right);
			columns[2].setPosition(screenW*0.5F + menuBGSize.x*0.4F, menuPaddingBottom + menuBGSize.y * 0.71F, Align.topLeft);

			for (int i = 0; i < 10; i++) {
				Label number = new Label(Integer.toString(i + 1), skin, "fontS_Red1");
				number.setAlignment(Align.right);
				number.setWidth(menuBgSize.x * 0.061F);
				columns[0].addActor(number);

				names[i] = new Label("", skin, "fontS_Red1");
				names[i].setAlignment(Align.left);
				names[i].setWidth(menuBgSize.x * 0.2F);
				names[i].setEllipsis("...");
				columns[1].addActor(names[i]);

				scores[i] = new Label("", skin, "fontS_Red1");
				scores[i].setAlignment(Align.left);
				scores[i].setWidth(menuBgSize.x * 0.232F);
				columns[2].addActor(scores[i]);
			}

			addActor(columns[0]);
			addActor(columns[1]);
			addActor(columns[2]);
		}

		public Label[] getNames() {
			return names;
		}

		public Label[] getScores() {
			return scores;
		}
	}

	/**
	 * Draws the region with the actor's transform, multiplying alpha by the parent's so the popup
	 * fade applies. Afterwards the batch alpha goes back to 1, while the red, green and blue stay
	 * as the actor's colour.
	 */
	private class PopupBg extends Actor {

		private TextureRegion textureRegion;

		public PopupBg() {
			textureRegion = Assets.instance.popupBG.region;
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			Color c = getColor();
			batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
			batch.draw(textureRegion, getX(), getY(), getOriginX(), getOriginY(),
					getWidth(), getHeight(), getScaleX(), getScaleY(),
					getRotation());
			batch.setColor(c.r, c.g, c.b, 1F);
		}

	}

	/**
	 * A group, so one alpha action fades the background and label together; the background is
	 * added first so the label draws on top.
	 */
	private class Popup extends Group {
		public Label label;

		public Popup(Label label, PopupBg popupBg) {
			this.label = label;
			addActor(popupBg);
			addActor(label);
		}

		public void setText(String text) {
			label.setText(text);
		}

		/**
		 * Shows first so the fade is visible; hide fades first and hides afterwards, so the popup
		 * fades out before it disappears.
		 */
		public void show() {
			addAction(Actions.sequence(Actions.show(), Actions.fadeIn(0.3F)));
		}

		public void hide() {
			addAction(Actions.sequence(Actions.fadeOut(0.3F), Actions.hide()));
		}
	}

	/**
	 * Selects the stat that drawGrid uses for bar lengths.
	 */
	public enum RatingType {
		SCARED_TIME,
		SCARED_SCORE
	}
}
