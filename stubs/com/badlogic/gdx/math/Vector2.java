// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx.math;

public class Vector2
{
    public float d, e;

    public Vector2() {}

    public Vector2(float x, float y)
    {
        d = x;
        e = y;
    }

    public Vector2 a(Vector2 v)
    {
        return a(v.d, v.e);
    }

    public Vector2 a(float x, float y)
    {
        d = x;
        e = y;
        return this;
    }

    /** Add. */
    public Vector2 b(float x, float y)
    {
        return a(d + x, e + y);
    }
}
