// Stands in for what a device gives libGDX and the host lacks, its application and OpenGL ES 2.0; draws nothing.
package com.jallezo.gdxlw;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Each call does nothing and answers 0, false or null, except that new GL handles are 1 and shaders
 * and programs report that they compiled and linked, so libGDX can make its batch and textures.
 */
class NoDevice
{
    static <T> T create(Class<T> type)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
        {
            String name = method.getName();
            if(name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
            {
                int parameter = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, parameter == GL20.GL_COMPILE_STATUS || parameter == GL20.GL_LINK_STATUS ? 1 : 0);
            }
            // Every glCreate or glGen call answers 1, unlike OpenGL ES, which gives each live
            // object its own name.
            if(method.getReturnType() == int.class)
                return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
            return method.getReturnType() == boolean.class ? false : null;
        }));
    }
}
