package com.torlalia.net.exception;

/**
 * 服务器返回数据的时候，重新封装一个RuntimeException
 */
public class NullDataException extends RuntimeException {
}
