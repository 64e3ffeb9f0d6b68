/*
 * Holds one page of spare part entries along with two totals, and the outer bean keeps whatever
 * list reference it is given. Each entry stores five text fields and a selection flag. Equality
 * and hashing use only the five text fields, so an entry matches in a list or set whether or not
 * it is selected.
 */
package com.welvivik.fax.station.modules.spareparts.beans;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 备件选择
 */

public class PartsListBean implements Serializable {

    private int total;
    private int page_total;
    private List<PartsInfoBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<PartsInfoBean> getList() {
        return list;
    }

    public void setList(List<PartsInfoBean> list) {
        this.list = list;
    }

    public static class PartsInfoBean implements Serializable {

        private String spbId;
        private String vspaname;
        private String vorderspa;
        private String vspa;
        private String vvdr;
        /**
         * Left out of equals and hashCode, so toggling selection never changes whether an entry is
         * equal to another or where it hashes.
         */
        private boolean isSelected;

        public String getSpbId() {
            return spbId;
        }

        public void setSpbId(String spbId) {
            this.spbId = spbId;
        }

        public String getVspaname() {
            return vspaname;
        }

        public void setVspaname(String vspaname) {
            this.vspaname = vspaname;
        }

        public String getVorderspa() {
            return vorderspa;
        }

        public void setVorderspa(String vorderspa) {
            this.vorderspa = vorderspa;
        }

        public String getVspa() {
            return vspa;
        }

        public void setVspa(String vspa) {
            this.vspa = vspa;
        }

        public String getVvdr() {
            return vvdr;
        }

        public void setVvdr(String vvdr) {
            this.vvdr = vvdr;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * The setter is named setSelected but writes isSelected, matching the isSelected getter.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Needs the exact same runtime class, so a subclass instance is never equal. Null fields
         * are equal only to null. For example, two entries with the same five strings, one
         * selected and one not, are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            PartsInfoBean that = (PartsInfoBean) o;
            return Objects.equals(spbId, that.spbId) &&
                    Objects.equals(vspaname, that.vspaname) &&
                    Objects.equals(vorderspa, that.vorderspa) &&
                    Objects.equals(vspa, that.vspa) &&
                    Objects.equals(vvdr, that.vvdr);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, so equal entries get equal hashes.
            // If one of these fields changes while the entry is in a HashSet or is a HashMap key,
            // lookups for it can fail.
            return Objects.hash(spbId, vspaname, vorderspa, vspa, vvdr);
        }
    }
}
