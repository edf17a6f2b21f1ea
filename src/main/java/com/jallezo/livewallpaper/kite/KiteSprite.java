/*
 * A sprite that keeps a fixed offset from an anchor and turns by the tilt it is given. follow
 * moves only location, not bounds, and draw takes its size from bounds.
 */
package com.jallezo.livewallpaper.kite;

import com.jallezo.core.GameObject;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
        origin.set(x, y);
    }

    public void updateRotation(float tilt)
    {
        // A tilt of -4 gives about -18.4 degrees. Nothing clamps the result, so a tilt of 19.6
        // gives 90.
        rotation = tilt * 45 / 9.8f;
    }

    public void follow(Vector2 anchor)
    {
        location.set(anchor.x + offset.x, anchor.y + offset.y);
    }

    public void draw(SpriteBatch batch, TextureRegion region)
    {
        // The origin is relative to location, as SpriteBatch expects, and the scale stays 1.
        batch.draw(region, location.x, location.y, origin.x, origin.y, bounds.width, bounds.height, 1, 1, rotation);
    }
}
