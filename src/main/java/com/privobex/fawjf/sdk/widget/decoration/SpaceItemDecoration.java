package com.privobex.fawjf.sdk.widget.decoration;

public class SpaceItemDecoration {
}
