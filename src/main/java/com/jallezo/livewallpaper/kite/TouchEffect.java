/*
 * Wraps a libGDX particle effect that follows the finger. load reads the emitter file, replaces
 * every emitter's image with one particle texture chosen by screen size, and makes the emitters
 * continuous. The owner calls start on touch down, setPosition while dragging, update and draw
 * each frame, and stop on release, which lets the emitters run out instead of cutting them off.
 * load must run before update, draw, setPosition or dispose, since they all use the effect it
 * creates.
 */
package com.jallezo.livewallpaper.kite;

import com.jallezo.core.GameObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class TouchEffect extends GameObject
{
    public float scale = 1.0f;
    public float speedScale = 1.0f;
    public float alphaScale = 1.0f;
    public float angle = -45f;
    float elapsed = 0.0f;
    public float duration = 3000;
    Random random = new Random();
    ParticleEffect particleEffect;

    public TouchEffect(float x, float y)
    {
        super(x, y, 10, 10);
    }

    public void update(float delta)
    {
        particleEffect.update(delta);
    }

    public void setPosition(float x, float y)
    {
        particleEffect.setPosition(x, y);
    }

    public void draw(SpriteBatch batch)
    {
        particleEffect.draw(batch);
    }

    public void load(String effectPath, String spriteDir)
    {
         String spriteImage = "particle.png";

         // Screens whose longer side is at least 800 pixels get particle2.png. For example 1280 by
         // 720 qualifies, while 480 by 320 does not.
         int largestDimension = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
         boolean highResolution = largestDimension >= 800;

         if(highResolution)
             spriteImage = "particle2.png";

         particleEffect = new ParticleEffect();
         particleEffect.loadEmitters(Gdx.files.internal(effectPath));

         Array<ParticleEmitter> emitters = particleEffect.getEmitters();

         ParticleEmitter emitter;
         for(int i = 0, n = emitters.size; i < n; i++)
         {
             emitter = emitters.get(i);
             // Replaces the image named in the effect file, so loadEmitterImages below looks for
             // only this file in spriteDir.
             emitter.setImagePaths(Array.with(spriteImage));
             emitter.setContinuous(true);
         }

         particleEffect.loadEmitterImages(Gdx.files.internal(spriteDir));
         particleEffect.setPosition(location.x, location.y); //set initial position
    }

    /**
     * Continuous is set again because stop clears it. Exceptions are swallowed, so a call before
     * load does nothing.
     */
    public void start()
    {
        try
        {
            Array<ParticleEmitter> emitters = particleEffect.getEmitters();
            for(int i = 0, n = emitters.size; i < n; i++)
            {
                emitters.get(i).setContinuous(true);
            }
            particleEffect.start();
        }
        catch(Exception e)
        {

        }
    }

    public void stop()
    {
        try
        {
            Array<ParticleEmitter> emitters = particleEffect.getEmitters();
            for(int i = 0, n = emitters.size; i < n; i++)
            {
               emitters.get(i).setContinuous(false);
            }
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Leaves the effect null afterwards, so load must run again before further use. KiteWallpaper
     * creates a new TouchEffect instead.
     */
    public void dispose()
    {
        particleEffect.dispose();
        particleEffect = null;
    }
}
