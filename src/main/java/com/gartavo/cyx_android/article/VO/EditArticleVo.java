package com.gartavo.cyx_android.article.VO;

import java.io.Serializable;

/**
 * The title and text from the first publish step, carried to EditArticleActivity2 in the
 * intent extra "obj".
 */
public class EditArticleVo implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
