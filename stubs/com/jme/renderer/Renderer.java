package com.jme.renderer;

import com.jme.scene.state.AlphaState;
import com.jme.scene.state.CullState;
import com.jme.scene.state.LightState;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.ShadeState;
import com.jme.scene.state.ZBufferState;

/** Stand-in for the engine's Renderer: it creates render states and draws nothing (no window, no GL). */
public class Renderer {

	public AlphaState createAlphaState() {
		return new AlphaState();
	}

	public CullState createCullState() {
		return new CullState();
	}

	public LightState createLightState() {
		return new LightState();
	}

	public MaterialState createMaterialState() {
		return new MaterialState();
	}

	public ShadeState createShadeState() {
		return new ShadeState();
	}

	public ZBufferState createZBufferState() {
		return new ZBufferState();
	}
}
