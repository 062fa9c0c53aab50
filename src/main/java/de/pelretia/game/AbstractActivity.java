package de.pelretia.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Base activity of the games: screen scale, menu key, store page and sharing.
 */
public abstract class AbstractActivity extends Activity {

	/**
	 * The scale of this screen against a reference screen: the smaller of densityDpi / refDpi and
	 * the longer side in pixels / refSize.
	 */
	public float getUiFactor(int refDpi, int refSize) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return Math.min((float) dm.densityDpi / refDpi, (float) Math.max(dm.widthPixels, dm.heightPixels) / refSize);
	}

	/**
	 * Asks the window for a menu key on devices without one. The flag is hidden, so it is looked up
	 * by reflection; where the platform lacks it, nothing happens.
	 */
	public void setMenuButtonVisibility(boolean visible) {
		try {
			int flag = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null);
			getWindow().setFlags(visible ? flag : 0, flag);
		} catch (Exception e) {
			// no such flag here
		}
	}

	public void showMarketPage(String packageName) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	/**
	 * Shows text under title and sends it through a chooser when the user answers yes.
	 */
	public void sendTextWithQuestion(final String title, final String text, String yes, String no) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(text).setPositiveButton(yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(send, title));
			}
		}).setNegativeButton(no, null).show();
	}
}
