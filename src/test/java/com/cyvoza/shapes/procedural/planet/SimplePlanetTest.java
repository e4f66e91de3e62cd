/*
 * Builds planets of radius 60 with edge length 2 and reads their segment meshes' vertex and normal
 * buffers, where a segment's K by K knots lie row by row at index y * K + x. Without terrain,
 * every vertex sits on the radius. With terrain, a seed reproduces its vertices exactly.
 * Neighbouring segments share their edge vertices and east-edge normals, including between rows
 * whose column counts differ.
 */
package com.cyvoza.shapes.procedural.planet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.FloatBuffer;

import org.junit.jupiter.api.Test;

import com.jme.math.Vector3f;
import com.jme.scene.CompositeMesh;
import com.jme.util.geom.BufferUtils;

class SimplePlanetTest {

	static final int K = SimplePlanetGeneratorFloat.knotsPerSegmentStandard;

	static Vector3f knot(FloatBuffer buffer, int index) {
		Vector3f knot = new Vector3f();
		BufferUtils.populateFromBuffer(knot, buffer, index);
		return knot;
	}

	static Vector3f vertex(SimpleSphereSegment segment, int index) {
		// The mesh is the segment's first child.
		return knot(((CompositeMesh) segment.getChild(0)).getVertexBuffer(), index);
	}

	static Vector3f normal(SimpleSphereSegment segment, int index) {
		return knot(((CompositeMesh) segment.getChild(0)).getNormalBuffer(), index);
	}

	static void assertSamePoint(Vector3f expected, Vector3f actual, String where) {
		assertEquals(0, expected.subtract(actual).length(), 1e-3, where);
	}

	static SimplePlanet withTerrain(int seed) {
		return new SimplePlanet("t", 60, 2, PlanetTerrain.SIMPLE_FRACTAL, seed, new double[] { 60 });
	}

	@Test
	void everySegmentIsFilledAndWithoutTerrainEveryVertexLiesOnTheRadius() {
		SimplePlanet planet = new SimplePlanet("p", 60, 2, PlanetTerrain.NO_TERRAIN, 1, null);
		for (int row = 0; row < 2 * planet.numRowsPerOctant; row++) {
			assertEquals(4 * planet.rowsConfig[row], planet.segments[row].length);
			for (SimpleSphereSegment segment : planet.segments[row]) {
				assertNotNull(segment);
				for (int i = 0; i < K * K; i++)
					assertEquals(60, vertex(segment, i).length(), 1e-3);
			}
		}
	}

	@Test
	void theSameSeedGivesTheSameTerrainAndAnotherSeedAnother() {
		SimplePlanet first = withTerrain(7), again = withTerrain(7), other = withTerrain(8);
		float difference = 0;
		for (int row = 0; row < 2 * first.numRowsPerOctant; row++) {
			for (int col = 0; col < 4 * first.rowsConfig[row]; col++) {
				for (int i = 0; i < K * K; i++) {
					Vector3f knot = vertex(first.segments[row][col], i);
					assertEquals(0, knot.subtract(vertex(again.segments[row][col], i)).length());
					// One differing vertex under seed 8 is enough to pass.
					difference = Math.max(difference, knot.subtract(vertex(other.segments[row][col], i)).length());
				}
			}
		}
		assertNotEquals(0, difference);
	}

	/** Shared edges hold the same points; a finer row's snapped knots sit on the coarser row's knots. */
	@Test
	void neighbouringSegmentsMeetWithNoGap() {
		SimplePlanet planet = withTerrain(12345);
		// half is the middle knot of an edge, where two finer segments meet below one coarser one.
		int last = 2 * planet.numRowsPerOctant - 1, half = K / 2;
		for (int row = 0; row <= last; row++) {
			int columns = 4 * planet.rowsConfig[row];
			for (int col = 0; col < columns; col++) {
				SimpleSphereSegment segment = planet.segments[row][col];
				String where = row + "," + col;
				// Each segment's east column must match the next segment's west column; the modulo
				// wraps the last column round to the first.
				for (int y = 0; y < K; y++)
					assertSamePoint(vertex(segment, y * K + K - 1), vertex(planet.segments[row][(col + 1) % columns], y * K), where);
				if (row == last)
					continue;
				int below = planet.rowsConfig[row + 1];
				for (int x = 0; x < K; x++) {
					Vector3f bottom = vertex(segment, (K - 1) * K + x);
					if (below == planet.rowsConfig[row]) {
						assertSamePoint(bottom, vertex(planet.segments[row + 1][col], x), where);
					} else if (below > planet.rowsConfig[row]) {
						for (int h = 0; h < 2; h++)
							assertSamePoint(vertex(segment, (K - 1) * K + h * half + x / 2),
									vertex(planet.segments[row + 1][2 * col + h], x), where);
					} else {
						// Below is coarser: two neighbouring columns share segment col/2, and this
						// segment's knot x lands on that segment's knot (col % 2) * half + (x + 1)
						// / 2. If K were 5, an odd col and x = 2 give knot 3.
						assertSamePoint(bottom, vertex(planet.segments[row + 1][col / 2], (col % 2) * half + (x + 1) / 2), where);
					}
				}
			}
		}
	}

	@Test
	void recalculatedNormalsAgreeAlongEveryEastEdge() {
		SimplePlanet planet = withTerrain(12345);
		for (int row = 0; row < 2 * planet.numRowsPerOctant; row++) {
			int columns = 4 * planet.rowsConfig[row];
			for (int col = 0; col < columns; col++) {
				for (int y = 0; y < K; y++) {
					assertSamePoint(normal(planet.segments[row][col], y * K + K - 1),
							normal(planet.segments[row][(col + 1) % columns], y * K), row + "," + col + " y " + y);
				}
			}
		}
	}
}
