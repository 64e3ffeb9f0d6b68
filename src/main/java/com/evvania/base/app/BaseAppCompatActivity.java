package com.evvania.base.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AppCompat base page: onCreate hands on to initCreate; getOperation opens and closes pages.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    private Operation operation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCreate(savedInstanceState);
    }

    protected abstract void initCreate(Bundle savedInstanceState);

    /** This page, as the context its views and dialogs are made with. */
    public Activity getContext() {
        return this;
    }

    public Operation getOperation() {
        if (operation == null) {
            operation = new Operation(this);
        }
        return operation;
    }
}
