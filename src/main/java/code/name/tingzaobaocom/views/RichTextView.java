/*
 * Text view that turns a small markup into spans: [img src="..."] becomes an inline image span,
 * [b]...[/b] becomes bold text and <a href="...">...</a> becomes a link. setRichText records image
 * URLs in order in imageUrls, and each image span carries its index into that list. On a finger
 * lift, onTouchEvent maps the tap to a text offset and looks for an image span near it. If an
 * image click listener is set, it opens a fullscreen zoomable dialog that loads the image with
 * Glide. The listener is used only through a cast to ActionHolder whose owner must be an
 * ArticleDetailsFragment.
 */
package code.name.tingzaobaocom.views;

import uk.co.senab.photoview.PhotoView;

import app.ui.misc.ActionHolder;
import app.ui.misc.ClickActionListener;
import app.ui.misc.GlideImageListener;

import widgets.ImageClickListener;
import widgets.InlineImageLoader;
import widgets.InlineImageSpan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextView extends AppCompatTextView {

    public InlineImageLoader callback;

    public ImageClickListener imageClickListener;

    /**
     * Image URLs in the order they appear in the text; an InlineImageSpan's index points into this
     * list.
     */
    public final ArrayList<String> imageUrls;

    public RichTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new Handler();
        this.imageUrls = new ArrayList<>();
        // LinkMovementMethod makes the URLSpan links built in setRichText respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void setRichText(String text, InlineImageLoader imageLoader) {
        this.callback = imageLoader;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Three alternatives, told apart per match by which group is non-null: group 1 image URL,
        // group 2 bold text, groups 3 and 4 link target and text. Lazy quantifiers stop at the
        // first closing quote or tag, so "[b]a[/b] x [b]c[/b]" yields two bold runs, not one.
        Matcher matcher = Pattern.compile("\\[img src=\\\"(.*?)\\\"\\]|\\[b\\](.*?)\\[/b\\]|<a href=\\\"(.*?)\\\">(.+?)</a>").matcher(text);
        // Cleared before parsing, so image indices restart at 0 on each call.
        this.imageUrls.clear();
        // plainStart marks the end of the previous match; text between matches is copied without
        // spans.
        int plainStart = 0;
        while (matcher.find()) {
            builder.append(text.substring(plainStart, matcher.start()));
            String imageUrl = matcher.group(1);
            if (imageUrl != null) {
                this.imageUrls.add(imageUrl);
                // Index of the URL just added; for example, the second image gets 1.
                int index = this.imageUrls.size() - 1;
                int start = builder.length();
                // The object replacement character is the single placeholder char that the image
                // span covers.
                builder.append("\ufffc");
                // Text inserted at either edge is not covered by the span.
                builder.setSpan(new InlineImageSpan(this, imageUrl, index), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String boldText = matcher.group(2);
                if (boldText != null) {
                    int start = builder.length();
                    builder.append(boldText);
                    builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    String href = matcher.group(3);
                    String linkText = matcher.group(4);
                    if (href != null && linkText != null) {
                        int start = builder.length();
                        builder.append(linkText);
                        builder.setSpan(new URLSpan(href), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // The markup itself is dropped; only the inner text or placeholder was appended.
            plainStart = matcher.end();
        }
        // Appends the text after the last match, or the whole text when nothing matched.
        builder.append(text.substring(plainStart));
        setText(builder);
    }

    @Override // android.widget.TextView, android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        // Image taps are handled only when a listener is set.
        if (event.getAction() == MotionEvent.ACTION_UP && this.imageClickListener != null) {
            int x = (int) event.getX();
            float y = (int) event.getY();
            // Also try 10px to either side so taps next to an image still hit it
            int offsetForPosition = getOffsetForPosition(x, y);
            if (offsetForPosition < 0 || offsetForPosition >= getText().length()) {
                offsetForPosition = getOffsetForPosition(x - 10, y);
                if (offsetForPosition < 0 || offsetForPosition >= getText().length()) {
                    offsetForPosition = getOffsetForPosition(x + 10, y);
                    if (offsetForPosition < 0 || offsetForPosition >= getText().length()) {
                        // -1 marks that none of the three probes landed inside the text.
                        offsetForPosition = -1;
                    }
                }
            }
            if (offsetForPosition >= 0 && offsetForPosition < getText().length()) {
                Spanned spanned = (Spanned) getText();
                InlineImageSpan[] spans = spanned.getSpans(offsetForPosition, offsetForPosition, InlineImageSpan.class);
                if (spans.length == 0) {
                    // The second search widens to 10 characters on each side, clamped to the text
                    // bounds; for example, offset 3 searches 0 to 13.
                    spans = spanned.getSpans(Math.max(0, offsetForPosition - 10), Math.min(getText().length(), offsetForPosition + 10), InlineImageSpan.class);
                }
                if (spans.length != 0) {
                    // Only the first span found is used when several lie in the window.
                    InlineImageSpan imageSpan = spans[0];
                    ImageClickListener listener = this.imageClickListener;
                    String url = imageSpan.url;
                    ArrayList<String> imageUrls = this.imageUrls;
                    int index = imageSpan.index;
                    // The listener must be an ActionHolder whose owner is an
                    // ArticleDetailsFragment. Other types fail these casts with
                    // ClassCastException, which is raised outside the try block below.
                    ActionHolder actionHolder = (ActionHolder) listener;
                    ArticleDetailsFragment fragment = (ArticleDetailsFragment) actionHolder.owner;
                    String logTag = fragment.TAG;
                    try {
                        // Builds a fullscreen black dialog holding a RelativeLayout, with a
                        // PhotoView filling it and an indeterminate progress bar centred on top.
                        Dialog dialog = new Dialog(fragment.requireContext(),
                                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        RelativeLayout layout = new RelativeLayout(fragment.requireContext());
                        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        layout.setBackgroundColor(Color.BLACK);
                        PhotoView imageView = new PhotoView(fragment.requireContext());
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // Zoom limits for the PhotoView: medium 2.5x, maximum 5x.
                        imageView.setMaximumScale(5.0F);
                        imageView.setMediumScale(2.5F);
                        ProgressBar bar = new ProgressBar(fragment.requireContext(), null,
                                android.R.attr.progressBarStyleLarge);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        bar.setLayoutParams(params);
                        bar.setIndeterminate(true);
                        layout.addView(imageView);
                        layout.addView(bar);
                        // Image taps are handed to a ClickActionListener together with the dialog.
                        imageView.setOnClickListener(new ClickActionListener(0, dialog));
                        // Disk caching is off, so reopening an image fetches it again unless the
                        // memory cache holds it. A placeholder shows while loading, the platform
                        // picture frame shows on error, and GlideImageListener receives the
                        // progress bar.
                        Glide.with(fragment).as(Drawable.class).load(url)
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.ic_image_placeholder)
                                .error(android.R.drawable.picture_frame)).listener(new GlideImageListener(bar, fragment)).into(imageView);
                        dialog.setContentView(layout);
                        dialog.show();
                        // Logs the URL with its zero-based index over the number of images, e.g.
                        // 0/3 for the first of three.
                        Log.d(logTag,
                                "\u663e\u793a\u56fe\u7247\u67e5\u770b\u5668: " + url + " (\u4f4d\u7f6e: " + index + "/"
                                + imageUrls.size() + ")");
                        // Consumes the event so the TextView does not also handle this lift.
                        return true;
                    } catch (Exception e) {
                        // Any exception while building or showing the dialog is logged and
                        // reported with a short toast, and the event is still consumed.
                        Log.e(logTag, "\u663e\u793a\u56fe\u7247\u67e5\u770b\u5668\u65f6\u51fa\u9519", e);
                        Toast.makeText(fragment.requireContext(), "\u65e0\u6cd5\u663e\u793a\u56fe\u7247", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
            }
        }
        // Other actions, no listener, or no image span near the tap fall through to normal
        // TextView handling, which also drives link taps through the movement method.
        return super.onTouchEvent(event);
    }

    public void setImageClickListener(ImageClickListener listener) {
        this.imageClickListener = listener;
    }
}
