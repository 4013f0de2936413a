package com.welmetro.dy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 标签分类及范围条件
 */
public class ExpectLabelBean implements Serializable {

    private int sex;
    private int ageMin;
    private int ageMax;
    private int heightMin;
    private int heightMax;
    private int weightMin;
    private int weightMax;
    private List<LabelTypeResponseListBean> labelTypeResponseList;

    public int getSex() {
        return sex;
    }

    public int getAgeMin() {
        return ageMin;
    }

    public int getAgeMax() {
        return ageMax;
    }

    public int getHeightMin() {
        return heightMin;
    }

    public int getHeightMax() {
        return heightMax;
    }

    public int getWeightMin() {
        return weightMin;
    }

    public int getWeightMax() {
        return weightMax;
    }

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
