/*
 * Holds the id, display name and checked flag of one tab as a Serializable bean. All three are set
 * by the constructor and can be changed later through the setters.
 */
package com.zendador.cloud.platform.strategy.core.domain.obdInfo;

import java.io.Serializable;

/**
 * A module tab of the OBD info screen.
 */
public class OBDInfoMenuInfo implements Serializable {
    private String id;
    private String name;
    /**
     * Nothing here keeps only one tab checked; each instance holds its own flag.
     */
    private boolean checked;

    public OBDInfoMenuInfo(String id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
