/*
 * Receives one result of type T; TokenFetcher delivers its InitResult here from a background
 * thread.
 */
package com.landevik.callback;

public interface InitCallback<T> {
    void onInit(T result);
}
