package com.jme.scene.state;

import java.util.ArrayList;

import com.jme.light.DirectionalLight;

/** Stand-in for the engine's LightState: the lights attached to it. */
public class LightState extends RenderState {

	private final ArrayList<DirectionalLight> lights = new ArrayList<DirectionalLight>();

	public boolean attach(DirectionalLight light) {
		return !lights.contains(light) && lights.add(light);
	}

	public void detachAll() {
		lights.clear();
	}
}
