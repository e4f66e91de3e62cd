package com.jme.scene;

import java.util.ArrayList;

/** Stand-in for the engine's Node: a spatial with an ordered list of children. */
public class Node extends Spatial {

	protected final ArrayList<Spatial> children = new ArrayList<Spatial>();

	public Node() {
		super(null);
	}

	public Node(String name) {
		super(name);
	}

	/** Takes the child from its former parent, if any, and returns the number of children. */
	public int attachChild(Spatial child) {
		if (child.parent != null)
			child.parent.detachChild(child);
		child.parent = this;
		children.add(child);
		return children.size();
	}

	/** Returns the index the child had, or -1 when it is not a child of this node. */
	public int detachChild(Spatial child) {
		int index = children.indexOf(child);
		if (index >= 0)
			detachChildAt(index);
		return index;
	}

	/** Returns the detached child, or null when there is no child at that index. */
	public Spatial detachChildAt(int index) {
		if (index < 0 || index >= children.size())
			return null;
		Spatial child = children.remove(index);
		child.parent = null;
		return child;
	}

	public int getQuantity() {
		return children.size();
	}

	public Spatial getChild(int index) {
		return children.get(index);
	}

	/** The first child of that name, looking through each child and then its subtree. */
	public Spatial getChild(String name) {
		for (Spatial child : children) {
			if (name.equals(child.getName()))
				return child;
			if (child instanceof Node) {
				Spatial found = ((Node) child).getChild(name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public void updateWorldData(float time) {
		super.updateWorldData(time);
		for (Spatial child : children)
			child.updateGeometricState(time, false);
	}

	/** Refreshes the children's world bounds and encloses them all. */
	public void updateWorldBound() {
		worldBound = null;
		for (Spatial child : children) {
			child.updateWorldBound();
			if (child.worldBound != null)
				worldBound = worldBound == null ? child.worldBound : worldBound.merge(child.worldBound);
		}
	}
}
