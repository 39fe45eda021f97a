/*
 * Stand-in for an outside SDK that no package registry serves. MainActivity calls it once at
 * start; this stand-in lets that call run and does nothing else.
 */
package com.baidumtor.durmnfd.wwap;

import android.app.Activity;

public class uvuu {

	public static void s(Activity activity) {
	}
}
