package eightbitlab.com.blurview;

import android.content.Context;

/**
 * Stand-in for BlurView's RenderScript blur (eightbitlab.com.blurview, not served here).
 * RenderScript is not available here, so BlurView draws a frosted overlay instead of a blur.
 */
public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }
}
