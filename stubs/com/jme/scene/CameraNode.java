package com.jme.scene;

import com.jme.renderer.Camera;

/** Stand-in for the engine's CameraNode: a node whose world transform places its camera. */
public class CameraNode extends Node {

	private final Camera camera;

	public CameraNode(String name, Camera camera) {
		super(name);
		this.camera = camera;
	}

	public void updateWorldData(float time) {
		super.updateWorldData(time);
		camera.setFrame(worldTranslation, worldRotation);
	}
}
