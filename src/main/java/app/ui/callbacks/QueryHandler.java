package app.ui.callbacks;

import adapters.ArticleAdapter;

import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import app.async.MultiCallback;

import kotlin.jvm.internal.Intrinsics;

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
import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.text.StringsKt;

import kotlin.Unit;

import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

/**
 * One callback type serves several screens. kind picks the branch, and target must be that
 * branch's owner: 0 OnlinePlaylistDetailsFragment, 1 FoldingObserver, 2 PlaylistDetailsFragment,
 * anything else ReadingHistoryDetailsFragment. A mismatched target throws ClassCastException.
 */
public final class QueryHandler implements FlowCollector {

    public final int kind;

    public final Object target;

    public QueryHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i3 = this.kind;
        Object obj2 = this.target;
        switch (i3) {
            case 0:
                // Filter the playlist songs by title or artist
                OnlinePlaylistDetailsFragment onlinePlaylistDetailsFragment = (OnlinePlaylistDetailsFragment) obj2;
                ArrayList list = onlinePlaylistDetailsFragment.articleList;
                CharSequence charSequence = (CharSequence) obj;
                // A null or blank query restores the full list. Otherwise a song is kept when the
                // query appears in its title or artist name, ignoring case, and the original order
                // is preserved.
                if (charSequence != null && !StringsKt.isBlank(charSequence)) {
                    ArrayList arrayList = new ArrayList();
                    for (Object obj3 : list) {
                        Song song = (Song) obj3;
                        if (StringsKt.contains(song.getTitle(), charSequence, true) || StringsKt.contains(song.getArtistName(), charSequence, true)) {
                            arrayList.add(obj3);
                        }
                    }
                    ArticleAdapter articleAdapter = onlinePlaylistDetailsFragment.songAdapter;
                    if (articleAdapter != null) {
                        articleAdapter.swapDataSet(arrayList);
                    } else {
                        // Reaching here means the adapter was never assigned. The helper throws,
                        // so the next line is never reached.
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
                // Runs after the swap so the empty state reflects the list just shown.
                onlinePlaylistDetailsFragment.updateEmptyState();
                return Unit.INSTANCE;
            case 1:
                // Store the new folding feature and relayout with an animated transition
                FoldingFeature foldingFeature = (FoldingFeature) obj;
                MultiCallback multiCallback = ((FoldingObserver) obj2).listener;
                Unit unit = Unit.INSTANCE;
                Object result;
                // With no listener the new feature is dropped and no relayout happens.
                if (multiCallback == null) {
                    result = null;
                } else {
                    SlidingPaneLayout slidingLayout = (SlidingPaneLayout) multiCallback.target;
                    FoldingFeatures.set(slidingLayout, foldingFeature);
                    Transition transition = new ChangeBounds();
                    transition.setDuration(300L);
                    transition.setInterpolator(new PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f));
                    // The transition must begin before requestLayout, so ChangeBounds records the
                    // old bounds and animates to the new ones over 300 ms.
                    TransitionManager.beginDelayedTransition(slidingLayout, transition);
                    slidingLayout.requestLayout();
                    result = unit;
                }
                // Neither branch yields the suspension marker, so this always returns Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            case 2:
                CharSequence query = (CharSequence) obj;
                PlaylistSongAdapter playlistSongAdapter = ((PlaylistDetailsFragment) obj2).playlistSongAdapter;
                if (playlistSongAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playlistSongAdapter");
                    throw null;
                }
                // Null and blank queries are passed on unchanged; the adapter's filter decides
                // what they show.
                playlistSongAdapter.filter(query);
                return Unit.INSTANCE;
            default:
                ReadingHistoryDetailsFragment readingHistoryDetailsFragment = (ReadingHistoryDetailsFragment) obj2;
                CharSequence charSequence2 = (CharSequence) obj;
                // Same matching rule as kind 0: null or blank shows every article, otherwise the
                // title or artist must contain the query, ignoring case.
                if (charSequence2 != null && !StringsKt.isBlank(charSequence2)) {
                    Iterable iterable = (Iterable) readingHistoryDetailsFragment.articles;
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        OnlineArticle onlineArticle = (OnlineArticle) next;
                        if (StringsKt.contains(onlineArticle.getTitle(), charSequence2, true) || StringsKt.contains(onlineArticle.getArtistName(), charSequence2, true)) {
                            arrayList2.add(next);
                        }
                    }
                    ArticleAdapter articleAdapter3 = readingHistoryDetailsFragment.adapter;
                    if (articleAdapter3 != null) {
                        articleAdapter3.swapDataSet(CollectionsKt.toMutableList(arrayList2));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                } else {
                    ArticleAdapter articleAdapter4 = readingHistoryDetailsFragment.adapter;
                    if (articleAdapter4 != null) {
                        articleAdapter4.swapDataSet(CollectionsKt.toMutableList((Collection) readingHistoryDetailsFragment.articles));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                }
                // A null binding means the view is gone. The list is still swapped, but the
                // empty-state views are left alone.
                if (readingHistoryDetailsFragment.binding != null) {
                    ArticleAdapter articleAdapter5 = readingHistoryDetailsFragment.adapter;
                    if (articleAdapter5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // Reads the adapter's data after the swap, so the message shows exactly when
                    // no article matched. Visibility 8 is GONE and 0 is VISIBLE.
                    if (articleAdapter5.getDataSet().size() != 0) {
                        DetailBinding detailBinding = readingHistoryDetailsFragment.binding;
                        Intrinsics.checkNotNull(detailBinding);
                        ((LinearLayout) detailBinding.contentLayoutView).setVisibility(8);
                    } else {
                        DetailBinding detailBinding2 = readingHistoryDetailsFragment.binding;
                        Intrinsics.checkNotNull(detailBinding2);
                        ((LinearLayout) detailBinding2.contentLayoutView).setVisibility(0);
                        DetailBinding detailBinding3 = readingHistoryDetailsFragment.binding;
                        Intrinsics.checkNotNull(detailBinding3);
                        String string = readingHistoryDetailsFragment.getString(2131952112);
                        detailBinding3.titleView.setText(string);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
