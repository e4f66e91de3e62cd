package com.jme.light;

import com.jme.math.Vector3f;
import com.jme.scene.Node;

/** Stand-in for the engine's SimpleLightNode: its light shines along the node's world z axis. */
public class SimpleLightNode extends Node {

	private final DirectionalLight light;

	public SimpleLightNode(String name, DirectionalLight light) {
		super(name);
		this.light = light;
	}

	public void updateWorldData(float time) {
		super.updateWorldData(time);
		light.setDirection(worldRotation.mult(new Vector3f(0, 0, 1)));
	}
}
