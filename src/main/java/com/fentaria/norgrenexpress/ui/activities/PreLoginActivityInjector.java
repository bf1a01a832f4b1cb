package com.fentaria.norgrenexpress.ui.activities;

/**
 * Plain field setters with no checks; each call overwrites whatever the field held before.
 */
public final class PreLoginActivityInjector
{

	public static void injectAuthService(PreLoginActivity target, service.ApiService v)
	{
		target.authService = v;
	}

	public static void injectViewHelper(PreLoginActivity target, app.interfaces.FontApplier v)
	{
		target.viewHelper = v;
	}

	public static void injectUserStore(PreLoginActivity target, app.contract.UserProvider v)
	{
		target.userStore = v;
	}

	public static void injectUserStateRepository(PreLoginActivity target, com.fentaria.norgrenexpress.models.repositories.IUserStateRepository v)
	{
		target.userStateRepository = v;
	}

}
