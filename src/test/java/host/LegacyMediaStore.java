package host;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

/**
 * Host configuration (robolectric.properties): the media store takes a picture that the app adds by
 * its own file path (_data), as it did before scoped storage and does for an app with all-files access
 * (Robolectric's store refuses _data): the row is kept under the file's name, its type from the name.
 */
@Implements(ContentResolver.class)
public class LegacyMediaStore extends ShadowContentResolver {

    @Override
    @Implementation
    protected Uri insert(Uri url, ContentValues values) {
        if (MediaStore.AUTHORITY.equals(url.getAuthority()) && values != null && values.containsKey(MediaStore.MediaColumns.DATA)) {
            values = new ContentValues(values);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(values.getAsString(MediaStore.MediaColumns.DATA)).getName());
            values.remove(MediaStore.MediaColumns.DATA);
            values.remove(MediaStore.MediaColumns.MIME_TYPE);
        }
        return super.insert(url, values);
    }
}
