/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.gartavo.cyx_android.user.VO;

public class FindPwdResultVo {

}
