/*
 * Opens the detail screen for a tapped row, passing the row index through AppState.position
 * instead of intent extras, then finishes the index screen so back does not return to it.
 */
package mantra.kabirdasringtones;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mantra.kabirdasringtones.util.AppState;

class IndexItemClickListener implements AdapterView.OnItemClickListener {

    final IndexScreen screen;

    IndexItemClickListener(IndexScreen indexScreen) {
        super();
        this.screen = indexScreen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.screen.getActivity(), DescScreen.class);
        AppState.position = position;

        this.screen.startActivity(intent);
        this.screen.finish();
    }

}
