package com.jallezo.livewallpaper.kite;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * A set of emitters read from an effect file, one per line, each line naming the emitter's image.
 */
public class ParticleEffect
{
    final Array emitters = new Array();

    /** Loads the emitters. */
    public void a(FileHandle effectFile)
    {
        try(BufferedReader reader = new BufferedReader(new InputStreamReader(effectFile.b())))
        {
            for(String line; (line = reader.readLine()) != null; )
            {
                ParticleEmitter emitter = new ParticleEmitter();
                emitter.a(line);
                emitters.a(emitter);
            }
        }
        catch(IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    public Array b()
    {
        return emitters;
    }

    /** Loads each emitter's image from the folder. */
    public void b(FileHandle imagesDir)
    {
        for(int i = 0; i < emitters.b; i++)
        {
            ParticleEmitter emitter = (ParticleEmitter)emitters.a(i);
            emitter.a(new Texture(imagesDir.a(emitter.a)));
        }
    }

    /** Sets the position. */
    public void a(float x, float y)
    {
        for(int i = 0; i < emitters.b; i++)
            ((ParticleEmitter)emitters.a(i)).a(x, y);
    }

    /** Updates. */
    public void a(float delta)
    {
        for(int i = 0; i < emitters.b; i++)
            ((ParticleEmitter)emitters.a(i)).a(delta);
    }

    /** Draws. */
    public void a(SpriteBatch batch)
    {
        for(int i = 0; i < emitters.b; i++)
            ((ParticleEmitter)emitters.a(i)).a(batch);
    }

    /** Starts. */
    public void a()
    {
        for(int i = 0; i < emitters.b; i++)
            ((ParticleEmitter)emitters.a(i)).a();
    }

    /** Disposes the images. */
    public void c()
    {
        for(int i = 0; i < emitters.b; i++)
            ((ParticleEmitter)emitters.a(i)).e.c();
    }
}
