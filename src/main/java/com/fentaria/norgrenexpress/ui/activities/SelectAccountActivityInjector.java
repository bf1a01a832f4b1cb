/*
 * Each of four static methods assigns one dependency to its own SelectAccountActivity field. No
 * method reads another's field, so any call order gives the same final state, and null values are
 * stored unchecked.
 */
package com.fentaria.norgrenexpress.ui.activities;

public final class SelectAccountActivityInjector
{

	public static void injectApiService(SelectAccountActivity target, service.ApiService apiService)
	{
		target.apiService = apiService;
	}

	public static void injectAlertHelper(SelectAccountActivity target, contracts.AlertHelper alertHelper)
	{
		target.alertHelper = alertHelper;
	}

	public static void injectFontApplier(SelectAccountActivity target, app.interfaces.FontApplier fontApplier)
	{
		target.fontApplier = fontApplier;
	}

	public static void injectLoadingIndicator(SelectAccountActivity target, app.interfaces.LoadingDialog loadingIndicator)
	{
		target.loadingIndicator = loadingIndicator;
	}

}
