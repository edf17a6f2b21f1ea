// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class OrthographicCamera
{
    /** Position. */
    public final Vector3 a = new Vector3();
    /** Combined projection and view, used only by the renderer. */
    public final Matrix4 f = new Matrix4();
    /** Viewport width and height. */
    public float j, k;

    public OrthographicCamera(float width, float height)
    {
        j = width;
        k = height;
    }

    /** Update: only the renderer would use the result. */
    public void a() {}

    /** Maps screen pixels, y down, to the viewport around the position, y up. */
    public Vector3 a(Vector3 v)
    {
        v.a = (v.a / Gdx.b.e() - 0.5f) * j + a.a;
        v.b = (0.5f - v.b / Gdx.b.f()) * k + a.b;
        return v;
    }
}
