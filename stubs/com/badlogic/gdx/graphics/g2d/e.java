// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/** A texture region. */
public class e
{
    public final Texture a;

    public e(Texture texture)
    {
        a = texture;
    }
}
