/*
 * Corner offsets of a unit hexagon and a grid-to-pixel mapping where odd rows shift half a column.
 */
package de.pelretia.hexonnect.game;

public class HexagonHelper {

	public final static float hexHeight100 = 86.6f;
	public final static float hexHeight = 0.866f;
	/**
	 * Six corners clockwise from top-left on screen; consecutive entries form one edge.
	 */
	final public static float[] Xs = {-.5f, .5f, 1, .5f, -.5f, -1};
	final public static float[] Ys = {-hexHeight, -hexHeight, 0, hexHeight, hexHeight, 0};

	public static float x(float x, float y) {
		return 200f + x * 300f + (y % 2 != 0 ? 150 : 0);
	}
	public static float y(float x, float y) {
		return 200f + y * hexHeight100;
	}
}
