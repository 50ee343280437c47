/*
 * Routes taps on the home screen. The two list buttons set the shared AppState title and list type
 * and store an IndexScreen intent in screen.intent. If the database load task has not finished,
 * navigation is left to that task's onPostExecute, which reads the same intent and list type. The
 * other buttons open a rate dialog or store pages, each behind a network check.
 */
package mantra.kabirdasringtones;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import mantra.kabirdasringtones.util.AppState;
import mantra.kabirdasringtones.util.AppUtils;

class HomeClickListener implements View.OnClickListener {

    final HomeScreen screen;

    HomeClickListener(HomeScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.home_ringtone:
            AppState.title = screen.getResources().getString(R.string.title_ringtone);
            AppState.listType = "ringtone";
            screen.intent = new Intent(screen.getActivity(), IndexScreen.class);
            // Load the database first if that has not finished yet
            if (screen.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                // A PENDING task is started here; a RUNNING one is left alone, since
                // AsyncTask.execute throws when called a second time. A tap during loading
                // therefore only overwrites the intent and list type that the task reads when it
                // ends.
                if (screen.loadTask.getStatus() == AsyncTask.Status.PENDING) {
                    screen.loadTask.execute();
                    break;
                } else {
                    break;
                }
            } else {
                // Finishing removes home from the back stack, so back from the list does not
                // return here.
                screen.startActivity(screen.intent);
                screen.finish();
                break;
            }
        case R.id.home_fav:
            AppState.title = screen.getResources().getString(R.string.title_fav);
            AppState.listType = "fav";
            screen.intent = new Intent(screen.getActivity(), IndexScreen.class);
            // Same loading rule as the ringtone branch, but once loaded the list opens only if at
            // least one favorite exists; otherwise a toast is shown and home stays.
            if (screen.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                if (screen.loadTask.getStatus() == AsyncTask.Status.PENDING) {
                    screen.loadTask.execute();
                    break;
                } else {
                    break;
                }
            } else if (screen.hasFavorites()) {
                screen.startActivity(screen.intent);
                screen.finish();
                break;
            } else {
                AppUtils.showToast(screen.getActivity(), screen.getResources().getString(R.string.no_fav));
                break;
            }
        case R.id.home_rm:
            if (AppUtils.isNetworkAvailable(screen.getActivity())) {
                screen.showRateDialog();
            } else {
                AppUtils.showToast(screen.getActivity(), screen.getResources().getString(R.string.no_internet));
            }
            break;
        case R.id.ll_rate:
            if (AppUtils.isNetworkAvailable(screen.getActivity())) {
                AppUtils.openUrl(screen.getActivity(), "market://details?id=mantra.kabirdasringtones");
                // The dialog is dismissed only after the page is opened; with no network it stays
                // open so the tap can be retried.
                screen.rateDialog.dismiss();
            } else {
                AppUtils.showToast(screen.getActivity(), screen.getResources().getString(R.string.no_internet));
            }
            break;
        case R.id.ll_moreapp:
            if (AppUtils.isNetworkAvailable(screen.getActivity())) {
                AppUtils.openUrl(screen.getActivity(), "market://search?q=pub:Sample+Studio");
                screen.rateDialog.dismiss();
            } else {
                AppUtils.showToast(screen.getActivity(), screen.getResources().getString(R.string.no_internet));
            }
            break;
        }
    }

}
