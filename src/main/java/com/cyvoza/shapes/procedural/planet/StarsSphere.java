/*
 * Builds a sky sphere of random star points. A generator sets up the segment grid, and then the
 * first child of each segment is detached. Random unit directions are sorted into per-segment
 * buckets by their spherical angles, and each non-empty bucket becomes one Point mesh named stars
 * under its segment. A sun and a moon are then placed half a turn apart. Every generateSpaceObject
 * variant ends in the Vector3f form, which sizes the sphere and attaches it to the segment
 * containing its position.
 */
package com.cyvoza.shapes.procedural.planet;

import com.jme.bounding.BoundingSphere;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Point;
import com.jme.scene.shape.Sphere;
import com.jme.util.geom.BufferUtils;
import com.cyvoza.math.RandomVectorGenerator3DFloat;
import com.cyvoza.math.SimpleFunctions;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public class StarsSphere extends SimpleSegmentedSphere {

	private static final long serialVersionUID = 1L;

	public StarsSphere(String name) {
		// The defaults are radius 60 and edge length 20, and through the next constructor 10000
		// stars and a random seed; the five-argument form takes a seed for a repeatable sky.
		this(name, 60.0, 20.0);
	}
	
	public StarsSphere(String name, double radius,  double edgeLength) {
		super(name);
		generateStarsSphere(radius,edgeLength,
				10000,
				(int)(Integer.MAX_VALUE*Math.random()));
	}
	
	public StarsSphere(String name, double radius, double edgeLength, int numberOfStars) {
		super(name);
		generateStarsSphere(radius,edgeLength,
				numberOfStars,
				(int)(Integer.MAX_VALUE*Math.random()));
	}
	
	public StarsSphere(String name, double radius, 
			double edgeLength, int numberOfStars, int seed) {
		super(name);
		generateStarsSphere(radius,edgeLength,
				numberOfStars,seed);
	}
	
	private void generateStarsSphere(double radius,double edgeLength, 
			int numberOfStars, int seed) {
		
		// The fields and segment grid must be in place before makeMeshInvisible and generateStars,
		// since both walk segments and rowsConfig.
		this.radius=(float)radius;
		maxEdgeLength = (float) edgeLength;
		
		SimplePlanetGeneratorFloat spgf = new SimplePlanetGeneratorFloat();
		
		spgf.configureGenerator(2);
		spgf.reconfigurePlanet(this);
		spgf.createSegmentsForPlanet(this);

		makeMeshInvisible(true);
		
		generateStars(numberOfStars,seed);
		// Both objects sit at phi = pi/2, with the moon half a turn in theta from the sun.
		generateSpaceObject(SpaceObject.SUN,"sun",Math.PI/2,0.0);
		generateSpaceObject(SpaceObject.MOON,"moon",Math.PI/2,Math.PI);
	}
	
	public void makeMeshInvisible(boolean invisible) {
		// There are 2*numRowsPerOctant rows, and row r has 4*rowsConfig[r] segments. Child 0 of
		// each segment is detached; with false nothing changes.
		for(int row=0;row<2*numRowsPerOctant;row++) {
			for(int col=0;col<rowsConfig[row]*4;col++) { 
				if(invisible)
					segments[row][col].detachChildAt(0);
			} 
		} 
	}

	
	/**
	 * Expects buckets shaped exactly like segments: one list of Vector3f per row and column.
	 */
	private void insertNewStars(ArrayList[][] stars) {
		Point tempmesh = null;	
		FloatBuffer temp_vertBuf = null;
		IntBuffer temp_indBuf = null;
	    int      temp_vertQuantity = 0;
	    Vector3f tempVec3f = null;
	    Iterator iterator = null;
		
		for(int row=0;row<2*numRowsPerOctant;row++) {
			for(int col=0;col<rowsConfig[row]*4;col++) {                              
				tempmesh = (Point)segments[row][col].getChild("stars");

				//only if segment doesn't contain 'stars' geometry yet
				if(tempmesh==null) {
           			temp_vertQuantity=stars[row][col].size();
           			
           			if(temp_vertQuantity>0) {
           				temp_vertBuf = BufferUtils.createVector3Buffer(temp_vertQuantity);
           				temp_indBuf = BufferUtils.createIntBuffer(temp_vertQuantity);
           				
               			tempmesh = new Point("stars",temp_vertBuf,null,null,null);
               			tempmesh.setDefaultColor( ColorRGBA.white );

             			iterator = stars[row][col].iterator();
            			while (iterator.hasNext()) {
            				tempVec3f = (Vector3f)iterator.next();
            				temp_vertBuf.put(tempVec3f.x).put(tempVec3f.y).put(tempVec3f.z);
            			}
            			
            			// The index buffer lists each point once, from 0 to n-1.
            			for(int i=0;i<temp_vertQuantity;i++) {
            				temp_indBuf.put(i);
            			}
            			tempmesh.setModelBound( new BoundingSphere() );
    						
            			tempmesh.setVertexBuffer(temp_vertBuf);
            			tempmesh.setIndexBuffer(temp_indBuf);

                		// The model bound is fitted once the vertex buffer holds the points, then
                		// the segment's world bound is updated, and after both loops the whole
                		// sphere's.
                		tempmesh.updateModelBound();
           					
             			segments[row][col].attachChild(tempmesh);
                		segments[row][col].updateWorldBound();
           			}
           		}
			}    // end 'col' loop
		}   // end 'row' loop
		this.updateWorldBound();
	}
	
	public void generateStars(int numberOfStars, int seed) {
		// The buckets mirror the segment grid, so each star goes into the list of the segment
		// whose angle ranges contain it.
		ArrayList[][] newStars = new ArrayList[2*numRowsPerOctant][];
		for(int row=0;row<2*numRowsPerOctant;row++) {
			newStars[row] = new ArrayList[rowsConfig[row]*4];

			for(int col=0;col<rowsConfig[row]*4;col++) {
				newStars[row][col] = new ArrayList<Vector3f>(16);
			} 
		} 

		RandomVectorGenerator3DFloat rvgf = new RandomVectorGenerator3DFloat(seed);
		Vector3f vec = new Vector3f();
		float len = 0;
		
		for(int i=0;i<numberOfStars;i++){
    		// Vectors longer than 1 are drawn again, so only points inside the unit ball are
    		// normalized into directions.
    		do {
    			vec = rvgf.getNextVector3f();
    			len = vec.length();
    		} while(len>1.0); 
    		
			vec = vec.normalize();
			
			// acos gives theta in [0, pi]. Negative y mirrors it to 2*pi - theta, in the columns
			// covering [pi, 2*pi]. hypot(x, y) is sin(phi) of the unit vector and never below |x|,
			// so rounding cannot push the cosine past 1.
			double phi = Math.acos(vec.z);
			double theta = Math.acos((double)vec.x / Math.hypot(vec.x, vec.y));
			if(vec.y<0.0) theta=2*Math.PI-theta;

			// With numRowsPerOctant = 2 each row spans pi/4, so phi = pi/2 gives row 2; if
			// rowsConfig[2] = 2, each column spans pi/4 and theta = 3pi/4 gives column 3.
			int row = getRowFromPhi(phi);
			int col = getColFromRowTheta(row, theta);
    		
    		// The vector is scaled by radius, so stars lie on the sphere's surface in local
    		// coordinates.
    		vec = vec.mult(radius);
    		newStars[row][col].add(vec);
		}
		insertNewStars(newStars);
	}
	
	/**
	 * A sphere at position, in the segment holding that point. Suns (SUN to NEUTRON_STAR) get a
	 * twentieth of the star sphere's radius, every other kind a fortieth. Returns the sphere.
	 */
	public Sphere generateSpaceObject(int objectType, String name, Vector3f position) {
		boolean sun = objectType>=SpaceObject.SUN && objectType<=SpaceObject.NEUTRON_STAR;
		// With the default radius 60, a sun gets sphere radius 3 and any other kind 1.5;
		// BLACK_HOLE is 0, below SUN, so it takes the smaller size.
		Sphere object = new Sphere(name,16,16,sun ? radius/20 : radius/40);
		object.setLocalTranslation(position);
		getSegmentFromVector3f(position).attachChild(object);
		return object;
	}
	
	/**
	 * Note the argument order handed to polarToVector3f: theta, phi, radius.
	 */
	public void generateSpaceObject(int objectType, String name, double phi, double theta) {
		generateSpaceObject(objectType,name,SimpleFunctions.polarToVector3f(theta,phi,radius));
	}
	
	/**
	 * At the point that the rotation turns (0, 0, radius) to.
	 */
	public void generateSpaceObject(int objectType, String name, Quaternion position) {
		generateSpaceObject(objectType,name,position.mult(new Vector3f(0,0,radius)));
	}	
	
	/**
	 * The orientation rotates the created sphere itself; it does not move its position.
	 */
	public void generateSpaceObject(int objectType, String name, double phi, double theta, Quaternion orientation) {
		generateSpaceObject(objectType,name,SimpleFunctions.polarToVector3f(theta,phi,radius)).setLocalRotation(orientation);
	}	
	
	
}
