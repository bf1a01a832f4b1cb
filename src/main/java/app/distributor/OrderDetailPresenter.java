/*
 * Loads one order's details through ApiService and holds the fields of the reply for a detail
 * view. setOrderId must be called before loadIfOrderSet, which skips the request for an empty id.
 * The query is built from the current user's email and country and from the language config
 * matched to the preferred locales. A successful reply is copied into the fields and order lines
 * and announced with OrderDetailsUpdateEvent. Every other outcome shows a dialog whose action
 * closes the screen, except an HTTP error, which leads to logout, and each path posts
 * HideLoadingEvent.
 */
package app.distributor;

import events.LogoutEvent;
import events.CloseScreenEvent;
import events.ErrorDialogEvent;
import events.ConnectionErrorEvent;
import events.LoadingEvent;
import events.HideLoadingEvent;
import events.OrderNotFoundEvent;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.OrderDetailLineResult;
import com.fentaria.norgrenexpress.api.models.OrderDetailResult;
import com.fentaria.norgrenexpress.api.models.OrderDetailsQuery;
import com.fentaria.norgrenexpress.api.models.OrderDetailsResult;
import com.fentaria.norgrenexpress.models.IResourceFinder;
import com.fentaria.norgrenexpress.models.LanguageConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import service.ApiService;
import app.contract.UserProvider;
import bus.EventBus;
import events.OrderDetailsUpdateEvent;
import localization.LocaleHelper;
import messages.DialogAction;
import contracts.ActionCallback;
import config.ConfigRepository;
import callback.ApiCallback;

public class OrderDetailPresenter {

    private final ApiService orderApi;
    private final EventBus bus;
    private final UserProvider userProvider;
    /**
     * Set through setOrderId; loadIfOrderSet calls isEmpty on it, so it must be non-null by then.
     */
    private String orderId;

    private String filter;
    private final ConfigRepository configRepository;
    /**
     * Recomputed on each load, and its marketLanguageCode goes into the query.
     */
    private LanguageConfig languageConfig;
    private final IResourceFinder resources;

    // order details
    private String purchaseOrderNumber;
    private Integer statusId;
    private String statusName;
    private String accountNumber;
    private String courier;
    private String courierAccountNumber;
    private String deliveryAddress1;
    private String deliveryAddress2;
    private String deliveryAddress3;
    private String deliveryAddress4;
    private String deliveryAddress5;
    private List<OrderLine> lines;

    public OrderDetailPresenter(EventBus bus, UserProvider userProvider, ApiService orderApi, ConfigRepository configRepository, IResourceFinder resources) {
        this.orderApi = orderApi;
        this.userProvider = userProvider;
        this.bus = bus;
        this.configRepository = configRepository;
        this.resources = resources;
    }

    private void loadOrderDetails() {
        try {
            bus.post(new LoadingEvent(resources.getString(R.string.searching_message), false));
            // Looked up on every load from the user's country and the preferred locales; any
            // exception thrown here is handled by the catch block below.
            languageConfig = configRepository.getCountryConfig(userProvider.get().getCountry()).findLanguageConfig(LocaleHelper.getPreferredLocales());

            OrderDetailsQuery query = new OrderDetailsQuery(
                    userProvider.get().getEmail(),
                    userProvider.get().getCountry(),
                    languageConfig.marketLanguageCode,
                    orderId);

            orderApi.orderDetails(query, new ApiCallback<OrderDetailsResult>() {
                @Override
                public void onSuccess(OrderDetailsResult response) {
                    // The fields are bound, and OrderDetailsUpdateEvent is posted, before the
                    // loader is hidden, so views that refresh on that event already see the new
                    // data.
                    bindOrderDetails(response);
                    bus.post(new HideLoadingEvent());
                }

                @Override
                public void onProgress(long progress, long total) {

                }

                @Override
                public void onFailure(String message) {
                    // A connection failure leaves nothing to show, so the dialog's action closes
                    // the screen.
                    bus.post(new ConnectionErrorEvent(new ActionCallback() {
                        @Override
                        public void onAction(DialogAction action) {
                            bus.post(new CloseScreenEvent());
                        }
                    }));
                    bus.post(new HideLoadingEvent());
                }

                // An HTTP error is reported as order not found. Dismissing that dialog posts
                // LogoutEvent rather than closing the screen.
                @Override
                public void onHttpError() {
                    bus.post(new OrderNotFoundEvent(new ActionCallback() {
                        @Override
                        public void onAction(DialogAction action) {
                            bus.post(new LogoutEvent());
                        }
                    }));
                    bus.post(new HideLoadingEvent());
                }

                @Override
                public void onUnavailable(String message) {
                    // A service-unavailable reply and an error reply both show the server's
                    // message under the order history title, and dismissing the dialog closes the
                    // screen.
                    bus.post(new ErrorDialogEvent(resources.getString(R.string.order_history_error_title), message, new ActionCallback() {
                        @Override
                        public void onAction(DialogAction action) {
                            bus.post(new CloseScreenEvent());
                        }
                    }));
                    bus.post(new HideLoadingEvent());
                }

                @Override
                public void onError(String message, OrderDetailsResult response) {
                    bus.post(new ErrorDialogEvent(resources.getString(R.string.order_history_error_title), message, new ActionCallback() {
                        @Override
                        public void onAction(DialogAction action) {
                            bus.post(new CloseScreenEvent());
                        }
                    }));
                    bus.post(new HideLoadingEvent());
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the query get the same closing dialog,
            // with a generic message instead of one from the server.
            bus.post(new ErrorDialogEvent(resources.getString(R.string.order_history_error_title), resources.getString(R.string.order_history_error_message), new ActionCallback() {
                @Override
                public void onAction(DialogAction action) {
                    bus.post(new CloseScreenEvent());
                }
            }));
            bus.post(new HideLoadingEvent());
        }
    }

    private void bindOrderDetails(OrderDetailsResult details) {
        // Every field is overwritten from the reply, null values included, so nothing from a
        // previous load survives.
        OrderDetailResult detail = details.OrderDetail;
        purchaseOrderNumber = detail.PurchaseOrderNumber;
        statusId = detail.StatusId;
        statusName = detail.StatusName;
        accountNumber = detail.AccountNumber;
        courier = detail.Courier;
        courierAccountNumber = detail.CourierAccountNumber;
        deliveryAddress1 = detail.DeliveryAddress1;
        deliveryAddress2 = detail.DeliveryAddress2;
        deliveryAddress3 = detail.DeliveryAddress3;
        deliveryAddress4 = detail.DeliveryAddress4;
        deliveryAddress5 = detail.DeliveryAddress5;
        // A fresh list is built each time, so lines from an earlier load never mix in; each
        // OrderDetailLineResult is wrapped in its own OrderLine.
        lines = new ArrayList<>();
        for (OrderDetailLineResult line : details.OrderDetail.Items) {
            OrderLine orderLine = new OrderLine();
            orderLine.setLine(line);
            lines.add(orderLine);
        }
        // Posted only after all fields and lines have been set.
        bus.post(new OrderDetailsUpdateEvent());
    }

    public void loadIfOrderSet() {
        // With an empty id, no loading indicator is shown and no request is sent.
        if (orderId.isEmpty())return;
        loadOrderDetails();
    }

    public List<OrderLine> getLines() {
        // Returns a read-only view of the current lines; lines is set only by a successful load,
        // so call this afterwards.
        return Collections.unmodifiableList(lines);
    }

    public String getFilter() {
        return filter;
    }

    public String getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }

    public String getStatusName() {
        return statusName;
    }

    /**
     * The filter is only stored and returned; nothing in this class applies it to the lines.
     */
    public void setFilter(String value) {
        filter = value;
    }

    public void setOrderId(String value) {
        orderId = value;
    }
}
