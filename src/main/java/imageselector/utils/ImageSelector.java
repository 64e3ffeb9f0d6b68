/*
 * Collects the picker's settings in a Builder and launches ImageSelectorActivity with them. The
 * settings do not travel in Intent extras. start stores the builder in the static Builder.current,
 * then calls startActivityForResult, and the activity reads it back through current() in its
 * onCreate. So every set... call must come before start. The activity fills the listener callbacks
 * and the SELECT_RESULT list.
 */
package imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import imageselector.impl.ImagesSelectResultListener;
import imageselector.view.ImageSelectorActivity;

import java.util.ArrayList;

/**
 * Opens the picture picker: builder().set...().start(activity or fragment, requestCode). The
 * result goes to the listener (and setResult with the "select_result" path list).
 */
public class ImageSelector {

    /**
     * Key of the String ArrayList extra that the picker passes to setResult with the chosen paths.
     */
    public static final String SELECT_RESULT = "select_result";

    private ImageSelector() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The picker's settings; one picker runs at a time. */
    public static class Builder {
        boolean single;
        /**
         * Default limit of nine pictures; single mode ignores it, see getMaxSelectCount.
         */
        int maxSelectCount = 9;
        ArrayList<String> selected = new ArrayList<>();
        boolean canPreview = true;
        boolean isCross;
        String orderNum;
        String appId;
        String vin;
        String techId;
        ImagesSelectResultListener listener;

        /**
         * Holds the builder from the latest start. A later start replaces it, so a picker that has
         * not yet read it gets the newest settings.
         */
        private static Builder current;

        public static Builder current() {
            return current;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setSelected(ArrayList<String> selected) {
            // A null list becomes an empty one, so the picker can copy it with addAll without a
            // null check.
            this.selected = selected == null ? new ArrayList<String>() : selected;
            return this;
        }

        public Builder canPreview(boolean canPreview) {
            this.canPreview = canPreview;
            return this;
        }

        /** Crop the chosen picture to a centred square. */
        public Builder setIsCross(boolean isCross) {
            this.isCross = isCross;
            return this;
        }

        public Builder setOrderNum(String orderNum) {
            this.orderNum = orderNum;
            return this;
        }

        public Builder setAppID(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setVin(String vin) {
            this.vin = vin;
            return this;
        }

        public Builder setTechID(String techId) {
            this.techId = techId;
            return this;
        }

        public Builder setImagesSelectResultListener(ImagesSelectResultListener listener) {
            this.listener = listener;
            return this;
        }

        public boolean isSingle() {
            return single;
        }

        public int getMaxSelectCount() {
            // Single mode caps the count at one whatever setMaxSelectCount set. With single true
            // and maxSelectCount 9 this returns 1, which the picker's 确定 label then shows as its
            // limit.
            return single ? 1 : maxSelectCount;
        }

        public ArrayList<String> getSelected() {
            return selected;
        }

        public boolean isCanPreview() {
            return canPreview;
        }

        public boolean isCross() {
            return isCross;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getAppId() {
            return appId;
        }

        public String getVin() {
            return vin;
        }

        public String getTechId() {
            return techId;
        }

        public ImagesSelectResultListener getListener() {
            return listener;
        }

        public void start(Activity activity, int requestCode) {
            // Set before the launch, so the started activity finds these settings when it calls
            // current() in onCreate.
            current = this;
            activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), requestCode);
        }

        public void start(Fragment fragment, int requestCode) {
            current = this;
            // The fragment's context builds the Intent. Calling through the fragment delivers the
            // result to the fragment's onActivityResult under requestCode.
            fragment.startActivityForResult(new Intent(fragment.getContext(), ImageSelectorActivity.class), requestCode);
        }
    }
}
