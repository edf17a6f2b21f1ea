// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

public class Texture
{
    /** Min and mag filter. */
    public int a, b;

    public Texture(FileHandle file)
    {
        try
        {
            file.b().close();
        }
        catch(IOException e)
        {}
    }

    public void a(int minFilter, int magFilter)
    {
        a = minFilter;
        b = magFilter;
    }

    /** Dispose. */
    public void c() {}
}
