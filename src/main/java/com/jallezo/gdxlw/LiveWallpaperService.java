/*
 * Hosts a libGDX scene as an Android live wallpaper: each engine builds its own Gdx graphics,
 * input, files, application and GL and installs them in Gdx's static fields. The first surface
 * change creates the listener, and every surface change resizes it. Showing the engine resumes the
 * listener and starts a frame loop on the main looper; hiding it pauses the listener and stops the
 * loop. Touches go to whatever InputProcessor the listener registers, and accelerometer readings
 * are stored for Gdx.input to answer.
 */
package com.jallezo.gdxlw;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.jallezo.core.ScreenInfo;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Runs a WallpaperListener in each engine. The engine serves Gdx's application, graphics, input,
 * files and GL, and draws a frame on the main looper while visible.
 */
public abstract class LiveWallpaperService extends WallpaperService
{
    /** Milliseconds between the end of one frame and the start of the next. */
    static final int FRAME_GAP = 16;

    /**
     * Called once per engine, on its first surface change, after Gdx's fields point at that
     * engine.
     */
    protected abstract WallpaperListener createListener();

    @Override
    public Engine onCreateEngine()
    {
        return new GdxEngine();
    }

    public class GdxEngine extends Engine implements SensorEventListener, Runnable
    {
        /**
         * Bound to the main looper, so every frame runs on the main thread.
         */
        final Handler handler = new Handler(Looper.getMainLooper());
        public WallpaperListener listener;
        /**
         * Counted in run; the tests use it to see whether frames are being drawn.
         */
        public int frames = 0;
        /**
         * Holds whatever the listener passes to Gdx.input.setInputProcessor; onTouchEvent needs it
         * set before the first touch.
         */
        InputProcessor processor;
        boolean visible = false;
        int width, height;
        long lastFrame;
        /**
         * delta is the time in seconds between the starts of the last two frames, set in run. The
         * accelerometer values are the raw x and y from the sensor.
         */
        float delta, accelerometerX, accelerometerY;

        /** The surface's size and the time between frames. */
        final Graphics graphics = new MockGraphics()
        {
            @Override
            public int getWidth()
            {
                return width;
            }

            @Override
            public int getHeight()
            {
                return height;
            }

            @Override
            public float getDeltaTime()
            {
                return delta;
            }
        };

        /** The touches and the accelerometer. */
        final Input input = new MockInput()
        {
            @Override
            public void setInputProcessor(InputProcessor processor)
            {
                GdxEngine.this.processor = processor;
            }

            @Override
            public float getAccelerometerX()
            {
                return accelerometerX;
            }

            @Override
            public float getAccelerometerY()
            {
                return accelerometerY;
            }
        };

        /** Internal files are the assets. */
        final Files files = new DefaultAndroidFiles(getAssets(), LiveWallpaperService.this, false);
        /** The application and the GL that a device would give. */
        final Application app = NoDevice.create(Application.class);
        final GL20 gl = NoDevice.create(GL20.class);

        @Override
        public void onCreate(SurfaceHolder surfaceHolder)
        {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            // Loads libGDX's native libraries before the listener exists, since the listener is
            // first created later, in onSurfaceChanged.
            GdxNativesLoader.load();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            super.onSurfaceChanged(holder, format, width, height);
            this.width = width;
            this.height = height;
            // Read on every surface change, so turning the device updates the rotation before the
            // listener's resize.
            ScreenInfo.rotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            // Gdx's fields are static and shared by every engine in the process, such as a preview
            // and the home screen. Each surface change therefore points them back at this engine's
            // objects before create or resize.
            Gdx.app = app;
            Gdx.graphics = graphics;
            Gdx.input = input;
            Gdx.files = files;
            Gdx.gl = Gdx.gl20 = gl;
            // The listener is created once per engine and kept across surface changes; only resize
            // runs every time.
            if(listener == null)
            {
                listener = createListener();
                listener.isPreview = isPreview();
                listener.create();
            }
            listener.resize(width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible)
        {
            this.visible = visible;
            SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
            // Dropping any queued frame first means a show never starts a second frame chain
            // beside one that is still pending.
            handler.removeCallbacks(this);
            if(visible)
            {
                Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if(accelerometer != null)
                    sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                listener.resume();
                // Restarting the clock keeps the hidden time out of the first delta after showing.
                lastFrame = SystemClock.uptimeMillis();
                handler.post(this);
            }
            else
            {
                sensors.unregisterListener(this);
                listener.pause();
            }
        }

        /** Draws a frame and asks for the next one. */
        @Override
        public void run()
        {
            // Timed from the start of the previous frame, so a 4 ms render plus FRAME_GAP 16 gives
            // a delta of about 0.020 s.
            long now = SystemClock.uptimeMillis();
            delta = (now - lastFrame) / 1000f;
            lastFrame = now;
            listener.render();
            frames++;
            // Hiding both clears visible and removes the queued frame, so the chain stops either
            // way.
            if(visible)
                handler.postDelayed(this, FRAME_GAP);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
        {
            listener.offsetChange(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onTouchEvent(MotionEvent event)
        {
            // Only the first pointer's position and id are passed on, with button 0. Other
            // actions, such as a second finger going down or a cancel, are dropped.
            int x = (int) event.getX(), y = (int) event.getY(), pointer = event.getPointerId(0);
            switch(event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    processor.touchDown(x, y, pointer, 0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    processor.touchDragged(x, y, pointer);
                    break;
                case MotionEvent.ACTION_UP:
                    processor.touchUp(x, y, pointer, 0);
                    break;
            }
        }

        @Override
        public void onDestroy()
        {
            // The system hides an engine before it destroys it; one may go before its first surface.
            super.onDestroy();
            if(listener != null)
                listener.dispose();
        }

        @Override
        public void onSensorChanged(SensorEvent event)
        {
            // Stored as they come, in the device's own axes whatever the display rotation;
            // Gdx.input hands them to the listener.
            accelerometerX = event.values[0];
            accelerometerY = event.values[1];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    }
}
