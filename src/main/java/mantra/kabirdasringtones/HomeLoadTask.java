/*
 * Runs setupDb on a background thread while a progress bar is shown, then performs the navigation
 * that HomeClickListener deferred, using screen.intent and AppState.listType as they stand when
 * loading ends.
 */
package mantra.kabirdasringtones;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import mantra.kabirdasringtones.util.AppState;
import mantra.kabirdasringtones.util.AppUtils;

class HomeLoadTask extends AsyncTask {

    final HomeScreen screen;

    ProgressBar progressBar;

    HomeLoadTask(HomeScreen homeScreen) {
        super();
        this.screen = homeScreen;
        // The bar is looked up when the task is built, so the screen's layout must already be set
        // at that point.
        this.progressBar = ((ProgressBar) this.screen.findViewById(R.id.progressBar));
    }

    @Override
    protected Object doInBackground(Object[] params) {
        this.screen.setupDb();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Mirrors the click handler: favorites open only when one exists, any other list type
        // opens at once.
        if (AppState.listType.equalsIgnoreCase("fav")) {
            if (this.screen.hasFavorites()) {
                this.screen.startActivity(this.screen.intent);
                this.screen.finish();
            } else {
                AppUtils.showToast(this.screen.getActivity(), this.screen.getResources().getString(R.string.no_fav));
            }
        } else {
            this.screen.startActivity(this.screen.intent);
            this.screen.finish();
        }
        // The bar is hidden in every outcome, including the no-favorites toast.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressBar.setVisibility(View.VISIBLE);
    }

}
