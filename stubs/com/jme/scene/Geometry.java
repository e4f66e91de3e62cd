package com.jme.scene;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jme.bounding.BoundingSphere;

/**
 * Stand-in for the engine's Geometry: the buffers and the model bound shared by this project's
 * meshes, points and spheres.
 */
public abstract class Geometry extends Spatial {

	protected FloatBuffer vertexBuffer;
	protected FloatBuffer normalBuffer;
	protected IntBuffer indexBuffer;
	protected BoundingSphere modelBound;

	public Geometry(String name) {
		super(name);
	}

	public FloatBuffer getVertexBuffer() {
		return vertexBuffer;
	}

	public void setVertexBuffer(FloatBuffer buffer) {
		vertexBuffer = buffer;
	}

	public FloatBuffer getNormalBuffer() {
		return normalBuffer;
	}

	public void setNormalBuffer(FloatBuffer buffer) {
		normalBuffer = buffer;
	}

	public IntBuffer getIndexBuffer() {
		return indexBuffer;
	}

	public void setIndexBuffer(IntBuffer buffer) {
		indexBuffer = buffer;
	}

	public void setModelBound(BoundingSphere bound) {
		modelBound = bound;
	}

	/** Sets the model bound, if there is one, to enclose the vertices. */
	public void updateModelBound() {
		if (modelBound != null && vertexBuffer != null)
			modelBound.computeFromPoints(vertexBuffer);
	}

	/** The model bound moved by the world transform. */
	public void updateWorldBound() {
		worldBound = modelBound == null ? null : modelBound.transform(worldRotation, worldTranslation);
	}
}
