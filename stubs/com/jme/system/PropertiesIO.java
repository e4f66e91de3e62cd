package com.jme.system;

/** Stand-in for the engine's PropertiesIO: holds only the renderer's name. */
public class PropertiesIO {

	private String renderer = "LWJGL";

	public String getRenderer() {
		return renderer;
	}
}
