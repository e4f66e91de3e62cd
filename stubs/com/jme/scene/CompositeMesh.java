package com.jme.scene;

/**
 * Stand-in for the engine's CompositeMesh: a mesh whose index buffer is split into ranges, here
 * triangle strips. Nothing is drawn.
 */
public class CompositeMesh extends Geometry {

	/** A run of count indices that forms one triangle strip. */
	public static class IndexRange {

		private final int count;

		public IndexRange(int count) {
			this.count = count;
		}
	}

	private IndexRange[] indexRanges;

	public CompositeMesh(String name) {
		super(name);
	}

	public static IndexRange createTriangleStrip(int count) {
		return new IndexRange(count);
	}

	public IndexRange[] getIndexRanges() {
		return indexRanges;
	}

	public void setIndexRanges(IndexRange[] ranges) {
		indexRanges = ranges;
	}
}
