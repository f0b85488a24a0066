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

import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text view for a small markup of [img src="..."], [b]...[/b] and <a href="...">...</a>. A tapped
 * image opens in a fullscreen dialog.
 */
public class RichTextView extends AppCompatTextView {

    public InlineImageLoader callback;

    public ImageClickListener imageClickListener;

    public final ArrayList<String> imageUrls;

    public RichTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new Handler();
        this.imageUrls = new ArrayList<>();
        // Needed so URLSpans respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each call replaces the callback and the image list. Matches are non-greedy and tags do not
     * nest. Unmatched or broken tags stay as plain text. Example: "a[b]x[/b]c" becomes "axc" with
     * "x" bold.
     */
    public final void setRichText(String str, InlineImageLoader multiCallback) {
        this.callback = multiCallback;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Matcher matcher = Pattern.compile("\\[img src=\\\"(.*?)\\\"\\]|\\[b\\](.*?)\\[/b\\]|<a href=\\\"(.*?)\\\">(.+?)</a>").matcher(str);
        // Cleared before matching so each span's index equals its position in imageUrls.
        this.imageUrls.clear();
        int i = 0;
        while (matcher.find()) {
            // Copies the plain text between the previous match and this one.
            spannableStringBuilder.append((CharSequence) str.substring(i, matcher.start()));
            String group = matcher.group(1);
            if (group != null) {
                this.imageUrls.add(group);
                int size = this.imageUrls.size() - 1;
                int length = spannableStringBuilder.length();
                // One object replacement character stands in for the image and carries its span.
                spannableStringBuilder.append((CharSequence) "\ufffc");
                // 33 is SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at either edge is not covered by
                // the span.
                spannableStringBuilder.setSpan(new InlineImageSpan(this, group, size), length, spannableStringBuilder.length(), 33);
            } else {
                String group2 = matcher.group(2);
                if (group2 != null) {
                    int length2 = spannableStringBuilder.length();
                    spannableStringBuilder.append((CharSequence) group2);
                    spannableStringBuilder.setSpan(new StyleSpan(1), length2, spannableStringBuilder.length(), 33);
                } else {
                    String group3 = matcher.group(3);
                    String group4 = matcher.group(4);
                    // A link needs both parts. Its text (.+?) is never empty, but the href may be.
                    if (group3 != null && group4 != null) {
                        int length3 = spannableStringBuilder.length();
                        spannableStringBuilder.append((CharSequence) group4);
                        spannableStringBuilder.setSpan(new URLSpan(group3), length3, spannableStringBuilder.length(), 33);
                    }
                }
            }
            // The next plain-text copy starts after this match.
            i = matcher.end();
        }
        // Appends the trailing text; input with no tags comes through unchanged.
        spannableStringBuilder.append((CharSequence) str.substring(i));
        setText(spannableStringBuilder);
    }

    @Override // android.widget.TextView, android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        // 1 is ACTION_UP. Image taps are handled only when a listener is set.
        if (event.getAction() == 1 && this.imageClickListener != null) {
            int x = (int) event.getX();
            float y = (int) event.getY();
            // Also try 10px to either side so taps next to an image still hit it
            int offsetForPosition = getOffsetForPosition(x, y);
            if (offsetForPosition < 0 || offsetForPosition >= getText().length()) {
                offsetForPosition = getOffsetForPosition(x - 10, y);
                if (offsetForPosition < 0 || offsetForPosition >= getText().length()) {
                    offsetForPosition = getOffsetForPosition(x + 10, y);
                    if (offsetForPosition < 0 || offsetForPosition >= getText().length()) {
                        offsetForPosition = -1;
                    }
                }
            }
            // -1 means all three probes fell outside the text.
            if (offsetForPosition >= 0 && offsetForPosition < getText().length()) {
                Spanned spanned = (Spanned) getText();
                InlineImageSpan[] imageSpans = (InlineImageSpan[]) spanned.getSpans(offsetForPosition, offsetForPosition, InlineImageSpan.class);
                // No span sits exactly at the offset, so a window of 10 characters each side is
                // searched, clamped to the text. Example: offset 4 searches 0 to 14.
                if (imageSpans.length == 0) {
                    imageSpans = (InlineImageSpan[]) spanned.getSpans(Math.max(0, offsetForPosition - 10), Math.min(getText().length(), offsetForPosition + 10), InlineImageSpan.class);
                }
                if (imageSpans.length != 0) {
                    // When several images are in the window, the first span returned wins.
                    InlineImageSpan imageSpan = imageSpans[0];
                    ImageClickListener listener = this.imageClickListener;
                    String url = imageSpan.url;
                    ArrayList<String> imageUrls = this.imageUrls;
                    int index = imageSpan.index;
                    // The listener must be an ActionHolder whose owner is an
                    // ArticleDetailsFragment; these casts run outside the try.
                    ActionHolder actionHolder = (ActionHolder) listener;
                    ArticleDetailsFragment fragment = (ArticleDetailsFragment) actionHolder.owner;
                    String logTag = fragment.logTag;
                    // Any exception while building or showing the viewer is logged and a toast is
                    // shown, and the tap still counts as handled.
                    try {
                        Dialog dialog = new Dialog(fragment.requireContext(),
                                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        RelativeLayout layout = new RelativeLayout(fragment.requireContext());
                        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                        // Opaque black, 0xFF000000.
                        layout.setBackgroundColor(-16777216);
                        PhotoView imageView = new PhotoView(fragment.requireContext());
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                        imageView.setMaximumScale(5.0F);
                        imageView.setMediumScale(2.5F);
                        ProgressBar bar = new ProgressBar(fragment.requireContext(), null,
                                android.R.attr.progressBarStyleLarge);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                        // 13 is RelativeLayout.CENTER_IN_PARENT.
                        params.addRule(13);
                        bar.setLayoutParams(params);
                        bar.setIndeterminate(true);
                        layout.addView(imageView);
                        layout.addView(bar);
                        imageView.setOnClickListener(new ClickActionListener(0, dialog));
                        Glide.with(fragment).as(Drawable.class).load(url)
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(2131231049)
                                .error(android.R.drawable.picture_frame)).listener(new GlideImageListener(bar, fragment)).into(imageView);
                        dialog.setContentView(layout);
                        dialog.show();
                        Log.d(logTag,
                                "\u663e\u793a\u56fe\u7247\u67e5\u770b\u5668: " + url + " (\u4f4d\u7f6e: " + index + "/"
                                + imageUrls.size() + ")");
                        // Consumes the tap so TextView does not also process it.
                        return true;
                    } catch (Exception e) {
                        Log.e(logTag, "\u663e\u793a\u56fe\u7247\u67e5\u770b\u5668\u65f6\u51fa\u9519", e);
                        Toast.makeText(fragment.requireContext(), "\u65e0\u6cd5\u663e\u793a\u56fe\u7247", 0).show();
                        return true;
                    }
                }
            }
        }
        // Other events, and taps that hit no image, go to TextView, where LinkMovementMethod
        // handles links.
        return super.onTouchEvent(event);
    }

    public void setImageClickListener(ImageClickListener listener) {
        this.imageClickListener = listener;
    }
}
