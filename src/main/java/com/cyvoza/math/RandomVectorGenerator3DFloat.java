/*
 * Produces random 3D vectors, each component drawn separately from [-1, 1] by a seeded
 * java.util.Random, so a seed repeats the sequence.
 */
package com.cyvoza.math;

import com.jme.math.Vector3f;

import java.util.Random;

public class RandomVectorGenerator3DFloat {
	
	private Random rand = new Random();
	
	public RandomVectorGenerator3DFloat (){
        this( (int) Math.floor( Integer.MAX_VALUE * Math.random() ) );}
	public RandomVectorGenerator3DFloat (int seed){
	    rand.setSeed(seed);}
	
	public void setSeed(int seed){
		rand=new Random();
	    rand.setSeed(seed);}
	
	public Vector3f getNextVector3f() {
			
		float x,y,z;
		int r;
		
		// each component is mapped into [-1.0, 1.0]
		r = rand.nextInt( 536870913 );
		// r spans 0..536870912, so r=0 gives -1, r=268435456 gives 0 and r=536870912 gives 1; both
		// ends are reachable.
		x= (float) ((r-268435456)/268435456.0);

	    r = rand.nextInt( 536870913 );
		y= (float) ((r-268435456)/268435456.0);

	    r = rand.nextInt( 536870913 );
		z= (float) ((r-268435456)/268435456.0);
		
        return new Vector3f(x, y, z);
	}
	
}
