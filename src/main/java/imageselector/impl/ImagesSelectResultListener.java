package imageselector.impl;

import java.io.File;
import java.util.List;

/**
 * What the picture picker hands back: the chosen pictures' paths, a cancel, or a new photo.
 */
public interface ImagesSelectResultListener {

    void imageSelect(List<String> paths);

    default void onCancel() {
    }

    default void onTakePicture(File photo) {
    }
}
