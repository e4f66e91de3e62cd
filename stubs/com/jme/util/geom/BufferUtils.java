package com.jme.util.geom;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jme.math.Vector3f;

/**
 * Stand-in for the engine's BufferUtils, written from this project's calls. Vertex reads and
 * writes go by absolute vertex index, whatever the buffer's position.
 */
public class BufferUtils {

	public static FloatBuffer createVector3Buffer(int vertices) {
		return FloatBuffer.allocate(3 * vertices);
	}

	/** Hands back buf, rewound, when it holds exactly that many vertices, else a new buffer. */
	public static FloatBuffer createVector3Buffer(FloatBuffer buf, int vertices) {
		if (buf != null && buf.capacity() == 3 * vertices) {
			buf.clear();
			return buf;
		}
		return createVector3Buffer(vertices);
	}

	public static IntBuffer createIntBuffer(int size) {
		return IntBuffer.allocate(size);
	}

	public static void populateFromBuffer(Vector3f vector, FloatBuffer buf, int index) {
		vector.set(buf.get(3 * index), buf.get(3 * index + 1), buf.get(3 * index + 2));
	}

	public static void setInBuffer(Vector3f vector, FloatBuffer buf, int index) {
		buf.put(3 * index, vector.x).put(3 * index + 1, vector.y).put(3 * index + 2, vector.z);
	}

	/** An independent copy of the whole buffer, positioned at 0. */
	public static FloatBuffer clone(FloatBuffer buf) {
		FloatBuffer copy = FloatBuffer.allocate(buf.capacity());
		copy.put(buf.duplicate().clear()).clear();
		return copy;
	}

	/** An independent copy of the whole buffer, positioned at 0. */
	public static IntBuffer clone(IntBuffer buf) {
		IntBuffer copy = IntBuffer.allocate(buf.capacity());
		copy.put(buf.duplicate().clear()).clear();
		return copy;
	}
}
