// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx.graphics;

public class GL
{
    public void glClearColor(float red, float green, float blue, float alpha) {}

    public void glClear(int mask) {}
}
