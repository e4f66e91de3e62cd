package com.cyvoza.shapes.procedural.planet;

import com.jme.scene.Node;
import com.jme.scene.Spatial;

/**
 * Quadrant container with four slots: upper left, upper right, lower left and lower right. A child
 * given UP or DOWN occupies both slots of that half.
 */
public class PlanetNode extends Node {

	private static final long serialVersionUID = 1L;

	/**
	 * Slot codes are bit masks: the upper bits are 8 and 4 and the lower bits are 2 and 1. UP = 12
	 * and DOWN = 3 each combine both sides of a half.
	 */
	public static final int UP   				= 12;
	public static final int UPPERLEFT   		=  8; 
	public static final int UPPERRIGHT   		=  4; 
		
	public static final int DOWN				=  3;
	public static final int LOWERLEFT   		=  2; 
	public static final int LOWERRIGHT			=  1; 
	
    private Spatial Node1 = null; //upper left
    private Spatial Node2 = null; //upper right
    private Spatial Node3 = null; //lower left
    private Spatial Node4 = null; //lower right
    
	public PlanetNode(String name) {
		super(name);
	}

	/**
	 * UP and DOWN are tested before their single-bit sides because any where holding both bits
	 * also matches each side. Only the first match is applied, so 15 fills the upper half only. A
	 * where with none of the low four bits attaches nothing. The previous occupant of each
	 * replaced slot is detached first.
	 */
	public void attachPlanetNode(PlanetNode wich, int where) {
		if((where & 12) == UP) {
			if(Node1!=null) this.detachChild(Node1);
			if(Node2!=null) this.detachChild(Node2);
			this.attachChild(wich);
			Node1 = wich;
			Node2 = wich;
			return;
		}
		
		if((where & 8) == UPPERLEFT) {
			if(Node1!=null) this.detachChild(Node1);
			this.attachChild(wich);
			Node1 = wich;
			return;
		}
		if((where & 4) == UPPERRIGHT) {
			if(Node2!=null) this.detachChild(Node2);
			this.attachChild(wich);
			Node2 = wich;
			return;
		}
		
		if((where & 3) == DOWN) {
			if(Node3!=null) this.detachChild(Node3);
			if(Node4!=null) this.detachChild(Node4);
			this.attachChild(wich);
			Node3 = wich;
			Node4 = wich;
			return;
		}
		
		if((where & 2) == LOWERLEFT) {
			if(Node3!=null) this.detachChild(Node3);
			this.attachChild(wich);
			Node3 = wich;
			return;
		}
		if((where & 1) == LOWERRIGHT) {
			if(Node4!=null) this.detachChild(Node4);
			this.attachChild(wich);
			Node4 = wich;
			return;
		}
	}
	
	/**
	 * Same slot rules and test order as attachPlanetNode, applied to a segment.
	 */
	public void attachPlanetSegment(SimpleSphereSegment wich, int where) {
		if((where & 12) == UP) {
			if(Node1!=null) this.detachChild(Node1);
			if(Node2!=null) this.detachChild(Node2);
			this.attachChild(wich);
			Node1 = wich;
			Node2 = wich;
			return;
		}
		
		if((where & 8) == UPPERLEFT) {
			if(Node1!=null) this.detachChild(Node1);
			this.attachChild(wich);
			Node1 = wich;
			return;
		}
		if((where & 4) == UPPERRIGHT) {
			if(Node2!=null) this.detachChild(Node2);
			this.attachChild(wich);
			Node2 = wich;
			return;
		}
		
		if((where & 3) == DOWN) {
			if(Node3!=null) this.detachChild(Node3);
			if(Node4!=null) this.detachChild(Node4);
			this.attachChild(wich);
			Node3 = wich;
			Node4 = wich;
			return;
		}
		
		if((where & 2) == LOWERLEFT) {
			if(Node3!=null) this.detachChild(Node3);
			this.attachChild(wich);
			Node3 = wich;
			return;
		}
		if((where & 1) == LOWERRIGHT) {
			if(Node4!=null) this.detachChild(Node4);
			this.attachChild(wich);
			Node4 = wich;
			return;
		}
	}
}
