/*
 * Turns libGDX touch events into calls on a Callback, whose methods all answer false unless
 * overridden. A drag is reported with the move since the previous down or drag point, which lastX
 * and lastY hold.
 */
package com.jallezo.core;

import com.badlogic.gdx.InputAdapter;

/**
 * Hands touches on to a Callback: a drag becomes a pan with the move since the last point.
 */
public class TouchGestureDetector extends InputAdapter
{
    public static class Callback
    {
        public boolean touchDown(float x, float y, int pointer, int button)
        {
            return false;
        }

        public boolean touchUp(float x, float y, int pointer, int button)
        {
            return false;
        }

        public boolean pan(float x, float y, float deltaX, float deltaY)
        {
            return false;
        }
    }

    final Callback callback;
    float lastX, lastY;

    public TouchGestureDetector(Callback callback)
    {
        this.callback = callback;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button)
    {
        // Resetting here makes the first drag's delta start from the down point, not from the end
        // of an earlier gesture.
        lastX = x;
        lastY = y;
        return callback.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer)
    {
        // A down at (10, 20) then a drag to (15, 18) gives pan(15, 18, 5, -2), and the next drag
        // measures from (15, 18).
        float deltaX = x - lastX, deltaY = y - lastY;
        lastX = x;
        lastY = y;
        return callback.pan(x, y, deltaX, deltaY);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button)
    {
        return callback.touchUp(x, y, pointer, button);
    }
}
