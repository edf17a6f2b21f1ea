/*
 * Makes each engine run a new KiteWallpaper built with this service.
 */
package com.jallezo.livewallpaper.kite;

import com.jallezo.gdxlw.LiveWallpaperService;
import com.jallezo.gdxlw.WallpaperListener;

/** The service that the wallpaper picker binds. */
public class KiteWallpaperService extends LiveWallpaperService
{
    @Override
    protected WallpaperListener createListener()
    {
        return new KiteWallpaper(this);
    }
}
