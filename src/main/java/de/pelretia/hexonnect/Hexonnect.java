/*
 * Runs the single puzzle game and keeps it alive across activity restarts. onCreate publishes the
 * activity and screen-derived sizes through static fields, then takes the game from the static
 * field, else from preferences, else from the start level. It hands the game to startGame, which
 * builds the view and saves it at once. Each pause releases sounds, pauses the view and stores the
 * game as Base64 text under "currentGame"; each resume reloads levels and options, re-creates
 * sounds and resumes the view, so onResume relies on startGame having set gameView.
 */
package de.pelretia.hexonnect;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.LinearLayout;

import de.pelretia.game.AbstractActivity;
import de.pelretia.game.gui.GameViewSW;
import de.pelretia.hexonnect.game.Game;
import de.pelretia.hexonnect.game.Levels;
import de.pelretia.hexonnect.game.Options;
import de.pelretia.hexonnect.game.ScaleScrollLayer;
import de.pelretia.hexonnect.game.Sounds;
import de.pelretia.hexonnect.game.Theme;
import de.pelretia.hexonnect.game.Tutor;
import de.pelretia.util.gui.builder.LinearLayoutBuilder;

public class Hexonnect extends AbstractActivity {

    /**
     * Static, so a game still in memory from an earlier instance of this activity is reused
     * instead of being read back from preferences.
     */
    public static Game game;
    
    public static Hexonnect instance;
	public static GameViewSW gameView;
	public static float UiFactor;

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        instance = this;
        UiFactor = getUiFactor(150, 800);
        ScaleScrollLayer.SLOPE = ViewConfiguration.get(this).getScaledTouchSlop() * 5;
        Theme.Dark.activate(this);
        // 20 density-independent pixels converted to device pixels for this display.
        Tutor.DEFAULT_TEXTSIZE = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        
        if(game == null) game = loadGame();
        // Fallback when nothing was saved or decoding failed: a fresh game from the level at
        // Levels.start.
        if(game == null) game = Levels.levels.get(Levels.start).createGame(Game.CreationTypeLevel);
        
        startGame(game);
    }
    
    public void startGame(Game game){
    	Hexonnect.game = game;
    	gameView = new GameViewSW(this, game);
    	
        LinearLayout lin = new LinearLayoutBuilder(this).setOrientation(LinearLayout.VERTICAL).setGravity(Gravity.CENTER).getView();
        
        lin.addView(gameView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        this.setContentView(lin);
        
        setMenuButtonVisibility(true);
        // Saving right away puts a newly created or switched game into preferences before the
        // first pause.
        saveGame();
    }
   
    @Override
    protected void onPause() {
    	super.onPause();
    	Sounds.releaseAll();
    	gameView.pause();
    	saveGame();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	Levels.load();
    	Options.load();
    	Sounds.initAll(this);
    	gameView.resume();
    }
    
    private void saveGame(){
    	SharedPreferences prefs = instance.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // loadGame decodes with the same flag. commit() writes synchronously before onPause
        // returns.
        editor.putString("currentGame", Base64.encodeToString(game.save(), Base64.DEFAULT));
        editor.commit();
    }
    
    private Game loadGame(){
    	Game g = null;
    	try{
    	    SharedPreferences prefs = instance.getPreferences(MODE_PRIVATE);
    	    String str = prefs.getString("currentGame", null);
    	    if(str != null){
    	    	g = Game.loadGame(Base64.decode(str, Base64.DEFAULT));
    	    }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return g;
    }
}
