/*
 * Builds the in-game dialogs on top of the shared activity Hexonnect.instance: the main menu,
 * level list, game-over prompt, game generator, options and credits. Each show method fills an
 * AlertDialog.Builder with a list or an inflated layout. It then wires listeners that either start
 * a game through startGame with a Config and a creation type, or open another of these menus.
 * Configs come from Levels.levels, Predefined values or stored settings. Level entries are copied
 * before they are changed, while the generator edits the loaded Config and Predefined configs in
 * place. Dialogs are shown before the list and button listeners that dismiss them are attached,
 * because those listeners need the shown dialog.
 */
package de.pelretia.hexonnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import de.pelretia.hexonnect.game.Config;
import de.pelretia.hexonnect.game.FieldShape;
import de.pelretia.hexonnect.game.Game;
import de.pelretia.hexonnect.game.Levels;
import de.pelretia.hexonnect.game.Options;
import de.pelretia.hexonnect.game.Predefined;
import de.pelretia.hexonnect.game.SolutionView;
import de.pelretia.util.graphics.Colors;
import de.pelretia.util.gui.PaintBuilder;
import de.pelretia.util.gui.builder.CheckBoxBuilder;
import de.pelretia.util.gui.builder.LinearLayoutBuilder;
import de.pelretia.util.gui.builder.TextViewBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds only static methods, each reading the activity from Hexonnect.instance, so they can be
 * called only while that instance is set.
 */
public class Menu {
	
	/**
	 * Callback for showList; it receives the dialog so the handler can dismiss it after acting on
	 * the chosen text.
	 */
	private interface ListClickListener {
		public void onClick(AlertDialog dialog, String item);
	}

	/**
	 * Shows a list dialog titled with the app name, with Continue, Restart and Quit buttons, and
	 * returns it so callers can add more listeners. Null entries in items are dropped, which lets
	 * callers pass optional items. The click handler reads from the filtered itemList, so
	 * positions match the rows shown.
	 */
	private static AlertDialog showList(final ListClickListener listener, String... items) {
		final Hexonnect hexPipe = Hexonnect.instance;
		final AlertDialog.Builder builder = new AlertDialog.Builder(hexPipe);
		builder.setTitle(hexPipe.getResources().getString(R.string.app_name));
		final ListView list = new ListView(hexPipe);
		final ArrayList<String> itemList = new ArrayList<String>();
		for (String item : items) {
			if (item != null) itemList.add(item);
		}
		list.setAdapter(new ArrayAdapter<String>(hexPipe, android.R.layout.simple_list_item_1, itemList));
		builder.setView(list);
		// A null listener just closes the dialog and returns to the current game.
		builder.setPositiveButton("Continue", null);
		builder.setNeutralButton("Restart", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Restart rebuilds the game from its Config and its creation type; with no game
				// running the button only closes the dialog.
				if (Hexonnect.game != null)
					Hexonnect.instance.startGame(Hexonnect.game.config.createGame(Hexonnect.game.creationType));
			}
		});
		builder.setNegativeButton("Quit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Hexonnect.instance.finish();
			}
		});
		
		// The dialog must exist before the item listener is set, since the listener hands it to
		// the callback.
		final AlertDialog dialog = builder.show();
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onClick(dialog, itemList.get(position));
			}
		});
		return dialog;
	}

	/**
	 * Main menu. Items are matched by their text, so a label must equal the one passed to showList
	 * below or its entry does nothing. quitOnBack makes Back close the activity instead of only
	 * the dialog.
	 */
	public static void showMenu(boolean quitOnBack) {
		AlertDialog dialog = showList(new ListClickListener() {
			@Override
			public void onClick(AlertDialog dialog, String item) {
				if (item.equals("Select Level"))
					showSelectLevelMenu();
				if (item.equals("Show Solution"))
					showSolution();
				if (item.equals("Create Level"))
					showGenerateMenu(Game.CreationTypePredifined);
				if (item.equals("Options"))
					showOptionsMenu();
				if (item.equals("Credits"))
					showCredits();
				if (item.equals("Rate/+1"))
					Hexonnect.instance.showMarketPage("de.pelretia.hexonnect");
				if (item.equals("Share"))
					Hexonnect.instance.sendTextWithQuestion("Share", "Check out Hexonnect: http://goo.gl/5t7cJ #hexonnect", "Share", "Cancel");
				// Dismisses after any choice, including those that open another dialog, so menus
				// do not stack.
				dialog.dismiss();
			}
		}, "Select Level", "Create Level", "Show Solution", "Options", "Credits", "Rate/+1", "Share");
		if (quitOnBack) {
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean handled = false;
					// Acts only on key-down so a single Back press finishes once; other keys
					// return false and keep the default dialog handling.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
						Hexonnect.instance.finish();
						handled = true;
					}
					return handled;
				}
			});
		}
	}

	/**
	 * Reads Hexonnect.game.solution directly, so it expects a game to be running.
	 */
	protected static void showSolution() {
		Hexonnect hexPipe = Hexonnect.instance;
		AlertDialog.Builder builder = new AlertDialog.Builder(hexPipe);
		builder.setTitle("Solution");
		builder.setView(new SolutionView(hexPipe, Hexonnect.game.solution));
		builder.setPositiveButton("OK", null);
		builder.show();
	}

	/**
	 * Lists every Config in Levels.levels; a tap plays the level, and a long press offers to play
	 * it or to start a freshly seeded variant. Rows are built in code and later found by the fixed
	 * ids 1000 for the name, 1002 for the won check and 1001 for the description.
	 */
	public static void showSelectLevelMenu() {
		final Hexonnect hexPipe = Hexonnect.instance;
		AlertDialog.Builder builder = new AlertDialog.Builder(hexPipe);
		builder.setTitle("Select Level");
		final ListView list = new ListView(hexPipe);
		list.setAdapter(new ArrayAdapter<Config>(hexPipe, R.layout.config_list_item, Levels.levels.toArray(new Config[0])) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Looks the level up by position in Levels.levels; the adapter array was built
				// from the same list in the same order.
				Config c = Levels.levels.get(position);
				// reuse the recycled row if there is one
				View v = convertView;
				if (v == null) {
					LinearLayout lin = new LinearLayoutBuilder(hexPipe).setOrientation(LinearLayout.VERTICAL).getView();
					LinearLayout line = new LinearLayoutBuilder(hexPipe).setOrientation(LinearLayout.HORIZONTAL).setGravity(Gravity.CENTER).getView();
					line.addView(((CheckBoxBuilder) new CheckBoxBuilder(hexPipe).setId(1002)).setTextLarge().setGravity(Gravity.CENTER).getView());
					line.addView(((TextViewBuilder) new TextViewBuilder(hexPipe).setId(1000)).setTextLarge().setGravity(Gravity.CENTER).getView());
					lin.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					lin.addView(((TextViewBuilder) new TextViewBuilder(hexPipe).setId(1001)).setTextSmall().setGravity(Gravity.CENTER).getView());
					v = lin;
				}
				TextView title = ((TextView) v.findViewById(1000));
				title.setText(c.getLevelName());
				title.setTextColor(c.color);
				CheckBox check = ((CheckBox) v.findViewById(1002));
				// Checked when wonLevels contains this level's number.
				check.setChecked(Levels.wonLevels.contains(c.levelNum));
				// An unfocusable, disabled check box keeps the row itself clickable, so taps still
				// reach the list's item listener.
				check.setFocusable(false);
				check.setFocusableInTouchMode(false);
				check.setEnabled(false);
				((TextView) v.findViewById(1001)).setText(c.getLevelDesc());
				return v;
			}
		});
		builder.setView(list);
		builder.setNegativeButton("Cancel", null);
		
		final AlertDialog dialog = builder.show();
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Copies the entry, so the started game and any later edits to its Config leave
				// Levels.levels untouched.
				Config level = new Config(Levels.levels.get(position));
				// Red marks a locked level; tapping it only shows a notice and leaves the list
				// open.
				if (level.color == Color.RED) {
					(new AlertDialog.Builder(hexPipe))
							.setTitle("Level locked")
							.setMessage("This level is locked.\nPlease select a green or yellow level.")
							.setPositiveButton("OK", null)
							.show();
				} else {
					hexPipe.startGame(level.createGame(Game.CreationTypeLevel));
					dialog.dismiss();
				}
			}
		});
		list.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Copied for the same reason as on a tap, since Generate Similar below edits it.
				final Config level = new Config(Levels.levels.get(position));
				String title = level.getLevelName();
				AlertDialog.Builder builder = new AlertDialog.Builder(hexPipe).setTitle(title);
				builder.setPositiveButton("Generate Similar", new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// levelNum -1 makes the game count as generated, so winning it takes the
						// "Another One?" branch of showGameOverMenu instead of advancing through
						// levels.
						level.levelNum = -1;
						level.genSeed();
						hexPipe.startGame(level.createGame(Game.CreationTypeLevel));
					}
				});
				builder.setNegativeButton("Play Level", new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// played as a tap plays it, so a locked level stays locked
						list.getOnItemClickListener().onItemClick(parent, view, position, id);
					}
				});
				builder.show();
				// The list closes as soon as the choice dialog appears; returning true keeps the
				// long press from also firing a tap.
				dialog.dismiss();
				return true;
			}
		});
	}

	/**
	 * Picks the end-of-game prompt by levelNum. A negative number means a generated game, a number
	 * equal to the last entry in Levels.levels means all levels are done, and any other number is
	 * a regular level. "No" on each prompt just closes it.
	 */
	public static void showGameOverMenu(final Game game) {
		final Hexonnect hexPipe = Hexonnect.instance;
		AlertDialog.Builder builder = new AlertDialog.Builder(hexPipe);
		if (game.config.levelNum < 0) {
			builder.setTitle("Well done!");
			builder.setMessage("Another One?");
			builder.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Reuses the finished game's Config in place; only the seed changes, so size,
					// shape and creation type carry over.
					Config config = game.config;
					config.genSeed();
					hexPipe.startGame(config.createGame(game.creationType));
				}
			});
			builder.setNeutralButton("Rate / +1", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Hexonnect.instance.showMarketPage("de.pelretia.hexonnect");
				}
			});
		} else if (Levels.levels.get(Levels.levels.size() - 1).levelNum == game.config.levelNum) {
			builder.setTitle("Respekt!");
			builder.setMessage("You finished all Levels. Would you like to play a generated Game?");
			builder.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showGenerateMenu(Game.CreationTypePredifined);
				}
			});
		} else {
			builder.setTitle("Level finished!");
			builder.setMessage("Next Level?");
			builder.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Config config = game.config;
					// Finds the finished level by number and takes its successor; stopping at size
					// - 1 keeps i + 1 in range. Example: for levels numbered 1, 2 and 3 with level
					// 2 finished, the match is at i = 1 and levels.get(2) starts. If no number
					// matches, config stays the finished one and the same level replays.
					for (int i = 0; i < Levels.levels.size() - 1; i++) {
						if (Levels.levels.get(i).levelNum == game.config.levelNum)
							config = new Config(Levels.levels.get(i + 1));
					}
					hexPipe.startGame(config.createGame(game.creationType));
				}
			});
			builder.setNeutralButton("Generate Similar", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A copy with a new seed keeps its levelNum, so winning it again offers the
					// next level.
					Config config = new Config(game.config);
					config.genSeed();
					hexPipe.startGame(config.createGame(Game.CreationTypeLevel));
				}
			});
		}
		builder.setNegativeButton("No", null);
		builder.show();
	}

	/**
	 * Generator dialog with a Predefined tab and a Custom tab. In the Predefined tab a tap plays
	 * an entry and a long press loads it for editing. The Custom tab's seek bars and radios are
	 * bound to one Config loaded from storage. Two runnables keep them in step: one writes the
	 * config into the controls, the other writes the control values into the labels.
	 */
	public static void showGenerateMenu(final int creationType) {
		final Hexonnect hexPipe = Hexonnect.instance;
		AlertDialog.Builder builder = (new AlertDialog.Builder(hexPipe)).setTitle("Create Game");
		LayoutInflater inflater = (LayoutInflater) hexPipe.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.generate, null);
		builder.setView(layout);
		// Shared by every listener below; load fills it with the last saved settings.
		final Config config = new Config();
		config.load();

		final TabHost host = (TabHost) layout.findViewById(R.id.tabhost);
		final TextView predSizeText = (TextView) layout.findViewById(R.id.predSizeText);
		final SeekBar predSizeSeeker = (SeekBar) layout.findViewById(R.id.predSizeSeeker);
		final TextView shapesText = (TextView) layout.findViewById(R.id.shapeText);
		final SeekBar shapesSeeker = (SeekBar) layout.findViewById(R.id.shapeSeeker);
		final TextView connectionsText = (TextView) layout.findViewById(R.id.connectionsText);
		final SeekBar connectionsSeeker = (SeekBar) layout.findViewById(R.id.connectionsSeeker);
		final TextView sizeText = (TextView) layout.findViewById(R.id.sizeText);
		final SeekBar sizeSeeker = (SeekBar) layout.findViewById(R.id.sizeSeeker);
		final TextView colorsText = (TextView) layout.findViewById(R.id.colorsText);
		final SeekBar colorsSeeker = (SeekBar) layout.findViewById(R.id.colorsSeeker);
		final TextView typesText = (TextView) layout.findViewById(R.id.typesText);
		final SeekBar typesSeeker = (SeekBar) layout.findViewById(R.id.typesSeeker);
		final TextView fixedText = (TextView) layout.findViewById(R.id.fixedText);
		final SeekBar fixedSeeker = (SeekBar) layout.findViewById(R.id.fixedSeeker);
		final TextView magicText = (TextView) layout.findViewById(R.id.magicText);
		final SeekBar magicSeeker = (SeekBar) layout.findViewById(R.id.magicSeeker);
		final RadioButton shuffleRadio = (RadioButton) layout.findViewById(R.id.shuffle);
		final RadioButton rotateRadio = (RadioButton) layout.findViewById(R.id.rotate);
		final RadioButton rotateAndShuffleRadio = (RadioButton) layout.findViewById(R.id.rotateAndShuffle);
		final TextView difficultyText = (TextView) layout.findViewById(R.id.difficulty);
		final Button createButton = (Button) layout.findViewById(R.id.create);

		// setup must be called before tabs are added to a TabHost taken from an inflated layout.
		host.setup();
		TabSpec spec1 = host.newTabSpec("Predefined");
		spec1.setIndicator("Predefined");
		spec1.setContent(R.id.tab1);
		TabSpec spec2 = host.newTabSpec("Custom");
		spec2.setIndicator("Custom");
		spec2.setContent(R.id.tab2);
		host.addTab(spec1);
		host.addTab(spec2);
		// Custom-tab games carry CreationTypeCustom, so this opens the Custom tab directly.
		if (creationType == Game.CreationTypeCustom)
			host.setCurrentTab(1);

		// Predefined sizes start at 2, so progress 0 means size 2; the tap and long-press handlers
		// add the 2 back.
		predSizeSeeker.setProgress(config.size - 2);
		final ListView predifinedList = (ListView) layout.findViewById(R.id.predifinedList);
		final Predefined[] predefinedValues = Predefined.values();
		// Sorted by difficulty. The adapter and both click handlers index this same sorted array,
		// so their positions agree.
		Arrays.sort(predefinedValues, new Predefined.Sort_Diffculty());
		predifinedList.setAdapter(new ArrayAdapter<Predefined>(hexPipe, R.layout.config_list_item, predefinedValues) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Predefined p = predefinedValues[position];
				View v = convertView;
				if (v == null) {
					LinearLayout lin = new LinearLayoutBuilder(hexPipe).setOrientation(LinearLayout.VERTICAL).getView();
					lin.addView(((TextViewBuilder) new TextViewBuilder(hexPipe).setId(1000)).setTextLarge().setGravity(Gravity.CENTER).getView());
					lin.addView(((TextViewBuilder) new TextViewBuilder(hexPipe).setId(1001)).setTextSmall().setGravity(Gravity.CENTER).getView());
					v = lin;
				}
				TextView title = ((TextView) v.findViewById(1000));
				title.setText(p.name);
				// Hue falls from 1/3 at dif 0 to 0 at dif 1; dif 0.5 gives 1/6.
				title.setTextColor(Colors.hsb((1.0f - p.dif) / 3, 1, 1));
				((TextView) v.findViewById(1001)).setText(p.config.getLevelDesc());
				return v;
			}
		});

		// Progress then maps one-to-one to a FieldShape ordinal, from 0 up to the last one.
		shapesSeeker.setMax(FieldShape.values().length - 1);
		
		// Set while updateUIElements moves the controls, so the listener calls fired by
		// setProgress do not write half-updated control values back into config.
		final AtomicBoolean updatingUIElements = new AtomicBoolean(false);
		// Copies config into the controls. For connections, a factor of 0.5 gives progress 40,
		// which the label and the listener read back as 50% and 0.5.
		final Runnable updateUIElements = new Runnable() {
			@Override
			public void run() {
				updatingUIElements.set(true);
				shapesSeeker.setProgress(config.shape.ordinal());
				sizeSeeker.setProgress(config.size - 1);
				connectionsSeeker.setProgress(Math.round(config.connectionsFactor * 100 - 10f));
				colorsSeeker.setProgress(config.colorCount - 1);
				typesSeeker.setProgress(config.typeCount - 1);
				fixedSeeker.setProgress(Math.round(config.fixedFactor * 100));
				magicSeeker.setProgress(Math.round(config.magicFactor * 100));
				// Checks shuffle alone, rotate alone, or the third radio when both flags match.
				// Both flags false therefore shows as both, and the next listener write stores
				// both as true.
				shuffleRadio.setChecked(config.shuffle && !config.rotate);
				rotateRadio.setChecked(!config.shuffle && config.rotate);
				rotateAndShuffleRadio.setChecked(config.shuffle == config.rotate);
				updatingUIElements.set(false);
			}
		};
		final Runnable updateUITexts = new Runnable() {
			@Override
			public void run() {
				// The predefined label indexes sizeNames at progress + 1, which is size - 1, the
				// same slot the custom label reaches with progress = size - 1; size 4 reads
				// sizeNames[3] in both.
				predSizeText.setText("Size: "
						+ hexPipe.getResources().getStringArray(R.array.sizeNames)[predSizeSeeker.getProgress() + 1]);
				shapesText.setText("Shape: "
						+ hexPipe.getResources().getStringArray(R.array.shapeNames)[shapesSeeker.getProgress()]);
				sizeText.setText("Size: "
						+ hexPipe.getResources().getStringArray(R.array.sizeNames)[sizeSeeker.getProgress()]);
				connectionsText.setText("Connections: " + (connectionsSeeker.getProgress() + 10) + "%");
				fixedText.setText("Fixed: " + fixedSeeker.getProgress() + "%");
				magicText.setText("Magic: " + magicSeeker.getProgress() + "%");
				colorsText.setText("Colors: " + (colorsSeeker.getProgress() + 1));
				typesText.setText("Types: " + (typesSeeker.getProgress() + 1));
				difficultyText.setText(config.difficultyText);
			}
		};
		// Runs before the listeners are attached, so the labels stay empty until the explicit call
		// after them.
		updateUIElements.run();
		
		final SeekBar.OnSeekBarChangeListener updateListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Rebuilds every field from all controls rather than only the moved one, so one
				// listener serves every seek bar and radio and ignores its arguments.
				if (!updatingUIElements.get()) {
					config.shape = FieldShape.values()[shapesSeeker.getProgress()];
					config.size = sizeSeeker.getProgress() + 1;
					config.connectionsFactor = (connectionsSeeker.getProgress() + 10) / 100f;
					config.fixedFactor = fixedSeeker.getProgress() / 100f;
					config.magicFactor = magicSeeker.getProgress() / 100f;
					config.colorCount = colorsSeeker.getProgress() + 1;
					config.typeCount = typesSeeker.getProgress() + 1;
					config.shuffle = shuffleRadio.isChecked() || rotateAndShuffleRadio.isChecked();
					config.rotate = rotateRadio.isChecked() || rotateAndShuffleRadio.isChecked();
					// calcDif must run before updateUITexts, which shows config.difficultyText.
					config.calcDif();
					updateUITexts.run();
				}
			}
		};
		final RadioButton.OnCheckedChangeListener radioListener = new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Radio changes reuse the seek bar path; null and 0 do no harm because those
				// arguments go unused.
				updateListener.onProgressChanged(null, 0, false);
			}
		};
		predSizeSeeker.setOnSeekBarChangeListener(updateListener);
		shapesSeeker.setOnSeekBarChangeListener(updateListener);
		sizeSeeker.setOnSeekBarChangeListener(updateListener);
		connectionsSeeker.setOnSeekBarChangeListener(updateListener);
		fixedSeeker.setOnSeekBarChangeListener(updateListener);
		magicSeeker.setOnSeekBarChangeListener(updateListener);
		colorsSeeker.setOnSeekBarChangeListener(updateListener);
		typesSeeker.setOnSeekBarChangeListener(updateListener);
		shuffleRadio.setOnCheckedChangeListener(radioListener);
		rotateRadio.setOnCheckedChangeListener(radioListener);
		rotateAndShuffleRadio.setOnCheckedChangeListener(radioListener);
		// Fills the labels and the difficulty once for the loaded config.
		updateListener.onProgressChanged(null, 0, false);
		
		difficultyText.setPadding(10, 10, 10, 10);
		// Paints a bar behind the difficulty label. Its width is the difficulty's share of the
		// label width, and its hue follows the same formula as the Predefined rows. Example: on a
		// 201-pixel label, difficulty 0.25 fills 50 pixels.
		difficultyText.setBackgroundDrawable(new Drawable() {
			// SRC mode writes the fill color as is instead of blending it with what lies beneath.
			private final Paint fillPaint = new PaintBuilder().setStyle(Paint.Style.FILL).setXfermode(PorterDuff.Mode.SRC).getPaint();
			@Override
			public void setColorFilter(ColorFilter cf) {
			}
			@Override
			public void setAlpha(int alpha) {
			}
			@Override
			public int getOpacity() {
				return 255;
			}
			@Override
			public void draw(Canvas canvas) {
				float dif = config.difficulty;
				int r = difficultyText.getWidth() - 1;
				int b = difficultyText.getHeight() - 1;
				fillPaint.setColor(Colors.hsb((1f - dif) / 3, 1f, 1f));
				// max keeps the right edge from going below 0.
				canvas.drawRect(0, 0, Math.max(0, r * dif), b, fillPaint);
			}
		});
		
		predifinedList.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Predefined p = predefinedValues[position];
				// Writes into the Predefined constant's own config, so the chosen size stays on it
				// for later clicks. Saving makes it the stored config, and load copies its values
				// into the shared config. The Custom tab then shows those values for editing.
				p.config.size = predSizeSeeker.getProgress() + 2;
				p.config.genSeed();
				p.config.save();
				config.load();
				config.calcDif();
				updateUIElements.run();
				updateUITexts.run();
				host.setCurrentTab(1);
				return true;
			}
		});
		// Shown first so the create and tap handlers below can dismiss it.
		final AlertDialog dialog = builder.show();
		createButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Saved so the next opening of the generator starts from these values; the Custom
				// type stays with the game, so Restart and "Another One?" keep it.
				config.save();
				hexPipe.startGame(config.createGame(Game.CreationTypeCustom));
			}
		});
		predifinedList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				Predefined p = predefinedValues[position];
				// Same size rule as the long press; saving stores this predefined config in place
				// of the previous settings.
				p.config.size = predSizeSeeker.getProgress() + 2;
				p.config.save();
				p.config.genSeed();
				hexPipe.startGame(p.config.createGame(Game.CreationTypePredifined));
			}
		});
	}
	
	/**
	 * Options dialog in which every control writes its Options field and saves at once, so OK only
	 * closes the dialog.
	 */
	public static void showOptionsMenu() {
		final Hexonnect hexPipe = Hexonnect.instance;
		AlertDialog.Builder builder = (new AlertDialog.Builder(hexPipe)).setTitle("Options");
		LayoutInflater inflater = (LayoutInflater) hexPipe.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.options, null);
		builder.setView(layout);
		final SeekBar soundsSeeker = (SeekBar) layout.findViewById(R.id.soundsSeeker);
		final SeekBar musicSeeker = (SeekBar) layout.findViewById(R.id.musicSeeker);
		final RadioButton rotateSingle = (RadioButton) layout.findViewById(R.id.rotateSingle);
		final RadioButton rotateAuto = (RadioButton) layout.findViewById(R.id.rotateAuto);
		final RadioButton longccw = (RadioButton) layout.findViewById(R.id.longccw);
		final RadioButton longlock = (RadioButton) layout.findViewById(R.id.longlock);
		final RadioButton multizoom = (RadioButton) layout.findViewById(R.id.multizoom);
		final RadioButton multidrag = (RadioButton) layout.findViewById(R.id.multidrag);
		
		// Volumes are stored as fractions and shown as whole percents, so 0.35 becomes 35.
		soundsSeeker.setProgress(Math.round(Options.soundVol * 100));
		musicSeeker.setProgress(Math.round(Options.musicVol * 100));
		rotateSingle.setChecked(!Options.autoRotate);
		rotateAuto.setChecked(Options.autoRotate);
		// Only the named values check a radio; any other value leaves both unchecked until the
		// user picks one.
		longccw.setChecked(Options.longclick == Options.LONG_ROTATE_CCW);
		longlock.setChecked(Options.longclick == Options.LONG_LOCK);
		multizoom.setChecked(Options.multitouch == Options.MULTI_ZOOM);
		multidrag.setChecked(Options.multitouch == Options.MULTI_DRAG);
		
		// Both volume bars share this listener, which rereads both bars, so moving either one
		// saves the pair.
		final SeekBar.OnSeekBarChangeListener soundListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Options.soundVol = soundsSeeker.getProgress() / 100.0f;
				Options.musicVol = musicSeeker.getProgress() / 100.0f;
				Options.save();
			}
		};
		// Listeners are attached only after the controls are filled, so setting the initial values
		// does not trigger saves.
		soundsSeeker.setOnSeekBarChangeListener(soundListener);
		musicSeeker.setOnSeekBarChangeListener(soundListener);

		final RadioButton.OnCheckedChangeListener rotateListener = new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reads the auto radio, so the call for the button being unchecked and the call
				// for the one being checked both store the same final value.
				Options.autoRotate = rotateAuto.isChecked();
				Options.save();
			}
		};
		rotateSingle.setOnCheckedChangeListener(rotateListener);
		rotateAuto.setOnCheckedChangeListener(rotateListener);
		
		final RadioButton.OnCheckedChangeListener longListener = new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The call for the button turned off and the call for the one turned on both run
				// this; only a checked radio sets the value.
				if (longccw.isChecked()) Options.longclick = Options.LONG_ROTATE_CCW;
				if (longlock.isChecked()) Options.longclick = Options.LONG_LOCK;
				Options.save();
			}
		};
		longccw.setOnCheckedChangeListener(longListener);
		longlock.setOnCheckedChangeListener(longListener);
		
		final RadioButton.OnCheckedChangeListener multiListener = new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (multizoom.isChecked()) Options.multitouch = Options.MULTI_ZOOM;
				if (multidrag.isChecked()) Options.multitouch = Options.MULTI_DRAG;
				Options.save();
			}
		};
		multizoom.setOnCheckedChangeListener(multiListener);
		multidrag.setOnCheckedChangeListener(multiListener);
		
		
		builder.setNegativeButton("OK", null);
		builder.show();
	}
	
	/**
	 * Shows the credits as headings and names in a vertical layout inside a ScrollView, so a long
	 * list can scroll on small screens.
	 */
	public static void showCredits() {
		final Activity activity = Hexonnect.instance;
		AlertDialog.Builder builder = (new AlertDialog.Builder(activity)).setTitle("Credits");
		
		LinearLayout lin = new LinearLayout(activity);
		lin.setOrientation(LinearLayout.VERTICAL);
		lin.setGravity(Gravity.CENTER);
		addTextView(activity, lin, "- Concept & Design -", android.R.style.TextAppearance_Large);
		addTextView(activity, lin, "Jordan Sample", android.R.style.TextAppearance_Medium);
		// The returned view lets each heading after the first get top padding that separates the
		// sections.
		addTextView(activity, lin, "- Programming -", android.R.style.TextAppearance_Large).setPadding(0, 10, 0, 0);
		addTextView(activity, lin, "Jordan Sample", android.R.style.TextAppearance_Medium);
		addTextView(activity, lin, "- Music -", android.R.style.TextAppearance_Large).setPadding(0, 10, 0, 0);
		addTextView(activity, lin, "Sample Composer - www.music.example", android.R.style.TextAppearance_Medium);
		ScrollView sv = new ScrollView(activity);
		sv.addView(lin);
		sv.setPadding(0, 20, 0, 20);
		builder.setView(sv);
		
		builder.setPositiveButton("RESPECT!", null);
		builder.show();
	}

	/**
	 * Adds a centered, wrap-content text line to lin and returns it so the caller can style it
	 * further.
	 */
	private static TextView addTextView(Activity activity, LinearLayout lin, String text, int style) {
		TextView title = new TextView(activity);
		title.setTextAppearance(activity, style);
		title.setText(text);
		// Set after setTextAppearance, which would otherwise supply its own text color.
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		lin.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return title;
	}
	
	

}
