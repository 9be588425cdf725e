package com.gartavo.cyx_android.home.VO;

/**
 * The column list takes no parameters, so this is sent as an empty object.
 */
public class GetAllColumnCommitVo {
}
