/*
 * A sprite that closes a tenth of the gap between its x and target.x on each update and never
 * moves in y. draw uses location and the box's size.
 */
package com.jallezo.livewallpaper.kite;

import com.jallezo.core.GameObject;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * Eases its x toward target.x, a tenth of the way each update.
 */
public class SeekSprite extends GameObject
{
    public final Vector2 target;

    public SeekSprite(float x, float y, float width, float height)
    {
        super(x, y, width, height);
        target = new Vector2(x, y);
    }

    public void update()
    {
        // Moving from 0 toward -272, successive updates give -27.2, then -51.7, and so on, only
        // ever nearing the target.
        location.x += (target.x - location.x) * 0.1f;
    }

    public void draw(SpriteBatch batch, TextureRegion region)
    {
        batch.draw(region, location.x, location.y, bounds.width, bounds.height);
    }
}
