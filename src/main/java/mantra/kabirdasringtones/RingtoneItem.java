/*
 * Plain holder for one row: id, title, raw file name and a favorite flag (1 favorite, 0 not).
 * RingtoneDatabase fills it, and the detail screen changes the flag in memory when a favorite is
 * toggled.
 */
package mantra.kabirdasringtones;

public class RingtoneItem {

	int id;
	String title, fileName;
	int favorite;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return this.fileName;
	}

	public int getFavorite() {
		return this.favorite;
	}
}
