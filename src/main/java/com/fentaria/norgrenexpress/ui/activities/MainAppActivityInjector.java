package com.fentaria.norgrenexpress.ui.activities;

/**
 * Each method only assigns one field on the activity, with no null check, so a null argument is
 * stored as is.
 */
public final class MainAppActivityInjector
{

	public static void injectDialogController(MainAppActivity target, contracts.AlertHelper v)
	{
		target.dialogController = v;
	}

	public static void injectSessionManager(MainAppActivity target, bus.EventBus v)
	{
		target.sessionManager = v;
	}

	public static void injectAuthService(MainAppActivity target, service.ApiService v)
	{
		target.authService = v;
	}

	public static void injectResourceFinder(MainAppActivity target, com.fentaria.norgrenexpress.models.IResourceFinder v)
	{
		target.resourceFinder = v;
	}

	public static void injectViewHelper(MainAppActivity target, app.interfaces.FontApplier v)
	{
		target.viewHelper = v;
	}

	public static void injectUserStore(MainAppActivity target, app.contract.UserProvider v)
	{
		target.userStore = v;
	}

	public static void injectNoticeDialog(MainAppActivity target, contracts.NoResultsDialogView v)
	{
		target.noticeDialog = v;
	}

	/**
	 * This takes the same type as injectNoticeDialog, so swapping the two calls still compiles.
	 */
	public static void injectResultsDialog(MainAppActivity target, contracts.NoResultsDialogView v)
	{
		target.resultsDialog = v;
	}

}
