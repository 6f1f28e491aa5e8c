package com.fentaza.api;

public final class R {

	public static final class string {
		public static final int app_name = 2131427410;

		public static final int hello = 2131427559;
	}

	public static final class raw {
		public static final int sample = 2131034120;
	}

	public static final class layout {
		public static final int main = 2130903057;
	}

	public static final class drawable {
		public static final int icon = 2130837583;
	}
}
