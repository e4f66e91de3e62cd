package com.jme.scene.state;

/** Stand-in for the engine's ShadeState: keeps the shading mode given. */
public class ShadeState extends RenderState {

	public static final int SS_SMOOTH = 1;

	private int shade;

	public void setShade(int mode) {
		shade = mode;
	}
}
