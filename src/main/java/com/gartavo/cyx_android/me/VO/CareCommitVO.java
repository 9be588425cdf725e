/*
 * Plain bean with two string fields, an attention object id and a type value, each stored and
 * returned through its own getter and setter.
 */
package com.gartavo.cyx_android.me.VO;

public class CareCommitVO {
    private String strAttentionObjectId;

    private String setType;

    public String getStrAttentionObjectId() {
        return strAttentionObjectId;
    }

    public void setStrAttentionObjectId(String strAttentionObjectId) {
        this.strAttentionObjectId = strAttentionObjectId;
    }

    public String getSetType() {
        return setType;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }
}
