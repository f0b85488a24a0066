/*
 * Acts as the button handler for several dialogs, and the type code decides how owner and payload
 * are cast and used. Codes 0 and 4 save a setting to the shared preferences, and codes 1 and 3
 * change playlists through the dialog's library view model. Code 2 applies playback speed and
 * pitch, and any other code saves library categories. A code paired with an owner or payload of
 * another type throws ClassCastException on click. The which argument is never read.
 */
package app.ui.misc;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import app.binding.CollapsingCardBinding;
import app.binding.PlaybackSpeedBinding;

import code.name.tingzaobaocom.dialogs.DeletePlaylistDialog;
import code.name.tingzaobaocom.dialogs.PlaybackSpeedDialog;
import code.name.tingzaobaocom.dialogs.RemoveSongFromPlaylistDialog;
import code.name.tingzaobaocom.fragments.ReloadType;
import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment;
import code.name.tingzaobaocom.preferences.LibraryPreferenceDialog;
import code.name.tingzaobaocom.util.AppPreferencesHolder;

import com.google.android.material.slider.Slider;

import library.LibraryAdapter;

import java.util.List;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object owner;
    public final Object payload;

    public DialogClickListener(Object owner, int type, Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                // For this code, owner is the font-size seek bar and payload is the article
                // fragment.
                SeekBar seekBar = (SeekBar) this.owner;
                ArticleDetailsFragment fragment = (ArticleDetailsFragment) this.payload;
                // The seek bar's integer progress is the text size itself. For example, progress
                // 16 is stored as 16.0 and shows the body at 16 and the title at 18.
                float fontSize = seekBar.getProgress();
                SharedPreferences sharedPreferences = AppPreferencesHolder.sharedPreferences;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putFloat("article_text_size", fontSize);
                // apply writes to disk in the background, while the views below are resized at
                // once.
                editor.apply();
                fragment.getBinding().articleContent.setTextSize(fontSize);
                fragment.getBinding().titleView.setTextSize(fontSize + 2.0f);
                return;
            case 1:
                DeletePlaylistDialog deletePlaylistDialog = (DeletePlaylistDialog) this.owner;
                List playlists = (List) this.payload;
                deletePlaylistDialog.libraryViewModel.getValue().deletePlaylistSongs(playlists);
                deletePlaylistDialog.libraryViewModel.getValue().deletePlaylists(playlists);
                // The reload is requested only after both deletions have been issued.
                deletePlaylistDialog.libraryViewModel.getValue().forceReload(ReloadType.Playlists);
                return;
            case 2:
                PlaybackSpeedBinding speedBinding = (PlaybackSpeedBinding) this.payload;
                // The slider values are passed as they are; the payload binding must hold both
                // sliders.
                PlaybackSpeedDialog.applySpeedAndPitch(speedBinding.speedSlider.getValue(), speedBinding.pitchSlider.getValue());
                return;
            case 3:
                RemoveSongFromPlaylistDialog removeSongFromPlaylistDialog = (RemoveSongFromPlaylistDialog) this.owner;
                List songs = (List) this.payload;
                removeSongFromPlaylistDialog.libraryViewModel.getValue().removeSongsFromPlaylist(songs);
                return;
            case 4:
                CollapsingCardBinding durationBinding = (CollapsingCardBinding) this.payload;
                // The slider returns a float and the cast truncates it toward zero, so 250.7 is
                // saved as 250.
                int duration = (int) ((Slider) durationBinding.thirdView).getValue();
                SharedPreferences preferences = AppPreferencesHolder.sharedPreferences;
                SharedPreferences.Editor preferencesEditor = preferences.edit();
                preferencesEditor.putInt("audio_fade_duration", duration);
                preferencesEditor.apply();
                return;
            default:
                LibraryPreferenceDialog libraryPreferenceDialog = (LibraryPreferenceDialog) this.owner;
                // Payload is the library adapter; its categories are handed to the owner dialog to
                // save.
                libraryPreferenceDialog.saveCategories(((LibraryAdapter) this.payload).categories);
        }
    }
}
