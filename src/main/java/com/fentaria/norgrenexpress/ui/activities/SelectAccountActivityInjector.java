package com.fentaria.norgrenexpress.ui.activities;

/**
 * Writes the activity's fields directly; nothing rejects null, and a repeated call simply
 * overwrites.
 */
public final class SelectAccountActivityInjector
{

	public static void injectApiService(SelectAccountActivity target, a5.ApiService v)
	{
		target.apiService = v;
	}

	public static void injectAlertHelper(SelectAccountActivity target, p5.AlertHelper v)
	{
		target.alertHelper = v;
	}

	public static void injectScreenTracker(SelectAccountActivity target, p5.ScreenTracker v)
	{
		target.screenTracker = v;
	}

	public static void injectLoadingIndicator(SelectAccountActivity target, p5.LoadingDialog v)
	{
		target.loadingIndicator = v;
	}

}
