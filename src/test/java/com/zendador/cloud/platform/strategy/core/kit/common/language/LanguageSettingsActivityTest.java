/*
 * Opens the language screen and taps row 2, then row 0. After each tap it checks what
 * LanguageConfig stores and what LanguageUpdateEvent announces; after the first it also checks the
 * activity result and the locale that a newly built screen gets.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Choosing the app language: the choice is saved, announced and applied to the next screen, and "follow system" clears it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingsActivityTest {

    /**
     * Builds a new screen for each tap, checks that it lists three rows and clicks one by
     * position.
     */
    private static LanguageSettingsActivity tap(int row) {
        LanguageSettingsActivity screen = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.language_listView);
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(row);
        return screen;
    }

    @Test
    public void chosenLanguageIsSavedAnnouncedAndFollowSystemClearsIt() {
        List<String> announced = new ArrayList<>();
        // Records the language of each announcement; the listener is unregistered at the end
        // because the event comes from a shared instance.
        LanguageUpdateEvent.get().register(this, (LanguageInfo info) -> announced.add(info.getLanguage()));

        LanguageSettingsActivity chinese = tap(2);
        LanguageConfig config = LanguageConfig.newInstance(chinese);
        assertEquals("zh", config.getLanguageValue());
        assertEquals("CN", config.getCountryValue());
        assertEquals(Activity.RESULT_OK, shadowOf(chinese).getResultCode());
        assertTrue(chinese.isFinishing());
        assertEquals("[zh]", announced.toString());
        // A screen built after the choice should already use the zh locale.
        LanguageSettingsActivity next = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        assertEquals("zh", next.getResources().getConfiguration().getLocales().get(0).getLanguage());

        tap(0);
        // The config made before this tap now reports the defaults, so its getters reflect the
        // newer save.
        assertEquals(LanguageConfig.DEFAULT_LANGUAGE, config.getLanguageValue());
        assertEquals(LanguageConfig.DEFAULT_COUNTRY, config.getCountryValue());
        // Following the system is announced too, giving a second entry.
        assertEquals(2, announced.size());
        LanguageUpdateEvent.get().unregister(this);
    }
}
