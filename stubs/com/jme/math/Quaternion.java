package com.jme.math;

/**
 * Stand-in for the engine's Quaternion, written from this project's calls: a rotation as a unit
 * quaternion (x, y, z, w), the identity when new.
 */
public class Quaternion {

	public float x, y, z, w = 1;

	public Quaternion() {
	}

	public Quaternion(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/** Sets this to a turn of angle radians about axis and returns it. */
	public Quaternion fromAngleAxis(float angle, Vector3f axis) {
		Vector3f n = axis.normalize();
		float s = (float) Math.sin(angle / 2);
		x = n.x * s;
		y = n.y * s;
		z = n.z * s;
		w = (float) Math.cos(angle / 2);
		return this;
	}

	/** The product this * q: first q's turn, then this one's. */
	public Quaternion mult(Quaternion q) {
		return new Quaternion(w * q.x + x * q.w + y * q.z - z * q.y,
				w * q.y - x * q.z + y * q.w + z * q.x,
				w * q.z + x * q.y - y * q.x + z * q.w,
				w * q.w - x * q.x - y * q.y - z * q.z);
	}

	/** The vector v turned by this rotation. */
	public Vector3f mult(Vector3f v) {
		Vector3f axis = new Vector3f(x, y, z);
		Vector3f t = axis.cross(v).mult(2);
		return v.add(t.mult(w)).add(axis.cross(t));
	}

	/** Sets this to the rotation a fraction t of the way from one to two, along the shorter arc. */
	public Quaternion slerp(Quaternion one, Quaternion two, float t) {
		float dot = one.x * two.x + one.y * two.y + one.z * two.z + one.w * two.w;
		float sign = dot < 0 ? -1 : 1;
		dot *= sign;
		float a = 1 - t, b = t * sign;
		if (dot < 0.9995f) {
			double angle = Math.acos(dot);
			a = (float) (Math.sin(a * angle) / Math.sin(angle));
			b = (float) (Math.sin(t * angle) / Math.sin(angle)) * sign;
		}
		x = a * one.x + b * two.x;
		y = a * one.y + b * two.y;
		z = a * one.z + b * two.z;
		w = a * one.w + b * two.w;
		float length = (float) Math.sqrt(x * x + y * y + z * z + w * w);
		x /= length;
		y /= length;
		z /= length;
		w /= length;
		return this;
	}
}
