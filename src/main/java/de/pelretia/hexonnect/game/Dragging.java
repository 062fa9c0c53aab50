/*
 * Holds one brick being moved: its game, the cell it left, and its current x and y.
 */
package de.pelretia.hexonnect.game;

final class Dragging {
	public final Game game;
	public final Brick brick;
	public float x, y;
	public Cell src;
	
	public Dragging(Game game, Brick brick, Cell src) {
		this.game = game;
		this.brick = brick;
		this.src = src;
	}
}
