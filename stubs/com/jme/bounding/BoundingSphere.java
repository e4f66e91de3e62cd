package com.jme.bounding;

import java.nio.FloatBuffer;

import com.jme.math.Quaternion;
import com.jme.math.Vector3f;

/** Stand-in for the engine's BoundingSphere: a centre and a radius enclosing a set of points. */
public class BoundingSphere {

	public Vector3f center = new Vector3f();
	public float radius;

	public BoundingSphere() {
	}

	public BoundingSphere(float radius, Vector3f center) {
		this.radius = radius;
		this.center = center;
	}

	/** Centres the sphere in the points' box and grows it to the farthest point. */
	public void computeFromPoints(FloatBuffer points) {
		int count = points.capacity() / 3;
		if (count == 0)
			return;
		float[] min = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
		float[] max = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (int i = 0; i < 3 * count; i++) {
			min[i % 3] = Math.min(min[i % 3], points.get(i));
			max[i % 3] = Math.max(max[i % 3], points.get(i));
		}
		center = new Vector3f((min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2);
		radius = 0;
		for (int i = 0; i < count; i++) {
			Vector3f point = new Vector3f(points.get(3 * i), points.get(3 * i + 1), points.get(3 * i + 2));
			radius = Math.max(radius, point.subtract(center).length());
		}
	}

	public BoundingSphere transform(Quaternion rotation, Vector3f translation) {
		return new BoundingSphere(radius, rotation.mult(center).add(translation));
	}

	/** The smallest sphere holding this one and the other. */
	public BoundingSphere merge(BoundingSphere other) {
		Vector3f offset = other.center.subtract(center);
		float distance = offset.length();
		if (distance + other.radius <= radius)
			return this;
		if (distance + radius <= other.radius)
			return other;
		float merged = (distance + radius + other.radius) / 2;
		return new BoundingSphere(merged, center.add(offset.mult((merged - radius) / distance)));
	}
}
