package com.jme.math;

/** Stand-in for the engine's Vector2f: only what this project calls. */
public class Vector2f {

	public float x, y;

	public Vector2f set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}
}
