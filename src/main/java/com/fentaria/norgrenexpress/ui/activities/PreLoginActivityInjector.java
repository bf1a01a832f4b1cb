/*
 * Four static setters, each copying one argument into the matching field of an existing
 * PreLoginActivity. Each overwrites any earlier value and does not check for null. The calls are
 * independent of one another.
 */
package com.fentaria.norgrenexpress.ui.activities;

public final class PreLoginActivityInjector
{

	public static void injectAuthService(PreLoginActivity target, service.ApiService authService)
	{
		target.authService = authService;
	}

	public static void injectFontApplier(PreLoginActivity target, app.interfaces.FontApplier fontApplier)
	{
		target.fontApplier = fontApplier;
	}

	public static void injectUserProvider(PreLoginActivity target, app.contract.UserProvider userProvider)
	{
		target.userProvider = userProvider;
	}

	public static void injectUserStateRepository(PreLoginActivity target, com.fentaria.norgrenexpress.models.repositories.IUserStateRepository userStateRepository)
	{
		target.userStateRepository = userStateRepository;
	}

}
