/*
 * Keeps the scene's size and orientation in static fields that the whole process shares.
 * setResolution and setLandscape must both run before the getters, which swap the two sides by
 * orientation.
 */
package com.jallezo.core;

/**
 * The scene's resolution in units. The long side is the width in landscape and the height in
 * portrait.
 */
public class ScreenInfo
{
    public static boolean landscape = false;
    /** The display's rotation, Surface.ROTATION_0 to ROTATION_270. */
    public static int rotation = 0;
    static int longSide, shortSide;

    public static void setLandscape(boolean landscape)
    {
        ScreenInfo.landscape = landscape;
    }

    public static void setResolution(int longSide, int shortSide)
    {
        ScreenInfo.longSide = longSide;
        ScreenInfo.shortSide = shortSide;
    }

    public static int getWidth()
    {
        return landscape ? longSide : shortSide;
    }

    public static int getHeight()
    {
        return landscape ? shortSide : longSide;
    }

    /** The smallest power of two not below the long side, for example 1024 for 800. */
    public static int getBackgroundSize()
    {
        // For 800, highestOneBit(799) is 512, doubled to 1024. A long side of 1024 stays 1024, and
        // a long side of 0 or 1 gives 0.
        return Integer.highestOneBit(longSide - 1) << 1;
    }
}
