/*
 * One static string shared between the screen that sets it and AdHelper.
 */
package utils;

public class AppData {

	/**
	 * The interstitial's ad unit id, decoded by HomeScreen from R.string.data.
	 */
	public static String data;
}
