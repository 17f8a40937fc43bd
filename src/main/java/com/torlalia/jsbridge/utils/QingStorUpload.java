package com.torlalia.jsbridge.utils;

/**
 * system.qingStorUpload：青云对象存储同样以 PUT 上传对象，参数与回复同 OSSFileUpload
 */
public class QingStorUpload extends OSSFileUpload {
}
