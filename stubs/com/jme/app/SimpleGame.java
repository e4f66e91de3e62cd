package com.jme.app;

import com.jme.light.DirectionalLight;
import com.jme.renderer.Camera;
import com.jme.scene.Node;
import com.jme.scene.state.LightState;
import com.jme.system.DisplaySystem;
import com.jme.system.PropertiesIO;
import com.jme.util.Timer;

/**
 * Stand-in for the engine's SimpleGame, written from this project's calls. It shows no dialog and
 * opens no window: start() sets up the scene and then updates it frame by frame until finish() is
 * called (a user stops the program with Ctrl-C).
 */
public abstract class SimpleGame {

	protected DisplaySystem display;
	protected PropertiesIO properties;
	protected Camera cam;
	protected Node rootNode;
	protected LightState lightState;
	protected Timer timer;
	protected float tpf;

	private int dialogBehaviour;
	private volatile boolean finished;

	/** Kept; the stand-in shows no dialog. */
	public void setDialogBehaviour(int behaviour) {
		dialogBehaviour = behaviour;
	}

	public void start() {
		properties = new PropertiesIO();
		display = new DisplaySystem();
		cam = new Camera();
		rootNode = new Node("rootNode");

		lightState = display.getRenderer().createLightState();
		DirectionalLight light = new DirectionalLight();
		light.setEnabled(true);
		lightState.attach(light);
		rootNode.setRenderState(lightState);

		timer = Timer.getTimer(properties.getRenderer());

		simpleInitGame();
		rootNode.updateGeometricState(0, true);
		rootNode.updateRenderState();

		// The timer field is read every frame, since the game may replace it.
		while (!finished) {
			timer.update();
			tpf = timer.getTimePerFrame();
			rootNode.updateGeometricState(tpf, true);
			simpleUpdate();
			simpleRender();
		}
	}

	public void finish() {
		finished = true;
	}

	protected abstract void simpleInitGame();

	protected void simpleUpdate() {
	}

	protected void simpleRender() {
	}
}
