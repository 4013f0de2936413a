/*
 * A named label group whose list holds labels that each carry only a name, with no id or selection
 * state.
 */
package com.welmetro.dy.bean;

import java.util.List;

public class TaLabelBean {

    private String name;
    private List<LabListBean> labList;

    public String getName() {
        return name;
    }

    public List<LabListBean> getLabList() {
        return labList;
    }

    public static class LabListBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
