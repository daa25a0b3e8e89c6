/*
 * Checks that three playAudio calls made back to back each get their own MediaPlayer and that
 * every one of those players ends up released.
 */
package com.gardelin.takeout.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

	@Test
	public void eachPlayerPlaysItsOwnTimesThenIsReleased() {
		// MediaInfo(100, 0) makes every source a 100 ms clip with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		List<MediaPlayer> players = new ArrayList<>();
		// The create listener records every MediaPlayer that is built, so the count of three would
		// also catch a player that was reused or made twice.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Context context = RuntimeEnvironment.getApplication();
		AudioPlayer.playAudio(context, 1, 2);
		AudioPlayer.playAudio(context, 2, 2);
		AudioPlayer.playAudio(context, 3, 0);
		// Advances the main looper by 250 ms; by then every player must be in END, the state a
		// MediaPlayer enters after release().
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(3, players.size());
		for (MediaPlayer player : players)
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
