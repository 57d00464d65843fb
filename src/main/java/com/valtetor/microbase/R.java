package com.valtetor.microbase;

public final class R {
	public static final class dimen {
		public static final int activity_horizontal_margin = 2131231545;
	}

	public static final class string {
		public static final int action_settings = 2131165215;
		public static final int app_name = 2131165216;
		public static final int hello_world = 2131165409;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131296379;
		public static final int Widget_GifView = 2131296573;
	}

	public static final class menu {
		public static final int menu_main = 2131689473;
	}

	public static final class id {
		public static final int action_settings = 2131493829;
	}

	public static final class attr {
		public static final int gif = 2130772048;
		public static final int paused = 2130772049;
		public static final int gifViewStyle = 2130772035;
	}

	public static final class styleable {
		public static final int[] CustomTheme = { 2130772035 };
		public static final int CustomTheme_gifViewStyle = 0;

		public static final int[] GifView = { 2130772048, 2130772049 };
		public static final int GifView_gif = 0;
		public static final int GifView_paused = 1;
	}
}
