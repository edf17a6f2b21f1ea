// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx;

public interface Graphics
{
    /** Width in pixels. */
    int e();

    /** Height in pixels. */
    int f();

    /** Seconds since the last frame. */
    float g();
}
