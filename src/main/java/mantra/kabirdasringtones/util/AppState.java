/*
 * Plain static fields that one screen sets and the next reads; they keep their values only while
 * the process lives.
 */
package mantra.kabirdasringtones.util;

import java.util.ArrayList;

import mantra.kabirdasringtones.R;

/**
 * State handed from one screen to the next: the list chosen on Home, its title, the table it comes
 * from and the row opened in it.
 */
public class AppState {

	public static String title = "";
	/**
	 * "ringtone" for every track, "fav" for the favourites only.
	 */
	public static String listType = "ringtone";
	/**
	 * The table of the bundled database.
	 */
	public static String category = "kabirdas";
	public static int iconRes = R.drawable.ic_launcher;
	/**
	 * Index into listItems of the track the player opens; 0 is the first row.
	 */
	public static int position = 0;
	/**
	 * The RingtoneItem list IndexScreen shows, read by RingtoneAdapter.
	 */
	public static ArrayList listItems = new ArrayList();
}
