/*
 * Starts SpeakService through its static helper and runs the service with the intent Robolectric
 * recorded. The test finishes the TextToSpeech engine's initialisation by hand, posts two more
 * texts through EventBusManager (one of them empty), and acknowledges utterances until the service
 * stops itself. The spoken list must hold the first text and the non-empty posted one, in that
 * order, with the empty text dropped.
 */
package com.welvivik.fax.station.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.welvivik.fax.station.activity.repair.beans.AddSpeakStrEvent;
import com.welvivik.offline.utils.eventbus.EventBusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** Spoken announcements of push messages: queued texts are read one after another, then the service stops. */
@RunWith(RobolectricTestRunner.class)
public class SpeakServiceTest {

    @Test
    public void queuedTextsAreSpokenInOrderThenTheServiceStops() {
        Application app = RuntimeEnvironment.getApplication();
        // Marks Locale.CHINA as available in Robolectric's TextToSpeech shadow before the service
        // creates its engine.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        SpeakService.startSpeakService(app, "您有新的救援工单");
        Intent intent = shadowOf(app).getNextStartedService();
        ServiceController<SpeakService> controller = Robolectric.buildService(SpeakService.class, intent).create().startCommand(0, 1);

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never initialises by itself; reporting SUCCESS to the service's
        // listener is what lets it start speaking.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        EventBusManager.post(new AddSpeakStrEvent("车辆已到站"));
        EventBusManager.post(new AddSpeakStrEvent(""));
        shadowOf(Looper.getMainLooper()).idle();
        // Each onDone reports one finished utterance; the loop sends at most three and stops as
        // soon as the service has called stopSelf, so it does not hinge on how many
        // acknowledgements the service waits for. The utterance ids are arbitrary.
        for (int i = 0; i < 3 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            shadowOf(tts).getUtteranceProgressListener().onDone("u" + i);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[您有新的救援工单, 车辆已到站]", shadowOf(tts).getSpokenTextList().toString());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // Destroying the service lets it release its engine and EventBus registration before the
        // next test.
        controller.destroy();
    }
}
