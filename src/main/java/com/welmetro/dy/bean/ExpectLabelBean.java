/*
 * Extends the sex and range conditions of ProfileBean with a list of label categories, each
 * holding a name and a list of labels. Every nested type is Serializable, so the whole tree can go
 * through Java serialization together with its ProfileBean base. Only a label's select flag can
 * change, which lets a screen toggle choices on the same objects in place.
 */
package com.welmetro.dy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 标签分类及范围条件
 */
public class ExpectLabelBean extends ProfileBean {

    private List<LabelTypeResponseListBean> labelTypeResponseList;

    public List<LabelTypeResponseListBean> getLabelTypeResponseList() {
        return labelTypeResponseList;
    }

    public static class LabelTypeResponseListBean implements Serializable {

        private String name;
        private List<LabListBean> labList;

        public String getName() {
            return name;
        }

        public List<LabListBean> getLabList() {
            return labList;
        }

        public static class LabListBean implements Serializable {

            private int id;
            private String name;
            /**
             * group and choiceNum are int values kept on each label, not on the category; nothing
             * in this class applies a limit from choiceNum.
             */
            private int group;
            private int choiceNum;
            private boolean select;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getGroup() {
                return group;
            }

            public int getChoiceNum() {
                return choiceNum;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
