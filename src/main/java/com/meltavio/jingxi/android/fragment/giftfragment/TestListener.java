/*
 * Single-method callback that receives one parsed result of type E.
 */
package com.meltavio.jingxi.android.fragment.giftfragment;

public interface TestListener<E> {
    void response(E e);
}
