package com.jme.animation;

import java.util.Map;
import java.util.TreeMap;

import com.jme.math.Quaternion;
import com.jme.scene.Controller;
import com.jme.scene.Spatial;

/**
 * Stand-in for the engine's SpatialTransformer, written from this project's calls: rotation keys
 * in time for a number of objects. Each update advances the time, starts over after the last key,
 * and gives every object the rotation between the keys around that time, along the shorter arc.
 */
public class SpatialTransformer extends Controller {

	private final Spatial[] objects;
	/** Key time to one rotation per object; null where that object has no key at that time. */
	private final TreeMap<Float, Quaternion[]> keys = new TreeMap<Float, Quaternion[]>();
	private float time;

	public SpatialTransformer(int numObjects) {
		objects = new Spatial[numObjects];
	}

	/** This project's objects have no parent among the transformer's objects (parentIndex -1). */
	public void setObject(Spatial object, int index, int parentIndex) {
		objects[index] = object;
	}

	public void setRotation(int index, float time, Quaternion rotation) {
		Quaternion[] rotations = keys.get(time);
		if (rotations == null)
			keys.put(time, rotations = new Quaternion[objects.length]);
		rotations[index] = rotation;
	}

	/** Fills each object's missing keys from its nearest keys before and after. */
	public void interpolateMissing() {
		Float[] times = keys.keySet().toArray(new Float[0]);
		for (int index = 0; index < objects.length; index++) {
			for (int k = 0; k < times.length; k++) {
				if (keys.get(times[k])[index] != null)
					continue;
				int before = k - 1, after = k + 1;
				while (before >= 0 && keys.get(times[before])[index] == null)
					before--;
				while (after < times.length && keys.get(times[after])[index] == null)
					after++;
				if (before < 0 && after == times.length)
					continue;
				if (before < 0)
					before = after;
				if (after == times.length)
					after = before;
				float t = before == after ? 0 : (times[k] - times[before]) / (times[after] - times[before]);
				keys.get(times[k])[index] = new Quaternion().slerp(keys.get(times[before])[index],
						keys.get(times[after])[index], t);
			}
		}
	}

	public void update(float tpf) {
		if (keys.isEmpty())
			return;
		time += tpf;
		float last = keys.lastKey();
		if (time > last)
			time = last > 0 ? time % last : 0;
		Map.Entry<Float, Quaternion[]> before = keys.floorEntry(time), after = keys.ceilingEntry(time);
		if (before == null)
			before = after;
		float span = after.getKey() - before.getKey();
		float t = span == 0 ? 0 : (time - before.getKey()) / span;
		for (int index = 0; index < objects.length; index++) {
			Quaternion from = before.getValue()[index], to = after.getValue()[index];
			if (objects[index] != null && from != null && to != null)
				objects[index].setLocalRotation(new Quaternion().slerp(from, to, t));
		}
	}
}
