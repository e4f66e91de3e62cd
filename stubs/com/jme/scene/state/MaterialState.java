package com.jme.scene.state;

import com.jme.renderer.ColorRGBA;

/** Stand-in for the engine's MaterialState: keeps the material colours given. */
public class MaterialState extends RenderState {

	/**
	 * Unlike the engine's MaterialState, this stub has no getters, so these values cannot be read
	 * back.
	 */
	private ColorRGBA ambient, diffuse, specular, emissive;
	private float shininess;

	public void setAmbient(ColorRGBA color) {
		ambient = color;
	}

	public void setDiffuse(ColorRGBA color) {
		diffuse = color;
	}

	public void setSpecular(ColorRGBA color) {
		specular = color;
	}

	public void setEmissive(ColorRGBA color) {
		emissive = color;
	}

	public void setShininess(float value) {
		shininess = value;
	}
}
