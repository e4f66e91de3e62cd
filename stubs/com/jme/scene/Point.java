package com.jme.scene;

import java.nio.FloatBuffer;

import com.jme.renderer.ColorRGBA;

/**
 * Stand-in for the engine's Point: vertices drawn as single points. The stand-in draws nothing,
 * so the colour and texture buffers are not kept.
 */
public class Point extends Geometry {

	private ColorRGBA defaultColor = ColorRGBA.white;

	public Point(String name, FloatBuffer vertex, FloatBuffer normal, FloatBuffer color,
			FloatBuffer texture) {
		super(name);
		vertexBuffer = vertex;
		normalBuffer = normal;
	}

	public void setDefaultColor(ColorRGBA color) {
		defaultColor = color;
	}
}
