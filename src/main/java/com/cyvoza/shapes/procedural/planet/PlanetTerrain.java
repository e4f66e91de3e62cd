/*
 * Integer codes for a planet's terrain kind; SimplePlanet skips normal recalculation for
 * NO_TERRAIN.
 */
package com.cyvoza.shapes.procedural.planet;

public class PlanetTerrain {
	public static final int NO_TERRAIN				= 0;
	public static final int SIMPLE_FRACTAL			= 1;
	public static final int CUSTOM_FRACTAL			= 2;
	public static final int SIMPLE_MULTI_FRACTAL	= 3;
	public static final int CUSTOM_MULTI_FRACTAL	= 4;
}
