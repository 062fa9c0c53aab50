/*
 * A mutable pair of integer coordinates with public fields.
 */
package de.pelretia.geo;

public class Point {
	public int x, y;
}
