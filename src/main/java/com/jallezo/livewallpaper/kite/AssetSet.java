package com.jallezo.livewallpaper.kite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.e;

import javax.microedition.khronos.opengles.GL10;

/**
 * The scene's six regions, one texture each from assets/textures/. They are loaded once until
 * reset, and the filter is applied on every load.
 */
public class AssetSet
{
    static final String[] NAMES = {"background", "panel", "dot", "kite", "tail", "cloud"};

    e[] regions = null;
    e backgroundRegion, panelRegion, dotRegion, kiteRegion, tailRegion, cloudRegion;

    public void reset()
    {
        if(regions != null)
            for(e region : regions)
                region.a.c();
        regions = null;
    }

    public void load(boolean smooth)
    {
        if(regions == null)
        {
            regions = new e[NAMES.length];
            for(int i = 0; i < NAMES.length; i++)
                regions[i] = new e(new Texture(Gdx.e.a("textures/" + NAMES[i] + ".png")));
            backgroundRegion = regions[0];
            panelRegion = regions[1];
            dotRegion = regions[2];
            kiteRegion = regions[3];
            tailRegion = regions[4];
            cloudRegion = regions[5];
        }
        int filter = smooth ? GL10.GL_LINEAR : GL10.GL_NEAREST;
        for(e region : regions)
            region.a.a(filter, filter);
    }
}
