/*
 * Carries a list of Data entries on top of HynBaseResponse; each entry holds a model count and two
 * lists of APPModelBean, models and hqwModelVOList.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;

import java.io.Serializable;
import java.util.List;

public class HqwModelsResponse extends HynBaseResponse{

    private List<Data> data;
    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HqwModelsResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * Declared inner and non-static, so every instance is bound to an enclosing HqwModelsResponse
     * and cannot be built with a bare new Data() outside one.
     */
    public class Data implements Serializable{

        /**
         * Stored on its own; nothing here checks that it matches the size of either list.
         */
        private int modelCount;
        private List<APPModelBean> models;
        private List<APPModelBean> hqwModelVOList;

        public List<APPModelBean> getHqwModelVOList() {
            return hqwModelVOList;
        }

        public void setHqwModelVOList(List<APPModelBean> hqwModelVOList) {
            this.hqwModelVOList = hqwModelVOList;
        }

        public int getModelCount() {
            return modelCount;
        }

        public void setModelCount(int modelCount) {
            this.modelCount = modelCount;
        }

        public List<APPModelBean> getModels() {
            return models;
        }

        public void setModels(List<APPModelBean> models) {
            this.models = models;
        }

        /**
         * Prints modelCount and models only; hqwModelVOList is left out of the text.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "modelCount=" + modelCount +
                    ", models=" + models +
                    '}';
        }

    }
}
