/*
 * Implements one Flow collector that serves four screens, picked by kind at construction, with
 * target cast to the matching screen in each case. Kind 0 and the default case filter a list
 * stored on the screen by a case-insensitive match on title or artist name and swap the matches
 * into its adapter, falling back to the full list for a null or blank query. Kind 2 passes the
 * query to the playlist adapter's own filter, and kind 1 stores a new folding feature on a sliding
 * pane layout and animates the relayout. Every case returns Unit without suspending.
 */
package app.ui.callbacks;

import adapters.ArticleAdapter;

import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import app.async.MultiCallback;

import kotlin.jvm.internal.Intrinsics;

import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.adapter.song.PlaylistSongAdapter;
import code.name.tingzaobaocom.fragments.albums.OnlinePlaylistDetailsFragment;
import code.name.tingzaobaocom.fragments.playlists.PlaylistDetailsFragment;
import code.name.tingzaobaocom.fragments.readinghistory.ReadingHistoryDetailsFragment;
import code.name.tingzaobaocom.model.OnlineArticle;
import code.name.tingzaobaocom.model.Song;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import app.binding.DetailBinding;

import kotlinx.coroutines.flow.FlowCollector;

import folding.FoldingObserver;

import androidx.slidingpanelayout.widget.FoldingFeatures;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.window.layout.FoldingFeature;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.text.StringsKt;

import kotlin.Unit;

import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

public final class QueryHandler implements FlowCollector {

    /**
     * Picks the branch in emit: 0 online playlist, 1 folding observer, 2 playlist, any other value
     * reading history; target must have the matching type or emit throws ClassCastException.
     */
    public final int kind;

    public final Object target;

    public QueryHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object owner = this.target;
        switch (this.kind) {
            case 0:
                // Filter the playlist songs by title or artist
                OnlinePlaylistDetailsFragment onlinePlaylistDetailsFragment = (OnlinePlaylistDetailsFragment) owner;
                // The full list stays on the fragment, so each query filters the whole set, not
                // the previous result.
                ArrayList list = onlinePlaylistDetailsFragment.articleList;
                CharSequence playlistQuery = (CharSequence) value;
                // Case-insensitive substring match: the query "rock" keeps a song titled "Rocket"
                // or one by an artist named "Rockers".
                if (playlistQuery != null && !StringsKt.isBlank(playlistQuery)) {
                    ArrayList matches = new ArrayList();
                    for (Object item : list) {
                        Song song = (Song) item;
                        if (StringsKt.contains(song.getTitle(), playlistQuery, true) || StringsKt.contains(song.getArtistName(), playlistQuery, true)) {
                            matches.add(item);
                        }
                    }
                    ArticleAdapter articleAdapter = onlinePlaylistDetailsFragment.songAdapter;
                    if (articleAdapter != null) {
                        articleAdapter.swapDataSet(matches);
                    } else {
                        // The adapter must be initialized before the flow emits; otherwise
                        // Kotlin's uninitialized-property exception is thrown.
                        Intrinsics.throwUninitializedPropertyAccessException("songAdapter");
                        throw null;
                    }
                } else {
                    ArticleAdapter articleAdapter2 = onlinePlaylistDetailsFragment.songAdapter;
                    if (articleAdapter2 != null) {
                        articleAdapter2.swapDataSet(list);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("songAdapter");
                        throw null;
                    }
                }
                // Runs after the swap, so it sees the filtered data.
                onlinePlaylistDetailsFragment.updateEmptyState();
                return Unit.INSTANCE;
            case 1:
                // Store the new folding feature and relayout with an animated transition
                FoldingFeature foldingFeature = (FoldingFeature) value;
                MultiCallback multiCallback = ((FoldingObserver) owner).listener;
                Unit unit = Unit.INSTANCE;
                Object result;
                // A null listener drops the feature; the null result still becomes Unit in the
                // return below.
                if (multiCallback == null) {
                    result = null;
                } else {
                    SlidingPaneLayout slidingLayout = (SlidingPaneLayout) multiCallback.target;
                    FoldingFeatures.set(slidingLayout, foldingFeature);
                    Transition transition = new ChangeBounds();
                    // A 300 ms ChangeBounds on the path curve (0.2, 0, 0, 1) animates the pane
                    // bounds; beginDelayedTransition must come before requestLayout so the
                    // transition captures the bounds before and after the layout.
                    transition.setDuration(300L);
                    transition.setInterpolator(new PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f));
                    TransitionManager.beginDelayedTransition(slidingLayout, transition);
                    slidingLayout.requestLayout();
                    result = unit;
                }
                // The result is only null or Unit here, so Unit is always returned.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            case 2:
                CharSequence query = (CharSequence) value;
                PlaylistSongAdapter playlistSongAdapter = ((PlaylistDetailsFragment) owner).playlistSongAdapter;
                if (playlistSongAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playlistSongAdapter");
                    throw null;
                }
                // Matching rules for this screen live in the adapter's filter.
                playlistSongAdapter.filter(query);
                return Unit.INSTANCE;
            default:
                ReadingHistoryDetailsFragment readingHistoryDetailsFragment = (ReadingHistoryDetailsFragment) owner;
                CharSequence historyQuery = (CharSequence) value;
                if (historyQuery != null && !StringsKt.isBlank(historyQuery)) {
                    ArrayList historyMatches = new ArrayList();
                    Iterator it = readingHistoryDetailsFragment.articles.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        OnlineArticle onlineArticle = (OnlineArticle) next;
                        if (StringsKt.contains(onlineArticle.getTitle(), historyQuery, true) || StringsKt.contains(onlineArticle.getArtistName(), historyQuery, true)) {
                            historyMatches.add(next);
                        }
                    }
                    ArticleAdapter articleAdapter3 = readingHistoryDetailsFragment.adapter;
                    if (articleAdapter3 != null) {
                        // toMutableList gives the adapter a new list, so the adapter never holds
                        // the fragment's articles list itself.
                        articleAdapter3.swapDataSet(CollectionsKt.toMutableList(historyMatches));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                } else {
                    ArticleAdapter articleAdapter4 = readingHistoryDetailsFragment.adapter;
                    if (articleAdapter4 != null) {
                        articleAdapter4.swapDataSet(CollectionsKt.toMutableList(readingHistoryDetailsFragment.articles));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                }
                // With a null binding only the adapter is updated and the empty-state view is left
                // as it is.
                if (readingHistoryDetailsFragment.binding != null) {
                    ArticleAdapter articleAdapter5 = readingHistoryDetailsFragment.adapter;
                    if (articleAdapter5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // Reads the adapter's data after the swap, so the message shows exactly when
                    // no article matched.
                    if (articleAdapter5.getDataSet().size() != 0) {
                        DetailBinding detailBinding = readingHistoryDetailsFragment.binding;
                        Intrinsics.checkNotNull(detailBinding);
                        ((LinearLayout) detailBinding.contentLayoutView).setVisibility(View.GONE);
                    } else {
                        DetailBinding detailBinding2 = readingHistoryDetailsFragment.binding;
                        Intrinsics.checkNotNull(detailBinding2);
                        ((LinearLayout) detailBinding2.contentLayoutView).setVisibility(View.VISIBLE);
                        DetailBinding detailBinding3 = readingHistoryDetailsFragment.binding;
                        Intrinsics.checkNotNull(detailBinding3);
                        String string = readingHistoryDetailsFragment.getString(R.string.no_results);
                        detailBinding3.titleView.setText(string);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
