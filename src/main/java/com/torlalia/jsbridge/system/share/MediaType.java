/*
 * String constants naming the kinds of media a share can carry.
 */
package com.torlalia.jsbridge.system.share;

public interface MediaType {
    String IMAGE = "IMAGE"; //图片
    String FILE = "FILE";//文件
}
