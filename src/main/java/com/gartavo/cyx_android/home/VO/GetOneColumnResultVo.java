/*
 * Declares a result type with no fields or methods, so instances carry nothing.
 */
package com.gartavo.cyx_android.home.VO;

public class GetOneColumnResultVo {
}
