/*
 * Checks that the forward player opens two streams and feeds each into its own decoder port, with
 * sound assigned by the school server's answer. Before each test, all server URLs are pointed at
 * one school on the test server. The test fetches a video record through ApiRequester, serializes
 * it into the activity's arguments, and steps the lifecycle by hand so the sound decision can be
 * awaited between create and start. It ends by destroying the activity and expecting both decoder
 * ports back at -1.
 */
package com.talsarel.schoollive.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drasalin.android.util.JsonUtil;
import com.drasalin.sdk.decoder.Decoder;
import com.drasalin.sdk.decoder.Decoder1;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.parse.ApiRequester;
import com.talsarel.schoollive.response.ZfipListResponse;

import org.MediaPlayer.PlayM4.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

/** The forward player's two TCP streams into two decoder ports, sound as the server says. */
@RunWith(RobolectricTestRunner.class)
public class PlayForwardActivityTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    @Before
    public void setUp() {
        // qingshan's sound type is "2": the classroom (right) stream plays the sound
        String base = school.server.base() + "qingshan/";
        // initServers takes the master, ve and school bases in that order, all under the same
        // school path, so every request in this test reaches one school's data.
        ServerUrls.getInstance().initServers(base + "master/", base + "ve/", base + "school/");
    }

    /**
     * Reads at most the first 17 bytes fed to a port as ASCII; because of the Math.min cap, a
     * shorter feed gives a shorter string instead of an exception.
     */
    private static String head(int port) {
        byte[] fed = Player.getInstance().getFedBytes(port);
        return new String(fed, 0, Math.min(fed.length, 17), StandardCharsets.US_ASCII);
    }

    @Test
    public void bothStreamsFeedTheirOwnPortAndSoundFollowsServer() throws Exception {
        ZfipListResponse[] video = new ZfipListResponse[1];
        // The callback runs later, so the result goes into a one-element array that the lambda can
        // write and the wait below can poll.
        ApiRequester.getInstance().queryVideo("q101", (response, error) -> video[0] = response);
        StartHelper.idleUntil(() -> video[0] != null);

        PlayForwardActivity.ForwardArgs args = new PlayForwardActivity.ForwardArgs();
        args.message = "实训室101";
        args.resultJson = JsonUtil.toJson(video[0]);
        // recordId and deviceId get the same value through a chained assignment.
        args.recordId = args.deviceId = "Q2";
        args.schoolId = "q101";
        User user = new User();
        user.id = "q1";
        user.cloudauth = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayForwardActivity.class)
                .putExtra("com.talsarel.schoollive.args", JsonUtil.toJson(args))
                .putExtra("com.talsarel.schoollive.user", user);
        // the decoders start from the teacher's sound; the school's answer "2" moves it right
        Decoder.playSound = true;
        Decoder1.playSound = false;
        // Only create runs here; the remaining lifecycle steps follow once the sound flag has
        // flipped.
        ActivityController<PlayForwardActivity> player = Robolectric.buildActivity(PlayForwardActivity.class, intent).create();
        StartHelper.idleUntil(() -> Decoder1.playSound);
        player.start().postCreate(null).resume().visible();
        // More than 40 bytes on each port means the 17-byte header and some data after it have
        // arrived on both ports.
        StartHelper.idleUntil(() -> Decoder.mIport >= 0 && Decoder1.mIport >= 0
                && Player.getInstance().getFedBytes(Decoder.mIport).length > 40
                && Player.getInstance().getFedBytes(Decoder1.mIport).length > 40);

        assertNotEquals(Decoder.mIport, Decoder1.mIport);
        // each port got its own device's stream header, then data: teacher left, VGA right
        assertEquals("SLST10.1.1.11\0\0\0\0", head(Decoder.mIport));
        assertEquals("SLST10.1.1.13\0\0\0\0", head(Decoder1.mIport));
        // Sound sharing follows the server's answer: off for the left port and on for the right
        // one.
        assertFalse(Player.getInstance().isSoundShared(Decoder.mIport));
        assertTrue(Player.getInstance().isSoundShared(Decoder1.mIport));

        player.pause().stop().destroy();
        assertEquals(-1, Decoder.mIport);
        assertEquals(-1, Decoder1.mIport);
    }
}
