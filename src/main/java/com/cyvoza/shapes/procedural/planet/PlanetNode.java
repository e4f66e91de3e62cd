/*
 * Keeps four quadrant slots (upper left, upper right, lower left, lower right), each holding one
 * child of this scene node. A bit mask picks the slot or pair of slots a new child fills. Whatever
 * already sits in those slots is detached before the new child is attached. Both methods follow
 * the same placement rules: one takes a child PlanetNode and the other a SimpleSphereSegment.
 */
package com.cyvoza.shapes.procedural.planet;

import com.jme.scene.Node;
import com.jme.scene.Spatial;

public class PlanetNode extends Node {

	private static final long serialVersionUID = 1L;

	/**
	 * UP is UPPERLEFT | UPPERRIGHT (8 | 4 = 12) and DOWN is LOWERLEFT | LOWERRIGHT (2 | 1 = 3), so
	 * a pair value fills both slots of a half at once.
	 */
	public static final int UP   				= 12;
	public static final int UPPERLEFT   		=  8; 
	public static final int UPPERRIGHT   		=  4; 
		
	public static final int DOWN				=  3;
	public static final int LOWERLEFT   		=  2; 
	public static final int LOWERRIGHT			=  1; 
	
    /**
     * Each slot holds the child last attached for that quadrant, and a pair placement stores the
     * same child in both slots of the half.
     */
    private Spatial upperLeft = null;
    private Spatial upperRight = null;
    private Spatial lowerLeft = null;
    private Spatial lowerRight = null;
    
	public PlanetNode(String name) {
		super(name);
	}

	/**
	 * Tests run in the order UP, UPPERLEFT, UPPERRIGHT, DOWN, LOWERLEFT, LOWERRIGHT, and only the
	 * first match acts. A mask of 13 fills the upper pair and ignores its low bit, 8 fails the UP
	 * test (8 & 12 = 8) and falls to UPPERLEFT, and 0 attaches nothing.
	 */
	public void attachPlanetNode(PlanetNode wich, int where) {
		if((where & UP) == UP) {
			// The old occupants are detached first, so the node is not left holding the children
			// they replaced.
			if(upperLeft!=null) this.detachChild(upperLeft);
			if(upperRight!=null) this.detachChild(upperRight);
			this.attachChild(wich);
			upperLeft = wich;
			upperRight = wich;
			return;
		}
		
		if((where & UPPERLEFT) == UPPERLEFT) {
			if(upperLeft!=null) this.detachChild(upperLeft);
			this.attachChild(wich);
			upperLeft = wich;
			return;
		}
		if((where & UPPERRIGHT) == UPPERRIGHT) {
			if(upperRight!=null) this.detachChild(upperRight);
			this.attachChild(wich);
			upperRight = wich;
			return;
		}
		
		if((where & DOWN) == DOWN) {
			if(lowerLeft!=null) this.detachChild(lowerLeft);
			if(lowerRight!=null) this.detachChild(lowerRight);
			this.attachChild(wich);
			lowerLeft = wich;
			lowerRight = wich;
			return;
		}
		
		if((where & LOWERLEFT) == LOWERLEFT) {
			if(lowerLeft!=null) this.detachChild(lowerLeft);
			this.attachChild(wich);
			lowerLeft = wich;
			return;
		}
		if((where & LOWERRIGHT) == LOWERRIGHT) {
			if(lowerRight!=null) this.detachChild(lowerRight);
			this.attachChild(wich);
			lowerRight = wich;
			return;
		}
	}
	
	/**
	 * Same placement order and slot rules as attachPlanetNode, here for a sphere segment child.
	 */
	public void attachPlanetSegment(SimpleSphereSegment wich, int where) {
		if((where & UP) == UP) {
			if(upperLeft!=null) this.detachChild(upperLeft);
			if(upperRight!=null) this.detachChild(upperRight);
			this.attachChild(wich);
			upperLeft = wich;
			upperRight = wich;
			return;
		}
		
		if((where & UPPERLEFT) == UPPERLEFT) {
			if(upperLeft!=null) this.detachChild(upperLeft);
			this.attachChild(wich);
			upperLeft = wich;
			return;
		}
		if((where & UPPERRIGHT) == UPPERRIGHT) {
			if(upperRight!=null) this.detachChild(upperRight);
			this.attachChild(wich);
			upperRight = wich;
			return;
		}
		
		if((where & DOWN) == DOWN) {
			if(lowerLeft!=null) this.detachChild(lowerLeft);
			if(lowerRight!=null) this.detachChild(lowerRight);
			this.attachChild(wich);
			lowerLeft = wich;
			lowerRight = wich;
			return;
		}
		
		if((where & LOWERLEFT) == LOWERLEFT) {
			if(lowerLeft!=null) this.detachChild(lowerLeft);
			this.attachChild(wich);
			lowerLeft = wich;
			return;
		}
		if((where & LOWERRIGHT) == LOWERRIGHT) {
			if(lowerRight!=null) this.detachChild(lowerRight);
			this.attachChild(wich);
			lowerRight = wich;
			return;
		}
	}
}
