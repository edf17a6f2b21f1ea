/*
 * Defines the calls a LiveWallpaperService engine makes: create once on the first surface, resize
 * on each surface change, resume and pause as the engine is shown and hidden, render on each frame
 * while shown, and dispose when destroyed.
 */
package com.jallezo.gdxlw;

import android.content.SharedPreferences;

/**
 * The scene that a LiveWallpaperService engine runs. It also follows the settings.
 */
public abstract class WallpaperListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /** Set by the engine before create. */
    protected boolean isPreview = false;

    public abstract void create();

    public abstract void render();

    public abstract void resize(int width, int height);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset);
}
