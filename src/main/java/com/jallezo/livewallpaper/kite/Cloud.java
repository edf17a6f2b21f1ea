/*
 * A drifting, fading dot in the sky layer. Each frame the owner calls scaleVelocity with the frame
 * delta to move and wrap it, then updateFade to step its alpha, then draw to tint and blit a
 * region with that alpha. Once it passes the screen edge plus a margin, it respawns at a random
 * point in the middle band of the screen with a new speed and a looping fade-in.
 */
package com.jallezo.livewallpaper.kite;

import com.jallezo.core.GameObject;
import com.jallezo.core.ScreenInfo;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Cloud extends GameObject
{
    /**
     * When true, a finished fade restarts in reverse, so alpha swings back and forth between
     * startAlpha and endAlpha.
     */
    boolean looping = false;
    float alpha = 1.0f;
    float startAlpha = 1.0f;
    float endAlpha = 1.0f;
    float alphaDelta = 0.0f;
    float duration = 0.0f;
    float elapsed = 0.0f;
    float progress = 0.0f;
    public final Vector2 position;

    public Cloud(float x, float y, float width, float height)
    {
        super(x, y, width, height);
        position = new Vector2(x, y);
    }

    public void scaleVelocity(float factor)
    {
        location.add(movement.x * factor, movement.y * factor);
        wrapAround();
    }

    /**
     * Alpha is interpolated linearly. With start 0, end 0.8 and duration 2, after 0.5 seconds
     * progress is 0.25 and alpha is 0.2. At or past the duration alpha snaps to the end value, and
     * a zero duration goes there at once.
     */
    public void updateFade(float delta)
    {
        this.elapsed += delta;
        this.progress = elapsed / duration;

        if(this.elapsed >= this.duration)
        {
            this.alpha = endAlpha;

            // setFade with the ends swapped resets elapsed, so the next fade runs backwards over
            // the same duration.
            if(looping)
                setFade(this.endAlpha, this.startAlpha, this.duration);
        }
        else
        {
            this.alpha = startAlpha + (this.alphaDelta * progress);
        }
    }

    public void startFade(float startAlpha, float endAlpha, float duration, boolean loop)
    {
        setFade(startAlpha, endAlpha, duration);
        looping = loop;
    }

    /**
     * Leaves looping as it is, so the reverse restart from updateFade keeps the loop running.
     */
    public void setFade(float startAlpha, float endAlpha, float duration)
    {
        this.alpha = startAlpha;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.alphaDelta = endAlpha - startAlpha;
        elapsed = 0.0f;
        this.duration = duration;
    }

    public void draw(SpriteBatch batch, com.badlogic.gdx.graphics.g2d.TextureRegion region)
    {
        batch.setColor(1.0f, 1.0f, 1.0f, alpha);
        batch.draw(region, location.x, location.y, bounds.width, bounds.height);
    }

    /**
     * The right and top limits are the screen size plus 50. The left and bottom limits are twice
     * the cloud height plus 50 below zero.
     */
    public void wrapAround()
    {
        if(location.y > ScreenInfo.getHeight() + 50)
            respawn();
        else if(location.x > ScreenInfo.getWidth() + 50)
            respawn();
        if(location.y < -bounds.height * 2 - 50)
            respawn();
        else if(location.x < -bounds.height * 2 - 50)
            respawn();
    }

    public void respawn()
    {
        Random random = new Random();
        location.x = random.nextFloat() * ScreenInfo.getWidth();
        location.y = random.nextFloat() * (ScreenInfo.getHeight() / 2.0f) + ScreenInfo.getHeight() / 6.0f;
        // Speeds are per second: 10 to 70 to the right and 5 to 15 upward, because scaleVelocity
        // multiplies them by the frame delta.
        movement.set(random.nextFloat() * 60 + 10, random.nextFloat() * 10 + 5);
        acceleration.set(0, 0);
        // Fades in from zero to 0.6 to 1.0 over 0.4 to 2.0 seconds, then keeps looping.
        startFade(0f, random.nextFloat() * 0.4f + 0.6f, random.nextFloat() * 1.6f + 0.4f, true);
    }
}
