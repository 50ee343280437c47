/*
 * Handles every tap on the track detail screen: toggling the favorite, the previous, play and next
 * controls, the set-as menu with its ringtone, notification, alarm and save actions, and sharing.
 * It reads and changes DescScreen's shared fields (position, listSize, songIds, currentTrack,
 * autoPlay) and calls the screen's helpers to reload the track and redraw buttons. Most branches
 * close the floating menu if it is open, so one tap both acts and dismisses the menu.
 */
package mantra.kabirdasringtones;

import android.media.RingtoneManager;
import android.view.View;

import mantra.kabirdasringtones.util.AppState;
import mantra.kabirdasringtones.util.AppUtils;

class DescClickListener implements View.OnClickListener {

    final DescScreen screen;

    DescClickListener(DescScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Computed on every click from the track's file name as a raw resource, though only the
        // three set-as branches use it; getIdentifier returns 0 when no resource matches.
        int rawId = screen.getResources().getIdentifier(screen.currentTrack.getFileName(), "raw", screen.getPackageName());
        switch (v.getId()) {
        case R.id.fav:
            // Favorite 0 means not favorited. The database row under AppState.category is written
            // first, then the in-memory track and the icon, so all three agree.
            if (screen.currentTrack.getFavorite() == 0) {
                screen.dbHelper.setFavorite(screen.currentTrack.getId(), AppState.category);
                AppUtils.showToast(screen.getActivity(), screen.getResources().getString(R.string.add_fav));
                screen.currentTrack.setFavorite(1);
                screen.setFavOnIcon();
            } else {
                screen.dbHelper.clearFavorite(screen.currentTrack.getId(), AppState.category);
                AppUtils.showToast(screen.getActivity(), screen.getResources().getString(R.string.remove_fav));
                screen.currentTrack.setFavorite(0);
                screen.setFavOffIcon();
            }
            if (screen.fabRing.getVisibility() == View.VISIBLE) {
                screen.hideFabMenu();
            }
            break;
        case R.id.prev:
            // At index 0 the button is disabled instead of moving, so position never drops below
            // zero.
            if (screen.position > 0) {
                screen.position--;
                screen.loadTrack();
                screen.resetNextButton();
                // The favorites list is reloaded because the track just left may have been
                // unfavorited. listSize follows it, so the next "next" compares with this size.
                if (AppState.listType.equalsIgnoreCase("fav")) {
                    screen.loadSongList();
                    screen.listSize = screen.songIds.size();
                }
            } else {
                screen.disablePrevButton();
            }
            if (screen.fabRing.getVisibility() == View.VISIBLE) {
                screen.hideFabMenu();
            }
            break;
        case R.id.play:
            // autoPlay records the user's last choice: false after a pause, true after a start.
            if (screen.mediaPlayer.isPlaying()) {
                screen.mediaPlayer.pause();
                screen.showPlayIcon();
                screen.autoPlay = false;
            } else {
                screen.mediaPlayer.start();
                screen.showPauseIcon();
                screen.autoPlay = true;
            }
            if (screen.fabRing.getVisibility() == View.VISIBLE) {
                screen.hideFabMenu();
            }
            break;
        case R.id.next:
            // Moves only while another id exists. In the favorites list the reload can drop the
            // track just left if it was unfavorited, which shifts later entries down by one.
            // Example: five favorites at position 1, unfavorite, tap next: position becomes 2 and
            // that track loads, the reload gives 4 ids, 5 > 4, so listSize becomes 4 and position
            // 1, which now holds the same track.
            if (screen.position + 1 < screen.songIds.size()) {
                screen.position++;
                screen.loadTrack();
                screen.resetPrevButton();
                if (AppState.listType.equalsIgnoreCase("fav")) {
                    screen.loadSongList();
                }
                if (screen.listSize > screen.songIds.size()) {
                    screen.listSize = screen.songIds.size();
                    screen.position--;
                }
            } else {
                screen.disableNextButton();
            }
            if (screen.fabRing.getVisibility() == View.VISIBLE) {
                screen.hideFabMenu();
            }
            break;
        case R.id.fab_setas:
            // The menu toggles only when both permissions are already granted; otherwise
            // checkPermissions has already shown a dialog or a system request and the tap ends
            // there.
            if (screen.permissionHelper.checkPermissions()) {
                if (screen.fabRing.getVisibility() == View.VISIBLE) {
                    screen.hideFabMenu();
                } else {
                    screen.showFabMenu();
                }
            }
            break;
        case R.id.fab_ring:
            // The last argument selects the target, paired with the toasts.
            screen.ringtoneSaver.saveRawAsRingtone(screen.currentTrack.getId(), rawId, screen.currentTrack.getTitle(), RingtoneManager.TYPE_RINGTONE);
            screen.hideFabMenu();
            AppUtils.showToast(screen.getActivity(), screen.getResources().getString(R.string.toast_ring));
            break;
        case R.id.fab_notifi:
            screen.ringtoneSaver.saveRawAsRingtone(screen.currentTrack.getId(), rawId, screen.currentTrack.getTitle(), RingtoneManager.TYPE_NOTIFICATION);
            screen.hideFabMenu();
            AppUtils.showToast(screen.getActivity(), screen.getResources().getString(R.string.toast_notification));
            break;
        case R.id.fab_alarm:
            screen.ringtoneSaver.saveRawAsRingtone(screen.currentTrack.getId(), rawId, screen.currentTrack.getTitle(), RingtoneManager.TYPE_ALARM);
            screen.hideFabMenu();
            AppUtils.showToast(screen.getActivity(), screen.getResources().getString(R.string.toast_alarm));
            break;
        case R.id.fab_save:
            // Saving copies the raw file by its file name, unlike the set-as actions, which pass
            // the resource id.
            screen.ringtoneSaver.copyRawResource(screen.getActivity(), screen.currentTrack.getTitle(), screen.currentTrack.getFileName());
            screen.hideFabMenu();
            AppUtils.showToast(screen.getActivity(), screen.getResources().getString(R.string.toast_save));
            break;
        case R.id.fab_share:
            // Shares the store listing address as plain text and leaves the menu as it is.
            AppUtils.shareText(screen.getActivity(),
                    "https://play.google.com/store/apps/details?id=mantra.kabirdasringtones&hl=en");
            break;
        // A tap on the frame behind the menu only closes the menu.
        case R.id.frame_fab:
            if (screen.fabRing.getVisibility() == View.VISIBLE) {
                screen.hideFabMenu();
            }
            break;
        }
    }
}
