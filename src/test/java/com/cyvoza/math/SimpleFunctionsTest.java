/*
 * Checks where polarToVector3f and geoToVector3f put points of radius 2, and that
 * geoLattFromVector3f recovers the latitude.
 */
package com.cyvoza.math;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.jme.math.Vector3f;

class SimpleFunctionsTest {

	static void assertPoint(float x, float y, float z, Vector3f actual) {
		assertEquals(0, new Vector3f(x, y, z).subtract(actual).length(), 1e-5);
	}

	@Test
	void polarMeasuresFromThePoleAndGeoFromTheEquator() {
		// phi 0 is the north pole, so theta 1.0 has no effect.
		assertPoint(0, 0, 2, SimpleFunctions.polarToVector3f(1.0, 0, 2));
		assertPoint(0, 2, 0, SimpleFunctions.polarToVector3f(Math.PI / 2, Math.PI / 2, 2));
		assertPoint(-2, 0, 0, SimpleFunctions.geoToVector3f(Math.PI, 0, 2));
		// Latitude -π/2 is the south pole whatever the longitude.
		assertPoint(0, 0, -2, SimpleFunctions.geoToVector3f(0.5, -Math.PI / 2, 2));
	}

	@Test
	void geoLatitudeInvertsGeoToVector3f() {
		assertEquals(0.3, SimpleFunctions.geoLattFromVector3f(SimpleFunctions.geoToVector3f(1.0, 0.3, 5), 5), 1e-6);
		// A zero radius yields 0 rather than the result of a division.
		assertEquals(0, SimpleFunctions.geoLattFromVector3f(new Vector3f(1, 2, 3), 0));
	}
}
