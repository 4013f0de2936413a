/*
 * Extends ProfileBean with two label lists, one for the user's own labels and one for the labels
 * they want. Each entry is a category with an id, a name, a choiceNum and labels that carry a
 * changeable isSelect flag. MeetLabelArrayBean adds nothing, so both lists have the same shape,
 * and code written for MyLabelArrayBean accepts items from either list.
 */
package com.welmetro.dy.bean;

import java.util.List;

/**
 * 我的标签与期望标签
 */
public class ExpectMeetBean extends ProfileBean {

    private List<MyLabelArrayBean> myLabelArray;
    private List<MeetLabelArrayBean> meetLabelArray;

    public List<MyLabelArrayBean> getMyLabelArray() {
        return myLabelArray;
    }

    public List<MeetLabelArrayBean> getMeetLabelArray() {
        return meetLabelArray;
    }

    public static class MyLabelArrayBean {

        private int id;
        private String name;
        /**
         * choiceNum is stored on the category; nothing here counts the selected labels against it,
         * so any cap has to be enforced by the callers.
         */
        private int choiceNum;
        private List<LabListBean> labList;

        public int getId() {
            return id;
        }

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
            /**
             * The isSelect field is read through isIsSelect and written through setIsSelect.
             */
            private boolean isSelect;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isIsSelect() {
                return isSelect;
            }

            public void setIsSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }
        }
    }

    /**
     * 与MyLabelArrayBean字段相同，界面上按MyLabelArrayBean解析
     */
    public static class MeetLabelArrayBean extends MyLabelArrayBean {
    }
}
