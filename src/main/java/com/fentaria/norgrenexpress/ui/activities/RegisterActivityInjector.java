package com.fentaria.norgrenexpress.ui.activities;

/**
 * Each setter assigns one field directly; a null argument is stored, and a later call replaces the
 * earlier value.
 */
public final class RegisterActivityInjector
{

	public static void injectScreenTracker(RegisterActivity target, app.interfaces.FontApplier v)
	{
		target.screenTracker = v;
	}

	public static void injectApiService(RegisterActivity target, service.ApiService v)
	{
		target.apiService = v;
	}

	public static void injectLoadingIndicator(RegisterActivity target, app.interfaces.LoadingDialog v)
	{
		target.loadingIndicator = v;
	}

	public static void injectAlertHelper(RegisterActivity target, contracts.AlertHelper v)
	{
		target.alertHelper = v;
	}

}
