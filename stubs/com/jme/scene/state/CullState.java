package com.jme.scene.state;

/** Stand-in for the engine's CullState: keeps the cull mode given. */
public class CullState extends RenderState {

	public static final int CS_BACK = 2;

	private int cullMode;

	public void setCullMode(int mode) {
		cullMode = mode;
	}
}
