/*
 * Adds its own position, velocity and sprite to GameObject's fields. These start at zero and null
 * and are separate from location and movement.
 */
package com.jallezo.livewallpaper.kite;

import com.jallezo.core.GameObject;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class WindBody extends GameObject
{
    public final Vector2 position = new Vector2();
    public final Vector2 velocity = new Vector2();
    public TextureRegion sprite;

    public WindBody(float x, float y, float width, float height)
    {
        super(x, y, width, height);
    }
}
