/*
 * Starts a KiteWallpaperService engine under Robolectric and gives the tests helpers for touches,
 * the clock and the emitter. Its own test drags rightward across a 480 by 800 wallpaper and prints
 * the result.
 */
package com.jallezo.livewallpaper.kite;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.jallezo.gdxlw.LiveWallpaperService.GdxEngine;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

/**
 * Starts the wallpaper as the system does: binds the service, attaches an engine, gives it a
 * surface and shows it. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
    /** The host's part: Robolectric can't attach an engine, so the attachment is set by hand. */
    static GdxEngine start(boolean preview, int width, int height) throws Exception
    {
        KiteWallpaperService service = Robolectric.buildService(KiteWallpaperService.class).create().get();
        GdxEngine engine = (GdxEngine) service.onCreateEngine();
        Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        // allocateInstance makes the wrapper without running its constructor, so only the fields
        // written below are set.
        Object wrapper = ((Unsafe) unsafe.get(null)).allocateInstance(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        // The engine's isPreview reads mIsPreview from this wrapper, which is how a test picks the
        // preview or the home screen.
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        SurfaceHolder holder = engine.getSurfaceHolder();
        // Sends the same callbacks in the order the system does. The surface change creates the
        // listener, and the show posts the first frame.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        // Runs only what is due now, which is that first frame; later frames wait until run moves
        // the clock.
        shadowOf(getMainLooper()).idle();
        return engine;
    }

    static void touch(GdxEngine engine, int action, float x, float y)
    {
        // obtain gives pointer id 0 and both times 0; the engine uses only the action, the
        // position and the pointer.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void run(long milliseconds)
    {
        // Moves the main looper's clock, which SystemClock.uptimeMillis follows, so each frame
        // sees the time advance.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    static ParticleEmitter emitter(KiteWallpaper wallpaper)
    {
        return wallpaper.effect.particleEffect.getEmitters().get(0);
    }

    @Test
    public void start() throws Exception
    {
        GdxEngine engine = start(false, 480, 800);
        touch(engine, MotionEvent.ACTION_DOWN, 40, 400);
        // Twenty moves of 20 pixels, 100 ms apart, end the drag at x 440.
        for(int i = 1; i <= 20; i++)
        {
            touch(engine, MotionEvent.ACTION_MOVE, 40 + 20 * i, 400);
            run(100);
        }
        KiteWallpaper wallpaper = (KiteWallpaper) engine.listener;
        System.out.println("state " + wallpaper.state + ", frames drawn " + engine.frames
                + ", background x " + wallpaper.kite.location.x + " (target " + wallpaper.kite.target.x + ")"
                + ", touch effect at (" + emitter(wallpaper).getX() + ", " + emitter(wallpaper).getY() + ")");
    }
}
