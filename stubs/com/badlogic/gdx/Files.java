// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files
{
    /** An asset. */
    FileHandle a(String path);
}
