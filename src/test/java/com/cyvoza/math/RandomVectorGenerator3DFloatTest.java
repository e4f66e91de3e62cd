/*
 * Draws a thousand vectors from a generator seeded 11 and from one built with 5 and then reseeded
 * to 11. It checks that every coordinate lies in [-1, 1] and that both streams match exactly.
 */
package com.cyvoza.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.jme.math.Vector3f;

class RandomVectorGenerator3DFloatTest {

	@Test
	void vectorsLieInTheCubeAndRepeatPerSeed() {
		RandomVectorGenerator3DFloat first = new RandomVectorGenerator3DFloat(11);
		RandomVectorGenerator3DFloat again = new RandomVectorGenerator3DFloat(5);
		again.setSeed(11);
		for (int i = 0; i < 1000; i++) {
			Vector3f v = first.getNextVector3f(), w = again.getNextVector3f();
			for (float c : new float[] { v.x, v.y, v.z })
				assertTrue(c >= -1 && c <= 1);
			assertEquals(0, v.subtract(w).length());
		}
	}
}
