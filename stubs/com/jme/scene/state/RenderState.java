package com.jme.scene.state;

/** Stand-in for the engine's RenderState: a state that can be switched on and off. */
public abstract class RenderState {

	protected boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
