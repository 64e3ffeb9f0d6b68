package com.evvania.base.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * FragmentActivity base page: onCreate hands on to initCreate; getOperation opens and closes pages.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    private Operation operation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCreate(savedInstanceState);
    }

    protected abstract void initCreate(Bundle savedInstanceState);

    public Operation getOperation() {
        if (operation == null) {
            operation = new Operation(this);
        }
        return operation;
    }
}
