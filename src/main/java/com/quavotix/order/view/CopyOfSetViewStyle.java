/*
 * Declares an empty class with no fields or methods.
 */
package com.quavotix.order.view;

public class CopyOfSetViewStyle {
}
