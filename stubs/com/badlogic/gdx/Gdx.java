// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL;

public class Gdx
{
    public static Graphics b;
    public static Input d;
    public static Files e;
    public static GL g;
}
