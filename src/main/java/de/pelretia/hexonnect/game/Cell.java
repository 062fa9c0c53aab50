/*
 * Represents one board position that holds at most one Brick and turns touch input into brick
 * moves. A click or long press rotates or locks the brick; in shuffle mode a drag lifts it out,
 * leaving the cell empty, and the drop swaps it into another cell. check compares each coloured
 * side with the facing side of the neighbour in that direction and writes the results and the
 * mixed centre colour into the brick. Screen position and neighbour links are transient and
 * rebuilt by init.
 */
package de.pelretia.hexonnect.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;

import de.pelretia.util.gui.Controller;
import de.pelretia.util.gui.Interactable;
import de.pelretia.util.gui.PaintBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class Cell extends Interactable implements Serializable {
	private static final long serialVersionUID = 4800197661035319122L;
	
	Brick brick;
	Game game;
	
	int x;
	int y;
	int dst = -1;
	transient float sx, sy;
	transient float dragX, dragY;
	transient Cell[] neighbours;
	
	public final static Paint clearFill = new PaintBuilder()
	.setColor(0xff000000)
	.setAntiAlias(false)
	.setStyle(Paint.Style.FILL)
	.setXfermode(PorterDuff.Mode.SRC)
	.getPaint();
	
	public Cell(Game game, int x, int y) {
		super();
		this.game = game;
		this.x = x;
		this.y = y;
		init();
		brick = new Brick(game);
	}
	
	public void init(){
		sx = HexagonHelper.x(x, y);
		sy = HexagonHelper.y(x, y);
		neighbours = new Cell[6];
	}
	
	/**
	 * After loading, neighbours holds six nulls, so check finds no connections until the links are
	 * set again.
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        init();
	}

	@Override
	public int containsPoint(Controller.ScaleablePoint point) {
		point.scale(game.matrixI);
		int dx = (int) (point.sx - sx);
		int dy = (int) (point.sy - sy);
		int dst = dx*dx+dy*dy;
		// Squared distance from the centre in board units; 100 units or more gives
		// Integer.MAX_VALUE, so dx 60, dy 80, giving 10000, already does.
		if(dst >= 10000) dst = Integer.MAX_VALUE;
		return dst;
	}
	
	@Override
	public void onDragStarted(View view, Pointer pointer) {
		Brick b = brick;
		if(b == null) return;
		if(!game.shuffle || b.fixed || b.locked) return;
		
		// The cell stays empty during the drag, so drawConnections clears it and check skips it.
		brick = null;
		
		pointer.data = new Dragging(game, b, this);
		game.dragging.add((Dragging) pointer.data);
		
		for(int i=0;i<6;i++){
			b.connectedNoAnimation[i] = b.connected[i] = false;
		}
		b.connectionNums = b.connectionNumNoAnim = 0;
		onDrag(view, pointer);
		
		game.check(true);
		game.mustRedraw = true;
		Sounds.upgrade.play(1, 1);
	}
	
	@Override
	public void onDrag(View view, Pointer pointer) {
		if(pointer.data instanceof Dragging){
			pointer.scale(game.matrixI);
			Dragging d = (Dragging) pointer.data;
			d.x = pointer.sx;
			d.y = pointer.sy;
		}
	}
	
	@Override
	public void onDragEnded(View view, Pointer pointer) {
		if(pointer.data instanceof Dragging){
			Dragging d = (Dragging) pointer.data;
			Sounds.click.play(1, 1);
		
			Interactable t = pointer.canceled ? null : game.controller.layers[2].getInteractable(pointer);
			if(t instanceof Cell){
				Cell c = (Cell) t;
				
				if(c == this || d.brick.locked || d.brick.fixed || (c.brick != null && (c.brick.locked || c.brick.fixed))){
					// Revert
					d.src.brick = d.brick;
				}
				else {
					// Dropping on a cell whose brick another pointer is dragging: that drag's
					// source becomes this drag's source, which is emptied below, so its later
					// revert fills the freed cell. E.g. A lifts from P, B from Q, A drops on Q: P
					// empties and B now returns to P.
					if(c.brick == null){
						for(Dragging d2 : game.dragging){
							if(d2.src == c) d2.src = d.src;
						}
					}
					// Swap; the source gets null if the target was empty.
					d.src.brick = c.brick;
					c.brick = d.brick;
				}
			}
			else{
				// Revert
				d.src.brick = d.brick;
			}
			
			game.dragging.remove(d);
			
			game.check(true);
			game.mustRedraw = true;
		}
	}
	
	
	@Override
	public void onClicked(View view, Pointer pointer) {
		Brick b = brick;
		if(b == null) return;
		if(!game.rotate || !pressing || b.fixed || b.locked || pointer.canceled) return;
		
		Sounds.swosh.play(1, 1);
		b.startRotate(this, false);
	}
	
	@Override
	public boolean onLongPressed(View view, Pointer pointer) {
		Brick b = brick;

		if(b!=null){
			// LONG_LOCK toggles the lock; LONG_ROTATE_CCW turns the brick right. Either way the
			// press counts as handled.
			if(Options.longclick == Options.LONG_LOCK){
				// A locked brick may still be unlocked here; only fixed bricks are excluded.
				if((game.rotate || game.shuffle) && pressing && !b.fixed){
					Sounds.hit.play(1, 1);
					b.locked = !b.locked;
					game.mustRedraw = true;
				}
			}
			if(Options.longclick == Options.LONG_ROTATE_CCW){
				if(game.rotate && pressing && !b.fixed){
					Sounds.swosh.play(1, 1);
					b.startRotate(this, true);
				}
			}
		}

		return true;
	}

	@Override
	public String toString() {
		return "Cell{"+x+","+y+"}";
	}
	
	public void drawBg(Canvas canvas){
		Brick b = brick;
		if(b != null) b.drawBg(canvas, sx, sy, false);
	}
	
	public void drawConnections(Canvas canvas){
		Brick b = brick;
		if(b != null) b.drawConnected(canvas, sx, sy, false);
		else clearBg(canvas, sx, sy);
	}
	
	public void drawEffects(Canvas canvas){
		Brick b = brick;
		if(b != null) b.drawEffects(canvas, sx, sy);
	}
	
	public void drawRotate(Canvas canvas){
		Brick b = brick;
		// Only turning bricks are drawn here, with rot true, which also repaints their background
		// under the rotated pipes.
		if(b != null && b.rotate != 0) b.drawConnected(canvas, sx, sy, true);
	}
	
	public void clearBg(Canvas canvas, float x, float y){
		canvas.save();
		canvas.translate(x, y);
		canvas.drawPath(Paths.hexagon95, clearFill);
		canvas.restore();
	}
	
	public void clearBgBig(Canvas canvas){
		canvas.save();
		canvas.translate(sx, sy);
		canvas.drawPath(Paths.hexagon100, clearFill);
		canvas.restore();
	}
	
	public void drawPoligon(Canvas canvas, float x, float y, int size, Paint paint){
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.translate(x, y);
		canvas.scale(size, size);
		canvas.drawPath(Paths.hexagon, paint);
		canvas.restore();
	}
	
	public boolean check(boolean user){
		Brick b = brick;
		if(b != null){
			int r = 0, g = 0, bl = 0;
			int oldConnectionNums = b.connectionNums;
			
			b.finished = true;
			b.connectionNumNoAnim = 0;
			b.connectionsTotal = 0;
			b.connectionNums = 0;
			
			for(int i=0;i<6;i++){
				b.connectedNoAnimation[i] = b.connected[i] = false;
				if(b.colors[i] == 0) continue;
				
				Cell c = neighbours[i];
				if(c != null){
					Brick cb = c.brick;
				
					if(cb != null){
						int col = b.colors[i];
						int ncol = cb.colors[(i+3)%6];
						
						// Side i faces the neighbour's side (i+3)%6, e.g. 1 against 4. Colours
						// match when equal or when one is 0xffffffff and the other non-zero; types
						// must also be equal, and the type must need no mirroring or exactly one
						// of the two sides be mirrored.
						b.connectedNoAnimation[i] = 
							(col == ncol) || 
							(col == 0xffffffff && ncol != 0) || 
							(ncol == 0xffffffff && col != 0);
						
						b.connectedNoAnimation[i] &= b.conTypes[i] == cb.conTypes[(i+3)%6];
						b.connectedNoAnimation[i] &= Paths.connectionsMirrored[b.conTypes[i]] || (b.conMirrored[i] != cb.conMirrored[(i+3)%6]);
						b.connected[i] = b.connectedNoAnimation[i] && cb.rotate == 0 && b.rotate == 0;
						b.nColors[i] = ncol;
					}
				}
				
				// Uncoloured sides skip this through continue, so finished means every coloured
				// side is connected; a brick without colours stays finished.
				b.finished &= b.connected[i];
				if(b.connected[i]){
					r += (b.colors[i] >> 16) & 0xff;
					g += (b.colors[i] >> 8) & 0xff;
					bl += (b.colors[i] >> 0) & 0xff;
					
					b.connectionNums++;
				}
				
				if(b.connectedNoAnimation[i])
					b.connectionNumNoAnim++;
				
				b.connectionsTotal++;
			}
			
			// Sums the channels of connected sides and scales so the strongest reaches 255: red
			// 0xffff0000 plus green 0xff00ff00 gives r 255, g 255, bl 0, so 0xffffff00.
			if(b.connectionNums != 0){
				int max = Math.max(r, Math.max(g, bl));
				b.color = 0xff000000 | 
					(255*r/max) << 16 |
					(255*g/max) << 8 |
					(255*bl/max) << 0;
			}
			else{
				b.color = 0xff777777;
			}
			
			if(user && b.connectionNums > oldConnectionNums){
				Sounds.pop.play(1, 1);
			}
			// True only for a fully connected brick at rest; an empty cell gives false.
			return b.finished && b.rotate == 0;
		}
		else return false;
	}
	
	public void calc(){
		Brick b = brick;
		if(b != null) b.calc();
	}
}
