/*
 * A scene node type that adds no members beyond those of Node.
 */
package com.cyvoza.shapes.procedural.planet;

import com.jme.scene.Node;

public class PlanetOctant extends Node {

	private static final long serialVersionUID = 1L;
}
