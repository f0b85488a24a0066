package code.name.tingzaobaocom.adapter.artist;

import C0.N_2;
import C0.o0_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.q_2;

import code.name.tingzaobaocom.network.AlbumNewsService;
import code.name.tingzaobaocom.util.CachedEntry;
import code.name.tingzaobaocom.util.PreviewCache;

import d5.i_2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.EmptyList;

import listeners.RankingClickListener;

import p5.l_2;
import p5.p_2;

import rankingdata.RankingConfig;

import rankingview.RankingViewHolder;

/**
 * Binds one row per RankingConfig, so the row count is always the size of rankings.
 */
public final class RankingCategoryAdapter extends N_2 {

    public final List rankings;

    public final q_2 scope;

    public final l_2 rankingCallback;

    public final p_2 articleCallback;

    public final AlbumNewsService newsService;

    public RankingCategoryAdapter(List rankings, q_2 scope, l_2 rankingCallback, p_2 articleCallback) {
        this.rankings = rankings;
        this.scope = scope;
        this.rankingCallback = rankingCallback;
        this.articleCallback = articleCallback;
        // Each adapter creates its own AlbumNewsService.
        this.newsService = new AlbumNewsService();
    }

    @Override
    public final int n() {
        return this.rankings.size();
    }

    @Override
    public final void t(o0_2 viewHolder, int i) {
        String subtitle;
        RankingViewHolder rankingViewHolder = (RankingViewHolder) viewHolder;
        RankingConfig rankingConfig = (RankingConfig) this.rankings.get(i);
        String name = rankingConfig.title;
        rankingViewHolder.title.setText(name);
        // The hash only narrows the match and equals() confirms it. Only these three titles get a
        // specific subtitle; any other title, including one with a colliding hash, gets "排行榜".
        int hashCode = name.hashCode();
        if (hashCode != 1930326650) {
            if (hashCode != 1974893986) {
                if (hashCode == 2097128807 && name.equals("热门排行榜")) {
                    subtitle = "近期热门新闻";
                } else {
                    subtitle = "排行榜";
                }
            } else if (name.equals("三天排行榜")) {
                subtitle = "三天热门新闻";
            } else {
                subtitle = "排行榜";
            }
        } else if (name.equals("一周排行榜")) {
            subtitle = "本周热门新闻";
        } else {
            subtitle = "排行榜";
        }
        rankingViewHolder.subtitle.setText(subtitle);
        rankingViewHolder.icon.setImageResource(rankingConfig.iconRes);
        int hashCode2 = name.hashCode();
        // Uses the same title match as the subtitle. "三天排行榜" and "一周排行榜" each get their own
        // background, while "热门排行榜" and every other title share one.
        rankingViewHolder.g.setBackgroundResource(hashCode2 != 1930326650 ? hashCode2 != 1974893986 ? (hashCode2 == 2097128807 && name.equals("热门排行榜")) ? 2131230916 : 2131230916 : !name.equals("三天排行榜") ? 2131230916 : 2131230918 : !name.equals("一周排行榜") ? 2131230916 : 2131230917);
        // Clears preview views left from an earlier bind of this holder before new ones are added.
        rankingViewHolder.previewContainer.removeAllViews();
        // Cached previews are reused for 12 hours, after which the entry is dropped.
        LinkedHashMap cache = PreviewCache.cache;
        CachedEntry cachedEntry = (CachedEntry) cache.get(name);
        List cachedArticles;
        if (cachedEntry != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long maxAge = TimeUnit.HOURS.toMillis(12L);
            // An entry exactly 12 hours old counts as stale. A stale entry is removed, so this
            // bind and later ones load fresh data.
            if (currentTimeMillis - cachedEntry.timestamp < maxAge) {
                cachedArticles = cachedEntry.articles;
            } else {
                cache.remove(name);
                cachedArticles = null;
            }
        } else {
            cachedArticles = null;
        }
        List previewArticles;
        if (cachedArticles == null || (previewArticles = i_2.q0(cachedArticles, 10)) == null) {
            previewArticles = EmptyList.INSTANCE;
        }
        boolean empty = previewArticles.isEmpty();
        RankingCategoryAdapter adapter = rankingViewHolder.adapter;
        // An empty result (no entry, a stale entry or an empty cached list) starts a load in the
        // scope of the holder's adapter. A cached list is shown without any request.
        if (!empty) {
            rankingViewHolder.showPreviewArticles(previewArticles, rankingConfig);
        } else {
            kotlinx.coroutines.a_2.f(adapter.scope, null,
                    new RankingCategoryAdapter$RankingViewHolder$loadPreviewArticles$1(rankingViewHolder, rankingConfig, null), 3);
        }
        // Set on every bind so the listener holds this row's config, not one from a recycled row.
        rankingViewHolder.g.setOnClickListener(new RankingClickListener(adapter, 8, rankingConfig));
    }

    @Override
    public final o0_2 v(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558586, viewGroup, false);
        return new RankingViewHolder(this, inflate);
    }
}
