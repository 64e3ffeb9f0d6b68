package com.example.updatelibrary;

/**
 * Start downloading the new version.
 */
public class StartLoadAppEvent {

}
