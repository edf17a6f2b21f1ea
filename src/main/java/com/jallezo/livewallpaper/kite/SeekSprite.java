package com.jallezo.livewallpaper.kite;

import com.jallezo.core.GameObject;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.e;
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
        location.d += (target.d - location.d) * 0.1f;
    }

    public void draw(SpriteBatch batch, e region)
    {
        batch.a(region, location.d, location.e, bounds.e, bounds.f);
    }
}
