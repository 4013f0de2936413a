// Stand-in for zhengsr ViewPagerHelper 1.x (not served): the pages' data and their indicator.
package com.zhengsr.viewpagerlib.bean;

import com.zhengsr.viewpagerlib.indicator.NormalIndicator;

import java.util.List;

public class PageBean {
    public List<?> datas;
    public NormalIndicator indicator;

    public static class Builder<T> {
        private final PageBean bean = new PageBean();

        public Builder<T> setDataObjects(List<T> datas) {
            bean.datas = datas;
            return this;
        }

        public Builder<T> setIndicator(NormalIndicator indicator) {
            bean.indicator = indicator;
            return this;
        }

        public PageBean builder() {
            return bean;
        }
    }
}
