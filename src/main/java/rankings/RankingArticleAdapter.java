package rankings;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import adapters.ArticleAdapter;

import code.name.tingzaobaocom.model.Song;

import java.util.ArrayList;

/** A ranking's article list: each title is led by its place (kind 2, the only one built). */
public final class RankingArticleAdapter extends ArticleAdapter {
    public final int kind;

    public RankingArticleAdapter(FragmentActivity activity, ArrayList<? extends Song> items, int itemLayoutRes, int kind) {
        super(activity, items, itemLayoutRes);
        this.kind = kind;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.title.setText((position + 1) + ". " + holder.title.getText());
    }
}
