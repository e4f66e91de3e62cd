package com.jme.scene;

import java.util.ArrayList;
import java.util.HashMap;

import com.jme.bounding.BoundingSphere;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.scene.state.RenderState;

/**
 * Stand-in for the engine's Spatial, written from this project's calls: a named element of the
 * scene graph with a local and a world transform (translation and rotation), controllers and
 * render states. Nothing is drawn.
 */
public abstract class Spatial {

	protected String name;
	protected Node parent;
	protected Vector3f localTranslation = new Vector3f();
	protected Quaternion localRotation = new Quaternion();
	protected Vector3f worldTranslation = new Vector3f();
	protected Quaternion worldRotation = new Quaternion();
	protected BoundingSphere worldBound;

	private final ArrayList<Controller> controllers = new ArrayList<Controller>();
	/** One state of each kind. */
	private final HashMap<Class<?>, RenderState> renderStates = new HashMap<Class<?>, RenderState>();

	public Spatial(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Node getParent() {
		return parent;
	}

	public Vector3f getLocalTranslation() {
		return localTranslation;
	}

	public void setLocalTranslation(Vector3f translation) {
		localTranslation = translation;
	}

	public Quaternion getLocalRotation() {
		return localRotation;
	}

	public void setLocalRotation(Quaternion rotation) {
		localRotation = rotation;
	}

	public void addController(Controller controller) {
		controllers.add(controller);
	}

	/** Runs the controllers, then updates the world data (and, in a node, the children). */
	public void updateGeometricState(float time, boolean initiator) {
		for (Controller controller : controllers)
			controller.update(time);
		updateWorldData(time);
	}

	/** The world transform is the parent's world transform applied to the local one. */
	public void updateWorldData(float time) {
		if (parent == null) {
			worldRotation = new Quaternion().mult(localRotation);
			worldTranslation = localTranslation.clone();
		} else {
			worldRotation = parent.worldRotation.mult(localRotation);
			worldTranslation = parent.worldRotation.mult(localTranslation).add(parent.worldTranslation);
		}
	}

	public void setRenderState(RenderState state) {
		renderStates.put(state.getClass(), state);
	}

	/** The stand-in draws nothing, so there are no combined states to gather for drawing. */
	public void updateRenderState() {
	}

	public abstract void updateWorldBound();
}
