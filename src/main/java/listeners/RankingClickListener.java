package listeners;

import android.view.View;

import code.name.tingzaobaocom.adapter.artist.RankingCategoryAdapter;

import config.RankingConfig;

/** A tap on a ranking card (kind 8, the only one set): hands the card's ranking to the adapter's ranking callback. */
public final class RankingClickListener implements View.OnClickListener {
    public final RankingCategoryAdapter adapter;
    public final int kind;
    public final RankingConfig config;

    public RankingClickListener(RankingCategoryAdapter adapter, int kind, RankingConfig config) {
        this.adapter = adapter;
        this.kind = kind;
        this.config = config;
    }

    @Override
    public void onClick(View view) {
        adapter.rankingCallback.invoke(config);
    }
}
