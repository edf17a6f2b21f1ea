// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx.math;

public class Vector3
{
    public float a, b, c;

    public Vector3 a(float x, float y, float z)
    {
        a = x;
        b = y;
        c = z;
        return this;
    }
}
