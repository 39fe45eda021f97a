package the.crazy.metrodrum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioTrack;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	ActivityController<MainActivity> controller;
	MainActivity activity;

	/** Starts the activity that the manifest's launcher intent names, as the launcher does. */
	@SuppressWarnings("unchecked")
	void launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("the.crazy.metrodrum");
		Class<MainActivity> cls = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(cls, intent).setup();
		activity = controller.get();
	}

	int shown(int viewId) {
		return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}

	static byte[] sound(String name) throws IOException {
		byte[] file = Files.readAllBytes(Paths.get("src/main/res/raw", name + ".wav"));
		return Arrays.copyOfRange(file, 44, file.length);
	}

	@Test
	public void startsFromLauncherIntent() throws Exception {
		launch();
		assertEquals(R.drawable.num_1, shown(R.id.img_num100));
		assertEquals(R.drawable.num_2, shown(R.id.img_num10));
		assertEquals(R.drawable.num_8, shown(R.id.img_num1));
		assertEquals(R.drawable.btn_page_01, shown(R.id.img_page));
		assertEquals(R.drawable.btn_page_null, shown(R.id.img_page_previous));
		assertEquals(R.drawable.btn_page_next, shown(R.id.img_page_next));
		assertEquals(R.drawable.btn_precount_off, shown(R.id.img_pcnt));
		assertEquals(R.drawable.btn_fillin_off, shown(R.id.img_fillin));
		int[] slots = {R.id.img_ptn_01, R.id.img_ptn_02, R.id.img_ptn_03, R.id.img_ptn_04,
				R.id.img_ptn_05, R.id.img_ptn_06, R.id.img_ptn_07, R.id.img_ptn_08};
		int[] images = {R.drawable.btn_8beatrock_01, R.drawable.btn_8beatrock_02, R.drawable.btn_8beatrock_03,
				R.drawable.btn_8beatrock_04, R.drawable.btn_8beatrock_05, R.drawable.btn_8beatrock_06,
				R.drawable.btn_8beatrock_07, R.drawable.btn_8beatrock_08};
		for (int i = 0; i < 8; i++) {
			assertEquals(images[i], shown(slots[i]));
			ImageView slot = (ImageView) activity.findViewById(slots[i]);
			if (i == 0) {
				assertEquals(R.drawable.border, shadowOf(slot.getBackground()).getCreatedFromResId());
			} else {
				assertNull(slot.getBackground());
			}
		}
		byte[][] buffers = {activity.mBufBassDr, activity.mBufSnare, activity.mBufClosedHihat,
				activity.mBufBassDr_ClosedHihat, activity.mBufSnare_ClosedHihat, activity.mBufOpenHihat,
				activity.mBufRideCymbal, activity.mBufCrashCymbal, activity.mBufLowTam, activity.mBufMidTam,
				activity.mBufFloorTam, activity.mBufBassDr_Snare, activity.mBufBassDr_OpenHihat,
				activity.mBufSnare_OpenHihat, activity.mBufBassDr_Snare_ClosedHihat,
				activity.mBufBassDr_Snare_ChineseCymbal, activity.mBufChineseCymbal,
				activity.mBufClosedHihat_RideCymbal, activity.mBufBassDr_RideCymbal, activity.mBufSnare_RideCymbal,
				activity.mBufBassDr_Snare_RideCymbal, activity.mBufFloorTam_ClosedHihat, activity.mBufSPi,
				activity.mBufWPi};
		String[] names = {"bassdrum", "snare", "closedhihat", "bassdrum_closedhihat", "snare_closedhihat",
				"openhihat", "ridecymbal", "crashcymbal", "lowtom", "lowmidtom", "floortom", "bassdrum_snare",
				"bassdrum_openhihat", "snare_openhihat", "bassdrum_snare_closedhihat",
				"bassdrum_snare_closedhihat_chinesecymbal", "chinesecymbal", "closedhihat_ridecymbal",
				"bassdrum_ridecymbal", "snare_ridecymbal", "bassdrum_snare_ridecymbal", "floortom_closedhihat",
				"pi_d_s", "pi_d_w"};
		for (int i = 0; i < names.length; i++) {
			assertArrayEquals(names[i], sound(names[i]), buffers[i]);
		}
		assertEquals(AudioTrack.STATE_INITIALIZED, activity.mAudioTrack.getState());
		assertSame(activity.findViewById(R.id.adView), activity.adView);
		controller.pause().stop().destroy();
	}
}
