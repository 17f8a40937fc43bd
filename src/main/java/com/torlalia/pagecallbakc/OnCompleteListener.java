/*
 * Single-callback listener that is Serializable, so instances can be stored in serialized form.
 */
package com.torlalia.pagecallbakc;

import java.io.Serializable;

public interface OnCompleteListener extends Serializable {
    void onComplete(Object data);
}
