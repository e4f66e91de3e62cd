/*
 * Checks that the six-knot Catmull-Rom spline passes through knots 1 to 4 as t runs 0, 1/3, 2/3
 * and 1, and that the two-argument form gives knots[1] at 0 and knots[2] at 1.
 */
package com.cyvoza.math;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FloatInterpolatorTest {

	@Test
	void theSplinePassesThroughItsInnerKnotsUpToTheLast() {
		float[] knots = { 5, 1, -2, 4, 3, 9 };
		for (int k = 1; k <= 4; k++)
			assertEquals(knots[k], FloatInterpolator.CRSpline((k - 1) / 3f, 6, knots), 1e-5);
		assertEquals(1, FloatInterpolator.CRSpline(0, knots), 1e-6);
		assertEquals(-2, FloatInterpolator.CRSpline(1, knots), 1e-6);
	}
}
