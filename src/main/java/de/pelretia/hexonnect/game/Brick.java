/*
 * Models one hexagonal tile: per side a pipe colour, connection type and mirror flag, plus
 * per-side match results that Cell.check writes from the neighbouring tiles. A turn shifts the
 * side arrays at once and records the turn as a pending angle in rotate. calc shrinks that angle
 * each frame and, at zero, has the game re-check, so connections made by a turn count only after
 * the animation. startRotate and drawConnected are both synchronized on the tile, so a draw never
 * sees the trial shifts inside startRotate.
 */
package de.pelretia.hexonnect.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import de.pelretia.util.gui.PaintBuilder;

import java.io.Serializable;

public class Brick implements Serializable{
	private static final long serialVersionUID = 4540631312842724170L;
	
	/**
	 * Mixed centre colour, set by Cell.check; being transient it reads 0, not -1, after
	 * deserialization until the next check.
	 */
	public transient int color = -1;
	/**
	 * Pipe colour per side, 0 meaning no pipe; -1, opaque white, matches any non-zero colour in
	 * Cell.check.
	 */
	public int[] colors = new int[]{0,0,0,0,0,0};
	public int[] nColors = new int[]{0,0,0,0,0,0};
	
	public int[] conTypes = new int[]{0,0,0,0,0,0};
	public boolean[] conMirrored = new boolean[]{false,false,false,false,false,false};
	public boolean[] connected = new boolean[]{false,false,false,false,false,false};
	public boolean[] connectedNoAnimation = new boolean[]{false,false,false,false,false,false};
	
	public transient boolean finished;
	
	transient int connectionsTotal = 0;
	transient int connectionNums = 0;
	transient int connectionNumNoAnim = 0;
	public boolean fixed;
	public boolean locked;
	/**
	 * Pending animation angle in degrees: the arrays already hold the new orientation, drawing
	 * turns back by this amount, and calc brings it to zero.
	 */
	public transient int rotate;
	
	private Game game;
	
	public static int effectAlpha;
	
	public final static Paint centerPaintStroke = new PaintBuilder()
	.setColor(0xffffffff)
	.setAntiAlias(true)
	.setStyle(Paint.Style.STROKE)
	.setStrokeWidth(3)
	.setXfermode(PorterDuff.Mode.SRC)
	.getPaint();
	public final static Paint centerPaintFill = new PaintBuilder()
	.setColor(0xffffffff)
	.setAntiAlias(false)
	.setStyle(Paint.Style.FILL)
	.setXfermode(PorterDuff.Mode.SRC)
	.getPaint();
	public final static Paint pipePaintStroke = new PaintBuilder()
	.setColor(0xffffffff)
	.setAntiAlias(true)
	.setStyle(Paint.Style.STROKE)
	.setStrokeWidth(2)
	.setXfermode(PorterDuff.Mode.SRC)
	.getPaint();
	public final static Paint pipePaintFill = new PaintBuilder()
	.setColor(0xffffffff)
	.setAntiAlias(false)
	.setStyle(Paint.Style.FILL)
	.setXfermode(PorterDuff.Mode.SRC_OVER)
	.getPaint();
	
	/**
	 * Radial gradients of radius 174, just past the 173.2 reach of Xs and Ys, laid over connected
	 * pipes that touch a wildcard: C is opaque near the centre and fades out, N is clear until it
	 * turns opaque toward the far end, CN is both.
	 */
	public final static Paint magicPaintFillC = new PaintBuilder(pipePaintFill)
	.setXfermode(PorterDuff.Mode.SRC_OVER)
	.setShader(new RadialGradient(0, 0, 174, new int[]{0xffffffff, 0xffffff, 0xffffff, 0xffffff}, new float[]{0.1f,0.4f,0.6f,0.9f},Shader.TileMode.CLAMP))
	.getPaint();
	public final static Paint magicPaintFillN = new PaintBuilder(pipePaintFill)
	.setXfermode(PorterDuff.Mode.SRC_OVER)
	.setShader(new RadialGradient(0, 0, 174, new int[]{0xffffff, 0xffffff, 0xffffff,0xffffffff}, new float[]{0.1f,0.4f,0.6f,0.9f},Shader.TileMode.CLAMP))
	.getPaint();
	public final static Paint magicPaintFillCN = new PaintBuilder(pipePaintFill)
	.setXfermode(PorterDuff.Mode.SRC_OVER)
	.setShader(new RadialGradient(0, 0, 174, new int[]{0xffffffff, 0xffffff, 0xffffff,0xffffffff}, new float[]{0.1f,0.4f,0.6f,0.9f},Shader.TileMode.CLAMP))
	.getPaint();
	
	public final static Paint cellPaint1 = new PaintBuilder()
	.setColor(0xff333333)
	.setAntiAlias(true)
	.setStyle(Paint.Style.STROKE)
	.setStrokeWidth(5)
	.setXfermode(PorterDuff.Mode.SRC)
	.getPaint();
	
	public final static Paint cellPaint2 = new PaintBuilder()
	.setColor(0xff222222)
	.setStyle(Paint.Style.FILL)
	.setXfermode(PorterDuff.Mode.SRC)
	.getPaint();
	public final static Paint cellPaint3 = new PaintBuilder()
	.setColor(0xffff7777)
	.setStyle(Paint.Style.FILL)
	.setXfermode(PorterDuff.Mode.MULTIPLY)
	.getPaint();
	public final static Paint partPaint = new PaintBuilder()
	.setColor(0x77777777)
	.setStyle(Paint.Style.FILL)
	.getPaint();
	
	public final static float[] Xs = new float[]{
		0,150,150,0,-150,-150
	};
	public final static float[] Ys = new float[]{
		-173.2f,-86.6f,86.6f,173.2f,86.6f,-86.6f
	};
	
	public void drawBg(Canvas canvas, float x, float y, boolean rot){
		if(fixed) return;
		
		canvas.save();
		canvas.translate(x, y);
		canvas.drawPath(Paths.hexagon90, cellPaint2);
		cellPaint1.setColor(0xff666666);
		cellPaint1.setStrokeWidth(4);
		canvas.drawPath(Paths.hexagon90, cellPaint1);
		cellPaint1.setColor(0xff999999);
		cellPaint1.setStrokeWidth(2);
		canvas.drawPath(Paths.hexagon90, cellPaint1);
		canvas.restore();
	}
	
	public synchronized void drawConnected(Canvas canvas, float x, float y, boolean rot){
		if(rot) drawBg(canvas, x, y, rot);
		canvas.save();
		canvas.translate(x, y);
		
		if(locked){
			canvas.drawPath(Paths.hexagon95, cellPaint3);
		}
		if(rot && rotate != 0){
			canvas.rotate(-rotate);
		}
		
		if(finished){
			centerPaintFill.setColor(color & 0xaaffffff);
			canvas.drawPath(Paths.hexagon30, centerPaintFill);
		}
		centerPaintStroke.setColor(color);
		canvas.drawPath(Paths.hexagon30, centerPaintStroke);
		
		
		for(int i=0;i<colors.length;i++){
			
			if(colors[i] != 0){
				int type = conTypes[i];
				if(conMirrored[i]) type += 10;
				
				Path p = Paths.connections[type][i];
				if(connected[i]){
					// A connected pair is drawn once: sides 0, 1 and 5 draw a long pipe reaching
					// into the neighbour, while sides 2, 3 and 4, which face those sides of
					// neighbours, draw nothing.
					if(i==2||i==3||i==4) p = null;
					else p = Paths.connectionsLong[type][i];
				}
			
				if(p != null){
					int c = colors[i];
					int nc = nColors[i];
					if(c == -1 && connected[i] && nColors != null) c = nc;
					
					if(c == Color.BLUE) c = 0xff2222ff;
					pipePaintFill.setColor(c & (connected[i] ? 0xccffffff : 0xaaffffff));
					canvas.drawPath(p, pipePaintFill);
					
					if(connected[i]){
						if(c == -1 && nc == -1){
							canvas.drawPath(p, magicPaintFillCN);
						}
						else if(colors[i] == -1)
							canvas.drawPath(p, magicPaintFillC);
						else if(nc == -1)
							canvas.drawPath(p, magicPaintFillN);
					}
					
					pipePaintStroke.setColor(c);
					canvas.drawPath(p, pipePaintStroke);
				}
			}
		}
		
		canvas.restore();
	}
	
	public void drawEffects(Canvas canvas, float x, float y){
		
	}
	
	public Brick(Game game) {
		super();
		this.game = game;
	}

	/**
	 * With autoRotate it tries all six one-step shifts, counting matches via cell.check regardless
	 * of motion: turning left picks the first step count that connects anything, turning right the
	 * highest of 1 to 5, or 6 if only the current orientation connects. Without a match left uses
	 * 1 and right uses 5, which equals one step back. Six trial shifts leave the arrays as they
	 * started.
	 */
	public synchronized void startRotate(Cell cell, boolean right){
		int max = -1;
		
		if(Options.autoRotate){
			for(int i=1;i<7;i++){
				rotateColors();
				cell.check(false);
				if(connectionNumNoAnim > 0){
					if(max == -1 || (right && i!= 6)) max = i;
				}
			}
		}
		
		if(max == -1){
			if(right) max = 5;
			else max = 1;
		}
		
		// Example: right with max 2 shifts twice, which equals four steps back, so rotate changes
		// by -240; left with max 1 changes it by +60.
		int a = right ? (max==6 ? -360 : (6 - max) * -60) : max*60;
		rotate += a;
		
		for(int i=0;i<max;i++) rotateColors();
		
		game.check(false);
		game.mustRedraw = true;
	}
	
	/**
	 * Moves each side's colour, type and mirror flag to the next index, side 5 wrapping to 0;
	 * connection flags stay until the next check.
	 */
	public void rotateColors(){
		int c = colors[5];
		int t = conTypes[5];
		boolean m = conMirrored[5];
		
		for(int i=5;i>0;i--){
			colors[i] = colors[i-1];
			conTypes[i] = conTypes[i-1];
			conMirrored[i] = conMirrored[i-1];
		}
		
		colors[0] = c;
		conTypes[0] = t;
		conMirrored[0] = m;
	}
	
	/**
	 * Called per frame: steps rotate toward zero by max(4, |rotate|/8 + 4), so 60 becomes 49, then
	 * 39; a step that crosses zero stops at zero.
	 */
	public void calc(){
		if(rotate == 0) return;
		
		boolean pos = rotate > 0;
		rotate -= (pos ? 1 : -1) * Math.max(4, Math.abs(rotate)/8+4);
		if(pos != rotate > 0) rotate = 0;
		
		// Only now does check(true) count the new connections, since connected needs rotate 0, and
		// play its sound.
		if(rotate == 0){
			game.check(true);
			game.mustRedraw = true;
		}
	}
}
