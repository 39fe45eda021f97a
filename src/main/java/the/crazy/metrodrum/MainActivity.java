/*
 * Runs a drum machine and metronome screen. It loads drum samples from raw WAV resources into byte
 * arrays and lets the user choose a pattern, a tempo, a count-in and a fill-in. A worker thread
 * streams those samples to a single AudioTrack. Each pattern is an int array: the first entry is
 * the cell resolution and the rest are sound codes. setPatternBuf copies the chosen pattern into
 * mNowPatternArry, and the worker turns each cell into one write whose byte length equals the
 * cell's duration at mBPM, so the tempo comes from byte counts. The UI thread and the worker share
 * mState, mBeatNow, mBPM, mPtnChange and the pattern arrays; onCreate reads the settings from
 * shared preferences and onPause writes them back.
 */
package the.crazy.metrodrum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidumtor.durmnfd.wwap.uvuu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Registered as the touch listener for the three BPM digit images. Its onTouch at the end of the
 * class opens the tempo entry dialog.
 */
public class MainActivity extends Activity implements OnTouchListener{
	
	// AdView
	AdView adView;
	AdRequest adRequest;
	/**
	 * Ad unit id passed to setAdUnitId in onCreate.
	 */
	public static final String STR_ADMOB_ID = "ca-app-pub-0000000000000000/0000000000";
	
	/**
	 * Resources handle that initialize uses to open each raw WAV.
	 */
	Resources mRes;
	/**
	 * The one streaming output. The worker calls play, write and stop on it, onPause stops it and
	 * onDestroy releases it.
	 */
	AudioTrack mAudioTrack;
	
	/**
	 * Holds each raw resource stream in turn during initialize; readAll closes it after reading.
	 */
	InputStream mIs;
	/**
	 * The sample buffers below each hold one WAV's data with the mWavHeader bytes removed.
	 * playBuf, playBufFillIn and playPreCountBuf write a prefix of one of them, and the prefix
	 * length is the cell's duration in bytes.
	 */
	byte[] mBufBassDr;
	byte[] mBufSnare;
	byte[] mBufClosedHihat;
	byte[] mBufBassDr_ClosedHihat;
	byte[] mBufSnare_ClosedHihat;
	byte[] mBufOpenHihat;
	byte[] mBufRideCymbal;
	byte[] mBufCrashCymbal;
	byte[] mBufLowTam;
	byte[] mBufMidTam;
	byte[] mBufFloorTam;
	byte[] mBufBassDr_Snare;
	byte[] mBufBassDr_OpenHihat;
	byte[] mBufSnare_OpenHihat;
	byte[] mBufBassDr_Snare_ClosedHihat;
	/**
	 * Played for code 16. initialize fills it from the resource whose name also includes a closed
	 * hi-hat.
	 */
	byte[] mBufBassDr_Snare_ChineseCymbal;
	byte[] mBufChineseCymbal;
	byte[] mBufClosedHihat_RideCymbal;
	byte[] mBufBassDr_RideCymbal;
	byte[] mBufSnare_RideCymbal;
	byte[] mBufBassDr_Snare_RideCymbal;
	byte[] mBufFloorTam_ClosedHihat;
	/**
	 * Played for code 80, the first beat of each counted metronome pattern.
	 */
	byte[] mBufSPi;
	/**
	 * Played for code 81, the remaining metronome beats.
	 */
	byte[] mBufWPi;
	/**
	 * Zero bytes written for code 100. initialize sizes it so that any single merged write fits.
	 */
	byte[] mBufSilent;
	
	/**
	 * Created on the UI thread in onCreate. The long-press repeat threads post setBpm through it,
	 * because views may only be changed on the thread that created them.
	 */
	Handler mHandler;
	/**
	 * The current playback thread. The play button checks isAlive before starting another one, and
	 * onDestroy joins it before releasing the track.
	 */
	Thread workerThread;
	
	/**
	 * Layout containers. onCreate pads ll_0 to fit the background and pads the rows by fractions
	 * of the fitted height.
	 */
	LinearLayout ll_0, ll_body, ll_number, ll_udbtn, ll_playbtn, ll_subbtn, ll_page;
	ImageView img_num100, img_num10, img_num1, img_upbtn, img_downbtn, img_playbtn, img_pcnt, img_fillin, img_tap_left, img_tap_right;
	ImageView img_ptn01, img_ptn02, img_ptn03, img_ptn04, img_ptn05, img_ptn06, img_ptn07, img_ptn08, img_page_previous, img_page, img_page_next;
	
	/**
	 * Preferences file mtr_pref. onCreate reads from it and onPause writes to it.
	 */
	SharedPreferences mSp;
	
	/**
	 * Display size in pixels. onCreate reduces it step by step to the area the 600:1000 background
	 * occupies.
	 */
	public int disp_w;
	public int disp_h;
	public double disp_w_d;
	public double disp_h_d;
	/**
	 * Aspect ratio (width over height) of the area left after the banner allowance. onCreate
	 * compares it with b_asp to choose side or top/bottom padding.
	 */
	public double d_asp;
	/**
	 * Aspect ratio of the background image, 600 wide by 1000 high, so 0.6.
	 */
	public double b_asp;
	
	// ここで返されるファイルはすべてwavであること
	static int S_SAMPLINGRATE = 44100;
	/**
	 * Used both to create the AudioTrack and to turn durations into byte counts, so the samples
	 * are played as 44100 Hz mono 16-bit. A beat at b BPM is 88200 * 60 / b bytes, for example
	 * 41343 at 128.
	 */
	static int S_BYTE_PER_SECOND = S_SAMPLINGRATE * 2;// 16bitモノラル＝1サンプル2バイト
	
	/**
	 * 1-based cell position in whichever array is playing (count-in, pattern or fill-in), so the
	 * array index is mBeatNow - 1. The worker advances it past the rests it merges, and resets it
	 * to 1 at start, on a pattern change and at the 0 terminator.
	 */
	int mBeatNow = 1;
	/**
	 * Resolution header of the loaded pattern, set by setPatternBuf. The worker reads it on every
	 * cell, so a new pattern's cell length applies at once.
	 */
	int mBeat = S_8BEAT;
	boolean mBPlay = false;
	/**
	 * One of the S_STATE_ values. It stays UNINITIALIZED until onCreate has built the buffers, the
	 * track and the first pattern; then it becomes STOPPED.
	 */
	int mState = S_STATE_UNINITIALIZED;
	/**
	 * 44 bytes is the size of a canonical WAV header. initialize skips exactly this many bytes of
	 * each resource and treats the rest as sample data.
	 */
	int mWavHeader = 44; //ヘッダーは飛ばす
	
	/**
	 * Copies of the fitted background size, taken in onCreate after padding.
	 */
	int mBaseSize_h = 0;
	int mBaseSize_w = 0;
	/**
	 * The tempo controls keep it within 60..300. Every cell length is divided by it, so a new
	 * value takes effect on the worker's next cell.
	 */
	int mBPM = 128; //初回起動時のＢＰＭ
	int mNowPattern = 1;
	/**
	 * 100 slots. setPatternBuf zero-fills everything past the pattern, so the worker's terminator
	 * test and its lookahead of up to eight cells read zeros there.
	 */
	int[] mNowPatternArry = new int[100]; // 演奏中のパターン譜（先頭の分解能を除く、0で終端）
	/**
	 * Same layout as mNowPatternArry. setFillin fills it, and the worker plays it once as an
	 * ending when a fill-in is selected.
	 */
	int[] mFillInArry = new int[100];
	/**
	 * Resolution header of the loaded fill-in. The worker sizes fill-in cells with it instead of
	 * mBeat.
	 */
	int mBeatFillIn = S_8BEAT;
	int S_MAX_PATTERN = 12;
	int S_MAX_FILLIN = 3; // フィルインの数
	boolean mbPrecount = false; //プリカウントの有無
	int mFillin = 0; //フィルインの種類（0＝なし、1〜3＝フィルインの番号）
	/**
	 * Page shown in the pattern grid, 1..S_MAX_PAGE. It can differ from mNowPatternPage, which is
	 * the page the selected pattern came from.
	 */
	int mNowShowPage = 1;
	/**
	 * Six, the number of pages in PAGE. It bounds the next-page button and sets which page hides
	 * the next arrow.
	 */
	int S_MAX_PAGE = PAGE.length;
	/**
	 * mNowPatternPage and mNowPatternNo are the 1-based page and slot of the selected pattern.
	 * setPatternBuf uses them to index PAGE, and setBorder uses the page to decide whether a
	 * highlight shows.
	 */
	int mNowPatternPage = 1;
	int mNowPatternNo = 1;
	/**
	 * t_time is the current tap's System.nanoTime, t_time1 the previous tap's (0 before the first
	 * tap), and t_time2 the BPM derived from the gap between them.
	 */
	double t_time = 0; //タイムタップ用
	double t_time1 = 0; //タイムタップ用
	double t_time2 = 0; //タイムタップ用	
	/**
	 * True between ACTION_DOWN and ACTION_UP on either tempo button. Each long-press repeat thread
	 * keeps stepping the tempo while it holds.
	 */
	boolean mbLongTouch = false;
	/**
	 * Set by the pattern buttons after they load a new pattern. The worker clears it and restarts
	 * at cell 1 so the index does not land mid-pattern.
	 */
	boolean mPtnChange = false;
	
	/**
	 * Slot numbers for the first two pattern buttons; the other six buttons pass literal numbers.
	 */
	static final int PTN_NUM_01 = 1;
	static final int PTN_NUM_02 = 2;

	// パターン譜
	//   先頭の数値は1マスの分解能（4:4分音符、8:8分音符、16:16分音符）
	//   以降は1マスごとの音色番号、0で終端
	//   100：無音（直前の音を1マス分延ばす）
	//   300を足した値：3連符（1マスの1/3の長さ）、400：3連符1つ分の無音
	
	final static int PTN_01[] = {16,
			4,	4,	5,	100,
			4,	4,	5,	100,
			4,	4,	5,	4,
			4,	1,	5,	100};
	
	/**
	 * With resolution 8 each cell is half a beat; at 128 BPM that is 20671 bytes per cell.
	 */
	final static int PTN_02[] = {8,
			4,	3,	5,	3,
			4,	4,	5,	3};
	
	final static int PTN_03[] = {8,
			4,	3,	5,	3,
			4,	3,	5,	3};
	
	/**
	 * Triplet example at 128 BPM: a beat is 41343 bytes. 306 plays open hi-hat for a third (13781
	 * bytes), and the two 400s each add 13781, so one 41343-byte write fills the beat.
	 */
	final static int PTN_04[] = {4,
			306,	400,	400,
			303,	400,	303};
	
	final static int PTN_05[] = {8,
			4,	2,	4,	2,
			4,	2,	4,	2};
	
	// 8beatrock01	八拍子⑴
	final static int PTN_8beatrock_01[] = { 8,
			4,	3,	5,	3,
			4,	3,	5,	3,
			4,	3,	5,	4,
			4,	3,	5,	3};
	
	// 8beatrock02	八拍子⑵
	final static int PTN_8beatrock_02[] = { 8,
			4,	3,	5,	3,
			4,	4,	5,	3,
			4,	3,	5,	4,
			3,	4,	5,	3};
				// 1：バスドラム(bassdrum)、2：スネアドラム(snaredr）、
				// 3：閉鎖ハイハット(noctis）、4：Bドラム＋閉鎖ハイハット(bassH）
				// 5: スネア＋クローズドハイハット、6：開放ハイハット（hihat_open）
				// 7：ライドシンバル〜ウッド（ride_wood)、8：クラッシュシンバル〜メタル（cmbal_metal）
				// 9：ロータム、10: ミットハム、11: フロアタム、12: バスドラム＋スネア
				// 13: バスドラム＋開放ハイハット、 14：スネア＋開放ハイハット
				// 15: バスドラム＋スネア＋閉鎖ハイハット、16: バスドラム＋スネア＋チャイナシンバル
				// 17: チャイナシンバル、18: ライドシンバル＋閉鎖ハイハット
				// 19：ライドシンバル＋バスドラム
				// 20：ライドシンバル＋スネア、21:ライドシンバル＋バスドラム＋スネア、
				// 22:フロアタム＋閉鎖ハイハット
				// 80：メトロノーム（強）、81：メトロノーム（弱）

	// 8beatrock03 八拍子(3)
	final static int PTN_8beatrock_03[] = {8,
			1,	1,	2,	1,
			1,	1,	2,	1,
			1,	1,	2,	1,
			1,	1,	2,	1};
	
	// 8beatrock04	八拍子⑷
	final static int PTN_8beatrock_04[] = {8,
			13,	100,	2,	1,
			1,	100,	2,	1,
			1,	100,	2,	1,
			1,	100,	2,	1};
	
	// 8beatrock05	八拍子⑸
	final static int PTN_8beatrock_05[] = {8,
			13,	100,	2,	3,
			1,	3,	2,	3,
			1,	3,	2,	3,
			1,	3,	2,	3};
	
	// 8beatrock06	八拍子⑹
	final static int PTN_8beatrock_06[] = {8,
			13,	3,	5,	3,
			4,	3,	5,	3,
			4,	3,	5,	3,
			4,	3,	5,	3};
	
	// 8beatrock07	八拍子⑺
	final static int PTN_8beatrock_07[] = {8,
			4,	6,	5,	6,
			100,	13,	5,	6};
	
	// 8beatrock08	八拍子⑻
	final static int PTN_8beatrock_08[] = {8,
			4,	3,	5,	3,
			4,	13,	5,	3,
			4,	13,	5,	3,
			4,	13,	5,	6};
	
	// 16beatrock01 16beatrock(1)
	final static int PTN_16beatrock_01[] = { 16,
			4,	3,	3,	3,	5,	3,	3,	4,	4,	3,	4,	3,	5,	3,	3,	3};

	// 16beatrock02 16beatrock(2)
	final static int PTN_16beatrock_02[] = { 16,
			4,	3,	3,	3,	5,	3,	3,	4,	3,	3,	4,	3,	5,	3,	3,	3};

	// 16beatrock03 16beatrock(3)
	final static int PTN_16beatrock_03[] = { 16,
			4,	3,	3,	3,	5,	3,	3,	3,	4,	3,	3,	3,	5,	3,	3,	3};

	// 16beatrock04 16beatrock(4)
	final static int PTN_16beatrock_04[] = { 16,
			22,	3,	3,	3,	5,	3,	22,	3,	22,	3,	3,	3,	5,	3,	3,	3};

	// 16beatrock05 16beatrock(5)
	final static int PTN_16beatrock_05[] = { 16,
			8,	100,	100,	100,	2,	100,	1,	1,	100,	1,	100,	1,	2,	100,	1,	100};

	// 16beatrock06 16beatrock(6)
	final static int PTN_16beatrock_06[] = { 16,
			13,	100,	5,	3,	4,	4,	5,	3,	4,	4,	5,	4,	4,	4,	5,	3};

	// 16beatrock07 16beatrock(7)
	final static int PTN_16beatrock_07[] = { 16,
			4,	3,	3,	5,	3,	3,	13,	100,	3,	3,	13,	100,	5,	3,	6,	100};

	// 16beatrock08 16beatrock(8)
	final static int PTN_16beatrock_08[] = { 16,
			13,	3,	4,	3,	5,	3,	4,	5,	3,	4,	3,	4,	5,	3,	4,	3};

	// jazz01 ジャズ(1)
	final static int PTN_jazz_01[] = { 4,
			307,	400,	400,	307,	400,	307,	
			307,	400,	400,	307,	400,	307};

	// jazz02 ジャズ(2)
	final static int PTN_jazz_02[] = { 4,
			307,	400,	400,	303,	400,	303,	
			307,	400,	400,	303,	400,	303};

	// jazz03 ジャズ(3)
	final static int PTN_jazz_03[] = { 4,
			304,	400,	400,	305,	400,	303,
			304,	400,	400,	305,	400,	303};
	
	// jazz04 ジャズ(4)				
	final static int PTN_jazz_04[] = { 8,
			19,		7,		7,		19,		19,		7,		7,
			19,		19,		7,		7,		19,		19,		7,		7,		19};
	
	// jazz05 ジャズ(5)
	final static int PTN_jazz_05[] = { 8,
			13,	3,	5,	3,
			4,	3,	5,	3,
			4,	3,	5,	3,
			4,	3,	5,	3};

	// jazz06 ジャズ(6)
	final static int PTN_jazz_06[] = { 8,
			13,	100,	5,	3,
			4,	4,	5,	3,
			4,	4,	5,	4,
			4,	4,	4,	5,3};
	
	// shuffle_01 シャッフル(1)
	final static int PTN_shuffle_01[] = { 4,
					304,	400,	304,	305,
					400,	303,	304,	400,
					304,	305,	301,	303};

	// shuffle_02 シャッフル(2)
	final static int PTN_shuffle_02[] = { 8,
				313,	400,	400,	400,	400,
				400,	305,	400,	303,
				303,	400,	301,	304,
				400,	304,	303,	400,
				400,	305,	400,	303,
				303,	400,	400,	304,
				400,	303,	303,	400,
				400,	305,	400,	303,										
				303,	400,	301,	304,
				400,	304,	303,	400,
				400,	305,	400,	303,
				303,	400,	400};
	
	// blues_01 ブルース(1)
	final static int PTN_blues_01[] = { 4,
			301,	400,	301,	302,
			400,	301,	301,	400,
			301,	302,	400,	301};

	// blues_02 ブルース(2)
	final static int PTN_blues_02[] = { 4,
			304,	303,	303,	305,
			303,	304,	304,	303,
			303,	305,	303,	304};

	
	// punk01	パンク(1)
	final static int PTN_punk_01[] = { 16,
			4,		100,	5,		100,
			4,		100,	5,		100,
			4,		100,	5,		100,
			4,		1,		5,		100};
	
	// punk02   パンク(2)
	final static int PTN_punk_02[] = { 16,
			4,		4,	5,		100,
			4,		4,	5,		100,
			4,		4,	5,		4,
			4,		1,		5,		100};

	// punk03	パンク(3)
	final static int PTN_punk_03[] = { 16,
			1,		100,	2,	1,
			100,	1,		2,	100,
			1,		100,	2,	1,
			100,	1,		2,	100,
			1,		100,	2,	1,
			100,	1,		2,	100,
			1,		100,	2,	1,
			100,	1,		2,	100};

	// hardrock_heavymetal_01 ハードロック・ヘビメタ(1)
	final static int PTN_hardrock_heavymetal_01[] = { 16,
			13,		100,	14,		100,
			13,		100,	14,		100,
			13,		100,	14,		100,
			13,		1,		14,		100};
	
	// hardrock_heavymetal_02 ハードロック・ヘビメタ(2)
	final static int PTN_hardrock_heavymetal_02[] = { 16,
			4,	1,	15,	1,	
			4,	1,	15,	1,	
			4,	1,	15,	1,
			4,	1,	15,	1};

	// hardrock_heavymetal_03 ハードロック・ヘビメタ(3)
	final static int PTN_hardrock_heavymetal_03[] = { 16,
			8, 	100,	5, 	1,
			4,  100, 5, 100,
			4,  100,  5, 1,
			4,  100,  5,  100,
			
			4,  100,  5,  1,
			4,  100,  5, 100,
			4,  100,  5, 1,
			4,  100,  5,  100};

	
	/////ドラムパターン/////
	
    // bassdrum_01
	final static int PTN_bassdrum_01[] = { 8,
			1,	100,	100,	100,
			1,	100,	100,	100};

	// bassdrum_02
	final static int PTN_bassdrum_02[] = { 8,
			1,	100,	1,	100,
			1,	100,	1,	100};

	// snaredrum_01　スネアドラム
	final static int PTN_snaredrum_01[] = { 8,
			100,	100,	2,	100,
			100,	100,	2,	100};
	
	// snaredrum_02　スネアドラム
	final static int PTN_snaredrum_02[] = { 8,
			2,	100,	2, 100,
			2, 	100,	2,	100};
	
	// hihat_01　ハイハット
	final static int PTN_hihat_01[] = { 8,
			3,	3,	3,	3,
			3,	3,	3,	3,
			3,	3,	3,	3,
			3,  3,	3,	3};
	
	// hihat_02　ハイハット
	final static int PTN_hihat_02[] = { 8,
			6, 100,	3,	3,
			3,	3,	3,	3,
			3,	3,	3,	3,
			3,	3,	3,	3};
	
	// hihat_03　ハイハット
	final static int PTN_hihat_03[] = { 8,
			100,	3,	100,	3,
			100,	3,	100,	3};

	// hihat_04　ハイハット
	final static int PTN_hihat_04[] = { 16,
			3,	3,	3,	3,
			3,	3,	3,	3};
	

	/// メトロノーム ////
	final static int PTN_metronome_2per4[] = { 4,
			80,	81};

	/**
	 * Quarter-note cells. The first cell of each bar is code 80 and the others code 81, so n per 4
	 * means n cells looped.
	 */
	final static int PTN_metronome_3per4[] = { 4,
			80,	81,	81};
	
	final static int PTN_metronome_4per4[] = { 4,
			80,	81,	81,	81};
	
	final static int PTN_metronome_5per4[] = { 4,
			80,	81,	81,	81,	81};
	
	final static int PTN_metronome_6per4[] = { 4,
			80,	81,	81,	81,	81,	81};	
	
	final static int PTN_metronome_7per4[] = { 4,
			80,	81,	81,	81,	81,	81,	81};	
	
	final static int PTN_metronome_8per4[] = { 4,
			80,	81,	81,	81,	81,	81,	81,	81};
	
	/**
	 * Four equal beats of code 81, with no accented first beat.
	 */
	final static int PTN_metronome[] = { 4,
			81,	81,	81,	81};

	// 11
	final static int PTN_11[] = { 16,
			4,	3,	3,	3,
			5,	3,	3,	4,

			4,	3,	3,	3,
			5,	3,	3,	3};

	// 12
	final static int PTN_12[] = { 16,
			4,	3,	3,	3,
			5,	3,	3,	4,
			3,	3,	4,	3,

			5,	3,	3,	3};

	

	// 13
	final static int PTN_13[] = { 16,
			4,	100,	1,	2,	
			100,	1,	4,	100,

			1,	2,	100,	100};	
	
	// 14
	final static int PTN_14[] = { 16,
			4,	3,	3,	5,	
			3,	4,	4,	3,

			3,	5,	3,	3};
	
	// 15
	final static int PTN_15[] = { 16,
			4,	3,	4,	5,	
			4,	3,	4,	3,

			4,	5,	3,	3};
	
	// 16
	final static int PTN_16[] = { 16,
			8,	100,	100,	100,	
			2,	100,	1,	1,

			100,	1,	100,	1,
			2,	100,	1,	100};

	// 17
	final static int PTN_17[] = { 16,
			1,	100,	1,	100,	
			2,	100,	1,	2,

			100,	1,	100,	1,
			2,	100,	13,	100};
	
	////////フィルインパターン
	
	final static int PTN_91[] = { 8,
			15,	15,	15,	16,
			100,	100,	100,	100,

			100,	100};
	/**
	 * Loaded by setFillin when mFillin is 2. At resolution 16 each cell is a quarter beat; the
	 * crash (8) is followed by 100s that are folded into its writes before the terminator.
	 */
	final static int PTN_92[] = { 16,
			2,2,2,2,							
			10,10,10,10,					
			9,9,9,9,
			
			11,11,11,11,							
			8,100,100,100,
			
			100,100,100,100,
			100};
	/**
	 * Loaded when mFillin is 3. Its crashes (8) are spread over the last cells, with the 100s
	 * between them extending each one.
	 */
	final static int PTN_93[] = { 16,
			2,2,11,2,	
			2,11,2,2,
			
			11,2,2,11,	
			8,100,100,8,
			
			100,100,8,100,
			100,100,100,8,

			100,100,100,100,
			100,100,100,100}; 
	
	///// プリカウントパターン //////
	final static int PTN_99[] = { 6,
			6,6,6};
	
	/**
	 * Each page lists eight slot names, one per pattern button. setPatternBuf matches these
	 * strings, setPageImage prefixes them with btn_ to find the slot drawable, and checkPattern
	 * rejects slots whose name is empty.
	 */
	static final String[]PAGE_01 = {"8beatrock_01","8beatrock_02","8beatrock_03","8beatrock_04","8beatrock_05","8beatrock_06","8beatrock_07","8beatrock_08"};
	static final String[]PAGE_02 = {"16beatrock_01","16beatrock_02","16beatrock_03","16beatrock_04","16beatrock_05","16beatrock_06","16beatrock_07","16beatrock_08"};
	static final String[]PAGE_03 = {"punk_01","punk_02","punk_03","","hardrock_heavymetal_01","hardrock_heavymetal_02","hardrock_heavymetal_03",""};
	static final String[]PAGE_04 = {"jazz_01","jazz_02","jazz_03","jazz_04","shuffle_01","shuffle_02","blues_01","blues_02"};
	static final String[]PAGE_05 = {"bassdrum_01","bassdrum_02","snaredrum_01","snaredrum_02","hihat_01","hihat_02","hihat_03","hihat_04"};
	static final String[]PAGE_06 = {"metronome","metronome_2per4","metronome_3per4","metronome_4per4","metronome_5per4","metronome_6per4","metronome_7per4","metronome_8per4"};
	static final String[]PAGE_07 = {"","","","","","","",""};
	static final String[]PAGE_08 = {"","","","","","","",""};

	/**
	 * Holds six pages, so S_MAX_PAGE is 6 and page navigation stays within 1..6.
	 */
	static final String[][]PAGE = {PAGE_01,PAGE_02,PAGE_03,PAGE_04,PAGE_05,PAGE_06};	

	
		
	/**
	 * Resolution headers. A cell lasts one beat at 4, half a beat at 8 and a quarter beat at 16.
	 */
	static int S_4BEAT = 4;
	static int S_8BEAT = 8;
	static int S_16BEAT = 16;
	
	
	//AudioTrack状態
	static int S_STATE_PLAYING = 1;
	/**
	 * The worker is not running or is about to exit. The play button starts a worker only from
	 * this state, and only once the previous thread has ended.
	 */
	static int S_STATE_STOPPED = 2;
	/**
	 * Set by the play button during playback. Without a fill-in the loop exits after its current
	 * cell. With a fill-in it finishes the bar and then plays the fill-in.
	 */
	static int S_STATE_STOPPING = 3;
	/**
	 * Initial value, replaced by STOPPED at the end of onCreate.
	 */
	static int S_STATE_UNINITIALIZED = 4;

	/**
	 * Builds the screen, restores settings, sizes the views for the display, then prepares sound
	 * in this order: fill-in array, sample buffers, track, page images, border, pattern. Only
	 * after all of that does mState become STOPPED and the play button start working.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        uvuu.s(this);
        
        setContentView(R.layout.main);
        
        mRes = getResources();
        // Bound to the UI thread because onCreate runs there; posts from the repeat threads
        // therefore run on that thread.
        mHandler = new Handler();
        
        // Makes the hardware volume keys control the music stream, the same stream the AudioTrack
        // plays on.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        
		//リソースのＩＤ取得
        ll_0 = (LinearLayout) this.findViewById(R.id.ll0);
        ll_body = (LinearLayout) this.findViewById(R.id.ll_body);
        ll_number = (LinearLayout) this.findViewById(R.id.ll_number);
		ll_udbtn = (LinearLayout) this.findViewById(R.id.ll_udbtn);
		ll_playbtn = (LinearLayout) this.findViewById(R.id.ll_playbtn);
		ll_subbtn = (LinearLayout) this.findViewById(R.id.ll_subbtn);
		ll_page = (LinearLayout) this.findViewById(R.id.ll_page);
		img_num1 = (ImageView) findViewById(R.id.img_num1);
		img_num10 = (ImageView) findViewById(R.id.img_num10);
		img_num100 = (ImageView) findViewById(R.id.img_num100);
        img_upbtn= (ImageView) findViewById(R.id.img_upbtn);
        img_downbtn= (ImageView) findViewById(R.id.img_downbtn);
        img_playbtn = (ImageView) findViewById(R.id.img_playbtn);
		img_pcnt= (ImageView) findViewById(R.id.img_pcnt);
		img_fillin= (ImageView) findViewById(R.id.img_fillin);
		img_tap_left= (ImageView) findViewById(R.id.img_tap_left);
		img_tap_right= (ImageView) findViewById(R.id.img_tap_right);
        img_ptn01 = (ImageView) findViewById(R.id.img_ptn_01);
        img_ptn02 = (ImageView) findViewById(R.id.img_ptn_02);        
        img_ptn03 = (ImageView) findViewById(R.id.img_ptn_03);
        img_ptn04= (ImageView) findViewById(R.id.img_ptn_04);
        img_ptn05= (ImageView) findViewById(R.id.img_ptn_05);
        img_ptn06= (ImageView) findViewById(R.id.img_ptn_06);
        img_ptn07= (ImageView) findViewById(R.id.img_ptn_07);
        img_ptn08= (ImageView) findViewById(R.id.img_ptn_08);
        img_page_previous= (ImageView) findViewById(R.id.img_page_previous);
        img_page= (ImageView) findViewById(R.id.img_page);
        img_page_next= (ImageView) findViewById(R.id.img_page_next);
  
        //設定情報の読み込み
        mSp = getSharedPreferences("mtr_pref",MODE_PRIVATE);
        // Defaults apply on first launch: 128 BPM, page 1 slot 1, count-in off, no fill-in.
        mBPM = mSp.getInt("pref_mBPM", 128);
        mNowPattern = mSp.getInt("pref_mNowPattern", 1);
        mbPrecount = mSp.getBoolean("pref_mbPrecount", false);
        mFillin = mSp.getInt("pref_mFillin", 0);
        mNowPatternNo =mSp.getInt("pref_mNowPatternNo", 1);
        mNowPatternPage = mSp.getInt("pref_mNowPatternPage", 1);
        // The shown page is restored from the pattern page key, so the app opens on the page that
        // holds the selected pattern and setBorder can highlight it.
        mNowShowPage = mSp.getInt("pref_mNowPatternPage", 1);
    
        //////// 画面を設定 ////////
  		//表示ディスプレイ情報取得
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		// Raw pixel size of the default display; the lines below trim it to the area the
		// background occupies.
		this.disp_w = disp.getWidth();
		this.disp_h = disp.getHeight();
		this.disp_w_d = disp_w;
		this.disp_h_d = disp_h;
		
		//adViewの大きさ補正
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics (metrics);
		// Takes 50 dp off the height for the banner. At density 3, a 1920 px height becomes 1770.
		this.disp_h = (int) (disp_h - (50 * metrics.density));
		this.disp_h_d = disp_h;
		
		//画面のアスペクト比取得
		this.d_asp = this.disp_w_d / this.disp_h_d;
		
		//バックグランドのアスペクト比取得
		this.b_asp = 600.0 / 1000.0;
		
		// Fits the 600:1000 background into the remaining area by padding ll_0 equally on the two
		// sides where there is space to spare.
		int i_pad;
		// Screen relatively wider than the background: pad left and right. Example: 1080 by 1770
		// gives 0.610 > 0.6, so the padding is (1080 - 1062) / 2 = 9 px per side and the width
		// becomes 1062.
		if(this.b_asp < this.d_asp){
			//バックグラウンド縦幅合わせ(LEFT,RIGHT方式）
			double d_pad = (this.disp_w - (this.disp_h * 600.0 / 1000.0))/2.0;
			i_pad = (int) d_pad;
			this.ll_0.setPadding(i_pad,0,i_pad,0);
			this.disp_w = this.disp_w - i_pad*2;
			
		}else{
			//バックグラウンド横幅合わせ(UP,DOWN方式）
			double d_pad = (this.disp_h - (this.disp_w / 0.6))/2.0;
			// Screen relatively taller: pad top and bottom. Example: 480 by 950 gives (950 - 800)
			// / 2 = 75 px each, leaving a height of 800.
			i_pad = (int) d_pad;
			this.ll_0.setPadding(0,i_pad,0,i_pad);
			this.disp_h = this.disp_h - i_pad*2;
		}
		
		//ベースサイズの取得(補正後)
        this.mBaseSize_h = this.disp_h;
        this.mBaseSize_w = this.disp_w;
 
        // LinearLayoutの間隔調整
        int i_pad_number = this.disp_h * 7 / 80;
        // Number row offset and digit height are 7/80 and 13/80 of the fitted height. At 1770 px
        // that is 154 px of padding and digits up to 287 px tall.
        this.ll_number.setPadding(0, i_pad_number, 0, 0);
        int i_pad_imageview = this.disp_h * 13 / 80;
        this.img_num1.setMaxHeight(i_pad_imageview);
        this.img_num10.setMaxHeight(i_pad_imageview);
        this.img_num100.setMaxHeight(i_pad_imageview);
        this.img_tap_left.setMaxHeight(i_pad_imageview);
        this.img_tap_right.setMaxHeight(i_pad_imageview);

        // Tempo up/down row starts 1/80 of the height down, and its buttons are up to 9/80 tall.
        i_pad_number = this.disp_h / 80;
        this.ll_udbtn.setPadding(0, i_pad_number, 0, 0);
        i_pad_imageview = this.disp_h * 9 / 80;
        this.img_upbtn.setMaxHeight(i_pad_imageview);
        this.img_downbtn.setMaxHeight(i_pad_imageview);

        // The play button may take an eighth of the fitted height.
        i_pad_imageview = this.disp_h / 8;
        this.img_playbtn.setMaxHeight(i_pad_imageview);

        i_pad_imageview = this.disp_h * 6 / 80;
        this.img_pcnt.setMaxHeight(i_pad_imageview);
        this.img_fillin.setMaxHeight(i_pad_imageview);

        // Pattern slots and page controls share one height, 11/160 of the fitted height, about 121
        // px at 1770.
        i_pad_imageview = this.disp_h * 11 / 160;
        this.img_ptn01.setMaxHeight(i_pad_imageview);
        this.img_ptn02.setMaxHeight(i_pad_imageview);
        this.img_ptn03.setMaxHeight(i_pad_imageview);
        this.img_ptn04.setMaxHeight(i_pad_imageview);
        this.img_ptn05.setMaxHeight(i_pad_imageview);
        this.img_ptn06.setMaxHeight(i_pad_imageview);
        this.img_ptn07.setMaxHeight(i_pad_imageview);
        this.img_ptn08.setMaxHeight(i_pad_imageview);
        this.img_page_previous.setMaxHeight(i_pad_imageview);
        this.img_page.setMaxHeight(i_pad_imageview);
        this.img_page_next.setMaxHeight(i_pad_imageview);
        
        // A small gap, 1/160 of the height, above the page row.
        int i_pad_page = this.disp_h * 1 / 160;
        this.ll_page.setPadding(0, i_pad_page, 0, 0);
 
        // AdMob側のID設定
		adView = new AdView(this);
    	adView.setAdUnitId(STR_ADMOB_ID);
        adView.setAdSize(AdSize.BANNER);
        
        // レイアウトのadViewを取得して広告を読み込む
        adView = (AdView)this.findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();        
		adView.loadAd(adRequest);

        /*
         * ボタン状態表示
         */
		if(mbPrecount == true){
			img_pcnt.setImageDrawable(getResources().getDrawable(R.drawable.btn_precount_on));
		}else{
			img_pcnt.setImageDrawable(getResources().getDrawable(R.drawable.btn_precount_off));
		}
		if(mFillin == 1){
			img_fillin.setImageDrawable(getResources().getDrawable(R.drawable.btn_fillin_on_a));
		}else if(mFillin == 2){
			img_fillin.setImageDrawable(getResources().getDrawable(R.drawable.btn_fillin_on_b));
		}else if(mFillin == 3){
			img_fillin.setImageDrawable(getResources().getDrawable(R.drawable.btn_fillin_on_c));
		}else{
			img_fillin.setImageDrawable(getResources().getDrawable(R.drawable.btn_fillin_off));
		}
    
		// Shows the restored tempo as three digit images.
		setBpm(); //BPMの表示
		// Copies the restored fill-in into mFillInArry so the first playback can use it.
		setFillin(); //フィルインの準備
		// Loads every sample into memory on the UI thread. Playback reads only these arrays
		// afterwards.
		initialize(); //waveバイナリ配列準備
		// Creates the track after the buffers exist; the worker starts it on each play.
		setAudioTrack(); //audiotrack生成
		// Draws the arrows, page image and slot images for the restored page.
		setPageImage(); //ページ画像を設定
		setBorder(mNowPatternNo); //枠線を設定
		// Fills mNowPatternArry and mBeat from the restored page and slot, so there is a pattern
		// before the play button can start.
		setPatternBuf(); // 初回パターンのバイナリ配列を代入 
		
		// Only now can the play button start a worker, since it requires STOPPED.
		mState = S_STATE_STOPPED;
		
        //////// ON TOUCH ////////

        this.img_num1.setOnTouchListener(this);
        this.img_num10.setOnTouchListener(this);
        this.img_num100.setOnTouchListener(this);
             
        // One tempo step per press, with the pressed image shown until release. Holding the button
        // also triggers the long-click handler below.
        this.img_upbtn.setOnTouchListener(new OnTouchListener(){
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		switch(event.getAction()){
						// アクションが押された時
						case MotionEvent.ACTION_DOWN:
							// Arms the repeat loop that onLongClick may start; ACTION_UP disarms
							// it.
							mbLongTouch = true;
							if(mBPM < 300){//300より大きくならない様にする
								mBPM++;
								setBpm();
							}
							img_upbtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_up_d));
							break;
						case MotionEvent.ACTION_UP:
							mbLongTouch = false;
							img_upbtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_up));
							break;		
        		}
				// Returning false lets the view's own touch handling run, which is what detects
				// the long press that starts the repeat thread.
				return false;	
			}
        });
        
        // Fires while the finger is still down. Starts a thread that steps mBPM every 100 ms until
        // ACTION_UP clears mbLongTouch; each press-and-hold starts its own thread.
        this.img_upbtn.setOnLongClickListener(new OnLongClickListener() {
		    @Override
		    public boolean onLongClick(View v) {
		    	new Thread(new Runnable(){
		    		public void run(){
		    			while(mbLongTouch){
		    				if(mBPM < 300){//300より大きくならない様にする
		    					mBPM++;
		    				}
							// The repeat thread may not touch views, so the display update is
							// posted to the UI thread through mHandler.
							mHandler.post(new Runnable(){
								@Override
								public void run() {
									setBpm();//BPM表示
								}
							});
			    			try {
								// 100 ms per step gives 10 BPM per second of holding, stopping at
								// the cap.
								Thread.sleep(100);
							} catch (InterruptedException e) {
							
							}
		    			}
		    		}
		    	}).start();
		        return false;
		    }
		});
        
        //BPMダウンボタン
        this.img_downbtn.setOnTouchListener(new OnTouchListener(){
        	// Mirrors the up button, stepping down to a floor of 60 and swapping to the pressed
        	// down image.
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		switch(event.getAction()){
						// アクションが押された時
						case MotionEvent.ACTION_DOWN:
							mbLongTouch = true;
							if(mBPM > 60){//60より小さくならない様にする
								mBPM--;
								setBpm();
							}
							img_downbtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_down_d));
							break;
						case MotionEvent.ACTION_UP:
							mbLongTouch = false;
							img_downbtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_down));
							break;		
        		}
				return false;	
			}
        });
        
        // Mirrors the up button's repeat thread, stepping down every 100 ms while the finger stays
        // down.
        this.img_downbtn.setOnLongClickListener(new OnLongClickListener() {
		    @Override
		    public boolean onLongClick(View v) {
		    	new Thread(new Runnable(){
		    		public void run(){
		    			while(mbLongTouch){
			    			if(mBPM > 60){//60より小さくならない様にする
			    				mBPM--;
			    			}
							mHandler.post(new Runnable(){
								@Override
								public void run() {
									setBpm();//BPM表示
								}
							});
			    			try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
							
							}
		    			}
		    		}
		    	}).start();
		        return false;
		    }
		});
        
        //右タップ
        this.img_tap_right.setOnTouchListener(new OnTouchListener() {
			// Tap tempo: each tap sets the tempo from the time since the previous tap.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					// アクションが押された時
					case MotionEvent.ACTION_DOWN:
						img_tap_right.setImageDrawable(getResources().getDrawable(R.drawable.tap_null_t));
						// BPM is 60 divided by the gap in seconds. Taps 0.5 s apart give 120; taps
						// 0.4688 s apart give 127.99, which the int cast turns into 127.
						t_time = System.nanoTime(); //ナノで取得（1/1000000000
						
						// The first tap only records a reference time.
						if(t_time1 == 0){
							t_time1 = t_time;
						}else if((60 / ((t_time - t_time1)/1000000000)) < 60){
							// A gap over one second, below 60 BPM, restarts measuring from this
							// tap and leaves the tempo unchanged.
							t_time1 = t_time;
						}else if((60 / ((t_time - t_time1)/1000000000)) > 300){
							// A gap under 0.2 s, above 300 BPM, clamps the tempo to 300 and still
							// moves the reference forward.
							t_time1 = t_time;
							mBPM = 300;
							setBpm();
						}else{
							// The gap falls between 60 and 300 BPM, so the truncated value is
							// within range.
							t_time2 = (60 / ((t_time - t_time1)/1000000000));
							mBPM = (int)t_time2;
							t_time1 = t_time;
							setBpm();	
						}
						break;
					case MotionEvent.ACTION_UP:
						img_tap_right.setImageDrawable(getResources().getDrawable(R.drawable.tap_null));
						break;		
				}
				// Returning true keeps the gesture's ACTION_UP coming to this listener, so the
				// pressed image is restored.
				return true;
			}
		});
        
        //再生ボタン________________________________________________________________________________
        img_playbtn.setOnTouchListener(new OnTouchListener() {
			// Toggles playback. From STOPPED it starts a new worker; from PLAYING it only requests
			// a stop.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reacts to whatever touch event reaches this listener without checking the
				// action; the state decides whether to start or stop, and a new worker starts only
				// once the previous one has ended.
				if(mState == S_STATE_STOPPED && (workerThread == null || !workerThread.isAlive())){
					
					// Playback always begins at cell 1 of whatever pattern is loaded.
					mBeatNow = 1;
					mState = S_STATE_PLAYING;
					img_playbtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_play_d));
					
					// Worker: optional four-beat count-in, then either the looping pattern or bars
					// followed by a fill-in. In streaming mode each write waits for room in the
					// track's buffer, so the audio itself paces the loop and the byte counts set
					// the tempo.
					workerThread = new Thread(new Runnable(){
						public void run(){
							// Started before the first write, so data plays as soon as it is
							// queued.
							mAudioTrack.play();
					
							//プリカウントを演奏
							if(mbPrecount){
								// The count-in always lasts a full beat per cell, whatever the
								// pattern's resolution.
								int preCountBufSize; // 1拍分の波形の長さ
								// mBeatNow runs 1..4 and indexes PTN_99 at 0..3; all four entries
								// are 6, so each beat plays open hi-hat.
								while(mBeatNow < 5){
									// Once a stop is requested, the remaining beats are skipped,
									// but the counter still runs to 5 so the loop ends.
									if(mState == S_STATE_PLAYING){
										// At 128 BPM, 88200 * 60 / 128 = 41343 bytes per count-in
										// beat.
										preCountBufSize = (S_BYTE_PER_SECOND * 60 / mBPM);
										playPreCountBuf(preCountBufSize);
									}
									mBeatNow++;
								}
			 					// Resets so the pattern starts from its first cell after the
			 					// count-in.
			 					mBeatNow = 1;
							}
						// フィルインなし
							if(mFillin == 0){
								// mFillin was read once at the start; the fill-in button only
								// changes it while stopped.
								while(mState == S_STATE_PLAYING){
									// A pattern button has rewritten mNowPatternArry; restarting
									// at cell 1 avoids continuing from an index that belongs to
									// the old pattern.
									if(mPtnChange){
										mBeatNow = 1;
										mPtnChange = false;
									}
									int bufSize = 0; //演奏波形サイズ
									int nothing = 0; //無音回数
									int nothingSize = 0; //無音時間
									// Cell length in bytes by resolution. At 128 BPM: 41343 for 4,
									// 41343 / 2 = 20671 for 8, and 41343 / 4 = 10335 for 16,
									// because the divisions run left to right on ints.
									if(mBeat == S_4BEAT){
										bufSize = (S_BYTE_PER_SECOND * 60 / mBPM);
									}else if(mBeat == S_8BEAT){
										bufSize = (S_BYTE_PER_SECOND * 60 / mBPM / 2);
									}else if(mBeat == S_16BEAT){
										bufSize = (S_BYTE_PER_SECOND * 60 / mBPM / 4);
									}
									// Values up to 300 are plain notes. Values above 300 are
									// triplet notes (301..322), or a 400 reached as a cell of its
									// own.
									if(mNowPatternArry[mBeatNow-1] <= 300){ // 通常の処理
										// Looks ahead up to eight cells and folds 100 and 400
										// rests into this note's write, so the sample rings
										// through them instead of being cut by a separate write.
										// Any other value, including the 0 terminator, ends the
										// lookahead.
										for(int i=1; i<9; i++){
											if(mNowPatternArry[mBeatNow-1+i] == 100){//無音処理の処理
												// Stops merging once the write would exceed one
												// second. An unmerged rest then plays as its own
												// cell and writes silence, so the bar keeps its
												// length.
												if((bufSize + nothingSize + bufSize )> S_BYTE_PER_SECOND){ // 1秒制限のエラー避け
													break;
												}else{
													// Example, 8beatrock_04 at 128 BPM: cell 1 is 13 and
													// cell 2 is 100, so nothingSize becomes 20671 and
													// nothing 1. Cell 3 (2) ends the scan, and one
													// 41342-byte write covers both cells.
													nothingSize = nothingSize + bufSize;
													nothing++;
												}
											}else if(mNowPatternArry[mBeatNow-1+i] == 400){// 疑似空白の処理
												// In a plain-note cell, a 400 adds a third of a
												// cell.
												if((bufSize + nothingSize + (bufSize / 3) )> S_BYTE_PER_SECOND){ // 1秒制限のエラー避け
													break;
												}else{
													nothingSize = nothingSize + (bufSize / 3);
													nothing++;
												}
											}else{
												break;
											}
										}
									}else{ // 3連符の処理
			 							// Triplet note: a 400 adds a third of a cell and a 100
			 							// adds a whole cell. The note itself lasts a third,
			 							// applied by the division after the scan.
			 							for(int i=1; i<9; i++){
			 								if(mNowPatternArry[mBeatNow-1+i] == 100){//無音処理の処理
			 									// The cap test uses the note's third length, the
			 									// same value bufSize takes after the scan.
			 									if(((bufSize /3) + nothingSize + bufSize )> S_BYTE_PER_SECOND){ // 1秒制限のエラー避け
			 										break;
			 									}else{
			 										nothingSize = nothingSize + bufSize;
			 										nothing++;
			 									}
			 								}else if(mNowPatternArry[mBeatNow-1+i] == 400){// 疑似空白の処理
			 									if(((bufSize /3) + nothingSize + (bufSize /3) )> S_BYTE_PER_SECOND){ // 1秒制限のエラー避け
			 										break;
			 									}else{
			 										nothingSize = nothingSize + (bufSize /3);
			 										nothing++;
			 									}
			 								}else{
			 									break;
			 								}
			 							}
										// Example, jazz_01 at 128 BPM: 307 lasts 41343 / 3 = 13781
										// bytes and the two 400s add 27562, so the ride sounds for
										// 41343 bytes and mBeatNow jumps from 1 to 4.
										bufSize = bufSize / 3;
									}
									//bufSizeを再生
									bufSize = bufSize + nothingSize;
									// playBuf reads the cell at mBeatNow, so it must run before
									// the index advances.
									playBuf(bufSize);
									//mbeat++とnothing分処理
									mBeatNow++;
									// Skips the rest cells already folded into this write.
									mBeatNow = mBeatNow + nothing;
									
									// Wraps at the 0 terminator, so the pattern repeats bar after
									// bar until the state changes.
									if(mNowPatternArry[mBeatNow-1] == 0){
										mBeatNow = 1;
									}		
								}
							// フィルインあり		
							}else{
								// Same cell sizing and rest folding as the loop above, with the *2
								// counters, but bars are played whole so a stop request falls on a
								// bar line.
								while(mState == S_STATE_PLAYING){
									// A stop request (STOPPING) only takes effect once the current
									// bar reaches its 0 terminator; the outer loop then exits and
									// the fill-in below plays as the ending. The STOPPED that
									// onPause sets ends the bar at once.
									while(mState != S_STATE_STOPPED && mNowPatternArry[mBeatNow-1] != 0){	
										if(mPtnChange){
											mBeatNow = 1;
											mPtnChange = false;
										}
										// Sizes come from mBeat and mBPM on every cell, so tempo
										// and pattern changes apply mid-bar.
										int bufSize2 = 0; //演奏波形サイズ
										int nothing2 = 0; //無音回数
										int nothingSize2 = 0; //無音時間
										if(mBeat == S_4BEAT){
											bufSize2 = (S_BYTE_PER_SECOND * 60 / mBPM);
										}else if(mBeat == S_8BEAT){
											bufSize2 = (S_BYTE_PER_SECOND * 60 / mBPM / 2);
										}else if(mBeat == S_16BEAT){
											bufSize2 = (S_BYTE_PER_SECOND * 60 / mBPM / 4);
										}
										if(mNowPatternArry[mBeatNow-1] <= 300){ // 通常の処理
											for(int i=1; i<9; i++){
												if(mNowPatternArry[mBeatNow-1+i] == 100){//無音処理の処理
													if((bufSize2 + nothingSize2 + bufSize2 )> S_BYTE_PER_SECOND){ // 1秒制限のエラー避け
														break;
													}else{
														nothingSize2 = nothingSize2 + bufSize2;
														nothing2++;
													}
												}else if(mNowPatternArry[mBeatNow-1+i] == 400){// 疑似空白の処理
													if((bufSize2 + nothingSize2 + (bufSize2 / 3) )> S_BYTE_PER_SECOND){ // 1秒制限のエラー避け
														break;
													}else{
														nothingSize2 = nothingSize2 + (bufSize2 / 3);
														nothing2++;
													}
												}else{
													break;
												}
											}
										}else{ // 3連符の処理
				 							for(int i=1; i<9; i++){
				 								if(mNowPatternArry[mBeatNow-1+i] == 100){//無音処理の処理
				 									if(((bufSize2 /3) + nothingSize2 + bufSize2 )> S_BYTE_PER_SECOND){ // 1秒制限のエラー避け
				 										break;
				 									}else{
				 										nothingSize2 = nothingSize2 + bufSize2;
				 										nothing2++;
				 									}
				 								}else if(mNowPatternArry[mBeatNow-1+i] == 400){// 疑似空白の処理
				 									if(((bufSize2 /3) + nothingSize2 + (bufSize2 /3) )> S_BYTE_PER_SECOND){ // 1秒制限のエラー避け
				 										break;
				 									}else{
				 										nothingSize2 = nothingSize2 + (bufSize2 /3);
				 										nothing2++;
				 									}
				 								}else{
				 									break;
				 								}
				 							}
											bufSize2 = bufSize2 / 3;
										}
										//bufSizeを再生
										bufSize2 = bufSize2 + nothingSize2;
										playBuf(bufSize2);
										//mbeat++とnothing分処理
										mBeatNow++;
										mBeatNow = mBeatNow + nothing2;
									}
									// After a completed bar the index sits on the terminator;
									// wrapping lets the next outer pass replay the bar.
									if(mNowPatternArry[mBeatNow-1] == 0){
										mBeatNow = 1;
									}		
								}
								// The fill-in starts from its own first cell.
								mBeatNow = 1;
								// Stops at the 0 that setFillin writes after the fill-in's last
								// cell, so after the play button's stop the fill-in plays to its
								// end; only the STOPPED that onPause sets skips it.
								while(mState != S_STATE_STOPPED && mFillInArry[mBeatNow-1] != 0){
									int bufSize3 = 0; //演奏波形サイズ
									int nothing3 = 0; //無音回数
									int nothingSize3 = 0; //無音時間
									// The fill-in uses its own resolution, mBeatFillIn (for
									// example 16 for fill-ins 2 and 3), so its cells can be
									// shorter than the pattern's.
									if(mBeatFillIn == S_4BEAT){
										bufSize3 = (S_BYTE_PER_SECOND * 60 / mBPM);
									}else if(mBeatFillIn == S_8BEAT){
										bufSize3 = (S_BYTE_PER_SECOND * 60 / mBPM / 2);
									}else if(mBeatFillIn == S_16BEAT){
										bufSize3 = (S_BYTE_PER_SECOND * 60 / mBPM / 4);
									}
									// Same plain, triplet and rest folding as the pattern loops,
									// applied to mFillInArry.
									if(mFillInArry[mBeatNow-1] <= 300){ // 通常の処理
										for(int i=1; i<9; i++){
											if(mFillInArry[mBeatNow-1+i] == 100){//無音処理の処理
												if((bufSize3 + nothingSize3 + bufSize3 )> S_BYTE_PER_SECOND){ // 1秒制限のエラー避け
													break;
												}else{
													nothingSize3 = nothingSize3 + bufSize3;
													nothing3++;
												}
											}else if(mFillInArry[mBeatNow-1+i] == 400){// 疑似空白の処理
												if((bufSize3 + nothingSize3 + (bufSize3 / 3) )> S_BYTE_PER_SECOND){ // 1秒制限のエラー避け
													break;
												}else{
													nothingSize3 = nothingSize3 + (bufSize3 / 3);
													nothing3++;
												}
											}else{
												break;
											}
										}
									}else{ // 3連符の処理
			 							for(int i=1; i<9; i++){
			 								if(mFillInArry[mBeatNow-1+i] == 100){//無音処理の処理
			 									if(((bufSize3 /3) + nothingSize3 + bufSize3 )> S_BYTE_PER_SECOND){ // 1秒制限のエラー避け
			 										break;
			 									}else{
			 										nothingSize3 = nothingSize3 + bufSize3;
			 										nothing3++;
			 									}
			 								}else if(mFillInArry[mBeatNow-1+i] == 400){// 疑似空白の処理
			 									if(((bufSize3 /3) + nothingSize3 + (bufSize3 /3) )> S_BYTE_PER_SECOND){ // 1秒制限のエラー避け
			 										break;
			 									}else{
			 										nothingSize3 = nothingSize3 + (bufSize3 /3);
			 										nothing3++;
			 									}
			 								}else{
			 									break;
			 								}
			 							}
										bufSize3 = bufSize3 / 3;
									}
									//bufSizeを再生
									bufSize3 = bufSize3 + nothingSize3;
									// Reads mFillInArry at mBeatNow, before the index advances
									// past the merged rests.
									playBufFillIn(bufSize3);
									//mbeat++とnothing分処理
									mBeatNow++;
									mBeatNow = mBeatNow + nothing3;
								}
							}
							// Here, or in onPause, the state returns to STOPPED, and the play button
							// starts a new worker only from STOPPED once this one has ended. A
							// second worker therefore cannot start while this one still plays.
							mState = S_STATE_STOPPED;
							mAudioTrack.stop();
							mBeatNow = 1;
						}
					});
					// Raised to MAX_PRIORITY so the scheduler favours the thread that keeps the
					// track fed.
					workerThread.setPriority(Thread.MAX_PRIORITY);
					workerThread.start();
				}else if(mState == S_STATE_PLAYING){
					// During playback a touch only requests a stop. The worker returns to STOPPED
					// when it ends, and until then further touches match neither branch and do
					// nothing.
					mState = S_STATE_STOPPING;
					img_playbtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));
				}
				
				return false;
			}
		});
        
        //プリカウントボタン
        img_pcnt.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					// アクションが押された時
					case MotionEvent.ACTION_DOWN:
								// Changes only while stopped, because the worker reads mbPrecount
								// once when it starts.
								if(mState == S_STATE_STOPPED){
									// チェック状態を変更
									if(mbPrecount){
										mbPrecount = false;
										img_pcnt.setImageDrawable(getResources().getDrawable(R.drawable.btn_precount_off));
									}else{
										mbPrecount = true;
										img_pcnt.setImageDrawable(getResources().getDrawable(R.drawable.btn_precount_on));
									}
								}
							break;
				}
				return false;
			}
		});
        
        //フィルインボタン
        img_fillin.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					// アクションが押された時
					case MotionEvent.ACTION_DOWN:
								// Cycles 0, 1, 2, 3, 0, only while stopped, since setFillin
								// rewrites mFillInArry, which a running worker may be reading.
								if(mState == S_STATE_STOPPED){
									mFillin = mFillin + 1;
									if(mFillin > S_MAX_FILLIN){
										mFillin = 0;
									}
									setFillin();
								}
							break;
				}
				return false;
			}
		});

        // ベースパターンボタン_________________________________________________________
// ＜<ptn.01>＞_________________________________________________________
        this.img_ptn01.setOnTouchListener(new OnTouchListener(){
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		switch(event.getAction()){
						// アクションが押された時
						case MotionEvent.ACTION_DOWN:
							// Ignores slots whose name is empty on the shown page.
							if(checkPattern(PTN_NUM_01)){
								// Works while playing. The flag tells the worker to restart at
								// cell 1; the page and slot are set first because setBorder
								// compares pages and setPatternBuf indexes PAGE with them.
								mPtnChange = true;
								mNowPatternNo = PTN_NUM_01;
								mNowPatternPage = mNowShowPage;
								setBorder(PTN_NUM_01);
								setPatternBuf();
							}
							break;	
        		}
				return false;	
			}
        });

// ＜<ptn.02>＞_________________________________________________________
        this.img_ptn02.setOnTouchListener(new OnTouchListener(){
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		switch(event.getAction()){
						// アクションが押された時
						case MotionEvent.ACTION_DOWN:
								// Same steps as slot 1, for slot 2; slots 3 to 8 below repeat them
								// with literal numbers.
								if(checkPattern(PTN_NUM_02)){
									mPtnChange = true;
									mNowPatternNo = PTN_NUM_02;
									mNowPatternPage = mNowShowPage;
									setBorder(PTN_NUM_02);
									setPatternBuf();
								}
								break;	
        		}
				return false;	
			}
        });

// ＜<ptn.03>＞_________________________________________________________
        this.img_ptn03.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				// アクションが押された時
				case MotionEvent.ACTION_DOWN:
						if(checkPattern(3)){
							mPtnChange = true;
							mNowPatternNo = 3;
							mNowPatternPage = mNowShowPage;
							setBorder(3);
							setPatternBuf();
						}
					break;	
				}
				return false;	
			}
		});

// ＜<ptn.04>＞_________________________________________________________
        this.img_ptn04.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				// アクションが押された時
				case MotionEvent.ACTION_DOWN:
						if(checkPattern(4)){
							mPtnChange = true;
							mNowPatternNo = 4;
							mNowPatternPage = mNowShowPage;
							setBorder(4);
							setPatternBuf();
						}
					break;	
				}
				return false;	
			}
		});

// ＜<ptn.05>＞_________________________________________________________
        this.img_ptn05.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				// アクションが押された時
				case MotionEvent.ACTION_DOWN:
						if(checkPattern(5)){
							mPtnChange = true;
							mNowPatternNo = 5;
							mNowPatternPage = mNowShowPage;
							setBorder(5);
							setPatternBuf();
						}
					break;	
				}
				return false;	
			}
		});
        
// ＜<ptn.06>＞_________________________________________________________
        this.img_ptn06.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				// アクションが押された時
				case MotionEvent.ACTION_DOWN:
						if(checkPattern(6)){
							mPtnChange = true;
							mNowPatternNo = 6;
							mNowPatternPage = mNowShowPage;
							setBorder(6);
							setPatternBuf();
						}
					break;	
				}
				return false;	
			}
		});
        
// ＜<ptn.07>＞_________________________________________________________
        this.img_ptn07.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				// アクションが押された時
				case MotionEvent.ACTION_DOWN:
						if(checkPattern(7)){
							mPtnChange = true;
							mNowPatternNo = 7;
							mNowPatternPage = mNowShowPage;
							setBorder(7);
							setPatternBuf();
						}
					break;	
				}
				return false;	
			}
		});
        
// ＜<ptn.08>＞_________________________________________________________
        this.img_ptn08.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				// アクションが押された時
				case MotionEvent.ACTION_DOWN:
						if(checkPattern(8)){
							mPtnChange = true;
							mNowPatternNo = 8;
							mNowPatternPage = mNowShowPage;
							setBorder(8);
							setPatternBuf();
						}
					break;	
				}
				return false;	
			}
		});

// ＜page previous＞_________________________________________________________
        this.img_page_previous.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				// アクションが押された時
				case MotionEvent.ACTION_DOWN:
						// The highlight shows only on the page the selected pattern came from;
						// other pages get setBorder(0), which only clears the borders.
						if(mNowShowPage > 1){
							mNowShowPage--;
							setPageImage();
							if(mNowShowPage == mNowPatternPage){
								setBorder(mNowPatternNo);
							}else{
								setBorder(0);
							}
						}
					break;	
				}
				return false;	
			}
		});

// ＜page next＞_________________________________________________________
        this.img_page_next.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				// アクションが押された時
				case MotionEvent.ACTION_DOWN:
						// Mirrors the previous-page button, stopping at S_MAX_PAGE.
						if(mNowShowPage < S_MAX_PAGE){
							mNowShowPage++;
							setPageImage();
							if(mNowShowPage == mNowPatternPage){
								setBorder(mNowPatternNo);
							}else{
								setBorder(0);
							}
						}
					break;	
				}
				return false;	
			}
		});
    }

    // 音源wavの読み込み（ヘッダーを除いた波形データを保持）
    public void initialize(){
		// Each block reads a whole raw resource and copies everything past the header into its
		// buffer. It then drops the full copy and asks for a collection, so fewer full copies stay
		// alive at once during start-up.
		mIs = mRes.openRawResource(R.raw.bassdrum);
		byte[] bufBassDr = readAll(mIs);
		// Sample data starts after mWavHeader bytes, so the buffer is 44 bytes shorter than the
		// file and its byte i is file byte i + 44.
		mBufBassDr = new byte[bufBassDr.length - mWavHeader];
		for(int i=0; i < mBufBassDr.length; i++){
			mBufBassDr[i] = bufBassDr[i + mWavHeader];
		}
		bufBassDr = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.snare);
		byte[] bufSnare = readAll(mIs);
		mBufSnare = new byte[bufSnare.length - mWavHeader];
		for(int i=0; i < mBufSnare.length; i++){
			mBufSnare[i] = bufSnare[i + mWavHeader];
		}
		bufSnare = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.closedhihat);
		byte[] bufClosedHihat = readAll(mIs);
		mBufClosedHihat = new byte[bufClosedHihat.length - mWavHeader];
		for(int i=0; i < mBufClosedHihat.length; i++){
			mBufClosedHihat[i] = bufClosedHihat[i + mWavHeader];
		}
		bufClosedHihat = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.bassdrum_closedhihat);
		byte[] bufBassDr_ClosedHihat = readAll(mIs);
		mBufBassDr_ClosedHihat = new byte[bufBassDr_ClosedHihat.length - mWavHeader];
		for(int i=0; i < mBufBassDr_ClosedHihat.length; i++){
			mBufBassDr_ClosedHihat[i] = bufBassDr_ClosedHihat[i + mWavHeader];
		}
		bufBassDr_ClosedHihat = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.snare_closedhihat);
		byte[] bufSnare_ClosedHihat = readAll(mIs);
		mBufSnare_ClosedHihat = new byte[bufSnare_ClosedHihat.length - mWavHeader];
		for(int i=0; i < mBufSnare_ClosedHihat.length; i++){
			mBufSnare_ClosedHihat[i] = bufSnare_ClosedHihat[i + mWavHeader];
		}
		bufSnare_ClosedHihat = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.openhihat);
		byte[] bufOpenHihat = readAll(mIs);
		mBufOpenHihat = new byte[bufOpenHihat.length - mWavHeader];
		for(int i=0; i < mBufOpenHihat.length; i++){
			mBufOpenHihat[i] = bufOpenHihat[i + mWavHeader];
		}
		bufOpenHihat = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.ridecymbal);
		byte[] bufRideCymbal = readAll(mIs);
		mBufRideCymbal = new byte[bufRideCymbal.length - mWavHeader];
		for(int i=0; i < mBufRideCymbal.length; i++){
			mBufRideCymbal[i] = bufRideCymbal[i + mWavHeader];
		}
		bufRideCymbal = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.crashcymbal);
		byte[] bufCrashCymbal = readAll(mIs);
		mBufCrashCymbal = new byte[bufCrashCymbal.length - mWavHeader];
		for(int i=0; i < mBufCrashCymbal.length; i++){
			mBufCrashCymbal[i] = bufCrashCymbal[i + mWavHeader];
		}
		bufCrashCymbal = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.lowtom);
		byte[] bufLowTam = readAll(mIs);
		mBufLowTam = new byte[bufLowTam.length - mWavHeader];
		for(int i=0; i < mBufLowTam.length; i++){
			mBufLowTam[i] = bufLowTam[i + mWavHeader];
		}
		bufLowTam = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.lowmidtom);
		byte[] bufMidTam = readAll(mIs);
		mBufMidTam = new byte[bufMidTam.length - mWavHeader];
		for(int i=0; i < mBufMidTam.length; i++){
			mBufMidTam[i] = bufMidTam[i + mWavHeader];
		}
		bufMidTam = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.floortom);
		byte[] bufFloorTam = readAll(mIs);
		mBufFloorTam = new byte[bufFloorTam.length - mWavHeader];
		for(int i=0; i < mBufFloorTam.length; i++){
			mBufFloorTam[i] = bufFloorTam[i + mWavHeader];
		}
		bufFloorTam = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.bassdrum_snare);
		byte[] bufBassDr_Snare = readAll(mIs);
		mBufBassDr_Snare = new byte[bufBassDr_Snare.length - mWavHeader];
		for(int i=0; i < mBufBassDr_Snare.length; i++){
			mBufBassDr_Snare[i] = bufBassDr_Snare[i + mWavHeader];
		}
		bufBassDr_Snare = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.bassdrum_openhihat);
		byte[] bufBassDr_OpenHihat = readAll(mIs);
		mBufBassDr_OpenHihat = new byte[bufBassDr_OpenHihat.length - mWavHeader];
		for(int i=0; i < mBufBassDr_OpenHihat.length; i++){
			mBufBassDr_OpenHihat[i] = bufBassDr_OpenHihat[i + mWavHeader];
		}
		bufBassDr_OpenHihat = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.snare_openhihat);
		byte[] bufSnare_OpenHihat = readAll(mIs);
		mBufSnare_OpenHihat = new byte[bufSnare_OpenHihat.length - mWavHeader];
		for(int i=0; i < mBufSnare_OpenHihat.length; i++){
			mBufSnare_OpenHihat[i] = bufSnare_OpenHihat[i + mWavHeader];
		}
		bufSnare_OpenHihat = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.bassdrum_snare_closedhihat);
		byte[] bufBassDr_Snare_ClosedHihat = readAll(mIs);
		mBufBassDr_Snare_ClosedHihat = new byte[bufBassDr_Snare_ClosedHihat.length - mWavHeader];
		for(int i=0; i < mBufBassDr_Snare_ClosedHihat.length; i++){
			mBufBassDr_Snare_ClosedHihat[i] = bufBassDr_Snare_ClosedHihat[i + mWavHeader];
		}
		bufBassDr_Snare_ClosedHihat = null;
		System.gc();
		
		// Fills the buffer for code 16 from the resource whose name also includes a closed hi-hat.
		mIs = mRes.openRawResource(R.raw.bassdrum_snare_closedhihat_chinesecymbal);
		byte[] bufBassDr_Snare_ChineseCymbal = readAll(mIs);
		mBufBassDr_Snare_ChineseCymbal = new byte[bufBassDr_Snare_ChineseCymbal.length - mWavHeader];
		for(int i=0; i < mBufBassDr_Snare_ChineseCymbal.length; i++){
			mBufBassDr_Snare_ChineseCymbal[i] = bufBassDr_Snare_ChineseCymbal[i + mWavHeader];
		}
		bufBassDr_Snare_ChineseCymbal = null;
		System.gc();
		
		mIs = mRes.openRawResource(R.raw.chinesecymbal);
		byte[] bufChineseCymbal = readAll(mIs);
		mBufChineseCymbal = new byte[bufChineseCymbal.length - mWavHeader];
		for(int i=0; i < mBufChineseCymbal.length; i++){
			mBufChineseCymbal[i] = bufChineseCymbal[i + mWavHeader];
		}
		bufChineseCymbal = null;
		
		mIs = mRes.openRawResource(R.raw.closedhihat_ridecymbal);
		byte[] bufClosedHihat_RideCymbal = readAll(mIs);
		mBufClosedHihat_RideCymbal = new byte[bufClosedHihat_RideCymbal.length - mWavHeader];
		for(int i=0; i < mBufClosedHihat_RideCymbal.length; i++){
			mBufClosedHihat_RideCymbal[i] = bufClosedHihat_RideCymbal[i + mWavHeader];
		}
		bufClosedHihat_RideCymbal = null;

		mIs = mRes.openRawResource(R.raw.bassdrum_ridecymbal);
			byte[] bufBassDr_RideCymbal = readAll(mIs);
			mBufBassDr_RideCymbal = new byte[bufBassDr_RideCymbal.length - mWavHeader];
			for(int i=0; i < mBufBassDr_RideCymbal.length; i++){
				mBufBassDr_RideCymbal[i] = bufBassDr_RideCymbal[i + mWavHeader];
			}
			bufBassDr_RideCymbal = null;
			
		 	mIs = mRes.openRawResource(R.raw.snare_ridecymbal);
		 	byte[] bufSnare_RideCymbal = readAll(mIs);
		 	mBufSnare_RideCymbal = new byte[bufSnare_RideCymbal.length - mWavHeader];
			for(int i=0; i < mBufSnare_RideCymbal.length; i++){
				mBufSnare_RideCymbal[i] = bufSnare_RideCymbal[i + mWavHeader];
			}
			bufSnare_RideCymbal = null;

		 	mIs = mRes.openRawResource(R.raw.bassdrum_snare_ridecymbal);
		 	byte[] bufBassDr_Snare_RideCymbal = readAll(mIs);
		 	mBufBassDr_Snare_RideCymbal = new byte[bufBassDr_Snare_RideCymbal.length - mWavHeader];
			for(int i=0; i < mBufBassDr_Snare_RideCymbal.length; i++){
				mBufBassDr_Snare_RideCymbal[i] = bufBassDr_Snare_RideCymbal[i + mWavHeader];
			}
			bufBassDr_Snare_RideCymbal = null;
			
			mIs = mRes.openRawResource(R.raw.floortom_closedhihat);
			byte[] bufFloorTam_ClosedHihat = readAll(mIs);
			mBufFloorTam_ClosedHihat = new byte[bufFloorTam_ClosedHihat.length - mWavHeader];
			for(int i=0; i < mBufFloorTam_ClosedHihat.length; i++){
				mBufFloorTam_ClosedHihat[i] = bufFloorTam_ClosedHihat[i + mWavHeader];
			}
			bufFloorTam_ClosedHihat = null;
			System.gc();			
			
			mIs = mRes.openRawResource(R.raw.pi_d_s);
			byte[] bufSPi = readAll(mIs);
			mBufSPi = new byte[bufSPi.length - mWavHeader];
			for(int i=0; i < mBufSPi.length; i++){
				mBufSPi[i] = bufSPi[i + mWavHeader];
			}
			bufSPi = null;
			System.gc();
			
			mIs = mRes.openRawResource(R.raw.pi_d_w);
			byte[] bufWPi = readAll(mIs);
			mBufWPi = new byte[bufWPi.length - mWavHeader];
			for(int i=0; i < mBufWPi.length; i++){
				mBufWPi[i] = bufWPi[i + mWavHeader];
			}
			bufWPi = null;
			// One second plus 44 bytes of zeros. With mBPM at least 60, a single cell is at most
			// 88200 bytes and the merge cap keeps merged writes at or under that, so a write of
			// silence fits in this buffer.
			mBufSilent = new byte[S_BYTE_PER_SECOND + 44];
			for(int i=0; i < mBufSilent.length; i++){
				mBufSilent[i] = 0;
			}
    }

	/**
	 * Loads the chosen fill-in into mFillInArry, dropping the header and zero-filling the rest so
	 * the fill-in loop stops at its end, sets mBeatFillIn, and updates the button image. With
	 * mFillin 0 only the image changes; the worker then does not read mFillInArry.
	 */
	public void setFillin(){
			img_fillin = (ImageView) this.findViewById(R.id.img_fillin);
			
			if(mFillin == 1){
				img_fillin.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_fillin_on_a));
				for (int i=0 ; i < mFillInArry.length; i++){
					// Example for fill-in 1: PTN_91 has 11 entries, so slots 0..9 receive its 10
					// cells and slots 10 onward receive 0.
					if(i < PTN_91.length - 1){
						mFillInArry[i] = PTN_91[i+1];
					}else{
						mFillInArry[i] = 0;
					}
				}
				mBeatFillIn = PTN_91[0];
			}else if(mFillin == 2){
				img_fillin.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_fillin_on_b));
				for (int i=0 ; i < mFillInArry.length; i++){
					if(i < PTN_92.length - 1){
						mFillInArry[i] = PTN_92[i+1];
					}else{
						mFillInArry[i] = 0;
					}	
				}
				mBeatFillIn = PTN_92[0];
			}else if(mFillin == 3){
				img_fillin.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_fillin_on_c));
				for (int i=0 ; i < mFillInArry.length; i++){
					if(i < PTN_93.length - 1){
						mFillInArry[i] = PTN_93[i+1];
					}else{
						mFillInArry[i] = 0;
					}
				}
				mBeatFillIn = PTN_93[0];
			}else{
				img_fillin.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_fillin_off));
			}
	}
	
    
//////// プリカウント演奏メソッド  ////////
	public void playPreCountBuf(int bufSize_){
		// Reads PTN_99 from index 0, header included. Every entry is 6, so all four count-in beats
		// play open hi-hat. It writes the first bufSize_ bytes of the sample, and a code without a
		// case writes nothing.
		switch (PTN_99[mBeatNow-1]) {
		case 1: // BassDr
			mAudioTrack.write(mBufBassDr, 0, bufSize_);
			break;
		case 2: // SNARE
			mAudioTrack.write(mBufSnare, 0, bufSize_);
			break;	
		case 3: // Close Hihat
			mAudioTrack.write(mBufClosedHihat, 0, bufSize_);
			break;
		case 4: // Bassdrum + ClosedHihat
			mAudioTrack.write(mBufBassDr_ClosedHihat, 0, bufSize_);
			break;	
		case 5: // Snare + ClosedHihat
			mAudioTrack.write(mBufSnare_ClosedHihat, 0, bufSize_);
			break;
		case 6: // Open Hihat
			mAudioTrack.write(mBufOpenHihat, 0, bufSize_);
			break;	
		case 7: // Ride Cymbal
			mAudioTrack.write(mBufRideCymbal, 0, bufSize_);
			break;
		case 8: // Crash Cymbal
			mAudioTrack.write(mBufCrashCymbal, 0, bufSize_);
			break;	
		case 9: // Low Tam
			mAudioTrack.write(mBufLowTam, 0, bufSize_);
			break;	
		case 10: // Mid Tam
			mAudioTrack.write(mBufMidTam, 0, bufSize_);
			break;	
		case 11: // Floor Tam
			mAudioTrack.write(mBufFloorTam, 0, bufSize_);
			break;	
		case 12: // Bass drum + Snare
			mAudioTrack.write(mBufBassDr_Snare, 0, bufSize_);
			break;	
		case 13: // BassDr, Openhihat
			mAudioTrack.write(mBufBassDr_OpenHihat, 0, bufSize_);
			break;	
		case 14: // Snare, Open Hihat
			mAudioTrack.write(mBufSnare_OpenHihat, 0, bufSize_);
			break;
		case 15: // BassDr, Snare ClsHihat  
			mAudioTrack.write(mBufBassDr_Snare_ClosedHihat, 0, bufSize_);
			break;
		case 16: // BassDr, Snare ChineseCymbal  
			mAudioTrack.write(mBufBassDr_Snare_ChineseCymbal, 0, bufSize_);
			break;
		case 17: 
			//チャイナCymbal
			mAudioTrack.write(mBufChineseCymbal, 0, bufSize_);
			break;
		case 18: 
			//ClosedHihat ridecymbal
			mAudioTrack.write(mBufClosedHihat_RideCymbal, 0, bufSize_);
			break;
		case 19: 
			//BassDrum ridecymbal
			mAudioTrack.write(mBufBassDr_RideCymbal, 0, bufSize_);
			break;
		case 20: 
			//Snare ridecymbal
			mAudioTrack.write(mBufSnare_RideCymbal, 0, bufSize_);
			break;
		case 21: 
			//Bassdrum Snare ridecymbal
			mAudioTrack.write(mBufBassDr_Snare_RideCymbal, 0, bufSize_);
			break;
		case 22: 
			//FloorTama closed Hihat
			mAudioTrack.write(mBufFloorTam_ClosedHihat, 0, bufSize_);
			break;
		// Metronome sounds, accented and plain.
		case 80: 
			mAudioTrack.write(mBufSPi, 0, bufSize_);
			break;
		case 81: 
			mAudioTrack.write(mBufWPi, 0, bufSize_);
			break;
		// Silence from mBufSilent, which is long enough for any one-second write.
		case 100://100はREST（無音）譜字
			mAudioTrack.write(mBufSilent, 0, bufSize_);
			break;
		}	
	}
    
  //////// 演奏 SUB メソッド  ////////
	public void playBuf(int bufSize_){
		// Reads the cell at mBeatNow; the worker advances the index only after this returns.
		int playWav = mNowPatternArry[mBeatNow-1];
		// Triplet values 301..322 map to their plain sound. A 400 reached as its own cell maps to
		// 100 and writes silence.
		if(playWav > 300){
			playWav = playWav - 300;
		}
		// A code with no case writes nothing, so that cell takes no time and the next write
		// follows at once.
		switch (playWav) {
		case 1: // BassDr
			mAudioTrack.write(mBufBassDr, 0, bufSize_);
			break;
		case 2: // SNARE
			mAudioTrack.write(mBufSnare, 0, bufSize_);
			break;	
		case 3: // Close Hihat
			mAudioTrack.write(mBufClosedHihat, 0, bufSize_);
			break;
		case 4: // Bassdrum + ClosedHihat
			mAudioTrack.write(mBufBassDr_ClosedHihat, 0, bufSize_);
			break;	
		case 5: // Snare + ClosedHihat
			mAudioTrack.write(mBufSnare_ClosedHihat, 0, bufSize_);
			break;
		case 6: // Open Hihat
			mAudioTrack.write(mBufOpenHihat, 0, bufSize_);
			break;	
		case 7: // Ride Cymbal
			mAudioTrack.write(mBufRideCymbal, 0, bufSize_);
			break;
		case 8: // Crash Cymbal
			mAudioTrack.write(mBufCrashCymbal, 0, bufSize_);
			break;	
		case 9: // Low Tam
			mAudioTrack.write(mBufLowTam, 0, bufSize_);
			break;	
		case 10: // Mid Tam
			mAudioTrack.write(mBufMidTam, 0, bufSize_);
			break;	
		case 11: // Floor Tam
			mAudioTrack.write(mBufFloorTam, 0, bufSize_);
			break;	
		case 12: // Bass drum + Snare
			mAudioTrack.write(mBufBassDr_Snare, 0, bufSize_);
			break;	
		case 13: // BassDr, Openhihat
			mAudioTrack.write(mBufBassDr_OpenHihat, 0, bufSize_);
			break;	
		case 14: // Snare, Open Hihat
			mAudioTrack.write(mBufSnare_OpenHihat, 0, bufSize_);
			break;
		case 15: // BassDr, Snare ClsHihat  
			mAudioTrack.write(mBufBassDr_Snare_ClosedHihat, 0, bufSize_);
			break;
		case 16: // BassDr, Snare ChineseCymbal  
			mAudioTrack.write(mBufBassDr_Snare_ChineseCymbal, 0, bufSize_);
			break;
		case 17: 
			//チャイナCymbal
			mAudioTrack.write(mBufChineseCymbal, 0, bufSize_);
			break;
		case 18: 
			//ClosedHihat ridecymbal
			mAudioTrack.write(mBufClosedHihat_RideCymbal, 0, bufSize_);
			break;
		case 19: 
			//BassDrum ridecymbal
			mAudioTrack.write(mBufBassDr_RideCymbal, 0, bufSize_);
			break;
		case 20: 
			//Snare ridecymbal
			mAudioTrack.write(mBufSnare_RideCymbal, 0, bufSize_);
			break;
		case 21: 
			//Bassdrum Snare ridecymbal
			mAudioTrack.write(mBufBassDr_Snare_RideCymbal, 0, bufSize_);
			break;
		case 22: 
			//FloorTama closed Hihat
			mAudioTrack.write(mBufFloorTam_ClosedHihat, 0, bufSize_);
			break;
		case 80: 
			mAudioTrack.write(mBufSPi, 0, bufSize_);
			break;
		case 81: 
			mAudioTrack.write(mBufWPi, 0, bufSize_);
			break;
		// A 100 arrives here when the merge cap left it unmerged or when it opens the pattern;
		// writing silence keeps the bar's length.
		case 100://100はREST（無音）譜字
			mAudioTrack.write(mBufSilent, 0, bufSize_);
			break;
		}	
	}
	
	//////// 演奏 SUB メソッド  ////////
	public void playBufFillIn(int bufSize_){
		// Same mapping as playBuf, but reads mFillInArry, which the fill-in loop indexes with
		// mBeatNow.
		int playWav = mFillInArry[mBeatNow-1];
		if(playWav > 300){
			playWav = playWav - 300;
		}
		switch (playWav) {
		case 1: // BassDr
			mAudioTrack.write(mBufBassDr, 0, bufSize_);
			break;
		case 2: // SNARE
			mAudioTrack.write(mBufSnare, 0, bufSize_);
			break;	
		case 3: // Close Hihat
			mAudioTrack.write(mBufClosedHihat, 0, bufSize_);
			break;
		case 4: // Bassdrum + ClosedHihat
			mAudioTrack.write(mBufBassDr_ClosedHihat, 0, bufSize_);
			break;	
		case 5: // Snare + ClosedHihat
			mAudioTrack.write(mBufSnare_ClosedHihat, 0, bufSize_);
			break;
		case 6: // Open Hihat
			mAudioTrack.write(mBufOpenHihat, 0, bufSize_);
			break;	
		case 7: // Ride Cymbal
			mAudioTrack.write(mBufRideCymbal, 0, bufSize_);
			break;
		case 8: // Crash Cymbal
			mAudioTrack.write(mBufCrashCymbal, 0, bufSize_);
			break;	
		case 9: // Low Tam
			mAudioTrack.write(mBufLowTam, 0, bufSize_);
			break;	
		case 10: // Mid Tam
			mAudioTrack.write(mBufMidTam, 0, bufSize_);
			break;	
		case 11: // Floor Tam
			mAudioTrack.write(mBufFloorTam, 0, bufSize_);
			break;	
		case 12: // Bass drum + Snare
			mAudioTrack.write(mBufBassDr_Snare, 0, bufSize_);
			break;	
		case 13: // BassDr, Openhihat
			mAudioTrack.write(mBufBassDr_OpenHihat, 0, bufSize_);
			break;	
		case 14: // Snare, Open Hihat
			mAudioTrack.write(mBufSnare_OpenHihat, 0, bufSize_);
			break;
		case 15: // BassDr, Snare ClsHihat  
			mAudioTrack.write(mBufBassDr_Snare_ClosedHihat, 0, bufSize_);
			break;
		case 16: // BassDr, Snare ChineseCymbal  
			mAudioTrack.write(mBufBassDr_Snare_ChineseCymbal, 0, bufSize_);
			break;
		case 17: 
			//チャイナCymbal
			mAudioTrack.write(mBufChineseCymbal, 0, bufSize_);
			break;
		case 18: 
			//ClosedHihat ridecymbal
			mAudioTrack.write(mBufClosedHihat_RideCymbal, 0, bufSize_);
			break;
		case 19: 
			//BassDrum ridecymbal
			mAudioTrack.write(mBufBassDr_RideCymbal, 0, bufSize_);
			break;
		case 20: 
			//Snare ridecymbal
			mAudioTrack.write(mBufSnare_RideCymbal, 0, bufSize_);
			break;
		case 21: 
			//Bassdrum Snare ridecymbal
			mAudioTrack.write(mBufBassDr_Snare_RideCymbal, 0, bufSize_);
			break;
		case 22: 
			//FloorTama closed Hihat
			mAudioTrack.write(mBufFloorTam_ClosedHihat, 0, bufSize_);
			break;
		case 80: 
			mAudioTrack.write(mBufSPi, 0, bufSize_);
			break;
		case 81: 
			mAudioTrack.write(mBufWPi, 0, bufSize_);
			break;
		case 100://100はREST（無音）譜字
			mAudioTrack.write(mBufSilent, 0, bufSize_);
			break;
		}	
	}
    
  //////// 取り込み SUB メソッド  ////////
    public byte[] readAll(InputStream inputStream) {
	    // Reads in 1 KB chunks until read returns -1, then closes the stream.
	    @SuppressWarnings("resource")
	    ByteArrayOutputStream bOut = new ByteArrayOutputStream();
	    // Reads 1 KB at a time; bOut grows to the full resource size before toByteArray copies it
	    // out.
	    byte[] buffer = new byte[1024];
	    byte[] bs = null;
	    int len;
	    try {
	        while ((len = inputStream.read(buffer)) >= 0) {
	            bOut.write(buffer, 0, len);
	        }
	        bs = bOut.toByteArray();
	    } catch (IOException e) {
	        // 読み込み失敗時はnullを返す
	    } finally {
	        try {
	            inputStream.close();
	        } catch (IOException e) {
	        }
	    }
	    return bs;
	}   
      
  //////// Bpm テンポ表示 SUB メソッド  ////////
	public void setBpm(){
		// Splits mBPM into digits: 128 gives 1, 2, 8 and 95 gives 0, 9, 5.
		int bpm_100 = (mBPM / 100); // 百の位
		int bpm_10 = ((mBPM - (bpm_100*100)) / 10);
		int bpm_1 = (mBPM - (bpm_100*100) - (bpm_10*10));
		setBpmImage(bpm_100, R.id.img_num100);
		setBpmImage(bpm_10, R.id.img_num10);
		setBpmImage(bpm_1, R.id.img_num1);
	}
	    
	//テンポ表示・数値ビットマップ選択 SUB メソッド
	public void setBpmImage(int bpm_, int id_){
		// Finds the digit view by id on each call; digits outside 0..9 leave its image unchanged.
		ImageView img;
		img = (ImageView) findViewById(id_);
		
		// Zero is blank only in the hundreds place, so 95 shows without a leading zero while 100
		// keeps both of its zeros.
		switch(bpm_){
			case 0: 
				if(id_ == R.id.img_num100){
					img.setImageDrawable(this.getResources().getDrawable(R.drawable.num_null));
				}else{
					img.setImageDrawable(this.getResources().getDrawable(R.drawable.num_0));
				}
				break;
			case 1:
				img.setImageDrawable(this.getResources().getDrawable(R.drawable.num_1));
				break;
			case 2: 
				img.setImageDrawable(this.getResources().getDrawable(R.drawable.num_2));
				break;
			case 3: 
				img.setImageDrawable(this.getResources().getDrawable(R.drawable.num_3));
				break;
			case 4: 
				img.setImageDrawable(this.getResources().getDrawable(R.drawable.num_4));
				break;
			case 5: 
				img.setImageDrawable(this.getResources().getDrawable(R.drawable.num_5));
				break;
			case 6: 
				img.setImageDrawable(this.getResources().getDrawable(R.drawable.num_6));
				break;
			case 7: 
				img.setImageDrawable(this.getResources().getDrawable(R.drawable.num_7));
				break;
			case 8: 
				img.setImageDrawable(this.getResources().getDrawable(R.drawable.num_8));
				break;
			case 9:
				img.setImageDrawable(this.getResources().getDrawable(R.drawable.num_9));
				break;
		}
	}
	
	/**
	 * Clears the background of all eight slots, then outlines slot id_ (1..8) only when the shown
	 * page is the one the selected pattern came from. 0 or any other value returns after clearing.
	 */
	public void setBorder(int id_){
		img_ptn01.setBackgroundDrawable(null);
		img_ptn02.setBackgroundDrawable(null);
		img_ptn03.setBackgroundDrawable(null);
		img_ptn04.setBackgroundDrawable(null);
		img_ptn05.setBackgroundDrawable(null);
		img_ptn06.setBackgroundDrawable(null);
		img_ptn07.setBackgroundDrawable(null);
		img_ptn08.setBackgroundDrawable(null);	
		
		ImageView imgView;
		switch(id_){
			case 1:
				imgView = (ImageView) this.findViewById(R.id.img_ptn_01);
				break;
			case 2:
				imgView = (ImageView) this.findViewById(R.id.img_ptn_02);
				break;
			case 3:
				imgView = (ImageView) this.findViewById(R.id.img_ptn_03);
				break;
			case 4:
				imgView = (ImageView) this.findViewById(R.id.img_ptn_04);
				break;
			case 5:
				imgView = (ImageView) this.findViewById(R.id.img_ptn_05);
				break;
			case 6:
				imgView = (ImageView) this.findViewById(R.id.img_ptn_06);
				break;
			case 7:
				imgView = (ImageView) this.findViewById(R.id.img_ptn_07);
				break;
			case 8:
				imgView = (ImageView) this.findViewById(R.id.img_ptn_08);
				break;
			default:
				return;
		}
		if(mNowShowPage == mNowPatternPage){
			if(id_ != 0){
				imgView.setBackgroundResource(R.drawable.border);
			}
		}
		
	}
	
	/**
	 * Copies the selected pattern's cells into mNowPatternArry, followed by zeros, and takes mBeat
	 * from its header. A name with no branch leaves both unchanged; checkPattern keeps empty slots
	 * from being chosen through the buttons.
	 */
	public void setPatternBuf(){
		// Page and slot are 1-based, hence the -1 on both indices.
		String str = PAGE[(mNowPatternPage-1)][(mNowPatternNo-1)];
		
		// Example: 8beatrock_01 has 17 entries, so slots 0..15 get its 16 cells, slots 16..99 get
		// 0, and mBeat becomes 8.
		if(str.equals("8beatrock_01")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_8beatrock_01.length - 1){
					mNowPatternArry[i] = PTN_8beatrock_01[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}
			mBeat = PTN_8beatrock_01[0];
		}else if(str.equals("8beatrock_02")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_8beatrock_02.length - 1){
					mNowPatternArry[i] = PTN_8beatrock_02[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_8beatrock_02[0];
		}else if(str.equals("8beatrock_03")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_8beatrock_03.length - 1){
					mNowPatternArry[i] = PTN_8beatrock_03[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_8beatrock_03[0];
		}else if(str.equals("8beatrock_04")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_8beatrock_04.length - 1){
					mNowPatternArry[i] = PTN_8beatrock_04[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_8beatrock_04[0];
		}else if(str.equals("8beatrock_05")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_8beatrock_05.length - 1){
					mNowPatternArry[i] = PTN_8beatrock_05[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_8beatrock_05[0];
		}else if(str.equals("8beatrock_06")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_8beatrock_06.length - 1){
					mNowPatternArry[i] = PTN_8beatrock_06[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_8beatrock_06[0];
		}else if(str.equals("8beatrock_07")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_8beatrock_07.length - 1){
					mNowPatternArry[i] = PTN_8beatrock_07[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_8beatrock_07[0];
		}else if(str.equals("8beatrock_08")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_8beatrock_08.length - 1){
					mNowPatternArry[i] = PTN_8beatrock_08[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_8beatrock_08[0];
		}else if(str.equals("16beatrock_01")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_16beatrock_01.length - 1){
					mNowPatternArry[i] = PTN_16beatrock_01[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_16beatrock_01[0];
		}else if(str.equals("16beatrock_02")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_16beatrock_02.length - 1){
					mNowPatternArry[i] = PTN_16beatrock_02[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_16beatrock_02[0];
		}else if(str.equals("16beatrock_03")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_16beatrock_03.length - 1){
					mNowPatternArry[i] = PTN_16beatrock_03[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_16beatrock_03[0];
		}else if(str.equals("16beatrock_04")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_16beatrock_04.length - 1){
					mNowPatternArry[i] = PTN_16beatrock_04[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_16beatrock_04[0];
		}else if(str.equals("16beatrock_05")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_16beatrock_05.length - 1){
					mNowPatternArry[i] = PTN_16beatrock_05[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_16beatrock_05[0];
		}else if(str.equals("16beatrock_06")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_16beatrock_06.length - 1){
					mNowPatternArry[i] = PTN_16beatrock_06[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}	
			mBeat = PTN_16beatrock_06[0];
		}else if(str.equals("16beatrock_07")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_16beatrock_07.length - 1){
					mNowPatternArry[i] = PTN_16beatrock_07[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_16beatrock_07[0];
		}else if(str.equals("16beatrock_08")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_16beatrock_08.length - 1){
					mNowPatternArry[i] = PTN_16beatrock_08[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_16beatrock_08[0];
		}else if(str.equals("jazz_01")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_jazz_01.length - 1){
					mNowPatternArry[i] = PTN_jazz_01[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_jazz_01[0];
		}else if(str.equals("jazz_02")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_jazz_02.length - 1){
					mNowPatternArry[i] = PTN_jazz_02[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_jazz_02[0];
		}else if(str.equals("jazz_03")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_jazz_03.length - 1){
					mNowPatternArry[i] = PTN_jazz_03[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_jazz_03[0];
		}else if(str.equals("jazz_04")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_jazz_04.length - 1){
					mNowPatternArry[i] = PTN_jazz_04[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_jazz_04[0];
		}else if(str.equals("jazz_05")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_jazz_05.length - 1){
					mNowPatternArry[i] = PTN_jazz_05[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_jazz_05[0];
		}else if(str.equals("jazz_06")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_jazz_06.length - 1){
					mNowPatternArry[i] = PTN_jazz_06[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_jazz_06[0];
		}else if(str.equals("shuffle_01")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_shuffle_01.length - 1){
					mNowPatternArry[i] = PTN_shuffle_01[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_shuffle_01[0];
		}else if(str.equals("shuffle_02")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_shuffle_02.length - 1){
					mNowPatternArry[i] = PTN_shuffle_02[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_shuffle_02[0];
		}else if(str.equals("blues_01")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_blues_01.length - 1){
					mNowPatternArry[i] = PTN_blues_01[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_blues_01[0];
		}else if(str.equals("blues_02")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_blues_02.length - 1){
					mNowPatternArry[i] = PTN_blues_02[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_blues_02[0];
		}else if(str.equals("punk_01")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_punk_01.length - 1){
					mNowPatternArry[i] = PTN_punk_01[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_punk_01[0];
		}else if(str.equals("punk_02")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_punk_02.length - 1){
					mNowPatternArry[i] = PTN_punk_02[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_punk_02[0];
		}else if(str.equals("punk_03")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_punk_03.length - 1){
					mNowPatternArry[i] = PTN_punk_03[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_punk_03[0];
		}else if(str.equals("bassdrum_01")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_bassdrum_01.length - 1){
					mNowPatternArry[i] = PTN_bassdrum_01[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_bassdrum_01[0];
		}else if(str.equals("bassdrum_02")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_bassdrum_02.length - 1){
					mNowPatternArry[i] = PTN_bassdrum_02[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_bassdrum_02[0];
		}else if(str.equals("snaredrum_01")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_snaredrum_01.length - 1){
					mNowPatternArry[i] = PTN_snaredrum_01[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_snaredrum_01[0];
		}else if(str.equals("snaredrum_02")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_snaredrum_02.length - 1){
					mNowPatternArry[i] = PTN_snaredrum_02[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_snaredrum_02[0];
		}else if(str.equals("hihat_01")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_hihat_01.length - 1){
					mNowPatternArry[i] = PTN_hihat_01[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_hihat_01[0];
		}else if(str.equals("hihat_02")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_hihat_02.length - 1){
					mNowPatternArry[i] = PTN_hihat_02[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_hihat_02[0];
		}else if(str.equals("hihat_03")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_hihat_03.length - 1){
					mNowPatternArry[i] = PTN_hihat_03[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_hihat_03[0];
		}else if(str.equals("hihat_04")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_hihat_04.length - 1){
					mNowPatternArry[i] = PTN_hihat_04[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_hihat_04[0];
		}else if(str.equals("metronome")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_metronome.length - 1){
					mNowPatternArry[i] = PTN_metronome[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_metronome[0];
		}else if(str.equals("metronome_2per4")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_metronome_2per4.length - 1){
					mNowPatternArry[i] = PTN_metronome_2per4[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_metronome_2per4[0];
		}else if(str.equals("metronome_3per4")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_metronome_3per4.length - 1){
					mNowPatternArry[i] = PTN_metronome_3per4[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_metronome_3per4[0];
		}else if(str.equals("metronome_4per4")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_metronome_4per4.length - 1){
					mNowPatternArry[i] = PTN_metronome_4per4[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_metronome_4per4[0];
		}else if(str.equals("metronome_5per4")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_metronome_5per4.length - 1){
					mNowPatternArry[i] = PTN_metronome_5per4[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_metronome_5per4[0];
		}else if(str.equals("metronome_6per4")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_metronome_6per4.length - 1){
					mNowPatternArry[i] = PTN_metronome_6per4[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_metronome_6per4[0];
		}else if(str.equals("metronome_7per4")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_metronome_7per4.length - 1){
					mNowPatternArry[i] = PTN_metronome_7per4[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_metronome_7per4[0];
		}else if(str.equals("metronome_8per4")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_metronome_8per4.length - 1){
					mNowPatternArry[i] = PTN_metronome_8per4[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_metronome_8per4[0];
		}else if(str.equals("hardrock_heavymetal_01")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_hardrock_heavymetal_01.length - 1){
					mNowPatternArry[i] = PTN_hardrock_heavymetal_01[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_hardrock_heavymetal_01[0];
		}else if(str.equals("hardrock_heavymetal_02")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_hardrock_heavymetal_02.length - 1){
					mNowPatternArry[i] = PTN_hardrock_heavymetal_02[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_hardrock_heavymetal_02[0];
		}else if(str.equals("hardrock_heavymetal_03")){
			for (int i=0 ; i < mNowPatternArry.length; i++){
				if(i < PTN_hardrock_heavymetal_03.length - 1){
					mNowPatternArry[i] = PTN_hardrock_heavymetal_03[i+1];
				}else{
					mNowPatternArry[i] = 0;
				}	
			}		
			mBeat = PTN_hardrock_heavymetal_03[0];
		}
	}
	
	/**
	 * Updates the arrows, the page number image and the eight slot images for mNowShowPage. An
	 * arrow shows btn_page_null at either end, page 1 or S_MAX_PAGE.
	 */
	public void setPageImage(){
		///ページ送りボタン
		if(mNowShowPage == 1){
			img_page_previous.setImageDrawable(getResources().getDrawable(R.drawable.btn_page_null));
		}else{
			img_page_previous.setImageDrawable(getResources().getDrawable(R.drawable.btn_page_previous));
		}
		if(mNowShowPage == S_MAX_PAGE){
			img_page_next.setImageDrawable(getResources().getDrawable(R.drawable.btn_page_null));
		}else{
			img_page_next.setImageDrawable(getResources().getDrawable(R.drawable.btn_page_next));
		}
		//ページイメージ設定
		switch(mNowShowPage){
		case 1:
			img_page.setImageDrawable(getResources().getDrawable(R.drawable.btn_page_01));
			break;
		case 2:
			img_page.setImageDrawable(getResources().getDrawable(R.drawable.btn_page_02));
			break;
		case 3:
			img_page.setImageDrawable(getResources().getDrawable(R.drawable.btn_page_03));
			break;			
		case 4:
			img_page.setImageDrawable(getResources().getDrawable(R.drawable.btn_page_04));
			break;
		case 5:
			img_page.setImageDrawable(getResources().getDrawable(R.drawable.btn_page_05));
			break;
		case 6:
			img_page.setImageDrawable(getResources().getDrawable(R.drawable.btn_page_06));
			break;
		case 7:
			img_page.setImageDrawable(getResources().getDrawable(R.drawable.btn_page_07));
			break;
		case 8:
			img_page.setImageDrawable(getResources().getDrawable(R.drawable.btn_page_08));
			break;			
		}
		//パターン01
		ImageView imgView;
		String str;
		int strId;
		imgView = (ImageView) this.findViewById(R.id.img_ptn_01);
		 // The drawable name is btn_ plus the slot name, looked up by name at run time. A result
		 // of 0 means there is no such drawable, and the slot then shows btn_ptn_null.
		 str = "btn_"+PAGE[(mNowShowPage - 1)][0];
		strId = getResources().getIdentifier(str, "drawable", getPackageName());
		if(strId == 0){
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.btn_ptn_null));
		}else{
			imgView.setImageDrawable(getResources().getDrawable(strId));
		}
		//パターン02
		imgView = (ImageView) this.findViewById(R.id.img_ptn_02);
		 str = "btn_"+PAGE[(mNowShowPage - 1)][1];
		strId = getResources().getIdentifier(str, "drawable", getPackageName());
		if(strId == 0){
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.btn_ptn_null));
		}else{
			imgView.setImageDrawable(getResources().getDrawable(strId));
		}
		//パターン03
		imgView = (ImageView) this.findViewById(R.id.img_ptn_03);
		 str = "btn_"+PAGE[(mNowShowPage - 1)][2];
		strId = getResources().getIdentifier(str, "drawable", getPackageName());
		if(strId == 0){
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.btn_ptn_null));
		}else{
			imgView.setImageDrawable(getResources().getDrawable(strId));
		}
		//パターン04
		imgView = (ImageView) this.findViewById(R.id.img_ptn_04);
		 str = "btn_"+PAGE[(mNowShowPage - 1)][3];
		strId = getResources().getIdentifier(str, "drawable", getPackageName());
		if(strId == 0){
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.btn_ptn_null));
		}else{
			imgView.setImageDrawable(getResources().getDrawable(strId));
		}
		//パターン05
		imgView = (ImageView) this.findViewById(R.id.img_ptn_05);
		 str = "btn_"+PAGE[(mNowShowPage - 1)][4];
		strId = getResources().getIdentifier(str, "drawable", getPackageName());
		if(strId == 0){
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.btn_ptn_null));
		}else{
			imgView.setImageDrawable(getResources().getDrawable(strId));
		}
		//パターン06
		imgView = (ImageView) this.findViewById(R.id.img_ptn_06);
		 str = "btn_"+PAGE[(mNowShowPage - 1)][5];
		strId = getResources().getIdentifier(str, "drawable", getPackageName());
		if(strId == 0){
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.btn_ptn_null));
		}else{
			imgView.setImageDrawable(getResources().getDrawable(strId));
		}
		//パターン07
		imgView = (ImageView) this.findViewById(R.id.img_ptn_07);
		 str = "btn_"+PAGE[(mNowShowPage - 1)][6];
		strId = getResources().getIdentifier(str, "drawable", getPackageName());
		if(strId == 0){
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.btn_ptn_null));
		}else{
			imgView.setImageDrawable(getResources().getDrawable(strId));
		}
		//パターン08
		imgView = (ImageView) this.findViewById(R.id.img_ptn_08);
		 str = "btn_"+PAGE[(mNowShowPage - 1)][7];
		strId = getResources().getIdentifier(str, "drawable", getPackageName());
		if(strId == 0){
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.btn_ptn_null));
		}else{
			imgView.setImageDrawable(getResources().getDrawable(strId));
		}
	}
	
	//パターン空欄チェック
	public boolean checkPattern(int i_){
		// Returns false only when slot i_ (1..8) on the shown page has an empty name. A page
		// number outside the cases passes.
		switch(mNowShowPage){
		case 1:
			if(PAGE_01[(i_ -1)].length() == 0){
				return false;
			}
			break;
		case 2:
			if(PAGE_02[(i_ -1)].length() == 0){
				return false;
			}
			break;
		case 3:
			if(PAGE_03[(i_ -1)].length() == 0){
				return false;
			}
			break;
		case 4:
			if(PAGE_04[(i_ -1)].length() == 0){
				return false;
			}
			break;
		case 5:
			if(PAGE_05[(i_ -1)].length() == 0){
				return false;
			}
			break;
		case 6:
			if(PAGE_06[(i_ -1)].length() == 0){
				return false;
			}
			break;
		case 7:
			if(PAGE_07[(i_ -1)].length() == 0){
				return false;
			}
			break;
		case 8:
			if(PAGE_08[(i_ -1)].length() == 0){
				return false;
			}
			break;
		}
		return true;
	}
	
	/**
	 * Builds the single streaming track: 44100 Hz, mono, 16-bit PCM, matching how the worker sizes
	 * its writes.
	 */
	private void setAudioTrack() {
			
		int bufSize = AudioTrack.getMinBufferSize(S_SAMPLINGRATE,
        		AudioFormat.CHANNEL_CONFIGURATION_MONO,
        		AudioFormat.ENCODING_PCM_16BIT);
		
        // Twice the platform minimum gives the worker more slack between writes before the track
        // runs out of data.
        bufSize *= 2;
        // AudioTrackのインスタンスを生成
        mAudioTrack = new AudioTrack(
        								AudioManager.STREAM_MUSIC,
        								S_SAMPLINGRATE,
        								AudioFormat.CHANNEL_CONFIGURATION_MONO,
        								AudioFormat.ENCODING_PCM_16BIT,
        								bufSize,
        								AudioTrack.MODE_STREAM
        							);
	}
	
	  /**
	   * Keeps the screen on while the activity is in the foreground; onPause clears the flag.
	   */
	  @Override
	  public void onResume(){
		  super.onResume();
		  
		  // 画面をスリープさせない  
		  getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		  
		  adView.resume();
	   }
	    
	   /**
	    * Stops playback and saves the settings whenever the activity leaves the foreground.
	    */
	   @Override
	   public void onPause(){
		  super.onPause();
		  
		  // STOPPED rather than STOPPING ends both loops after their current write, and also skips
		  // the fill-in.
		  mState = S_STATE_STOPPED;
		  if(mAudioTrack != null){
	        mAudioTrack.stop();
		  }
		  img_playbtn.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_play));
		 
		  //設定情報の保存
		  SharedPreferences.Editor editor = mSp.edit();
		  // Saves the same keys onCreate reads, so the next launch restores tempo, count-in,
		  // fill-in, page and slot.
		  editor.putInt("pref_mBPM", mBPM);
		  editor.putInt("pref_mNowPattern", mNowPattern);
		  editor.putInt("pref_mFillin", mFillin);
		  editor.putBoolean("pref_mbPrecount", mbPrecount);
		  editor.putInt("pref_mNowPatternNo", mNowPatternNo);
		  editor.putInt("pref_mNowPatternPage", mNowPatternPage);
		  // commit writes synchronously before returning.
		  editor.commit();
		  
		  //adView
		  adView.pause();
		  	  
		  // スリープ抑止を解除
		  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	  }
	   
	  /**
	   * Waits for the worker, which onPause has told to stop, so that it no longer uses the track
	   * when the track is released.
	   */
	  @Override
	  public void onDestroy() {
		  adView.destroy();
		  if(workerThread != null){
			 workerThread.interrupt();
			 try {
				 // Waits for the worker's final stop() so it is done with the track before release
				 // runs below.
				 workerThread.join();
			 } catch (InterruptedException e) {
			 }
			 workerThread = null;
		  }
		  if(mAudioTrack != null){
			  // Frees the track's native resources; nothing writes to it after the join above.
			  mAudioTrack.release();
		  }
		  super.onDestroy();
	  }

	/**
	 * Handles only ACTION_UP on the three digits, opening a dialog to type a tempo. Returning true
	 * for every event keeps the gesture's later events, including ACTION_UP, coming here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
			case MotionEvent.ACTION_UP:
				switch(v.getId()){
					case R.id.img_num100:
					case R.id.img_num10:
					case R.id.img_num1:

						EditText editView = new EditText(MainActivity.this);
						InputFilter[] ipFilter = new InputFilter[1];
						// At most three characters, with a numeric keyboard.
						ipFilter[0] = new InputFilter.LengthFilter(3);
						editView.setInputType(InputType.TYPE_CLASS_NUMBER);
						
						editView.setFilters(ipFilter);
						  new AlertDialog.Builder(MainActivity.this)
						  .setIcon(android.R.drawable.ic_dialog_info)
						  .setTitle("Input BPM! (60 - 300)")
						  .setView(editView)
						  .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog,
						        int whichButton) {
						    	
						    	// Starts from the current tempo, so empty input changes nothing.
						    	int ret = mBPM;
						    	
								// Typed values are clamped to 60..300; for example 45 becomes 60
								// and 999 becomes 300.
								if(!editView.getText().toString().equals("")){
					    			ret = Integer.parseInt(editView.getText().toString());
					    			
					    			if(ret > 300){
					    				ret =  300;
					    			}else if(ret < 60){
					    				ret = 60;
					    			}
					    			mBPM = ret;
					    			setBpm();
				    			}
						    }
						  })
						  .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
							  // Cancel closes the dialog without touching the tempo.
							  public void onClick(DialogInterface dialog, int whichButton) {
							  }
						  })
						  .show();
						
						break;
				}
				break;
		}
		return true;
	}
	  
}
