package com.jallezo.livewallpaper.kite;

import com.jallezo.core.GameObject;
import com.badlogic.gdx.Gdx;
import com.jallezo.livewallpaper.kite.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

/**
 * Wraps a particle effect that follows the touch. load must run before update, setPosition, draw
 * or dispose, since they use particleEffect directly.
 */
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
        particleEffect.a(delta);
    }

    public void setPosition(float x, float y)
    {
        particleEffect.a(x, y);
    }

    public void draw(SpriteBatch batch)
    {
        particleEffect.a(batch);
    }

    public void load(String effectPath, String spriteDir)
    {
         String spriteImage = "particle.png";

         // particle2.png is used when largestDimension reaches 800.
         int largestDimension = Math.max(Gdx.b.e(), Gdx.b.f());
         boolean highResolution = largestDimension >= 800;

         if(highResolution)
             spriteImage = "particle2.png";

         particleEffect = new ParticleEffect();
         particleEffect.a(Gdx.e.a(effectPath));

         Array sprites = particleEffect.b();

         ParticleEmitter sprite;
         for(int i = 0, n = sprites.b; i < n; i++)
         {
             sprite = (ParticleEmitter)sprites.a(i);
             sprite.a(spriteImage);
             sprite.a(true);
         }

         particleEffect.b(Gdx.e.a(spriteDir));
         particleEffect.a(location.d, location.e); //set initial position
    }

    /**
     * Exceptions are swallowed here, so calling start or stop before load does nothing.
     */
    public void start()
    {
        try
        {
            Array sprites = particleEffect.b();
            for(int i = 0, n = sprites.b; i < n; i++)
            {
                ((ParticleEmitter)sprites.a(i)).a(true);
            }
            particleEffect.a();
        }
        catch(Exception e)
        {

        }
    }

    public void stop()
    {
        try
        {
            Array sprites = particleEffect.b();
            for(int i = 0, n = sprites.b; i < n; i++)
            {
               ((ParticleEmitter)sprites.a(i)).a(false);
            }
        }
        catch(Exception e)
        {

        }
    }

    /**
     * A second dispose throws, because the reference is now null. KiteWallpaper wraps its call in
     * a try.
     */
    public void dispose()
    {
        particleEffect.c();
        particleEffect = null;
    }
}
