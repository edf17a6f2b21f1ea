// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class FileHandle
{
    final AssetManager assets;
    final String path;

    public FileHandle(AssetManager assets, String path)
    {
        this.assets = assets;
        this.path = path;
    }

    /** The file of that name in this folder. */
    public FileHandle a(String name)
    {
        return new FileHandle(assets, path + "/" + name);
    }

    /** Opens the file; a missing one fails. */
    public InputStream b()
    {
        try
        {
            return assets.open(path);
        }
        catch(IOException e)
        {
            throw new RuntimeException("Couldn't open " + path, e);
        }
    }
}
