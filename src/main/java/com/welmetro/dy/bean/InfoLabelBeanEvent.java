/*
 * Carries one label item together with two integer codes, an operation and a type, whose meanings
 * are given by the field comments; all three are set in the constructor and can be changed
 * afterwards through the setters.
 */
package com.welmetro.dy.bean;

public class InfoLabelBeanEvent {
    private InfoLabelBean.LabListBean labListBean;
    private int opration;// 1.选中、 2、 移除、
    private int type;// 新增的 还是 移除的   1、新增的  2、移除的

    /**
     * No range check: any int is stored for either code, not only 1 or 2.
     */
    public InfoLabelBeanEvent(InfoLabelBean.LabListBean labListBean, int opration, int type) {
        this.labListBean = labListBean;
        this.opration = opration;
        this.type = type;
    }

    public InfoLabelBean.LabListBean getLabListBean() {
        return labListBean;
    }

    public int getOpration() {
        return opration;
    }

    public void setOpration(int opration) {
        this.opration = opration;
    }

    public void setLabListBean(InfoLabelBean.LabListBean labListBean) {
        this.labListBean = labListBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
