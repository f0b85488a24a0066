/*
 * One click listener class serves many screens: kind picks a branch and target is cast to the type
 * that branch expects. The branches dismiss dialogs, go back through a back dispatcher or a
 * navigation controller, open search or lyrics, launch a file picker, show crash details, record a
 * preference and restart into the main activity, share a rendered image, or load a page. Nothing
 * is checked when the listener is built; a target of the wrong type fails only when the view is
 * clicked.
 */
package app.ui.misc;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.binding.EditorBinding;
import androidx.navigation.Navigation;

import app.config.ApiConfig;
import app.ui.dialog.DialogClickAction;
import app.web.PageFetcher;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.fragments.other.DetailListFragment;
import code.name.tingzaobaocom.fragments.player.CoverLyricsFragment;
import code.name.tingzaobaocom.fragments.player.PlayerAlbumCoverFragment;
import code.name.tingzaobaocom.fragments.player.adaptive.AdaptiveFragment;
import code.name.tingzaobaocom.fragments.player.blur.BlurPlayerFragment;
import code.name.tingzaobaocom.fragments.player.card.CardFragment;
import code.name.tingzaobaocom.fragments.player.cardblur.CardBlurFragment;
import code.name.tingzaobaocom.fragments.player.color.ColorFragment;
import code.name.tingzaobaocom.fragments.player.fit.FitFragment;
import code.name.tingzaobaocom.fragments.player.flat.FlatPlayerFragment;
import code.name.tingzaobaocom.fragments.player.home.HomePlayerFragment;
import code.name.tingzaobaocom.fragments.player.material.MaterialFragment;
import code.name.tingzaobaocom.fragments.player.md3.MD3PlayerFragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import extensions.NavHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener that runs one of several actions, selected by kind, on its target.
 */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Values 0 to 28 select explicit branches; any other value, negatives included, falls to the
     * default branch, which expects a WhatsNewFragment target.
     */
    public final int kind;
    /**
     * Its type depends on kind; a mismatch throws ClassCastException inside onClick, not in the
     * constructor.
     */
    public final Object target;

    public ClickActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // Kinds 0 and 21 both dismiss a Dialog; only kind 0 runs the explicit null check
            // first.
            case  0: { Dialog dialog = (Dialog) target;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss(); break; }
            // If the fragment has no view, the error view is still hidden and both flags are still
            // cleared, but no adapter refresh is posted.
            case  1: { code.name.tingzaobaocom.fragments.artists.ArtistsFragment fragment = (code.name.tingzaobaocom.fragments.artists.ArtistsFragment) target;
                fragment.hideErrorView();
                fragment.showContentView();
                fragment.needsReload = false;
                fragment.hasLoaded = false;
                View view = fragment.getView();
                if (view != null) {
                    // The reload runs 500 ms after the click, on the fragment's view, as the
                    // fragment's own retry button schedules it.
                    view.postDelayed(() -> fragment.getAdapter().notifyDataSetChanged(), 500);
                } break; }
            // The result arrives in whatever callback was registered with this launcher; the
            // single MIME type given is the generic binary one.
            case  2: { ((androidx.activity.result.ActivityResultLauncher<String[]>) target).launch(new String[]{"application/octet-stream"}); break; }
            case  3: { code.name.tingzaobaocom.fragments.backup.RestoreActivity activity = (code.name.tingzaobaocom.fragments.backup.RestoreActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish(); break; }
            case  4: { code.name.tingzaobaocom.fragments.folder.FoldersFragment fragment = (code.name.tingzaobaocom.fragments.folder.FoldersFragment) target;
                // Kinds 4 and 7 both go to the same search destination, each using its own
                // fragment's navigation options.
                NavHelper.INSTANCE.findNavController(fragment).navigate(R.id.action_search, null, fragment.getNavOptions(), null); break; }
            // Kind 5 runs an arbitrary callback and discards its return value.
            case  5: { Function0<?> callback = (Function0<?>) target;
                Intrinsics.checkNotNullParameter(callback, "$callBack");
                callback.invoke(); break; }
            case  6: { code.name.tingzaobaocom.fragments.genres.GenreDetailsFragment genreDetailsFragment = (code.name.tingzaobaocom.fragments.genres.GenreDetailsFragment) target;
                Intrinsics.checkNotNullParameter(genreDetailsFragment, "this$0");
                NavHelper.INSTANCE.findNavController(genreDetailsFragment).navigateUp(); break; }
            case  7: { code.name.tingzaobaocom.fragments.library.LibraryFragment fragment = (code.name.tingzaobaocom.fragments.library.LibraryFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavHelper.INSTANCE.findNavController(fragment).navigate(R.id.action_search, null, fragment.getNavOptions(), null); break; }
            case  8: { code.name.tingzaobaocom.fragments.lyrics.LyricsFragment lyricsFragment = (code.name.tingzaobaocom.fragments.lyrics.LyricsFragment) target;
                Intrinsics.checkNotNullParameter(lyricsFragment, "this$0");
                NavHelper.INSTANCE.findNavController(lyricsFragment).navigateUp(); break; }
            // Going through the back dispatcher lets any enabled back callbacks handle the press
            // before the default back behaviour.
            case  9: { DetailListFragment fragment = (DetailListFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.getMainActivity().getOnBackPressedDispatcher().onBackPressed(); break; }
            // The navigation controller is looked up from the toolbar's own view tree, so the
            // toolbar has to sit inside a navigation host or the lookup throws.
            case 10: { MaterialToolbar toolbar = (MaterialToolbar) target;
                Intrinsics.checkNotNullParameter(toolbar, "$this_apply");
                Navigation.findNavController(toolbar).navigateUp(); break; }
            // Kinds 11 and 12 do the same thing from two player fragments; requireActivity throws
            // if the fragment is no longer attached.
            case 11: { CoverLyricsFragment coverLyricsFragment = (CoverLyricsFragment) target;
                FragmentActivity activity = coverLyricsFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                code.name.tingzaobaocom.fragments.base.FragmentActivityUtils.openLyrics(activity); break; }
            case 12: { PlayerAlbumCoverFragment playerAlbumCoverFragment = (PlayerAlbumCoverFragment) target;
                FragmentActivity activity = playerAlbumCoverFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                code.name.tingzaobaocom.fragments.base.FragmentActivityUtils.openLyrics(activity); break; }
            // Kinds 13 to 20, 22 and 23 are identical apart from the fragment type they cast to:
            // each dispatches back through its host activity.
            case 13: { Fragment fragment = (AdaptiveFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed(); break; }
            case 14: { Fragment fragment = (BlurPlayerFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed(); break; }
            case 15: { Fragment fragment = (CardFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed(); break; }
            case 16: { Fragment fragment = (CardBlurFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed(); break; }
            case 17: { Fragment fragment = (ColorFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed(); break; }
            case 18: { Fragment fragment = (FitFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed(); break; }
            case 19: { Fragment fragment = (FlatPlayerFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed(); break; }
            case 20: { Fragment fragment = (HomePlayerFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed(); break; }
            case 21: { Dialog dialog = (Dialog) target;
                dialog.dismiss(); break; }
            case 22: { Fragment fragment = (MaterialFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed(); break; }
            case 23: { Fragment fragment = (MD3PlayerFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed(); break; }
            case 24: { MaterialDatePicker datePicker = (MaterialDatePicker) target;
                throw null; }
            // Here the activity itself is the target, so back is dispatched on it directly.
            case 25: { code.name.tingzaobaocom.activities.DriveModeActivity activity = (code.name.tingzaobaocom.activities.DriveModeActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.getOnBackPressedDispatcher().onBackPressed(); break; }
            // A theme override of 0 makes the builder use the activity's default dialog theme.
            case 26: { code.name.tingzaobaocom.activities.ErrorActivity activity = (code.name.tingzaobaocom.activities.ErrorActivity) target;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 0);
                builder.setTitle(R.string.error_details_title);
                // The details are read back out of the intent that started the error screen.
                String errorDetails = CustomActivityOnCrash.getAllErrorDetailsFromIntent(activity, activity.getIntent());
                builder.setMessage(errorDetails);
                // With no listener, the positive button only closes the dialog; the neutral button
                // hands the activity to a kind-3 DialogClickAction.
                builder.setPositiveButton(R.string.error_details_close, null);
                builder.setNeutralButton(R.string.error_details_copy, new DialogClickAction(3, activity));
                builder.show(); break; }
            case 27: { code.name.tingzaobaocom.activities.PermissionActivity permissionActivity = (code.name.tingzaobaocom.activities.PermissionActivity) target;
                Intrinsics.checkNotNullParameter(permissionActivity, "this$0");
                SharedPreferences sharedPreferences = code.name.tingzaobaocom.util.AppPreferencesHolder.sharedPreferences;
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("user_clicked_start_using", true);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the activity started next already reads true.
                edit.apply();
                // MainActivity starts in a fresh task, so back cannot return here.
                permissionActivity.startActivity(new Intent(permissionActivity, code.name.tingzaobaocom.activities.MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                permissionActivity.finish(); break; }
            // Renders the editor's root layout to an ARGB_8888 bitmap, stores it in the shared
            // image collection titled "Design", and offers it through a plain send intent.
            case 28: { code.name.tingzaobaocom.activities.ShareInstagramStory shareInstagramStory = (code.name.tingzaobaocom.activities.ShareInstagramStory) target;
                ContentResolver contentResolver = shareInstagramStory.getContentResolver();
                EditorBinding editorBinding = shareInstagramStory.binding;
                // A binding that was never set throws the uninitialized-property exception instead
                // of a null pointer error.
                if (editorBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                LinearLayout linearLayout = (LinearLayout) editorBinding.rootView;
                // drawToBitmap throws if the layout has not been laid out; insertImage returns the
                // new item's content URI as a string, and a null result is rejected on the next
                // line.
                String imageUrl = MediaStore.Images.Media.insertImage(contentResolver, androidx.core.view.ViewKt.drawToBitmap(linearLayout, Bitmap.Config.ARGB_8888), "Design", null);
                Intrinsics.checkNotNullExpressionValue(imageUrl, "insertImage(...)");
                Uri imageUri = Uri.parse(imageUrl);
                Intrinsics.checkNotNullParameter(imageUri, "uri");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareInstagramStory.startActivity(intent, null); break; }
            // The path is joined with concat, so a base URL that already ends in a slash produces
            // a double slash before "api".
            default: { code.name.tingzaobaocom.activities.WhatsNewFragment whatsNewFragment = (code.name.tingzaobaocom.activities.WhatsNewFragment) target;
                PageFetcher.load(whatsNewFragment, ApiConfig.baseUrl().concat("/api/guestbook2.php")); break; }
        }
    }
}
