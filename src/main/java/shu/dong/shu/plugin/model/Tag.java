/*
 * Message-like holder of a string tag, two ints, an arbitrary object and a Bundle for extra data;
 * every constructor creates its own Bundle, so getData never returns null.
 */
package shu.dong.shu.plugin.model;

import android.os.Bundle;

public class Tag {
	public String what;
	public int arg1;
	public int arg2;
	public Object object;
	private Bundle data;

	public Tag() {
		data = new Bundle();
	}

	public Tag(String what) {
		this.what = what;
		data = new Bundle();
	}

	public Tag(String what, int arg1, int arg2) {
		this.what = what;
		this.arg1 = arg1;
		this.arg2 = arg2;
		data = new Bundle();
	}

	public Tag(String what, int arg1, int arg2, Object object) {
		this.what = what;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.object = object;
		data = new Bundle();
	}

	public Bundle getData() {
		return data;
	}
}
