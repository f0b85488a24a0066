package app.ui.misc;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide request listener for article detail cover image loading.
 */
public final class GlideImageListener implements RequestListener {
    public final ProgressBar progressBar;
    public final ArticleDetailsFragment fragment;

    public GlideImageListener(ProgressBar progressBar, ArticleDetailsFragment fragment) {
        this.progressBar = progressBar;
        this.fragment = fragment;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // The bar is hidden on success as well as on failure.
        this.progressBar.setVisibility(View.GONE);
        // Returns false and does no handling of its own here.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        this.progressBar.setVisibility(View.GONE);
        // requireContext throws if the fragment is already detached.
        Toast.makeText(this.fragment.requireContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
        return false;
    }
}
