// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public class Array
{
    final ArrayList<Object> items = new ArrayList<>();
    /** Size. */
    public int b;

    public void a(Object item)
    {
        items.add(item);
        b = items.size();
    }

    public Object a(int index)
    {
        return items.get(index);
    }
}
