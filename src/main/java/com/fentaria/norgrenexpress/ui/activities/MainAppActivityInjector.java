/*
 * Static setters that each write one dependency into a field of an existing MainAppActivity. Each
 * call replaces the field's value without a null check. The eight methods write distinct fields,
 * so their call order does not change the final state.
 */
package com.fentaria.norgrenexpress.ui.activities;

public final class MainAppActivityInjector
{

	/**
	 * The AlertHelper is stored in a field named dialogController; that assignment is the method's
	 * only effect.
	 */
	public static void injectDialogController(MainAppActivity target, contracts.AlertHelper dialogController)
	{
		target.dialogController = dialogController;
	}

	public static void injectEventBus(MainAppActivity target, bus.EventBus eventBus)
	{
		// Calling this again overwrites the previous bus, and the last call wins.
		target.eventBus = eventBus;
	}

	public static void injectAuthService(MainAppActivity target, service.ApiService authService)
	{
		target.authService = authService;
	}

	public static void injectResourceFinder(MainAppActivity target, com.fentaria.norgrenexpress.models.IResourceFinder resourceFinder)
	{
		target.resourceFinder = resourceFinder;
	}

	public static void injectFontApplier(MainAppActivity target, app.interfaces.FontApplier fontApplier)
	{
		target.fontApplier = fontApplier;
	}

	public static void injectUserProvider(MainAppActivity target, app.contract.UserProvider userProvider)
	{
		target.userProvider = userProvider;
	}

	public static void injectNoDistributorsDialog(MainAppActivity target, contracts.NoResultsDialogView noDistributorsDialog)
	{
		target.noDistributorsDialog = noDistributorsDialog;
	}

	/**
	 * This takes the same type as injectNoDistributorsDialog, so swapping the two calls still compiles.
	 */
	public static void injectNoResultsDialog(MainAppActivity target, contracts.NoResultsDialogView noResultsDialog)
	{
		target.noResultsDialog = noResultsDialog;
	}

}
