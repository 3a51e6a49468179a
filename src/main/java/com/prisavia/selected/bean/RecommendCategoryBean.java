/*
 * Holds one section header row for the recommend list: a section name, a video count and a
 * show-button flag. The recommend page compares the name to decide which page a click on the
 * header opens.
 */
package com.prisavia.selected.bean;

public class RecommendCategoryBean {

    private String categoryName;
    private int videoNum;
    private boolean isShowBtn;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public boolean isShowBtn() {
        return isShowBtn;
    }

    public void setShowBtn(boolean showBtn) {
        isShowBtn = showBtn;
    }
}
