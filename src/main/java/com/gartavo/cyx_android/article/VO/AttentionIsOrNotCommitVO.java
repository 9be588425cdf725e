/*
 * Holds one mutable String, strAttentionObjectId, through a getter and setter; it stays null until
 * set.
 */
package com.gartavo.cyx_android.article.VO;

public class AttentionIsOrNotCommitVO {
    private String strAttentionObjectId;

    public String getStrAttentionObjectId() {
        return strAttentionObjectId;
    }

    public void setStrAttentionObjectId(String strAttentionObjectId) {
        this.strAttentionObjectId = strAttentionObjectId;
    }
}
