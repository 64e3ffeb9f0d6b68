package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

/**
 * Data of the solution list of the auxiliary diagnosis. The nested beans are parsed from the
 * "project/solutionTypes" and "project/solutions" responses of the auxiliary diagnosis api.
 */
public class DefaultAuxDiagnosisListDataModel extends DefaultDataModel {

    /**
     * One page of solutions of one solution type.
     */
    public static class SolutionsListBean {

        private List<RecordsBean> records;

        /**
         * The solutions on this page, or null when the server sent none.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One solution: its title and the address of the page that describes it.
         */
        public static class RecordsBean {

            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }
    }

    /**
     * A solution type shown as a tab. Its id filters the solutions request.
     */
    public static class SolutionTypesTabBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
