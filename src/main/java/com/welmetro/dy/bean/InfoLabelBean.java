/*
 * One label category with a name, a choice count and a list of labels. The select flag is the only
 * field that can change, so a picker can toggle labels in place.
 */
package com.welmetro.dy.bean;

import java.util.List;

/**
 * 标签分类，choiceNum 为可选数量
 */
public class InfoLabelBean {

    private String name;
    /**
     * choiceNum is only stored; this class never compares it with the number of labels that are
     * selected.
     */
    private int choiceNum;
    private List<LabListBean> labList;

    public String getName() {
        return name;
    }

    public int getChoiceNum() {
        return choiceNum;
    }

    public List<LabListBean> getLabList() {
        return labList;
    }

    public static class LabListBean {

        private int id;
        private String name;
        private boolean select;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
