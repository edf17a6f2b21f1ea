// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class ParticleEmitter
{
    /** Image path. */
    public String a;
    /** Continuous. */
    public boolean b;
    /** Position. */
    public float c, d;
    /** Sprite. */
    public Texture e;

    public void a(String imagePath)
    {
        a = imagePath;
    }

    public void a(boolean continuous)
    {
        b = continuous;
    }

    public void a(float x, float y)
    {
        c = x;
        d = y;
    }

    public void a(Texture sprite)
    {
        e = sprite;
    }

    /** Start, update and draw: only the renderer would show particles. */
    public void a() {}

    public void a(float delta) {}

    public void a(SpriteBatch batch) {}
}
