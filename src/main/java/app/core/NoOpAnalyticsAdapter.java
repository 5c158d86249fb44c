/*
 * Adapter that drops every event; AnalyticsManager uses it as the default class and as the
 * fallback when the configured class cannot be built.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.Map;

public class NoOpAnalyticsAdapter extends AnalyticsAdapter {

	@Override
	public void onEvent(@NonNull String eventId) {
	}

	@Override
	public void onEventObject(@NonNull String eventId, @NonNull Map<String, Object> map) {

	}
}
