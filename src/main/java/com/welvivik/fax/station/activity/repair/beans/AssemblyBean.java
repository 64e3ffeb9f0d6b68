/*
 * Holds one boolean, redirectFlag, which reads false until setRedirectFlag is called.
 */
package com.welvivik.fax.station.activity.repair.beans;

public class AssemblyBean {
    private boolean redirectFlag;

    public boolean isRedirectFlag() {
        return redirectFlag;
    }

    public void setRedirectFlag(boolean redirectFlag) {
        this.redirectFlag = redirectFlag;
    }
}
