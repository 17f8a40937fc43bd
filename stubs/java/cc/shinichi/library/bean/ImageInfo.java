/*
 * Holds a thumbnail URL and an original URL for one image.
 */
package cc.shinichi.library.bean;

import java.io.Serializable;

/**
 * Stand-in for BigImageViewPager's image entry (cc.shinichi.library, not served here).
 */
public class ImageInfo implements Serializable {
    private String thumbnailUrl;
    private String originUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
}
