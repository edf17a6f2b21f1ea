// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx.math;

public class Rectangle
{
    /** x, y, width and height. */
    public float c, d, e, f;

    public Rectangle(float x, float y, float width, float height)
    {
        c = x;
        d = y;
        e = width;
        f = height;
    }
}
