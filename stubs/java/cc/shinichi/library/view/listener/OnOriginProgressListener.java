package cc.shinichi.library.view.listener;

import android.view.View;

/**
 * Stand-in for BigImageViewPager's original-image progress listener (cc.shinichi.library, not served here).
 */
public interface OnOriginProgressListener {
    void progress(View parentView, int progress);

    void finish(View loadFinishView);
}
