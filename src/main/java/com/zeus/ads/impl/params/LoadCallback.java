/*
 * Result callback for this package's loaders: it receives either a parsed value or an error code
 * and message.
 */
package com.zeus.ads.impl.params;

public interface LoadCallback<T> {

    void onSuccess(T result);

    void onFailed(int code, String msg);
}
