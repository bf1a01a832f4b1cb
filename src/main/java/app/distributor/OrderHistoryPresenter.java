/*
 * Pages through the current user's order summaries for an order history screen, and reports
 * progress and outcomes only by posting events on the event bus. loadInitial fetches the first
 * page of pageSize orders; loadMore asks for the next slice, clipped to the total the server last
 * reported. Each page request builds a query from offset, the user's country and a language
 * config. The callback then appends results to orders, advances offset and releases the one-permit
 * semaphore. Views read the accumulated list through getOrder and getOrderCount and open a row
 * with openOrder.
 */
package app.distributor;

import events.CloseScreenEvent;
import events.ErrorDialogEvent;
import events.HideLoadingEvent;
import events.LoadingEvent;
import events.OrderNotFoundEvent;
import events.LogoutEvent;
import events.ConnectionErrorEvent;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.OrderSummariesQuery;
import com.fentaria.norgrenexpress.api.models.OrderSummariesResult;
import com.fentaria.norgrenexpress.api.models.OrderSummaryResult;
import com.fentaria.norgrenexpress.models.IResourceFinder;
import com.fentaria.norgrenexpress.models.LanguageConfig;

import service.ApiService;
import app.contract.UserProvider;
import bus.EventBus;
import events.OpenOrderEvent;
import events.OrderSummariesUpdateEvent;
import localization.LocaleHelper;
import messages.DialogAction;
import contracts.ActionCallback;
import config.ConfigRepository;
import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class OrderHistoryPresenter {
    private final int pageSize = 20;
    /**
     * Index of the next order to request; it only advances in onSuccess, so a failed page is
     * requested again at the same offset.
     */
    private int offset = 0;
    /**
     * Server-reported total, overwritten by every successful page; it stays 0 until the first page
     * arrives, which loadInitial uses as its not-yet-loaded test.
     */
    private int totalOrders;

    // Allows only one page request at a time
    private final Semaphore loadingLock = new Semaphore(1);

    private final ApiService orderService;
    private final UserProvider userProvider;
    private final EventBus eventBus;
    private final ConfigRepository configRepository;
    private final IResourceFinder resourceFinder;
    private LanguageConfig languageConfig;

    /**
     * Grows by appending each page in arrival order and is never cleared here, so row indexes stay
     * stable across loadMore calls.
     */
    private List<OrderSummary> orders = new ArrayList<OrderSummary>();

    public OrderHistoryPresenter(EventBus eventBus, UserProvider userProvider, ApiService orderService, ConfigRepository configRepository, IResourceFinder resourceFinder) {
        this.orderService = orderService;
        this.userProvider = userProvider;
        this.eventBus = eventBus;
        this.configRepository = configRepository;
        this.resourceFinder = resourceFinder;
    }

    /**
     * tryAcquire drops a call while another page is in flight instead of queueing it. Every
     * callback branch and the catch block must release the permit, or no later page can ever load.
     * take is the count requested.
     */
    private void loadOrders(int take) {
        if(loadingLock.tryAcquire()){
            try {
                // The loading indicator is shown before any lookup that may throw, so the catch
                // block and every callback branch post HideLoadingEvent to balance it.
                eventBus.post(new LoadingEvent(resourceFinder.getString(R.string.searching_message), false));

                String countryCode = userProvider.get().getCountry();

                // The language config is chosen from the country config by the device's preferred
                // locales, and is also kept in a field.
                languageConfig = configRepository.getCountryConfig(countryCode).findLanguageConfig(LocaleHelper.getPreferredLocales());

                OrderSummariesQuery query = new OrderSummariesQuery(offset, take, countryCode, languageConfig.isoPrefixLanguageIdentifier);

                // The permit stays held after this call returns; only the callback releases it, so
                // it spans the whole network round trip.
                this.orderService.orderSummaries(query, new ApiCallback<OrderSummariesResult>() {
                    @Override
                    public void onError(String error, OrderSummariesResult result){
                        // The permit is released before the dialog is posted; the dialog's action
                        // closes the screen rather than retrying.
                        loadingLock.release();
                        eventBus.post(new ErrorDialogEvent(
                                resourceFinder.getString(R.string.order_history_error_title),
                                error,
                                new ActionCallback() {
                                    @Override
                                    public void onAction(DialogAction action) {
                                        eventBus.post(new CloseScreenEvent());
                                    }
                                }));

                        eventBus.post(new HideLoadingEvent());
                    }

                    @Override
                    public void onSuccess(OrderSummariesResult result) {
                        // Results are appended before offset moves, and offset advances by the
                        // requested count, not by the number of orders returned.
                        addOrders(result);
                        offset += take;
                        loadingLock.release();
                        // Posted after the list is updated and the permit released, so listeners
                        // reading getOrderCount see the new rows.
                        eventBus.post(new OrderSummariesUpdateEvent());
                        eventBus.post(new HideLoadingEvent());
                    }

                    // Progress is ignored; the loading indicator stays up until one of the other
                    // callbacks hides it.
                    @Override
                    public void onProgress(long current, long total) {
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingLock.release();
                        eventBus.post(new ConnectionErrorEvent(new ActionCallback() {
                            @Override
                            public void onAction(DialogAction action) {
                                eventBus.post(new CloseScreenEvent());
                            }
                        }));

                        eventBus.post(new HideLoadingEvent());
                    }

                    @Override
                    public void onHttpError() {
                        // Unlike the other failure branches, this dialog's action logs the user
                        // out instead of closing the screen.
                        eventBus.post(new OrderNotFoundEvent(new ActionCallback() {
                            @Override
                            public void onAction(DialogAction action) {
                                eventBus.post(new LogoutEvent());
                            }
                        }));

                        loadingLock.release();
                        eventBus.post(new HideLoadingEvent());
                    }

                    @Override
                    public void onUnavailable(String message) {
                        loadingLock.release();
                        eventBus.post(new ErrorDialogEvent(
                                resourceFinder.getString(R.string.order_history_error_title),
                                message,
                                new ActionCallback() {
                                    @Override
                                    public void onAction(DialogAction action) {
                                        eventBus.post(new CloseScreenEvent());
                                    }
                                }));

                        eventBus.post(new HideLoadingEvent());
                    }
                });
            }
            catch(Exception ex){
                // An exception thrown before or by orderSummaries means no callback will run, so
                // this is the only release of the permit in that case.
                loadingLock.release();
                eventBus.post(new ErrorDialogEvent(
                        resourceFinder.getString(R.string.login_expired_error_title),
                        resourceFinder.getString(R.string.order_history_error_message),
                        new ActionCallback() {
                            @Override
                            public void onAction(DialogAction action) {
                                eventBus.post(new CloseScreenEvent());
                            }
                        }));

                eventBus.post(new HideLoadingEvent());
            }
        }
    }

    private void addOrders(OrderSummariesResult ordersResult){
        // The total is replaced on every page, so loadMore clips against the latest count.
        totalOrders = ordersResult.TotalOrders;
        for (OrderSummaryResult orderResult: ordersResult.Orders) {
            OrderSummary order = new OrderSummary();
            order.populate(orderResult);
            orders.add(order);
        }
    }

    public void loadInitial(){
        // Loads the first page only while no total is known; once a page with a nonzero total has
        // arrived, repeated calls do nothing, but a reported total of 0 lets each call request
        // again.
        if(totalOrders == 0){
            this.loadOrders(pageSize);
        }
    }

    public OrderSummary getOrder(int i){
        // Indexes at or past the end of the list return null.
        if(orders.size() > i)
            return orders.get(i);
        return null;
    }

    public int getOrderCount(){
        return orders.size();
    }

    public void openOrder(int i){
        // Unlike getOrder, this reads the list directly, so the index must be within range.
        OrderSummary order = orders.get(i);
        if(order != null){
            eventBus.post(new OpenOrderEvent(order.getSalesOrder(), order.getOrderDate()));
        }
    }

    public void loadMore() {

        // Stops once every reported order has been requested; before the first page both values
        // are 0, so this also returns then.
        if(offset >= totalOrders)
            return;

        // Clips the last page to what remains: with 45 orders and offset 40, 40 + 20 >= 45 gives
        // 45 - 40 = 5; at offset 20, 40 >= 45 is false, so it asks for the full 20.
        int limit = offset + pageSize >= totalOrders ? totalOrders - offset : pageSize;

        // If a page is still loading, loadOrders drops this call, so the caller must call loadMore
        // again later.
        this.loadOrders(limit);
    }
}
