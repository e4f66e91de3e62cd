package com.cyvoza.math;

public class FloatInterpolator {

/*
 *     Calculates cubic Catmull-Rom spline value 
 *         coeffs:       +  2.0 * knots[span + 1]           + 
 *                      + -1.0 * knots[span + 0]  +  1.0 * knots[span + 2]   * x^1 + 
 *                      +  2.0 * knots[span + 0]  + -5.0 * knots[span + 1]  +  4.0 * knots[span + 2]  +  -1.0 * knots[span + 3]   * x^2 +
 *                      + -1.0 * knots[span + 0]  +  3.0 * knots[span + 1]  + -3.0 * knots[span + 2]  +   1.0 * knots[span + 3]   * x^3  ) / 2.0
 * 
*/
public static float CRSpline(float x, int nknots, float[] knots) {
	    // this is meant to interpolate in a list .. i.e. n knots
	    int nspans=nknots-3;
	        // x must lie in [0,1]. With nknots knots there are nknots-3 spans, so 6 knots give 3
	        // spans, and x=0.5 lands in span 1 at local 0.5.
	        int span = (int) (x * nspans);
	    // x=1.0 gives span==nspans, so the span is moved back to the last one with local x=1.
	    if (span==nspans) // lets correct for round off error
	        span--;
	        x = x * nspans - span; // x is now a relative position in current span
	
	    // At local 0 the curve gives knots[span+1], and at local 1 it gives knots[span+2].
	    float c3 = -0.5f*knots[span+0] + 1.5f*knots[span+1] - 1.5f*knots[span+2] + 0.5f*knots[span+3];
		float c2 = 1.0f*knots[span+0] - 2.5f*knots[span+1] + 2.0f*knots[span+2] - 0.5f*knots[span+3];
		float c1 = - 0.5f*knots[span+0] + 0.5f*knots[span+2];
		float c0 = 1.0f*knots[span+1];
		
        return ((c3 * x + c2) * x + c1) * x + c0;

	}

public static float CRSpline(float x, float[] knots) {

		// this interpolates 
		// a span of 3 from 4 knot values ...
		// the real MCRSPline should also include the neighbouring values of knot.
		// and x is a real in relative interval [0.0,1.0]
		
		
	    float c3 = -0.5f*knots[0] + 1.5f*knots[1] - 1.5f*knots[2] + 0.5f*knots[3];
		float c2 = 1.0f*knots[0] - 2.5f*knots[1] + 2.0f*knots[2] - 0.5f*knots[3];
		float c1 = -0.5f*knots[0] + 0.5f*knots[2];
		float c0 = 1.0f*knots[1];					

		// Needs at least four knots. Returns knots[1] at x=0 and knots[2] at x=1; knots[0] and
		// knots[3] only set the slopes.
        return (((c3 * x + c2) * x) + c1) * x + c0;
	}
	
}
