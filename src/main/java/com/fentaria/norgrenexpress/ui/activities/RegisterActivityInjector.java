/*
 * Static setters, one per dependency, that assign the given object straight into a
 * RegisterActivity field. A null argument is stored as is, and calling a setter twice keeps only
 * the last value.
 */
package com.fentaria.norgrenexpress.ui.activities;

public final class RegisterActivityInjector
{

	public static void injectFontApplier(RegisterActivity target, app.interfaces.FontApplier fontApplier)
	{
		target.fontApplier = fontApplier;
	}

	public static void injectApiService(RegisterActivity target, service.ApiService apiService)
	{
		target.apiService = apiService;
	}

	public static void injectLoadingIndicator(RegisterActivity target, app.interfaces.LoadingDialog loadingIndicator)
	{
		target.loadingIndicator = loadingIndicator;
	}

	public static void injectAlertHelper(RegisterActivity target, contracts.AlertHelper alertHelper)
	{
		target.alertHelper = alertHelper;
	}

}
