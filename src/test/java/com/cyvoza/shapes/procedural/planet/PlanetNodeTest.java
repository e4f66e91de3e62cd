/*
 * Checks which already attached nodes attachPlanetNode and attachPlanetSegment detach when a new
 * child takes an overlapping slot.
 */
package com.cyvoza.shapes.procedural.planet;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class PlanetNodeTest {

	@Test
	void upperLeftReplacesTheLeftSlotOfAnUpperHalf() {
		PlanetNode node = new PlanetNode("n"), half = new PlanetNode("half"), left = new PlanetNode("left");
		node.attachPlanetNode(half, PlanetNode.UP);
		// UPPERLEFT overlaps UP, so the half node loses its parent.
		node.attachPlanetNode(left, PlanetNode.UPPERLEFT);
		assertNull(half.getParent());
		assertSame(node, left.getParent());
	}

	@Test
	void fifteenFillsTheUpperHalfOnly() {
		PlanetNode node = new PlanetNode("n"), all = new PlanetNode("all"), lower = new PlanetNode("lower");
		SimpleSphereSegment right = new SimpleSphereSegment("right");
		// Slot 15 survives a DOWN attach but is replaced by an UPPERRIGHT segment, while the lower
		// node stays in place, so segments and nodes share slots.
		node.attachPlanetNode(all, 15);
		node.attachPlanetNode(lower, PlanetNode.DOWN);
		assertSame(node, all.getParent());
		node.attachPlanetSegment(right, PlanetNode.UPPERRIGHT);
		assertNull(all.getParent());
		assertSame(node, lower.getParent());
		assertSame(node, right.getParent());
	}
}
