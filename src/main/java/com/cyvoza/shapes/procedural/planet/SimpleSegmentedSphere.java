package com.cyvoza.shapes.procedural.planet;

import com.jme.math.Vector3f;
import com.jme.scene.Node;

public class SimpleSegmentedSphere extends Node {

	private static final long serialVersionUID = 1L;

	public float radius;
	public float maxEdgeLength;
	
	public int numRowsPerOctant;
	public int numVertSegPerOctant;
	public int treeDepth;
	public int[] rowsConfig;
	
	/**
	 * Indexed [row][col]: there are 2*numRowsPerOctant rows going down from +z, and row r has
	 * 4*rowsConfig[r] columns around the axis.
	 */
	public SimpleSphereSegment[][] segments;
	
	public SimpleSegmentedSphere(String name) {
		super(name);
	}

	/**
	 * Expects a point on the surface in local coordinates, with phi measured from +z and theta
	 * from +x toward +y over [0, 2*pi). A |z| above radius makes acos return NaN.
	 */
	public SimpleSphereSegment getSegmentFromVector3f(Vector3f vec) {
		return getSegmentFromXYZ(vec.x,vec.y,vec.z);
	}
	
	public SimpleSphereSegment getSegmentFromXYZ(float x, float y, float z) {
		double phi = Math.acos((double)z / (double)radius);
		// hypot(x, y) is radius*sin(phi) on the surface and never below |x|, so rounding cannot
		// push the cosine past 1 near theta = pi.
		double theta = Math.acos((double)x / Math.hypot(x, y));
		if(y<0.0) theta=2*Math.PI-theta;
		return getSegmentFromPhiTheta(phi,theta);
	}
	
	public SimpleSphereSegment getSegmentFromPhiTheta(double phi, double theta) {
		int row = getRowFromPhi(phi);
		return segments[row][getColFromRowTheta(row,theta)];
	}	
	
	/**
	 * Each row spans pi/(2*numRowsPerOctant). With 4 rows per octant a row is pi/8, so phi = pi/2
	 * gives row 4.
	 */
	public int getRowFromPhi(double phi) {
		double anglePerRow = Math.PI/(2*(double)numRowsPerOctant);
		return (int)Math.floor(phi/anglePerRow);
	}	
	/**
	 * Each column spans pi/(2*rowsConfig[row]), so 4*rowsConfig[row] columns cover 2*pi. With
	 * rowsConfig[row] = 3, theta = pi gives column 6.
	 */
	public int getColFromRowTheta(int row, double theta) {
		double anglePerCol = Math.PI/(2.0*rowsConfig[row]);
		return (int)Math.floor(theta/anglePerCol);
	}	
}
