package u3;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide's RequestListener under its scrambled name: d is told a loaded resource (true when it has
 * put the resource on the target itself), e a failed load.
 */
public interface f_2 extends RequestListener<Object> {
    boolean d(Object resource, Target target, DataSource dataSource, boolean isFirstResource);

    void e(GlideException glideException);

    @Override
    default boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        return d(resource, target, dataSource, isFirstResource);
    }

    @Override
    default boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        e(e);
        return false;
    }
}
