/*
 * Carries one label item, taken from the nested list type of ExpectLabelBean, together with two
 * integer codes for the operation and the type described in the field comments. All three are set
 * at construction and can be replaced later through the setters.
 */
package com.welmetro.dy.bean;

public class LabelBeanEvent {
    private ExpectLabelBean.LabelTypeResponseListBean.LabListBean labListBean;
    private int opration;// 1.选中、 2、 移除、
    private int type;// 新增的 还是 移除的   1、新增的  2、移除的

    /**
     * No validation: the label may be null and either code may be any int, not only 1 or 2.
     */
    public LabelBeanEvent(ExpectLabelBean.LabelTypeResponseListBean.LabListBean labListBean, int opration, int type) {
        this.labListBean = labListBean;
        this.opration = opration;
        this.type = type;
    }

    public ExpectLabelBean.LabelTypeResponseListBean.LabListBean getLabListBean() {
        return labListBean;
    }

    public int getOpration() {
        return opration;
    }

    public void setOpration(int opration) {
        this.opration = opration;
    }

    public void setLabListBean(ExpectLabelBean.LabelTypeResponseListBean.LabListBean labListBean) {
        this.labListBean = labListBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
