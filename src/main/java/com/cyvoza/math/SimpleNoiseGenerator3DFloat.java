/*
 * Generates smooth 3D value noise: a seeded permutation table hashes each integer lattice point to
 * a random value in (-1, 1], and valueNoiseCatRom blends the 64 values around a point with
 * Catmull-Rom splines along x, then y, then z.
 */
package com.cyvoza.math;

import java.util.Random;

public class SimpleNoiseGenerator3DFloat {

	
	private int TABSIZE;
	/**
	 * Indexes are wrapped with & TABMASK, which maps onto 0..TABSIZE-1 only when TABSIZE is a
	 * power of two.
	 */
	private int TABMASK;
	
	private int indexTab[];
	private float randomTab[];

	// a tiny value noise generator based on java.util.Random 
	
	public SimpleNoiseGenerator3DFloat (){
		 this(256, (int) Math.floor( Integer.MAX_VALUE * Math.random() ));}

	public SimpleNoiseGenerator3DFloat (int seed){
		TABSIZE = 256;
		TABMASK = 255;
		indexTab=new int[TABSIZE];
		randomTab=new float[TABSIZE];
		fillIndexTable(seed);
		fillRandomTable(seed);}

	public SimpleNoiseGenerator3DFloat(int tabsize, int seed){
		TABSIZE = tabsize;
		TABMASK = tabsize-1;
		indexTab=new int[TABSIZE];
		randomTab=new float[TABSIZE];
		fillIndexTable(seed);
		fillRandomTable(seed);}
	
	/**
	 * Rebuilds the index table; randomTab keeps its values unless it is too short for the new
	 * indexes, and is then refilled at the new size.
	 */
	public void makeIndexTable(int tabsize, int seed) {
		TABSIZE = tabsize;
		TABMASK = TABSIZE-1;
		indexTab = new int[TABSIZE];
		fillIndexTable(seed);
		if (randomTab.length<TABSIZE) {
			randomTab = new float[TABSIZE];
			fillRandomTable(seed);}
	}
	
	public void fillIndexTable(int seed) // permutation
		{		
		 Random rand = new Random();
		 rand.setSeed(seed);
		 for (int i=0; i<TABSIZE; i++)
		   indexTab[i] = i;
		 // Swaps each slot with a random one, so the table stays a permutation of 0..TABSIZE-1;
		 // the same seed gives the same order.
		 for (int i=0; i<TABSIZE; i++) 
			{int a = indexTab[i];
		 	 int b = (int)Math.floor(TABSIZE*rand.nextDouble());
			 indexTab[i] = indexTab[b];
			 indexTab[b] = a;    		
			}
		}
	
	public void fillRandomTable(int seed)
	{
		 Random rand = new Random();
		 rand.setSeed(seed);
		 for (int i=0; i<TABSIZE; i++)
		   randomTab[i] = (float) (1.0 - 2.0 * rand.nextDouble());
	}


	private int genIndex(int x,int y,int z) {
		// Hashes x, then adds y and z in turn, masking each step, so values repeat every TABSIZE
		// units (256: x=257 matches x=1).
		return indexTab[(z+indexTab[(y+indexTab[x&TABMASK])&TABMASK])&TABMASK];
		} 
	
	public float intLattice(int x,int y,int z) {
		return randomTab[genIndex(x,y,z)];
	}

	public float valueNoiseCatRom(float x, float y, float z) {

	    float[] xknots=new float[4];
	    float[] yknots=new float[4];
	    float[] zknots=new float[4];

		// floor rather than a cast keeps the fraction in [0, 1) for negatives: x=-0.25 gives
		// ix=-1, fx=0.75.
		int ix=(int)Math.floor(x);
		float fx= x-ix;

	    int iy=(int)Math.floor(y);
	    float fy= y-iy;
	    
	    int iz=(int)Math.floor(z);
	    float fz= z-iz;
	    
	    for(int k=-1;k<=2;k++)
	        {
	    	for(int j=-1;j<=2;j++)
	            {
	    		for(int i=-1;i<=2;i++)
	                xknots[i+1]= intLattice(ix+i,iy+j,iz+k);   
	    		yknots[j+1]= FloatInterpolator.CRSpline(fx, xknots);
	            }
	    	zknots[k+1]= FloatInterpolator.CRSpline(fy, yknots);
	        }
	return FloatInterpolator.CRSpline(fz, zknots);
	} 

}
