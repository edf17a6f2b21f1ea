/*
 * Drives a KiteWallpaper through a real engine under Robolectric. StartExample starts the engine
 * and sends touches, and moving the main looper's clock draws frames. Each test checks one
 * behaviour through the wallpaper's fields. Settings are changed by writing to the wallpaper's
 * preferences. Positions are worked from a 1024-wide background, which is centred at (480 - 1024)
 * / 2 = -272 on a 480 by 800 screen.
 */
package com.jallezo.livewallpaper.kite;

import static com.jallezo.livewallpaper.kite.StartExample.emitter;
import static com.jallezo.livewallpaper.kite.StartExample.run;
import static com.jallezo.livewallpaper.kite.StartExample.start;
import static com.jallezo.livewallpaper.kite.StartExample.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.jallezo.core.ScreenInfo;
import com.jallezo.gdxlw.LiveWallpaperService.GdxEngine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class KiteWallpaperTest
{
    GdxEngine engine;
    KiteWallpaper wallpaper;

    /**
     * Calls StartExample.start through its class, since this method's own name hides the static
     * import.
     */
    void start(boolean preview, int width, int height) throws Exception
    {
        engine = StartExample.start(preview, width, height);
        wallpaper = (KiteWallpaper) engine.listener;
    }

    void resize(int width, int height)
    {
        // Sends the surface change as the system would, then lets frames run so the wallpaper can
        // apply it.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
        run(20);
    }

    void offsets(int count, float xOffset)
    {
        for(int i = 0; i < count; i++)
            engine.onOffsetsChanged(xOffset, 0, 0.25f, 0, 0, 0);
    }

    void swipe(int moves, int step)
    {
        // Starts at x 200 and moves by step pixels on each move, so swipe(30, 10) ends at x 500.
        touch(engine, MotionEvent.ACTION_DOWN, 200, 400);
        for(int i = 1; i <= moves; i++)
            touch(engine, MotionEvent.ACTION_MOVE, 200 + i * step, 400);
    }

    void set(String key, boolean value)
    {
        // commit, unlike apply, finishes the write before it returns.
        wallpaper.preferences.edit().putBoolean(key, value).commit();
    }

    @Test
    public void startBuildsTheSceneAndDrawsWhileVisible() throws Exception
    {
        start(false, 480, 800);
        assertEquals(KiteWallpaper.State.Running, wallpaper.state);
        assertEquals(3, wallpaper.ropes.length);
        assertEquals(10, wallpaper.clouds.length);
        assertNotNull(wallpaper.effect);
        int frames = engine.frames;
        run(100);
        assertTrue(engine.frames > frames);
    }

    @Test
    public void hideShowAndDestroy() throws Exception
    {
        start(false, 480, 800);
        // Five offset callbacks come first, so the show below can be checked to reset
        // scrollCounter to 0.
        offsets(5, 1);
        engine.onVisibilityChanged(false);
        int frames = engine.frames;
        // No frame is drawn while the engine is hidden, even as the clock moves on.
        run(100);
        assertEquals(frames, engine.frames);
        engine.onVisibilityChanged(true);
        run(100);
        assertTrue(engine.frames > frames);
        assertEquals(0, wallpaper.scrollCounter);
        Texture background = wallpaper.layers.backgroundRegion.getTexture();
        // Hidden before destroyed, in the order the system uses. libGDX's Texture.dispose sets the
        // handle to 0, which is what the last assert sees.
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        assertEquals(0, background.getTextureObjectHandle());
    }

    @Test
    public void turningTheDeviceRebuildsTheScene() throws Exception
    {
        start(false, 480, 800);
        Cloud[] clouds = wallpaper.clouds;
        // The same size again keeps the scene, so the clouds array is the same object.
        resize(480, 800);
        assertSame(clouds, wallpaper.clouds);
        // The landscape qualifier makes the configuration report landscape before the 800 by 480
        // surface arrives.
        RuntimeEnvironment.setQualifiers("+land");
        resize(800, 480);
        assertNotSame(clouds, wallpaper.clouds);
        assertEquals(800, wallpaper.camera.viewportWidth, 0);
        assertEquals(480, wallpaper.camera.viewportHeight, 0);
        // Centred on the wider screen: (800 - 1024) / 2 = -112.
        assertEquals(-112, wallpaper.kite.location.x, 0);
    }

    @Test
    public void launcherOffsetsMoveTheBackgroundAfterMoreThanThreeCallbacks() throws Exception
    {
        start(false, 480, 800);
        // Four callbacks still leave the background centred at -272. The fifth moves it to xOffset
        // 1, which is 480 - 1024 = -544.
        offsets(4, 1);
        assertEquals(-272, wallpaper.kite.target.x, 0);
        offsets(1, 1);
        assertEquals(-544, wallpaper.kite.target.x, 0);
        run(50);
        // The location eases toward the new target, so 50 ms later it lies between the two.
        assertTrue(wallpaper.kite.location.x < -272 && wallpaper.kite.location.x > -544);
        set("scrolling", false);
        offsets(1, 1);
        // With scrolling off, an offset puts the target back at the centre.
        assertEquals(-272, wallpaper.kite.target.x, 0);

        start(true, 480, 800);
        offsets(5, 1);
        assertEquals(-272, wallpaper.kite.target.x, 0);
    }

    @Test
    public void swipesStepUpToMaxStepAndKeepTheBackgroundCovered() throws Exception
    {
        start(false, 480, 800);
        swipe(30, 10);
        // maxStep is (1024 - 480) / 4 = 136: 22 steps of 6
        assertEquals(-272 + 132, wallpaper.kite.target.x, 0);
        // Turning back first only restarts the count
        touch(engine, MotionEvent.ACTION_MOVE, 490, 400);
        // The swipe ended at x 500. The move to 490 only restarts the count, and the move to 480
        // steps back by 6, so 132 - 6 = 126.
        touch(engine, MotionEvent.ACTION_MOVE, 480, 400);
        assertEquals(-272 + 126, wallpaper.kite.target.x, 0);

        RuntimeEnvironment.setQualifiers("+land");
        // In landscape the screen is 800 wide, so maxStep is (1024 - 800) / 4 = 56 and the target
        // starts at -112.
        start(false, 800, 480);
        for(int i = 0; i < 3; i++)
            swipe(10, 10);
        // Rightward swipes stop at 0, where the background's left edge meets the screen's left
        // edge.
        assertEquals(0, wallpaper.kite.target.x, 0);
        for(int i = 0; i < 5; i++)
            swipe(10, -10);
        // Leftward swipes stop at 800 - 1024 = -224, where the background's right edge meets the
        // screen's right edge.
        assertEquals(800 - 1024, wallpaper.kite.target.x, 0);
    }

    @Test
    public void swipesRecentreInPreviewAndYieldToTheLauncherUntilResumed() throws Exception
    {
        start(true, 480, 800);
        swipe(5, 10);
        assertEquals(-272, wallpaper.kite.target.x, 0);

        start(false, 480, 800);
        // xOffset 0 moves the target to 0, and the swipe that follows leaves it there.
        offsets(5, 0);
        swipe(5, -10);
        assertEquals(0, wallpaper.kite.target.x, 0);
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        swipe(5, -10);
        // After hiding and showing, swipes work again from the centre: five moves of -10 give five
        // steps of -6, which is -30.
        assertEquals(-272 - 30, wallpaper.kite.target.x, 0);
    }

    @Test
    public void touchEffectFollowsTheFingerInSceneUnits() throws Exception
    {
        start(false, 480, 800);
        touch(engine, MotionEvent.ACTION_DOWN, 100, 200);
        assertTrue(emitter(wallpaper).isContinuous());
        assertEquals(100, emitter(wallpaper).getX(), 0.001f);
        // The scene's y runs up from the bottom, so 800 - 200 = 600.
        assertEquals(600, emitter(wallpaper).getY(), 0.001f);
        touch(engine, MotionEvent.ACTION_MOVE, 150, 250);
        assertEquals(550, emitter(wallpaper).getY(), 0.001f);
        touch(engine, MotionEvent.ACTION_UP, 150, 250);
        assertFalse(emitter(wallpaper).isContinuous());
        // On release the emitter stops and is moved off the scene to x -200.
        assertEquals(-200, emitter(wallpaper).getX(), 0);

        set("touch", false);
        touch(engine, MotionEvent.ACTION_DOWN, 100, 200);
        touch(engine, MotionEvent.ACTION_MOVE, 150, 250);
        // With touch off, a down and a move leave the emitter where the release put it.
        assertEquals(-200, emitter(wallpaper).getY(), 0);
    }

    @Test
    public void tiltFollowsTheDisplayRotation() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before start, since the engine registers only when getDefaultSensor finds an
        // accelerometer at show time.
        shadowOf(sensors).addSensor(accelerometer);
        start(false, 480, 800);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(1).setValues(new float[] {3, 4, 0}).build());
        // Expected tilt for each rotation, given readings of x 3 and y 4: rotation 0 gives -x, 1
        // gives y, 2 gives x and 3 gives -y.
        float[] tilts = {-3, 4, 3, -4};
        for(int rotation = 0; rotation < 4; rotation++)
        {
            shadowOf(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(rotation);
            resize(480, 800);
            assertEquals(tilts[rotation], wallpaper.tilt, 0);
        }
        // The last tilt, -4, turned into degrees as -4 * 45 / 9.8, which is about -18.4.
        assertEquals(-4 * 45 / 9.8f, wallpaper.tail.rotation, 0.001f);
        set("accelerometer", false);
        run(20);
        assertEquals(0, wallpaper.tilt, 0);
    }

    @Test
    public void cloudsDriftOnlyWhileTheCloudSettingIsOn() throws Exception
    {
        start(false, 480, 800);
        Cloud cloud = wallpaper.clouds[0];
        float x = cloud.location.x;
        run(100);
        // With the cloud setting at its starting value, 100 ms of frames leaves the cloud where it
        // was.
        assertEquals(x, cloud.location.x, 0);
        set("cloud", true);
        run(100);
        assertNotEquals(x, cloud.location.x, 0);
    }

    @Test
    public void cloudsFadeBackAndForthAndRespawnPastTheEdges() throws Exception
    {
        // Sets ScreenInfo's static size to a 480 by 800 portrait scene, the size the respawn
        // checks below expect; no engine runs in this test.
        ScreenInfo.setLandscape(false);
        ScreenInfo.setResolution(800, 480);
        Cloud cloud = new Cloud(100, 100, 10, 10);
        cloud.startFade(0, 0.8f, 1, true);
        cloud.updateFade(0.5f);
        // The alpha rises from 0 to 0.8 over 1. Half that time gives 0.4 and the full time gives
        // 0.8; a further quarter brings it back down to 0.6.
        assertEquals(0.4f, cloud.alpha, 0.001f);
        cloud.updateFade(0.5f);
        assertEquals(0.8f, cloud.alpha, 0.001f);
        cloud.updateFade(0.25f);
        assertEquals(0.6f, cloud.alpha, 0.001f);

        // Each place lies past one edge of the 480 by 800 scene: above it, to the right, below it
        // and to the left.
        float[][] places = {{100, 851}, {531, 100}, {100, -71}, {-71, 100}};
        for(float[] place : places)
        {
            cloud.location.set(place[0], place[1]);
            cloud.scaleVelocity(0);
            // After each call the cloud is back inside the scene, in the band from a sixth to two
            // thirds of the height, and fully faded out.
            assertTrue(cloud.location.x >= 0 && cloud.location.x < 480);
            assertTrue(cloud.location.y >= 800 / 6f && cloud.location.y < 800 * 2 / 3f);
            assertEquals(0, cloud.alpha, 0);
        }
    }

    @Test
    public void theSettingsScreenDrivesTheRunningWallpaper() throws Exception
    {
        start(false, 480, 800);
        Context context = RuntimeEnvironment.getApplication();
        // Finds the wallpaper's service through the manifest and reads the settings activity named
        // in its wallpaper metadata, so the test also checks that wiring.
        Intent service = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().queryIntentServices(service, PackageManager.GET_META_DATA).get(0);
        Intent intent = new Intent().setClassName(context, new WallpaperInfo(context, info).getSettingsActivity());
        // setup runs the activity's lifecycle, so the screen is bound to the settings preferences
        // before any values are set.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((ListPreference) screen.findPreference("quantity")).setValue("20");
        run(20);
        assertEquals(20, wallpaper.clouds.length);

        ((ListPreference) screen.findPreference("size")).setValue("2");
        ((ListPreference) screen.findPreference("fps")).setValue("60");
        ((ListPreference) screen.findPreference("speed")).setValue("2");
        ((CheckBoxPreference) screen.findPreference("smooth")).setChecked(false);
        ((CheckBoxPreference) screen.findPreference("touch")).setChecked(false);
        ((CheckBoxPreference) screen.findPreference("scrolling")).setChecked(false);
        ((CheckBoxPreference) screen.findPreference("cloud")).setChecked(true);
        run(20);
        assertTrue(wallpaper.clouds[0].bounds.width >= 16);
        assertEquals(16, wallpaper.frameDelay);
        assertEquals(0.032f, wallpaper.delta, 0.0001f);
        assertEquals(TextureFilter.Nearest, wallpaper.layers.backgroundRegion.getTexture().getMagFilter());
        assertFalse(wallpaper.touchEnabled || wallpaper.scrolling);
        assertTrue(wallpaper.cloudsEnabled);
    }
}
