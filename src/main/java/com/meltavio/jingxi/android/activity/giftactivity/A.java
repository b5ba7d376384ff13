/*
 * Declares an empty public class with no fields or methods.
 */
package com.meltavio.jingxi.android.activity.giftactivity;

public class A {
}
