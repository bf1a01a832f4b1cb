package com.fentaria.norgrenexpress.ui.activities;

/**
 * Writes the activity's fields directly; nothing rejects null, and a repeated call simply
 * overwrites.
 */
public final class SelectAccountActivityInjector
{

	public static void injectApiService(SelectAccountActivity target, service.ApiService v)
	{
		target.apiService = v;
	}

	public static void injectAlertHelper(SelectAccountActivity target, contracts.AlertHelper v)
	{
		target.alertHelper = v;
	}

	public static void injectScreenTracker(SelectAccountActivity target, app.interfaces.FontApplier v)
	{
		target.screenTracker = v;
	}

	public static void injectLoadingIndicator(SelectAccountActivity target, app.interfaces.LoadingDialog v)
	{
		target.loadingIndicator = v;
	}

}
