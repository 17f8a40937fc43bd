/*
 * Response whose data list carries project entries. Callers read the first one.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;
import java.util.List;

/**
 * 工程项目：data[0]
 */
public class ProjectListReponse extends HynBaseResponse {
    private List<ProjectItem> data;

    public List<ProjectItem> getData() {
        return data;
    }

    /**
     * One project, with its id, code and name.
     */
    public static class ProjectItem {
        private String id;
        private String projectCode;
        private String projectName;

        public String getId() {
            return id;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public String getProjectName() {
            return projectName;
        }
    }
}
