/*
 * Adds nothing to AudioLaunchModelClass except its own type and serialization id.
 */
package com.quavivo.legendofficial.legend;

/**
 * One video built by parsetrailers: the same snippet fields as a playlist video.
 */
public class TrailersModelClass extends AudioLaunchModelClass {

	private static final long serialVersionUID = -2470357106623860218L;
}
