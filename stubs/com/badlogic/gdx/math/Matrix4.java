// Stands in for the libGDX engine build that this code calls; draws nothing.
package com.badlogic.gdx.math;

public class Matrix4 {}
