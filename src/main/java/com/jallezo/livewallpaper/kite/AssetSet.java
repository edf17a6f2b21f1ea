/*
 * Loads the scene's textures from the names in NAMES and keeps them until reset disposes them,
 * exposing each one as a named region. Calling load again changes only the filter.
 */
package com.jallezo.livewallpaper.kite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The scene's six regions, one texture each from assets/textures/. They are loaded once until
 * reset, and the filter is applied on every load.
 */
public class AssetSet
{
    /**
     * The order must match the assignments in load: index 0 becomes backgroundRegion and index 5
     * becomes cloudRegion.
     */
    static final String[] NAMES = {"background", "panel", "dot", "kite", "tail", "cloud"};

    TextureRegion[] regions = null;
    TextureRegion backgroundRegion, panelRegion, dotRegion, kiteRegion, tailRegion, cloudRegion;

    public void reset()
    {
        // Disposes every texture, so the next load reads all six files again.
        if(regions != null)
            for(TextureRegion region : regions)
                region.getTexture().dispose();
        regions = null;
    }

    public void load(boolean smooth)
    {
        if(regions == null)
        {
            regions = new TextureRegion[NAMES.length];
            for(int i = 0; i < NAMES.length; i++)
                regions[i] = new TextureRegion(new Texture(Gdx.files.internal("textures/" + NAMES[i] + ".png")));
            backgroundRegion = regions[0];
            panelRegion = regions[1];
            dotRegion = regions[2];
            kiteRegion = regions[3];
            tailRegion = regions[4];
            cloudRegion = regions[5];
        }
        // Reapplied to textures that are already loaded, so load(true) then load(false) keeps the
        // same textures but switches them from Linear to Nearest.
        TextureFilter filter = smooth ? TextureFilter.Linear : TextureFilter.Nearest;
        for(TextureRegion region : regions)
            region.getTexture().setFilter(filter, filter);
    }
}
