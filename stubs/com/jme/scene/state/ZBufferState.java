package com.jme.scene.state;

/** Stand-in for the engine's ZBufferState: keeps whether depth is written. */
public class ZBufferState extends RenderState {

	private boolean writable = true;

	public void setWritable(boolean value) {
		writable = value;
	}
}
