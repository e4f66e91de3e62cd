package com.jme.math;

/**
 * Stand-in for the engine's Vector3f, written from this project's calls: a vector whose
 * operations return new vectors and leave this one as it is.
 */
public class Vector3f implements Cloneable {

	public float x, y, z;

	public Vector3f() {
	}

	public Vector3f(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3f set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/** A zero vector normalizes to zero. */
	public Vector3f normalize() {
		float length = length();
		return length == 0 ? new Vector3f() : mult(1 / length);
	}

	public Vector3f add(Vector3f v) {
		return new Vector3f(x + v.x, y + v.y, z + v.z);
	}

	public Vector3f subtract(Vector3f v) {
		return new Vector3f(x - v.x, y - v.y, z - v.z);
	}

	public Vector3f mult(float scalar) {
		return new Vector3f(x * scalar, y * scalar, z * scalar);
	}

	public Vector3f cross(Vector3f v) {
		return new Vector3f(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	public Vector3f clone() {
		return new Vector3f(x, y, z);
	}
}
