package com.jme.scene;

/** Stand-in for the engine's Controller: something a spatial updates with the frame time. */
public abstract class Controller {

	public abstract void update(float time);
}
