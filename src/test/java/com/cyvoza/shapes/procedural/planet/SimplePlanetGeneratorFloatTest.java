/*
 * Checks the generator's edge-count and edge-length arithmetic and the row layout that
 * reconfigurePlanet writes into a sphere.
 */
package com.cyvoza.shapes.procedural.planet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SimplePlanetGeneratorFloatTest {

	/**
	 * Sets only radius and maxEdgeLength; reconfigurePlanet fills numRowsPerOctant, treeDepth,
	 * rowsConfig and segments from them.
	 */
	static SimpleSegmentedSphere sized(float radius, float maxEdgeLength) {
		SimpleSegmentedSphere sphere = new SimpleSegmentedSphere("s");
		sphere.radius = radius;
		sphere.maxEdgeLength = maxEdgeLength;
		new SimplePlanetGeneratorFloat().reconfigurePlanet(sphere);
		return sphere;
	}

	@Test
	void edgeCountAndEdgeLengthFollowTheExamplesInTheirComments() {
		SimplePlanetGeneratorFloat generator = new SimplePlanetGeneratorFloat();
		assertEquals(4, generator.computeOptimalNumber(1, 0.1f));
		assertEquals(6, generator.computeOptimalNumber(60, 2));
		// A count of 0 here is why reconfigurePlanet must clamp, as the tiny sphere below shows.
		assertEquals(0, generator.computeOptimalNumber(1, 3));
		assertEquals(0.098, generator.computeEdgeLength(1, 16), 1e-3);
	}

	@Test
	void reconfigurePlanetMirrorsItsRowTableAndKeepsAtLeastOneRow() {
		SimpleSegmentedSphere planet = sized(60, 2);
		assertEquals(8, planet.numRowsPerOctant);
		assertEquals(3, planet.treeDepth);
		// The 16 rows mirror about the equator: the first eight read 2, 4, 4, 8, 8, 8, 8, 8 and
		// the last eight reverse them.
		assertArrayEquals(new int[] { 2, 4, 4, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 4, 4, 2 }, planet.rowsConfig);
		for (int row = 0; row < 16; row++)
			assertEquals(4 * planet.rowsConfig[row], planet.segments[row].length);

		SimpleSegmentedSphere tiny = sized(1, 3);
		// Edge 3 on radius 1 gives a count of 0 above, yet one row per octant is kept.
		assertEquals(1, tiny.numRowsPerOctant);
		assertArrayEquals(new int[] { 1, 1 }, tiny.rowsConfig);
	}
}
