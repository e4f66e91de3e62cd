package com.jme.math;

/** Stand-in for the engine's FastMath: only the constant this project reads. */
public class FastMath {

	public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
}
