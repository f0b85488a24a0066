/*
 * Builds ranking cards from a list of RankingConfig entries. Each card gets a title, plus a
 * subtitle and background chosen from the ranking name, an icon, and a preview of up to 10
 * articles. onBindViewHolder first checks the shared PreviewCache, keyed by ranking name. On a
 * miss or an expired entry, it launches a coroutine on the IO dispatcher in the adapter's
 * lifecycle scope. That coroutine fetches articles through AlbumNewsService, stores the full list
 * in the cache and posts the first 10 back on the main dispatcher. Clicks are handed to a
 * RankingClickListener built from the adapter and the config.
 */
package code.name.tingzaobaocom.adapter.artist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.recyclerview.widget.RecyclerView;

import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.model.OnlineArticle;
import code.name.tingzaobaocom.network.AlbumNewsService;
import code.name.tingzaobaocom.util.CachedEntry;
import code.name.tingzaobaocom.util.PreviewCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import listeners.RankingClickListener;

import config.RankingConfig;

import rankingview.RankingViewHolder;

public final class RankingCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list whose entries are cast to RankingConfig at bind time.
     */
    public final List rankings;

    public final LifecycleCoroutineScope scope;

    public final Function1<? super RankingConfig, Unit> rankingCallback;

    public final Function2<? super OnlineArticle, ? super RankingConfig, Unit> articleCallback;

    /**
     * One service per adapter, shared by every preview fetch its holders start.
     */
    public final AlbumNewsService newsService;

    public RankingCategoryAdapter(List rankings, LifecycleCoroutineScope scope, Function1<? super RankingConfig, Unit> rankingCallback, Function2<? super OnlineArticle, ? super RankingConfig, Unit> articleCallback) {
        this.rankings = rankings;
        this.scope = scope;
        this.rankingCallback = rankingCallback;
        this.articleCallback = articleCallback;
        this.newsService = new AlbumNewsService();
    }

    @Override
    public final int getItemCount() {
        return this.rankings.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String subtitle;
        RankingViewHolder rankingViewHolder = (RankingViewHolder) viewHolder;
        RankingConfig rankingConfig = (RankingConfig) this.rankings.get(position);
        String name = rankingConfig.name;
        rankingViewHolder.title.setText(name);
        // The hash check only narrows the branch; each subtitle is set only after equals confirms
        // the exact name, so any other name falls back to the generic subtitle.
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
        // The same name matching picks the background: the week ranking gets bg_ranking_week, the
        // three-day ranking gets bg_ranking_three_days, and every other name, including the hot
        // ranking, gets bg_ranking_hot.
        rankingViewHolder.itemView.setBackgroundResource(hashCode2 != 1930326650 ? hashCode2 != 1974893986 ? (hashCode2 == 2097128807 && name.equals("热门排行榜")) ? R.drawable.bg_ranking_hot : R.drawable.bg_ranking_hot : !name.equals("三天排行榜") ? R.drawable.bg_ranking_hot : R.drawable.bg_ranking_three_days : !name.equals("一周排行榜") ? R.drawable.bg_ranking_hot : R.drawable.bg_ranking_week);
        // Clears previews left from whatever ranking this recycled holder showed before, so stale
        // articles do not stay while a fetch is pending.
        rankingViewHolder.previewContainer.removeAllViews();
        // Cached previews are reused for 12 hours, after which the entry is dropped.
        LinkedHashMap cache = PreviewCache.cache;
        CachedEntry cachedEntry = (CachedEntry) cache.get(name);
        List cachedArticles;
        if (cachedEntry != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long maxAge = TimeUnit.HOURS.toMillis(12L);
            // The check is strict: an entry written 11 hours ago is reused, while one 12 hours old
            // or older is removed and treated as a miss.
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
        if (cachedArticles == null || (previewArticles = CollectionsKt.take(cachedArticles, 10)) == null) {
            previewArticles = EmptyList.INSTANCE;
        }
        // A missing, expired or empty cached list all lead to a fresh fetch instead of an empty
        // preview.
        boolean empty = previewArticles.isEmpty();
        RankingCategoryAdapter adapter = rankingViewHolder.adapter;
        if (!empty) {
            rankingViewHolder.showPreviewArticles(previewArticles, rankingConfig);
        } else {
            // The lambda runs loadPreviewArticles on an IO thread, so its blocking network call
            // stays off the main thread.
            BuildersKt.launch(adapter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> loadPreviewArticles(rankingViewHolder, rankingConfig, scope));
        }
        rankingViewHolder.itemView.setOnClickListener(new RankingClickListener(adapter, 8, rankingConfig));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, leaving it to RecyclerView to add the view to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking, parent, false);
        return new RankingViewHolder(this, view);
    }

    /**
     * runBlocking waits on the current thread until the suspend fetch finishes and returns its
     * list, so callers must not be on the main thread.
     */
    private static List<OnlineArticle> fetchRankingArticles(AlbumNewsService repository, String url, String selector) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.fetchRankingArticles(url, selector, continuation));
    }

    static List<OnlineArticle> fetchRankingArticles(RankingConfig config, AlbumNewsService repository) throws InterruptedException {
        if (config.name.equals("\u70ed\u95e8\u6392\u884c\u699c")) {
            // For this ranking, url and selector hold comma-separated lists paired by index. For
            // example, url "a,b,c" with selector "x,y" fetches (a,x) then (b,y) and skips c, which
            // has no selector. Results are appended in that order.
            String[] categories = config.url.split(",");
            String[] channels = config.selector.split(",");
            List<OnlineArticle> allArticles = new ArrayList<>();

            for (int i = 0; i < categories.length; i++) {
                if (i < channels.length) {
                    allArticles.addAll(
                        fetchRankingArticles(repository,
                            categories[i].trim(),
                            channels[i].trim()
                        )
                    );
                }
            }
            return allArticles;
        }
        // Every other ranking uses url and selector as a single pair.
        return fetchRankingArticles(repository, config.url, config.selector);
    }

    /** Runs on IO in the holder's adapter scope. */
    private static Unit loadPreviewArticles(RankingViewHolder holder, RankingConfig config, CoroutineScope scope) {
        try {
            List<OnlineArticle> articles = fetchRankingArticles(config, holder.adapter.newsService);

            // An empty result is neither cached nor shown, so the next bind of this ranking tries
            // the network again.
            if (articles.isEmpty()) return Unit.INSTANCE;

            // Save to cache
            PreviewCache.cache.put(config.name,
                new CachedEntry(System.currentTimeMillis(), articles));

            // Show preview on main thread
            BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (main, continuation) -> {
                // The cache keeps the full list; only the first 10 are shown, and only while the
                // holder still shows this ranking.
                if (holder.title.getText().toString().equals(config.name)) {
                    holder.showPreviewArticles(CollectionsKt.take(articles, 10), config);
                }
                return Unit.INSTANCE;
            });
        } catch (Exception e) {
            // Any fetch failure, including an InterruptedException from runBlocking, is only
            // printed: nothing is cached and the preview area stays empty.
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
