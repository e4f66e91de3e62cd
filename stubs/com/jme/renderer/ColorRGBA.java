package com.jme.renderer;

/** Stand-in for the engine's ColorRGBA: a colour with alpha. */
public class ColorRGBA {

	public static final ColorRGBA white = new ColorRGBA(1, 1, 1, 1);

	public float r, g, b, a;

	public ColorRGBA(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
