package com.jme.light;

import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;

/** Stand-in for the engine's DirectionalLight: a coloured light shining along a direction. */
public class DirectionalLight {

	private ColorRGBA diffuse = ColorRGBA.white;
	private boolean enabled;
	private Vector3f direction = new Vector3f(0, 0, 1);

	public void setDiffuse(ColorRGBA color) {
		diffuse = color;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setDirection(Vector3f direction) {
		this.direction = direction;
	}
}
