/*
 * Checks the Catmull-Rom value noise against its integer lattice, that it repeats for the same
 * seed, and that an enlarged index table can be read across its whole range.
 */
package com.cyvoza.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class SimpleNoiseGenerator3DFloatTest {

	@Test
	void noiseEqualsItsLatticeAtIntegerPointsAndRepeatsPerSeed() {
		SimpleNoiseGenerator3DFloat noise = new SimpleNoiseGenerator3DFloat(65536, 3);
		// At integer points the spline passes through its knots, so the noise equals the lattice
		// value.
		for (int x = -2; x <= 2; x++)
			for (int y = -2; y <= 2; y++)
				assertEquals(noise.intLattice(x, y, 7), noise.valueNoiseCatRom(x, y, 7), 1e-5);
		assertEquals(noise.valueNoiseCatRom(-0.25f, 1.5f, 2.75f),
				new SimpleNoiseGenerator3DFloat(65536, 3).valueNoiseCatRom(-0.25f, 1.5f, 2.75f));
		assertNotEquals(noise.valueNoiseCatRom(-0.25f, 1.5f, 2.75f),
				new SimpleNoiseGenerator3DFloat(65536, 4).valueNoiseCatRom(-0.25f, 1.5f, 2.75f));
	}

	@Test
	void largerIndexTableStillSamplesItsWholeRange() {
		SimpleNoiseGenerator3DFloat noise = new SimpleNoiseGenerator3DFloat(256, 3);
		noise.makeIndexTable(1024, 5);
		// There is no assertion: the loop passes if no index up to 1023 falls outside the table.
		for (int x = 0; x < 1024; x++)
			noise.intLattice(x, 0, 0);
	}
}
