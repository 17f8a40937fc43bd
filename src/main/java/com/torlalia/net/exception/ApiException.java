/*
 * Checked exception that carries a cause plus a numeric error code and a message. The constructors
 * set code, and only the String variant also sets message.
 */
package com.torlalia.net.exception;

public class ApiException extends Exception {
    public int code;
    public String message;
    public String alert;

    public ApiException(Throwable throwable) {
        super(throwable);
    }

    public ApiException(Throwable throwable, int code, int extra) {
        super(throwable);
        this.code = code;
    }

    public ApiException(Throwable throwable, int code, String message) {
        super(throwable);
        this.code = code;
        this.message = message;
    }

}
