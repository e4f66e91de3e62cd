package com.jme.renderer;

import com.jme.math.Quaternion;
import com.jme.math.Vector3f;

/** Stand-in for the engine's Camera: only where it stands and how it is turned. */
public class Camera {

	private Vector3f location = new Vector3f();
	private Quaternion rotation = new Quaternion();

	public Vector3f getLocation() {
		return location;
	}

	public void setFrame(Vector3f location, Quaternion rotation) {
		this.location = location.clone();
		this.rotation = rotation;
	}
}
