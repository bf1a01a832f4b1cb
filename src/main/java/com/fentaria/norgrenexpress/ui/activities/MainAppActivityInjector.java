package com.fentaria.norgrenexpress.ui.activities;

/**
 * Each method only assigns one field on the activity, with no null check, so a null argument is
 * stored as is.
 */
public final class MainAppActivityInjector
{

	public static void injectDialogController(MainAppActivity target, p5.AlertHelper v)
	{
		target.dialogController = v;
	}

	public static void injectSessionManager(MainAppActivity target, b5.EventBus v)
	{
		target.sessionManager = v;
	}

	public static void injectAuthService(MainAppActivity target, a5.ApiService v)
	{
		target.authService = v;
	}

	public static void injectResourceFinder(MainAppActivity target, com.fentaria.norgrenexpress.models.IResourceFinder v)
	{
		target.resourceFinder = v;
	}

	public static void injectViewHelper(MainAppActivity target, p5.ScreenTracker v)
	{
		target.viewHelper = v;
	}

	public static void injectUserStore(MainAppActivity target, a5.UserProvider v)
	{
		target.userStore = v;
	}

	public static void injectNoticeDialog(MainAppActivity target, p5.NoResultsDialogView v)
	{
		target.noticeDialog = v;
	}

	/**
	 * This takes the same type as injectNoticeDialog, so swapping the two calls still compiles.
	 */
	public static void injectResultsDialog(MainAppActivity target, p5.NoResultsDialogView v)
	{
		target.resultsDialog = v;
	}

}
