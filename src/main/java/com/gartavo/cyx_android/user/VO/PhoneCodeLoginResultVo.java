package com.gartavo.cyx_android.user.VO;

/**
 * Only the (never sent) PhoneCodeLoginRequest names it, so it carries no fields.
 */
public class PhoneCodeLoginResultVo {

}
