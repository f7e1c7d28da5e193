/*
 * Declares an empty model class with no fields or methods.
 */
package com.quavotix.order.model;

public class FunctionInfo {
}
