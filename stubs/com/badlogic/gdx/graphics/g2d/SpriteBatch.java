// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch
{
    /** Disposed. */
    public boolean g;

    /** Projection matrix. */
    public void a(Matrix4 projection) {}

    /** Colour. */
    public void a(float red, float green, float blue, float alpha) {}

    /** Blend function. */
    public void a(int source, int destination) {}

    public void a(e region, float x, float y, float width, float height) {}

    public void a(e region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {}

    /** Begin. */
    public void b() {}

    /** Dispose. */
    public void c()
    {
        g = true;
    }

    /** End. */
    public void d() {}

    /** Enable blending. */
    public void f() {}
}
