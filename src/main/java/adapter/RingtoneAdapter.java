/*
 * Feeds a ListView from the static AppState.listItems, one row per entry showing its title.
 * getCount and getItem read that list live, so it must be filled before the list is shown, and
 * every entry must be a RingtoneItem or the cast in getView throws.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mantra.kabirdasringtones.R;
import mantra.kabirdasringtones.RingtoneItem;
import mantra.kabirdasringtones.util.AppState;

/**
 * Shows the title of each RingtoneItem that IndexScreen stored in AppState.listItems.
 */
public class RingtoneAdapter extends BaseAdapter {

	Context context;

	public RingtoneAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return AppState.listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return AppState.listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) LayoutInflater.from(context).inflate(R.layout.ringtone_row, parent, false);
		}
		row.setText(((RingtoneItem) getItem(position)).getTitle());
		return row;
	}
}
