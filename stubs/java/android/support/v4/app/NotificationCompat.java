// Stand-in for support-v4 r7's NotificationCompat (r7 lacks Builder.build() and setProgress(); newer support libraries are not served): only the members this app calls. As a project class it comes before the r7 jar on the class path.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

	/** Hands every call on to android.app.Notification.Builder. */
	public static class Builder {

		private final Notification.Builder builder;

		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		public Builder setTicker(CharSequence tickerText) {
			builder.setTicker(tickerText);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setProgress(int max, int progress, boolean indeterminate) {
			builder.setProgress(max, progress, indeterminate);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Notification build() {
			// Unlike the support library's build(), which works on any API level, this stub needs
			// Notification.Builder.build(), which exists only from API 16.
			return builder.build();
		}
	}
}
