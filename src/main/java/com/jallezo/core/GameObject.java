/*
 * Holds an object's location and a box that start at the same x and y, plus movement and
 * acceleration that start at zero; nothing here keeps the location and the box in step.
 */
package com.jallezo.core;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class GameObject
{
    public final Vector2 location;
    public final Rectangle bounds;
    public final Vector2 movement = new Vector2();
    public final Vector2 acceleration = new Vector2();

    public GameObject(float x, float y, float width, float height)
    {
        location = new Vector2(x, y);
        bounds = new Rectangle(x, y, width, height);
    }
}
