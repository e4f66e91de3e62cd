/*
 * Builds a planet sphere. It stores the radius and the maximum edge length, has a generator create
 * the segments, applies the chosen terrain with the given seed and parameters, and then
 * recalculates normals unless the terrain is NO_TERRAIN.
 */
package com.cyvoza.shapes.procedural.planet;

public class SimplePlanet extends SimpleSegmentedSphere {

	private static final long serialVersionUID = 1L;
	
	public SimplePlanet(String name) {
		this(name, 10, 0.1);
	}
	
	public SimplePlanet(String name, double radius, double edgeLength) {
		super(name);
		double[] params = new double[1];
		params[0]=radius;
		// The default path passes the radius as the only terrain parameter, with a seed in [0,
		// Integer.MAX_VALUE) drawn from Math.random, so each build differs.
		generatePlanet(radius,edgeLength,
				PlanetTerrain.SIMPLE_FRACTAL,(int)(Integer.MAX_VALUE*Math.random()),params);
	}
	
	public SimplePlanet(String name, double radius, double edgeLength, int kindOfTerrain, int seed, double[] params) {
		super(name);
		generatePlanet(radius,edgeLength,kindOfTerrain,seed,params);
	}
	
	private void generatePlanet(double radius,double edgeLength, 
			int kindOfTerrain, int seed, double[] params) {
		
		// Both fields are set before the generator is handed this object.
		this.radius=(float)radius;
		maxEdgeLength = (float) edgeLength;
		
		SimplePlanetGeneratorFloat spgf = new SimplePlanetGeneratorFloat();
		spgf.createSegmentsForPlanet(this);
		
		spgf.makeTerrainOnPlanet(this,kindOfTerrain,seed,params);

		if(kindOfTerrain!=PlanetTerrain.NO_TERRAIN)
			spgf.recalculateNormals(this);
	}

}
