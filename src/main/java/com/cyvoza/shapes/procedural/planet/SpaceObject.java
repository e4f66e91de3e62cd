/*
 * Integer codes for kinds of space objects. Each family (suns, moons, galaxies) takes a
 * consecutive run of values, and StarsSphere tests SUN through NEUTRON_STAR as a range to decide
 * an object's size.
 */
package com.cyvoza.shapes.procedural.planet;

public class SpaceObject {
	public static final int BLACK_HOLE			=	0x00;
	public static final int SUN					=	0x3E9;
	public static final int SMALL_SUN			=	0x3EA;
	public static final int BIG_SUN				=	0x3EB;
	public static final int WHITE_DWARF			=	0x3EC;
	public static final int RED_GIANT			=	0x3ED;
	public static final int NEUTRON_STAR		=	0x3EE;
	public static final int MOON				=	0x7D1;
	public static final int SMALL_MOON			=	0x7D2;
	public static final int BIG_MOON			=	0x7D3;
	public static final int SPIRAL_GALAXY		=	0xBB9;
	public static final int BARRED_SPIRAL_GALAXY=	0xBBA;
	public static final int ELLIPTICAL_GALAXY	=	0xBBB;
	public static final int IRREGULAR_GALAXY	=	0xBBC;
}
