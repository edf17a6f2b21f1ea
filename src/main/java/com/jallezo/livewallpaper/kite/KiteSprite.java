package com.jallezo.livewallpaper.kite;

import com.jallezo.core.GameObject;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.Vector2;

/**
 * Drawn rotated about its origin. Its starting x and y are its offset from the anchor that it
 * follows.
 */
public class KiteSprite extends GameObject
{
    final Vector2 offset;
    final Vector2 origin = new Vector2();
    /** Degrees; a tilt of 9.8 swings it 45 degrees. */
    float rotation = 0;

    public KiteSprite(float x, float y, float width, float height)
    {
        super(x, y, width, height);
        offset = new Vector2(x, y);
    }

    public void setOrigin(float x, float y)
    {
        origin.a(x, y);
    }

    public void updateRotation(float tilt)
    {
        rotation = tilt * 45 / 9.8f;
    }

    public void follow(Vector2 anchor)
    {
        location.a(anchor.d + offset.d, anchor.e + offset.e);
    }

    public void draw(SpriteBatch batch, e region)
    {
        batch.a(region, location.d, location.e, origin.d, origin.e, bounds.e, bounds.f, 1, 1, rotation);
    }
}
