/*
 * Declares an empty public class with no fields or methods.
 */
package com.gartavo.cyx_android.view;

public class CarSpecDialog {
}
