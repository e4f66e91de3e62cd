package com.jme.system;

import com.jme.renderer.Renderer;

/** Stand-in for the engine's DisplaySystem: opens no window and holds only its renderer. */
public class DisplaySystem {

	private final Renderer renderer = new Renderer();

	public Renderer getRenderer() {
		return renderer;
	}
}
