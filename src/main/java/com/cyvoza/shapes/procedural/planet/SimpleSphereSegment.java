/*
 * A scene node for one sphere segment, with a public composite mesh surface field that starts as
 * null.
 */
package com.cyvoza.shapes.procedural.planet;

import com.jme.scene.CompositeMesh;
import com.jme.scene.Node;

public class SimpleSphereSegment extends Node {
	private static final long serialVersionUID = 1L;
	
	public CompositeMesh surface = null;
	
	public SimpleSphereSegment(String name) {
		super(name);
	}
}
