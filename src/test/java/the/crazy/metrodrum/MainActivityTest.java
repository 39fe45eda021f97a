/*
 * Drives MainActivity under Robolectric the way a user would: it launches through the launcher
 * intent, touches views, types into the tempo dialog and checks drawables, fields and the bytes
 * the playback worker writes. A Recorder registered with ShadowAudioTrack collects every write and
 * can block the worker inside a chosen write, so a test can act at a known cell of a pattern.
 * played() turns the collected writes back into sound names by matching them against the raw WAV
 * data. Each test must leave the worker able to end, which release() ensures after every test.
 */
package the.crazy.metrodrum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Order matters twice here: played() gives a later name precedence when several sounds match
	 * one write, and startsFromLauncherIntent pairs each name with the activity buffer at the same
	 * index.
	 */
	static final String[] SOUNDS = {"bassdrum", "snare", "closedhihat", "bassdrum_closedhihat",
			"snare_closedhihat", "openhihat", "ridecymbal", "crashcymbal", "lowtom", "lowmidtom", "floortom",
			"bassdrum_snare", "bassdrum_openhihat", "snare_openhihat", "bassdrum_snare_closedhihat",
			"bassdrum_snare_closedhihat_chinesecymbal", "chinesecymbal", "closedhihat_ridecymbal",
			"bassdrum_ridecymbal", "snare_ridecymbal", "bassdrum_snare_ridecymbal", "floortom_closedhihat",
			"pi_d_s", "pi_d_w"};
	/**
	 * Index i holds the view of slot i + 1, the numbering that framed() returns.
	 */
	static final int[] SLOTS = {R.id.img_ptn_01, R.id.img_ptn_02, R.id.img_ptn_03, R.id.img_ptn_04,
			R.id.img_ptn_05, R.id.img_ptn_06, R.id.img_ptn_07, R.id.img_ptn_08};

	ActivityController<MainActivity> controller;
	MainActivity activity;
	final Recorder recorder = new Recorder();

	/**
	 * Collects what the worker writes to the AudioTrack. The write that brings the count to
	 * {@code hold} waits in the listener until the test moves or clears the hold, so the test
	 * decides where in the pattern it acts.
	 */
	static class Recorder implements ShadowAudioTrack.OnAudioDataWrittenListener {
		/**
		 * Guarded by the Recorder's monitor: the worker appends while the test thread reads in
		 * await() and played().
		 */
		final List<byte[]> writes = new ArrayList<>();
		/**
		 * -1 matches no list size, so no write waits.
		 */
		int hold = -1;

		@Override
		public synchronized void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
			// The write is stored and announced before the hold check, so await(count) already
			// sees it while the worker is still blocked below.
			writes.add(data);
			notifyAll();
			// A loop, not a single wait, so only a holdAt() that changes the count releases the
			// worker; a spurious wakeup or interrupt keeps it here.
			while (writes.size() == hold) {
				try {
					wait();
				} catch (InterruptedException e) {
					// onDestroy's interrupt does not end the hold: only the test does.
				}
			}
		}

		synchronized void holdAt(int count) {
			hold = count;
			notifyAll();
		}

		/**
		 * Polls every 100 ms for up to 10 s, then fails with the count reached rather than hanging
		 * the test.
		 */
		synchronized void await(int count) throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while (writes.size() < count && System.currentTimeMillis() < end) {
				wait(100);
			}
			assertTrue("writes: " + writes.size(), writes.size() >= count);
		}
	}

	@Before
	public void listen() {
		ShadowAudioTrack.addAudioDataListener(recorder);
	}

	@After
	public void release() {
		// The state is set to stopped before the hold is lifted, so the worker that leaves its
		// held write finds playback stopped and can end instead of playing on into later tests.
		ShadowAudioTrack.removeAudioDataListener(recorder);
		if (activity != null) {
			activity.mState = MainActivity.S_STATE_STOPPED;
		}
		recorder.holdAt(-1);
	}

	/** Starts the activity that the manifest's launcher intent names, as the launcher does. */
	@SuppressWarnings("unchecked")
	void launch() throws Exception {
		// Resolving the class from the package's launcher intent also checks that the manifest
		// declares MainActivity as the launcher entry.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("the.crazy.metrodrum");
		Class<MainActivity> cls = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so views and the AudioTrack
		// exist when launch returns.
		controller = Robolectric.buildActivity(cls, intent).setup();
		activity = controller.get();
	}

	/** Sends what a screen sends: DOWN, then UP only when the view took the DOWN. */
	void touch(int viewId) {
		View view = activity.findViewById(viewId);
		if (view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN))) {
			view.dispatchTouchEvent(event(MotionEvent.ACTION_UP));
		}
		// Runs what the touch posted to the main looper, so image changes are visible to the
		// asserts that follow.
		idle();
	}

	static MotionEvent event(int action) {
		return MotionEvent.obtain(0, 0, action, 1, 1, 0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	int shown(int viewId) {
		// Reads which drawable resource the ImageView was given, so asserts compare resource ids
		// rather than bitmaps.
		return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}

	void assertTempo(int hundreds, int tens, int ones) {
		assertEquals(hundreds, shown(R.id.img_num100));
		assertEquals(tens, shown(R.id.img_num10));
		assertEquals(ones, shown(R.id.img_num1));
	}

	/** The slot that shows the frame, 0 when none does. */
	int framed() {
		int framed = 0;
		for (int i = 0; i < 8; i++) {
			if (activity.findViewById(SLOTS[i]).getBackground() != null) {
				// Fails if a second slot also has a background, so at most one frame is ever on
				// screen.
				assertEquals(0, framed);
				framed = i + 1;
			}
		}
		return framed;
	}

	void typeTempo(String text, int button) {
		touch(R.id.img_num10);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Input BPM! (60 - 300)", shadowOf(dialog).getTitle().toString());
		EditText field = (EditText) shadowOf(dialog).getView();
		field.setText(text);
		dialog.getButton(button).performClick();
		idle();
	}

	/** Touches play and waits until the worker is held in write number {@code count}. */
	void playUntil(int count) throws InterruptedException {
		// The hold is set before play is touched, so the worker cannot run past write count before
		// the test is ready.
		recorder.holdAt(count);
		touch(R.id.img_playbtn);
		recorder.await(count);
	}

	/** Plays until {@code count} writes are made, then touches play to stop and waits for the worker. */
	List<String> play(int count) throws Exception {
		playUntil(count);
		// This stop touch arrives while the worker is held in write count; the worker sees it only
		// after that write returns, so count is the last pattern write unless a fill-in ending
		// follows.
		touch(R.id.img_playbtn);
		return finish();
	}

	List<String> finish() throws Exception {
		// Lifting the hold lets the blocked write return; join then waits up to 10 s for the
		// worker to see the stopped state.
		recorder.holdAt(-1);
		activity.workerThread.join(10000);
		assertFalse(activity.workerThread.isAlive());
		return played();
	}

	static final Map<String, byte[]> SOUND_DATA = new HashMap<>();

	/** A sound file's data less its 44-byte header, read once. */
	static byte[] sound(String name) throws IOException {
		if (!SOUND_DATA.containsKey(name)) {
			// The path is relative to the working directory, so tests must run from the module
			// root.
			byte[] file = Files.readAllBytes(Paths.get("src/main/res/raw", name + ".wav"));
			// Skips the 44-byte WAV header so the rest equals the PCM bytes the activity keeps in
			// its buffers; the map caches each file across tests.
			SOUND_DATA.put(name, Arrays.copyOfRange(file, 44, file.length));
		}
		return SOUND_DATA.get(name);
	}

	/** Each write as the name of the sound it starts, or "rest" for silence, and its length. */
	List<String> played() throws IOException {
		List<String> out = new ArrayList<>();
		synchronized (recorder) {
			for (byte[] w : recorder.writes) {
				// A write that is all zeros is silence; a write matching no sound stays "?" so the
				// expected lists expose it.
				String name = Arrays.equals(w, new byte[w.length]) ? "rest" : "?";
				for (String s : SOUNDS) {
					// Arrays.copyOf pads a shorter sound with zeros, so a sound followed by merged
					// rests still matches; for example bassdrum then three 20671-byte rests equals
					// bassdrum padded to 82684 bytes.
					if (Arrays.equals(w, Arrays.copyOf(sound(s), w.length))) {
						name = s;
					}
				}
				out.add(name + " " + w.length);
			}
		}
		return out;
	}

	static List<String> repeat(int times, String... writes) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < times; i++) {
			out.addAll(Arrays.asList(writes));
		}
		return out;
	}

	/**
	 * One bar, 16 cells of 20671 bytes: at 128 BPM a quarter is 88200 * 60 / 128 = 41343.75 bytes,
	 * and an eighth at resolution 8 is half that, truncated.
	 */
	static final String[] BAR_8BEATROCK_01 = {"bassdrum_closedhihat 20671", "closedhihat 20671",
			"snare_closedhihat 20671", "closedhihat 20671", "bassdrum_closedhihat 20671", "closedhihat 20671",
			"snare_closedhihat 20671", "closedhihat 20671", "bassdrum_closedhihat 20671", "closedhihat 20671",
			"snare_closedhihat 20671", "bassdrum_closedhihat 20671", "bassdrum_closedhihat 20671",
			"closedhihat 20671", "snare_closedhihat 20671", "closedhihat 20671"};

	@Test
	public void startsFromLauncherIntent() throws Exception {
		launch();
		// Defaults on first start: 128 BPM, page 1 with no previous page, count-in and fill-in
		// off, pattern 1 framed.
		assertTempo(R.drawable.num_1, R.drawable.num_2, R.drawable.num_8);
		assertEquals(R.drawable.btn_page_01, shown(R.id.img_page));
		assertEquals(R.drawable.btn_page_null, shown(R.id.img_page_previous));
		assertEquals(R.drawable.btn_page_next, shown(R.id.img_page_next));
		assertEquals(R.drawable.btn_precount_off, shown(R.id.img_pcnt));
		assertEquals(R.drawable.btn_fillin_off, shown(R.id.img_fillin));
		int[] images = {R.drawable.btn_8beatrock_01, R.drawable.btn_8beatrock_02, R.drawable.btn_8beatrock_03,
				R.drawable.btn_8beatrock_04, R.drawable.btn_8beatrock_05, R.drawable.btn_8beatrock_06,
				R.drawable.btn_8beatrock_07, R.drawable.btn_8beatrock_08};
		for (int i = 0; i < 8; i++) {
			assertEquals(images[i], shown(SLOTS[i]));
		}
		assertEquals(1, framed());
		assertEquals(R.drawable.border,
				shadowOf(activity.findViewById(R.id.img_ptn_01).getBackground()).getCreatedFromResId());
		// Listed in the same order as SOUNDS, so each buffer is checked against its own file minus
		// the header.
		byte[][] buffers = {activity.mBufBassDr, activity.mBufSnare, activity.mBufClosedHihat,
				activity.mBufBassDr_ClosedHihat, activity.mBufSnare_ClosedHihat, activity.mBufOpenHihat,
				activity.mBufRideCymbal, activity.mBufCrashCymbal, activity.mBufLowTam, activity.mBufMidTam,
				activity.mBufFloorTam, activity.mBufBassDr_Snare, activity.mBufBassDr_OpenHihat,
				activity.mBufSnare_OpenHihat, activity.mBufBassDr_Snare_ClosedHihat,
				activity.mBufBassDr_Snare_ChineseCymbal, activity.mBufChineseCymbal,
				activity.mBufClosedHihat_RideCymbal, activity.mBufBassDr_RideCymbal, activity.mBufSnare_RideCymbal,
				activity.mBufBassDr_Snare_RideCymbal, activity.mBufFloorTam_ClosedHihat, activity.mBufSPi,
				activity.mBufWPi};
		for (int i = 0; i < SOUNDS.length; i++) {
			assertArrayEquals(SOUNDS[i], sound(SOUNDS[i]), buffers[i]);
		}
		assertEquals(AudioTrack.STATE_INITIALIZED, activity.mAudioTrack.getState());
		assertSame(activity.findViewById(R.id.adView), activity.adView);
		controller.pause().stop().destroy();
	}

	// A bar of 8beatrock_01 (resolution 8) cell by cell, the loop back to its first cell, then stop.
	@Test
	public void playWritesThePatternUntilStopped() throws Exception {
		launch();
		// Held in write 17, the first cell of the second bar; the stop touch lands there, so
		// exactly one bar plus one cell is written.
		playUntil(17);
		assertEquals(R.drawable.btn_play_d, shown(R.id.img_playbtn));
		touch(R.id.img_playbtn);
		assertEquals(R.drawable.btn_play, shown(R.id.img_playbtn));
		List<String> expected = repeat(1, BAR_8BEATROCK_01);
		expected.add(BAR_8BEATROCK_01[0]);
		assertEquals(expected, finish());
		assertEquals(MainActivity.S_STATE_STOPPED, activity.mState);
	}

	@Test
	public void cellsFollowResolutionAndTriplets() throws Exception {
		launch();
		touch(R.id.img_page_next);
		// The stop in play(2) lands while the second cell is held, so only two cells are written.
		touch(R.id.img_ptn_01);
		// 16beatrock_01, resolution 16: a quarter of 88200 * 60 / 128.
		assertEquals(Arrays.asList("bassdrum_closedhihat 10335", "closedhihat 10335"), play(2));
		for (int i = 0; i < 4; i++) {
			touch(R.id.img_page_next);
		}
		touch(R.id.img_ptn_04);
		recorder.writes.clear();
		// metronome_4per4, resolution 4: a strong click, then weak ones, a whole cell each.
		assertEquals(Arrays.asList("pi_d_s 41343", "pi_d_w 41343", "pi_d_w 41343", "pi_d_w 41343", "pi_d_s 41343"),
				play(5));
		touch(R.id.img_page_previous);
		touch(R.id.img_page_previous);
		touch(R.id.img_ptn_01);
		recorder.writes.clear();
		// jazz_01: a triplet is a third of a cell, and each 400 after it adds a third.
		assertEquals(repeat(2, "ridecymbal 41343", "ridecymbal 27562", "ridecymbal 13781"), play(6));
	}

	@Test
	public void restsMergeIntoTheSoundBeforeThemUpToOneSecond() throws Exception {
		launch();
		for (int i = 0; i < 4; i++) {
			touch(R.id.img_page_next);
		}
		touch(R.id.img_ptn_01);
		// bassdrum_01: a bass drum and three rests of 20671 bytes each make one write.
		assertEquals(repeat(2, "bassdrum 82684"), play(2));
		// The tempo change keeps pattern bassdrum_01; only the cell length changes, so the merge
		// limit now splits the bar.
		typeTempo("60", DialogInterface.BUTTON_POSITIVE);
		recorder.writes.clear();
		// At 60 BPM a cell is 44100 bytes: one rest fits within the second, the next is its own write.
		assertEquals(repeat(2, "bassdrum 88200", "rest 88200"), play(4));
	}

	@Test
	public void tempoButtonsStepByOne() throws Exception {
		launch();
		touch(R.id.img_upbtn);
		assertTempo(R.drawable.num_1, R.drawable.num_2, R.drawable.num_9);
		assertEquals(R.drawable.btn_up, shown(R.id.img_upbtn));
		touch(R.id.img_downbtn);
		touch(R.id.img_downbtn);
		assertTempo(R.drawable.num_1, R.drawable.num_2, R.drawable.num_7);
	}

	@Test
	public void tempoButtonsStopAtTheLimits() throws Exception {
		launch();
		// Set at the upper limit first, so a touch of up would be the only way to exceed it.
		typeTempo("300", DialogInterface.BUTTON_POSITIVE);
		touch(R.id.img_upbtn);
		assertEquals(300, activity.mBPM);
		typeTempo("60", DialogInterface.BUTTON_POSITIVE);
		touch(R.id.img_downbtn);
		assertEquals(60, activity.mBPM);
		// Below 100 BPM the hundreds digit shows the blank image.
		assertTempo(R.drawable.num_null, R.drawable.num_6, R.drawable.num_0);
	}

	@Test
	public void longPressRepeatsUntilTheFingerLifts() throws Exception {
		launch();
		View up = activity.findViewById(R.id.img_upbtn);
		assertTrue(up.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN)));
		assertEquals(R.drawable.btn_up_d, shown(R.id.img_upbtn));
		// One second of main looper time passes with the finger still down, long enough for the
		// repeat to start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		List<Thread> repeaters = new ArrayList<>();
		// The repeating step runs outside the main thread; it is found as the one thread whose
		// stack has a frame of a MainActivity inner class.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith(MainActivity.class.getName() + "$") && !repeaters.contains(thread.getKey())) {
					repeaters.add(thread.getKey());
				}
			}
		}
		assertEquals(1, repeaters.size());
		long end = System.currentTimeMillis() + 10000;
		// Waits in real time until the repeat has passed 5 steps from 128; the bound of 300 below
		// still holds if it ran on to the limit.
		while (activity.mBPM < 133 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		up.dispatchTouchEvent(event(MotionEvent.ACTION_UP));
		// Lifting the finger must end that thread, so it is joined and checked dead.
		repeaters.get(0).join(10000);
		assertFalse(repeaters.get(0).isAlive());
		int bpm = activity.mBPM;
		assertTrue("tempo " + bpm, bpm >= 133 && bpm <= 300);
		idle();
		// Digit images are assumed consecutive from num_0, so the ones digit follows whatever
		// tempo the repeat reached.
		assertEquals(R.drawable.num_0 + bpm % 10, shown(R.id.img_num1));
		assertEquals(R.drawable.btn_up, shown(R.id.img_upbtn));
	}

	// The app's own calls to System.nanoTime read Robolectric's clock once its package is instrumented.
	@Test
	@Config(instrumentedPackages = "the.crazy.metrodrum")
	public void tapTempoFollowsTheTaps() throws Exception {
		launch();
		touch(R.id.img_tap_right);
		// A single tap sets no tempo, and the tap image changes to tap_null.
		assertEquals(128, activity.mBPM);
		assertEquals(R.drawable.tap_null, shown(R.id.img_tap_right));
		tapAfter(470);
		// 60000 / 470 = 127.66, shown as 127, so the interval's tempo is truncated.
		assertEquals(127, activity.mBPM);
		assertTempo(R.drawable.num_1, R.drawable.num_2, R.drawable.num_7);
		tapAfter(150);
		// 60000 / 150 = 400, above the range, so it becomes 300.
		assertEquals(300, activity.mBPM);
		tapAfter(1500);
		// A 1500 ms gap, 40 BPM, leaves 300 in place rather than clamping to 60; the next 500 ms
		// gap then gives 60000 / 500 = 120.
		assertEquals(300, activity.mBPM);
		tapAfter(500);
		assertEquals(120, activity.mBPM);
	}

	void tapAfter(long millis) {
		// Moves the shadow clock, which the app's nanoTime reads under this test's Config, between
		// two taps.
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		touch(R.id.img_tap_right);
	}

	@Test
	public void typedTempoIsSetOnOk() throws Exception {
		launch();
		typeTempo("95", DialogInterface.BUTTON_POSITIVE);
		assertTempo(R.drawable.num_null, R.drawable.num_9, R.drawable.num_5);
	}

	@Test
	public void typedTempoIsClampedOrLeft() throws Exception {
		launch();
		typeTempo("45", DialogInterface.BUTTON_POSITIVE);
		// Out-of-range input is clamped to 60 or 300; empty input and Cancel keep the current
		// tempo.
		assertEquals(60, activity.mBPM);
		typeTempo("999", DialogInterface.BUTTON_POSITIVE);
		assertEquals(300, activity.mBPM);
		typeTempo("", DialogInterface.BUTTON_POSITIVE);
		assertEquals(300, activity.mBPM);
		typeTempo("150", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(300, activity.mBPM);
		typeTempo("1234", DialogInterface.BUTTON_POSITIVE);
		// Typed 1234 ends as 123 rather than being clamped to 300.
		assertEquals(123, activity.mBPM);
	}

	@Test
	public void countInPlaysFourQuarterNotesFirst() throws Exception {
		launch();
		touch(R.id.img_pcnt);
		assertEquals(R.drawable.btn_precount_on, shown(R.id.img_pcnt));
		// The count-in is four quarter notes at 128 BPM, 41343 bytes each, before the first cell
		// of the pattern.
		List<String> expected = repeat(4, "openhihat 41343");
		expected.add(BAR_8BEATROCK_01[0]);
		assertEquals(expected, play(5));
		touch(R.id.img_pcnt);
		assertEquals(R.drawable.btn_precount_off, shown(R.id.img_pcnt));
	}

	@Test
	public void countInAndFillInAreLockedWhilePlaying() throws Exception {
		launch();
		// Held in the first write, so the two touches below arrive while the worker is playing.
		playUntil(1);
		touch(R.id.img_pcnt);
		touch(R.id.img_fillin);
		assertEquals(R.drawable.btn_precount_off, shown(R.id.img_pcnt));
		assertEquals(R.drawable.btn_fillin_off, shown(R.id.img_fillin));
		touch(R.id.img_playbtn);
		finish();
		assertFalse(activity.mbPrecount);
		assertEquals(0, activity.mFillin);
	}

	@Test
	public void fillInEndsTheBarThenPlaysOnce() throws Exception {
		launch();
		touch(R.id.img_fillin);
		assertEquals(R.drawable.btn_fillin_on_a, shown(R.id.img_fillin));
		List<String> expected = repeat(1, BAR_8BEATROCK_01);
		// With fill-in a on, the stop touch does not cut the bar: the bar ends, then three fill
		// cells, a crash held over four cells (82684) and three cells of rest (62013) end
		// playback.
		expected.addAll(repeat(3, "bassdrum_snare_closedhihat 20671"));
		expected.add("bassdrum_snare_closedhihat_chinesecymbal 82684");
		expected.add("rest 62013");
		assertEquals(expected, play(2));
		assertEquals(MainActivity.S_STATE_STOPPED, activity.mState);
		assertEquals(R.drawable.btn_play, shown(R.id.img_playbtn));
		// Closing while the fill-in ending plays: the worker ends before the track is released.
		recorder.writes.clear();
		playUntil(2);
		touch(R.id.img_playbtn);
		// Write 18 is the second fill-in cell, reached after the 16-cell bar and one fill cell.
		recorder.holdAt(18);
		recorder.await(18);
		Thread worker = activity.workerThread;
		List<Throwable> crashes = new ArrayList<>();
		worker.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		// The hold is lifted from another thread after 500 ms, while destroy runs; the interrupt
		// onDestroy sends cannot release it.
		new Thread(() -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			recorder.holdAt(-1);
		}).start();
		controller.pause().stop().destroy();
		worker.join(10000);
		// Any exception the worker throws after the track is released would land here through the
		// handler.
		assertEquals(new ArrayList<Throwable>(), crashes);
	}

	@Test
	public void fillInButtonCyclesThroughThree() throws Exception {
		launch();
		int[] images = {R.drawable.btn_fillin_on_b, R.drawable.btn_fillin_on_c, R.drawable.btn_fillin_off,
				R.drawable.btn_fillin_on_a};
		// The first touch turns fill-in on as a; the loop then steps b, c, off and back to a.
		touch(R.id.img_fillin);
		for (int image : images) {
			touch(R.id.img_fillin);
			assertEquals(image, shown(R.id.img_fillin));
		}
	}

	// A choice while playing restarts at the first cell of the new pattern.
	@Test
	public void patternChoiceRestartsAtItsFirstCell() throws Exception {
		launch();
		playUntil(3);
		touch(R.id.img_ptn_04);
		assertEquals(4, framed());
		// Write 4 is the first cell of the new pattern, so writes 4 and 5 show that the new
		// pattern restarts at its first cell.
		recorder.holdAt(5);
		recorder.await(5);
		touch(R.id.img_playbtn);
		assertEquals(Arrays.asList("bassdrum_closedhihat 20671", "closedhihat 20671", "snare_closedhihat 20671",
				"bassdrum_openhihat 41342", "snare 20671"), finish());
	}

	@Test
	public void pagesTurnBetweenOneAndSix() throws Exception {
		launch();
		touch(R.id.img_page_previous);
		assertEquals(R.drawable.btn_page_01, shown(R.id.img_page));
		touch(R.id.img_page_next);
		assertEquals(R.drawable.btn_page_02, shown(R.id.img_page));
		assertEquals(R.drawable.btn_page_previous, shown(R.id.img_page_previous));
		assertEquals(R.drawable.btn_16beatrock_01, shown(R.id.img_ptn_01));
		// The chosen pattern is on page 1, so no slot of page 2 is framed.
		assertEquals(0, framed());
		for (int i = 0; i < 5; i++) {
			touch(R.id.img_page_next);
		}
		assertEquals(R.drawable.btn_page_06, shown(R.id.img_page));
		assertEquals(R.drawable.btn_page_null, shown(R.id.img_page_next));
		assertEquals(R.drawable.btn_metronome_8per4, shown(R.id.img_ptn_08));
	}

	@Test
	public void frameFollowsTheChosenPatternsPage() throws Exception {
		launch();
		touch(R.id.img_page_next);
		touch(R.id.img_page_next);
		// Blank slots on page 3; the touches on them below leave the frame and the chosen pattern
		// unchanged.
		assertEquals(R.drawable.btn_ptn_null, shown(R.id.img_ptn_04));
		assertEquals(R.drawable.btn_ptn_null, shown(R.id.img_ptn_08));
		touch(R.id.img_ptn_04);
		touch(R.id.img_ptn_08);
		assertEquals(0, framed());
		touch(R.id.img_ptn_05);
		assertEquals(5, framed());
		touch(R.id.img_page_previous);
		assertEquals(0, framed());
		touch(R.id.img_page_next);
		assertEquals(5, framed());
		recorder.writes.clear();
		// hardrock_heavymetal_01 is playing, not the blank slots.
		assertEquals("bassdrum_openhihat 20670", play(1).get(0));
	}

	@Test
	public void settingsAreKeptForTheNextStart() throws Exception {
		launch();
		touch(R.id.img_upbtn);
		touch(R.id.img_pcnt);
		touch(R.id.img_fillin);
		touch(R.id.img_fillin);
		touch(R.id.img_page_next);
		touch(R.id.img_ptn_03);
		touch(R.id.img_page_next);
		controller.pause().stop().destroy();
		launch();
		// Tempo, count-in, fill-in level and chosen pattern return after the restart; the page
		// shown is the chosen pattern's page 2, not page 3 where the app was left.
		assertTempo(R.drawable.num_1, R.drawable.num_2, R.drawable.num_9);
		assertEquals(R.drawable.btn_precount_on, shown(R.id.img_pcnt));
		assertEquals(R.drawable.btn_fillin_on_b, shown(R.id.img_fillin));
		assertEquals(R.drawable.btn_page_02, shown(R.id.img_page));
		assertEquals(3, framed());
	}

	// A fill-in on must not make playback go on after onPause.
	@Test
	public void leavingStopsPlayback() throws Exception {
		launch();
		touch(R.id.img_fillin);
		playUntil(2);
		controller.pause();
		// The play image resets on pause although the worker is still held in its write.
		assertEquals(R.drawable.btn_play, shown(R.id.img_playbtn));
		// Play touched on return while the old worker still ends its write starts no second worker.
		Thread worker = activity.workerThread;
		controller.resume();
		touch(R.id.img_playbtn);
		assertSame(worker, activity.workerThread);
		assertEquals(R.drawable.btn_play, shown(R.id.img_playbtn));
		// Only the two writes made before pause: the fill-in ending is not played after leaving.
		assertEquals(2, finish().size());
		assertEquals(MainActivity.S_STATE_STOPPED, activity.mState);
		// Playback starts again once the old worker has ended.
		playUntil(3);
	}

	@Test
	public void screenStaysOnWhileInFront() throws Exception {
		launch();
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// The keep-screen-on flag is set while resumed and cleared on pause.
		assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
		controller.pause();
		assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
		controller.resume();
		assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
	}
}
