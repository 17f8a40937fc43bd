package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for BlurView (eightbitlab.com.blurview, not served here): a frosted translucent
 * white layer stands for the blurred background.
 */
public class BlurView extends FrameLayout {

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView setupWith(ViewGroup root, BlurAlgorithm algorithm) {
        setBackgroundColor(Color.argb(0xB3, 0xFF, 0xFF, 0xFF));
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable drawable) {
        return this;
    }

    /** A stronger radius makes the layer more opaque. */
    public BlurView setBlurRadius(float radius) {
        int alpha = Math.min(0xF0, 0x80 + (int) (radius * 8));
        setBackgroundColor(Color.argb(alpha, 0xFF, 0xFF, 0xFF));
        return this;
    }
}
