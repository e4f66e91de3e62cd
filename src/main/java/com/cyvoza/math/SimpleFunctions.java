/*
 * Turns radian angles and a radius into Cartesian vectors under two latitude conventions, and
 * recovers latitude from z.
 */
package com.cyvoza.math;

import com.jme.math.Vector3f;

public class SimpleFunctions { 
	
	public static Vector3f polarToVector3f(double longitude, double lattitude, double radius){
		double x,y,z;
		// Here lattitude is measured from the +z axis: 0 gives (0, 0, radius).
		z=Math.cos(lattitude)*radius;
		x=Math.cos(longitude)*Math.sin(lattitude)*radius;
		y=Math.sin(longitude)*Math.sin(lattitude)*radius;
		return new Vector3f((float)x,(float)y,(float)z);
	}

	public static Vector3f geoToVector3f(double longitude, double lattitude, double radius){
		double x,y,z;
		// Here lattitude 0 lies on the xy plane and pi/2 gives (0, 0, radius).
		z=Math.sin(lattitude)*radius;
		x=Math.cos(longitude)*Math.cos(lattitude)*radius;
		y=Math.sin(longitude)*Math.cos(lattitude)*radius;
		return new Vector3f((float)x,(float)y,(float)z);
	}
	
	public static double geoLattFromVector3f(Vector3f vector, double radius){
		return radius==0?0:Math.asin(vector.z/radius);}
	
}
