package com.jme.scene.state;

/** Stand-in for the engine's AlphaState: keeps the blending and alpha test values given. */
public class AlphaState extends RenderState {

	private boolean blendEnabled, testEnabled;
	private int srcFunction, dstFunction, testFunction;

	public void setBlendEnabled(boolean value) {
		blendEnabled = value;
	}

	public void setSrcFunction(int function) {
		srcFunction = function;
	}

	public void setDstFunction(int function) {
		dstFunction = function;
	}

	public void setTestEnabled(boolean value) {
		testEnabled = value;
	}

	public void setTestFunction(int function) {
		testFunction = function;
	}
}
