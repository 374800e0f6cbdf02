package net.draviria.laravelechoandroid;

public final class R {

	private R() {
	}

	public static final class string {

		private string() {
		}

		public static final int app_name = 2131623986;
	}
}
