package com.jme.scene.shape;

import java.nio.FloatBuffer;

import com.jme.math.Vector3f;
import com.jme.scene.Geometry;
import com.jme.util.geom.BufferUtils;

/**
 * Stand-in for the engine's Sphere: its vertices and normals lie on zSamples circles of latitude
 * from pole to pole, radialSamples points on each, around the local origin.
 */
public class Sphere extends Geometry {

	public float radius;

	public Sphere(String name, int zSamples, int radialSamples, float radius) {
		super(name);
		this.radius = radius;
		vertexBuffer = BufferUtils.createVector3Buffer(zSamples * radialSamples);
		normalBuffer = BufferUtils.createVector3Buffer(zSamples * radialSamples);
		for (int i = 0; i < zSamples; i++) {
			double phi = Math.PI * i / (zSamples - 1);
			for (int j = 0; j < radialSamples; j++) {
				double theta = 2 * Math.PI * j / radialSamples;
				Vector3f normal = new Vector3f((float) (Math.sin(phi) * Math.cos(theta)),
						(float) (Math.sin(phi) * Math.sin(theta)), (float) Math.cos(phi));
				BufferUtils.setInBuffer(normal, normalBuffer, i * radialSamples + j);
				BufferUtils.setInBuffer(normal.mult(radius), vertexBuffer, i * radialSamples + j);
			}
		}
	}
}
