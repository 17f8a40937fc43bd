package eightbitlab.com.blurview;

/**
 * Stand-in for BlurView's blur algorithm type (eightbitlab.com.blurview, not served here).
 */
public interface BlurAlgorithm {
}
