// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx;

public interface Input
{
    void a(InputProcessor processor);

    /** Accelerometer x. */
    float a();

    /** Accelerometer y. */
    float b();
}
