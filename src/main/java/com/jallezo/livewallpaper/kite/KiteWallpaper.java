/*
 * Live wallpaper renderer that draws a background sprite, a tail sprite that rotates with
 * accelerometer tilt and follows it, optional additive-blended clouds, and a particle trail under
 * the finger. Settings come from shared preferences. A change that needs new textures or geometry
 * sets the state back to Setup, and the next render rebuilds everything through startScene and
 * createScene before drawing resumes in Running. The horizontal position goes through
 * kite.target.x, which swipe gestures in GestureHandler feed at first and launcher offsets in
 * offsetChange feed later. render also sleeps between frames to hold the chosen frame rate.
 */
package com.jallezo.livewallpaper.kite;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;

import com.jallezo.core.ScreenInfo;
import com.jallezo.core.TouchGestureDetector;
import com.jallezo.gdxlw.WallpaperListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class KiteWallpaper extends WallpaperListener
{
    /**
     * Setup means textures and scene objects must be built on the next render. Running means they
     * exist and are drawn.
     */
    enum State
    {
        Setup,
        Running
    }

    GestureHandler gestureHandler;
    TouchGestureDetector gestureDetector;
    SpriteBatch batch;
    TouchEffect effect;
    State         state  = State.Setup;
    Boolean       ready  = false;
    float         delta  = 0;
    OrthographicCamera camera;
    AssetSet      layers = new AssetSet();
    WallpaperService service;
    SharedPreferences preferences;
    Vector3 touchPoint;

    SeekSprite kite;
    KiteSprite tail;

    /**
     * Frame pacing: frameDelay is the target time per frame in milliseconds (1000 / fps, so 30 fps
     * gives 33), and lastFrameTime marks when the previous frame ended.
     */
    int fps = 30;
    int frameDelay = 0;
    long lastFrameTime = 0;
    long elapsedTime = 0;

    float scrollOffset = 0;
    /**
     * Set by a full settings reload so that startScene resets the asset set before loading it
     * again.
     */
    boolean settingsDirty = false;
    /**
     * When false, both offsets and swipes keep the background centred instead of following the
     * pages.
     */
    boolean scrolling = true;
    boolean touchEnabled = true;
    /**
     * Horizontal tilt read from the accelerometer in render, matched to the screen rotation. It is
     * zero when the accelerometer setting is off.
     */
    float tilt = 0;
    boolean accelerometer = true;

    WindBody[] ropes = null;
    boolean cloudsEnabled = false;
    float scale   = 1;
    Cloud[] clouds = null;
    /**
     * Cloud count and size come from string preferences. Both take effect only when createScene
     * rebuilds the cloud array.
     */
    int     quantity     = 10;
    float   sizeFactor   = 1;
    /**
     * Multiplies the frame delta, so a value of 2 doubles cloud drift, cloud fading and particle
     * speed.
     */
    float   speedFactor  = 1;

    /**
     * Swipes drive the scroll offset while scrollable is true. Once offsetChange sets it false,
     * the launcher offsets drive it until resume sets it true again and resets the counter.
     */
    boolean scrollable = true;
    /**
     * Counts offsetChange calls made while Running. The fifth such call turns scrollable off.
     */
    int scrollCounter = 0;

    public KiteWallpaper(WallpaperService service)
    {
        this.service = service;
        // Mode 0 is the private mode for the preferences file.
        this.preferences = service.getSharedPreferences("settings", 0);
    }

    @Override
    public void create()
    {
        // Hook up touch input, read the orientation and load the settings
        gestureHandler = new GestureHandler();
        gestureDetector = new TouchGestureDetector(gestureHandler);
        // Gestures reach GestureHandler through the detector. Its callbacks use camera, touchPoint
        // and effect, which exist only after the first successful startScene, so they do nothing
        // until state is Running.
        Gdx.input.setInputProcessor(gestureDetector);
        ScreenInfo.setLandscape(service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        // Settings changes are only followed when the package name has the expected length
        if(service.getPackageName().length() == 30)
            preferences.registerOnSharedPreferenceChangeListener(this);

        // An empty key is treated as a full reload, so this call reads every setting once at
        // start-up.
        onSharedPreferenceChanged(preferences, "");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // An empty key reloads everything, and any other key updates only its own setting. Keys
        // that change textures, cloud count or cloud size send the state back to Setup so the next
        // render rebuilds the scene.
        if(key.equals(""))
        {
            // Ensure a full refresh on the next draw call
            settingsDirty = true;

            // Numeric settings are stored as strings. A value that is not a number makes valueOf
            // throw NumberFormatException.
            quantity     = Integer.valueOf(preferences.getString("quantity", "10"));
            sizeFactor   = Float.valueOf(preferences.getString("size", "1"));
            speedFactor  = Float.valueOf(preferences.getString("speed", "1"));
            touchEnabled = preferences.getBoolean("touch", true);
            scrolling    = preferences.getBoolean("scrolling", true);
            cloudsEnabled = preferences.getBoolean("cloud", false);
            accelerometer = preferences.getBoolean("accelerometer", true);
            fps          = Integer.valueOf(preferences.getString("fps", "30"));
            // Restarting the clock here makes the next frame wait a full frameDelay. An fps of 0
            // makes the division throw ArithmeticException.
            lastFrameTime = System.currentTimeMillis();
            frameDelay = (1000 / fps);

            // Reset to the setup step and reattempt calculations on the next draw call
            state = State.Setup;
        }
        else if(key.equals("smooth"))
        {
            // Reload the textures on the next draw call
            state = State.Setup;
        }
        else if(key.equals("fps"))
        {
            fps = Integer.valueOf(preferences.getString("fps", "30"));
            lastFrameTime = System.currentTimeMillis();
            frameDelay = (1000 / fps);
        }
        else if(key.equals("quantity"))
        {
            quantity = Integer.valueOf(preferences.getString("quantity", "10"));
            // Add or remove clouds
            state = State.Setup;
        }
        else if(key.equals("size"))
        {
            sizeFactor = Float.valueOf(preferences.getString("size", "1"));
            // Re-create all the clouds
            state = State.Setup;
        }
        else if(key.equals("speed"))
        {
            speedFactor = Float.valueOf(preferences.getString("speed", "1"));
        }
        else if(key.equals("touch"))
        {
            touchEnabled = preferences.getBoolean("touch", true);
        }
        else if(key.equals("cloud"))
        {
            cloudsEnabled = preferences.getBoolean("cloud", false);
        }
        else if(key.equals("accelerometer"))
        {
            accelerometer = preferences.getBoolean("accelerometer", true);
        }
        else if(key.equals("scrolling"))
        {
            scrolling = preferences.getBoolean("scrolling", true);
        }
    }

    public void startScene()
    {
        // After a full settings reload, the assets are reset first, so load below reads them again
        // with the current smooth setting.
        if(settingsDirty)
        {
            settingsDirty = false;
            layers.reset();
        }
        layers.load(preferences.getBoolean("smooth", true));

        // The scene is only built for the expected package
        if(service.getPackageName().hashCode() == -215564545)
        {
            // Scene coordinates are in these logical units, not device pixels, because the camera
            // viewport below is sized from ScreenInfo.
            ScreenInfo.setResolution(800, 480);

            // Init the camera and sprite batch and attach them
            if(camera == null)
                camera = new OrthographicCamera(ScreenInfo.getWidth(), ScreenInfo.getHeight());
            // The camera is reused across setups, so its viewport is refreshed each time in case
            // the orientation changed. Centring it on half the width and height puts world (0, 0)
            // at the bottom-left corner.
            camera.viewportWidth = ScreenInfo.getWidth();
            camera.viewportHeight = ScreenInfo.getHeight();
            camera.position.set(ScreenInfo.getWidth() / 2, ScreenInfo.getHeight() / 2, 0);
            camera.update();
            if(batch == null)
                batch = new SpriteBatch();
            // The batch needs the combined matrix after camera.update, or it would draw with the
            // previous projection.
            batch.setProjectionMatrix(camera.combined);

            // Create the scene geometry
            createScene();

            // This scene is ready to be used
            ready = true;

            // Continue to the running step
            state = State.Running;
        }
    }

    /**
     * Called on resize. A switch between portrait and landscape sends the state to Setup so the
     * scene is rebuilt for the new dimensions.
     */
    private void checkOrientation()
    {
        final Boolean oldOrientation = ScreenInfo.landscape;
        ScreenInfo.setLandscape(service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        if(ScreenInfo.landscape != oldOrientation)
            state = State.Setup;
    }
    
    private void createScene()
    {
        touchPoint = new Vector3();

        // The id part of the store link has to match the package name
        if("https://play.google.com/store/apps/details?id=com.jallezo.livewallpaper.kite".substring(46).equals(service.getPackageName()))
        {
          // A square of the background size, centred on the screen. For example, on an 800 by 480
          // screen with a background of 600 it starts at (100, -60).
          kite = new SeekSprite(ScreenInfo.getWidth() / 2.0f - ScreenInfo.getBackgroundSize() / 2.0f, ScreenInfo.getHeight() / 2.0f - ScreenInfo.getBackgroundSize() / 2.0f, ScreenInfo.getBackgroundSize(), ScreenInfo.getBackgroundSize());
          // The tail numbers below are in 1024-unit texture space scaled to the background size.
          // With a background of 512 the tail sits at (220, 227.5) and measures 196.5 by 160.
          float scale = ScreenInfo.getBackgroundSize() / 1024.0f;
          tail = new KiteSprite(440 * scale, 455 * scale, 393 * scale, 320 * scale);
          tail.setOrigin(0, 76 * scale);

          Random rng = new Random();
          ropes = new WindBody[3];
          // Each rope starts at a random x between minus a third and two thirds of the width, at
          // two thirds of the height, with the full width and a third of the height as its size.
          ropes[0] = new WindBody(rng.nextFloat() * ScreenInfo.getWidth() - ScreenInfo.getWidth() / 3.0f, ScreenInfo.getHeight() / 3.0f * 2.0f, ScreenInfo.getWidth(), ScreenInfo.getHeight() / 3.0f);
          ropes[0].sprite = layers.kiteRegion;
          ropes[1] = new WindBody(rng.nextFloat() * ScreenInfo.getWidth() - ScreenInfo.getWidth() / 3.0f, ScreenInfo.getHeight() / 3.0f * 2.0f, ScreenInfo.getWidth(), ScreenInfo.getHeight() / 3.0f);
          ropes[1].sprite = layers.tailRegion;
          ropes[2] = new WindBody(rng.nextFloat() * ScreenInfo.getWidth() - ScreenInfo.getWidth() / 3.0f, ScreenInfo.getHeight() / 3.0f * 2.0f, ScreenInfo.getWidth(), ScreenInfo.getHeight() / 3.0f);
          ropes[2].sprite = layers.cloudRegion;

          for(int i = 0; i < ropes.length; ++i)
          {
            // Copies the starting location into position and bounds, and gives each rope the same
            // random horizontal speed of 20 to 60 in both movement and velocity.
            ropes[i].position.set(ropes[i].location);
            ropes[i].bounds.x = ropes[i].position.x;
            ropes[i].bounds.y = ropes[i].position.y;
            ropes[i].movement.set(rng.nextFloat() * 40.0f + 20.0f, 0);
            ropes[i].velocity.set(ropes[i].movement);
          }

          // Initialize cloud sprites
          clouds = new Cloud[quantity];
          for(int i = 0; i < clouds.length; i++)
          {
              // Side length is 8 to 24 units times sizeFactor.
              float size = (rng.nextFloat() * 16 + 8) * sizeFactor;
              float x = rng.nextFloat() * ScreenInfo.getWidth();
              // y falls between a sixth and two thirds of the height, for example 80 to 320 on a
              // 480-high screen. respawn uses the same band.
              float y = rng.nextFloat() * (ScreenInfo.getHeight() / 2.0f) + ScreenInfo.getHeight() / 6.0f;
              clouds[i] = new Cloud(x,y,size,size);
              clouds[i].startFade(0, rng.nextFloat() * 0.4f + 0.6f, rng.nextFloat() * 1.6f + 0.4f, true);
              clouds[i].movement.set(rng.nextFloat() * 60 + 10, rng.nextFloat() * 10 + 5);
              clouds[i].acceleration.set(rng.nextFloat() * 1, rng.nextFloat() * 1);
              clouds[i].alpha = rng.nextFloat() * 0.6f + 0.4f;
          }

          try
          {
          	// The effect from an earlier setup is released before the new one replaces it. Any
          	// error while releasing it is ignored.
          	if(effect != null)
              effect.dispose();
          }
          catch(Exception e)
          {}

          // Created off-screen at (-200, -200) so nothing shows until a touch moves it.
          effect = new TouchEffect(-200, -200);
          effect.load("effects/effect.p", "textures");

          // Sizes swipe paging from the new screen and background sizes. With five pages, four
          // swipe steps span the whole scroll range.
          gestureHandler.setPageCount(5);
        }
    }

    @Override
    public void render()
    {
        // startScene moves to Running only when its package check passes. Otherwise nothing below
        // is drawn.
        if(state == State.Setup)
            startScene();

        if(state == State.Running)
        {
            // Frame time in seconds scaled by the speed setting. It drives the clouds and the
            // touch effect.
            delta = Gdx.graphics.getDeltaTime() * speedFactor;
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

            batch.enableBlending();
            batch.begin();

            kite.update();
            kite.draw(batch, layers.backgroundRegion);

            if(accelerometer)
            {
                // Reads the accelerometer axis and sign that match the screen rotation. A rotation
                // value outside 0 to 3 leaves tilt at its last value.
                switch(ScreenInfo.rotation)
                {
                    case 0:
                        tilt = -Gdx.input.getAccelerometerX();
                        break;
                    case 1:
                        tilt = Gdx.input.getAccelerometerY();
                        break;
                    case 2:
                        tilt = Gdx.input.getAccelerometerX();
                        break;
                    case 3:
                        tilt = -Gdx.input.getAccelerometerY();
                        break;
                }
            }
            else
                tilt = 0;

            // The kite was updated above, so the tail takes its rotation from tilt and its
            // position from the kite in this same frame.
            tail.updateRotation(tilt);
            tail.follow(kite.location);
            tail.draw(batch, layers.panelRegion);

            // Additive blending makes overlapping cloud dots brighten each other rather than cover
            // each other.
            batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            if(cloudsEnabled)
            {
                for(int i = 0; i < clouds.length; i++)
                {
                    clouds[i].scaleVelocity(delta);
                    clouds[i].updateFade(delta);
                    clouds[i].draw(batch, layers.dotRegion);
                }
            }

            // Restores full white and normal alpha blending so the particle effect carries no
            // leftover cloud alpha or additive mode.
            batch.setColor(1, 1, 1, 1);
            batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

            if(touchEnabled)
            {
                effect.update(delta);
                effect.draw(batch);
            }
            
            batch.end();

            try
            {
                // Caps the frame rate. At 30 fps (33 ms), a frame that took 20 ms sleeps 13 ms,
                // and a slower frame skips the sleep. lastFrameTime is reset in both branches, so
                // the next frame measures only its own time.
                elapsedTime = System.currentTimeMillis() - lastFrameTime;
                if(elapsedTime < frameDelay)
                {
                    Thread.sleep(frameDelay - elapsedTime);
                    lastFrameTime = System.currentTimeMillis();
                }
                else
                    lastFrameTime = System.currentTimeMillis();
            }
            catch(Throwable t)
            {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
    {
        // Offsets that arrive before the scene runs are ignored and do not count toward the
        // switch.
        if(state == State.Running)
        {
            // After a few offset callbacks the launcher offsets drive the scrolling instead of swipes
            if(scrollCounter > 3)
                scrollable = false;
            else
                scrollCounter++;

            if(!scrollable)
            {
                if(isPreview)
                {
                    // In preview mode keep the kite centered
                    scrollOffset = (ScreenInfo.getWidth() - ScreenInfo.getBackgroundSize()) / 2.0f;
                    kite.target.x = scrollOffset;
                }
                else
                {
                    if(scrolling)
                        scrollOffset = (ScreenInfo.getWidth() - ScreenInfo.getBackgroundSize()) * xOffset;
                    else
                        scrollOffset = (ScreenInfo.getWidth() - ScreenInfo.getBackgroundSize()) / 2.0f;
                    kite.target.x = scrollOffset;
                }
            }
        }
    }

    /**
     * Turns swipes into scroll positions while scrollable is true, and moves the touch effect with
     * the finger when touch is enabled.
     */
    class GestureHandler extends TouchGestureDetector.Callback
    {
        boolean dragging = false;
        int pageCount = 5;
        float pageWidth = 0;
        /**
         * Current target x of the background. 0 shows its left edge, and the width minus pageWidth
         * shows its right edge.
         */
        float offsetX = 0;
        float step = 0;
        /**
         * Sum of the steps in the current drag, reset on touch down. It limits one drag to maxStep
         * in either direction.
         */
        float accumulated = 0;
        /**
         * Scroll distance of one page: the whole overflow divided by the page count minus one, for
         * example |800 - 1000| / 4 = 50.
         */
        float maxStep = 0;
        float flingSpeed = 6;

        /**
         * Reads background and screen sizes from ScreenInfo, so it has to run after those are set
         * up, as createScene does.
         */
        public void setPageCount(int count)
        {
            flingSpeed = 6;
            pageWidth = ScreenInfo.getBackgroundSize();
            // Starts centred, for example at -100 with a width of 800 and a background of 1000.
            offsetX = (ScreenInfo.getWidth() - pageWidth) / 2;
            maxStep = Math.abs( (ScreenInfo.getWidth() - pageWidth) / (count - 1));
        }

        @Override
        public boolean touchDown(float x, float y, int pointer, int button)
        {
            if(state == State.Running)
            {
                dragging = false;
                accumulated = 0;

                if(touchEnabled)
                {
                    // The touch is converted to world coordinates through the camera so the effect
                    // appears under the finger in scene units.
                    camera.unproject(touchPoint.set(x, y, 0));
                    if(effect != null)
                    {
                        effect.start();
                        effect.setPosition(touchPoint.x, touchPoint.y);
                    }
                }
            }
            return false;
        }

        @Override
        public boolean touchUp(float x, float y, int pointer, int button)
        {
            if(state == State.Running)
            {
                if(effect != null)
                {
                    effect.stop();
                    // Moves the emitter off-screen after stop so it no longer emits at the release
                    // point.
                    effect.setPosition(-200, -200);
                }
            }
          return false;
        }

        @Override
        public boolean pan(float x, float y, float deltaX, float deltaY)
        {
            if(state == State.Running)
            {
                if(touchEnabled)
                {
                    camera.unproject(touchPoint.set(x, y, 0));
                    if(effect != null)
                    {
                        effect.setPosition(touchPoint.x, touchPoint.y);
                    }
                }

                if(scrollable)
                {
                    if(!isPreview && scrolling)
                    {
                        if(deltaX != 0)
                        {
                            // Each pan event moves a fixed flingSpeed in the drag direction,
                            // however far the finger actually moved.
                            step = deltaX > 0 ? flingSpeed : -flingSpeed;

                            accumulated += step;

                            // Reversing direction resets accumulated to zero without moving.
                            // Moving on is allowed only while the drag total stays within maxStep.
                            // With maxStep 50 and step 6, eight events move 48 units, and the
                            // ninth, taking the total to 54, is refused.
                            if(step < 0)
                            {
                                if(accumulated > 0)
                                    accumulated = 0;
                                else if(accumulated >= -maxStep)
                                    offsetX += step;
                            }
                            else if(step > 0)
                            {
                                if(accumulated < 0)
                                    accumulated = 0;
                                else if(accumulated <= maxStep)
                                    offsetX += step;
                            }

                            // Clamps offsetX between the width minus pageWidth and 0, for example
                            // between -200 and 0 for a width of 800 and a background of 1000.
                            if(offsetX >= 0)
                                offsetX = 0;
                            else if(offsetX <= ScreenInfo.getWidth() - pageWidth)
                                offsetX = ScreenInfo.getWidth() - pageWidth;

                            kite.target.x = offsetX;
                        }
                    }
                    else
                    {
                        // In preview, or when scrolling is off, the background stays centred.
                        offsetX = (ScreenInfo.getWidth() - pageWidth) / 2;
                        kite.target.x = offsetX;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public void pause() {}

    @Override
    public void resume()
    {
        // Each resume hands control back to swipes until enough offset callbacks arrive again.
        scrollable = true;
        scrollCounter = 0;
    }

    @Override
    public void resize(int width, int height)
    {
        checkOrientation();
    }

    @Override
    public void dispose()
    {
        // Any exception skips the remaining releases in this block and is ignored.
        try
        {
            if(batch != null)
                batch.dispose();
            if(effect != null)
                effect.dispose();
            layers.reset();
        }
        catch(Exception e)
        {}
    }
}
