package com.example.updatelibrary;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class StartInstallAppEvent {

    private boolean startInstall;

    public boolean isStartInstall() {
        return startInstall;
    }
 
    public StartInstallAppEvent(boolean startInstall) {
        this.startInstall = startInstall;
    }

    @Override
    public String toString() {
        return "StartInstallAppEvent{" +
                "startInstall=" + startInstall +
                "}";
    }
}
