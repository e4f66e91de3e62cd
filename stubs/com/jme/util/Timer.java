package com.jme.util;

/** Stand-in for the engine's Timer: wall-clock time since the timer was made. */
public class Timer {

	private final long start = System.nanoTime();
	private long previous = start;
	private long last = start;

	/** A new timer counting from now; the stand-in has one kind of timer for every renderer. */
	public static Timer getTimer(String renderer) {
		return new Timer();
	}

	/** Takes the time of a new frame. */
	public void update() {
		previous = last;
		last = System.nanoTime();
	}

	/** Seconds from the timer's making to the last update. */
	public float getTimeInSeconds() {
		return (last - start) / 1e9f;
	}

	/** Seconds between the last two updates. */
	public float getTimePerFrame() {
		return (last - previous) / 1e9f;
	}
}
