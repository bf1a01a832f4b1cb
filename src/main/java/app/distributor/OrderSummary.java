/*
 * Holds one order row for display, copied from an API result by populate. The order date is
 * reformatted from a timestamp into the default locale's short date format.
 */
package app.distributor;

import com.fentaria.norgrenexpress.api.models.OrderSummaryResult;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderSummary {
    private String accountId;
    private String orderDate;
    private String salesOrder;
    private String purchaseOrder;
    private Integer statusId;
    private String statusName;

    public String getOrderDate() {
        return orderDate;
    }

    public Integer getOrderStatusId() {
        return statusId;
    }

    public String getPurchaseOrder() {
        return purchaseOrder;
    }

    public String getSalesOrder() {
        return salesOrder;
    }

    public void populate(OrderSummaryResult orderResult){
        this.accountId = orderResult.AccountId;
        this.orderDate = orderResult.OrderDate;
        // A new formatter is built on each call; the pattern expects millisecond precision and no
        // zone, so parsing uses the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

        try {
            Date dateTime = formatter.parse(orderResult.OrderDate);
            this.orderDate = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(dateTime);
        }
        catch (ParseException ex){
            // A timestamp that does not match the pattern leaves the date null rather than the raw
            // string assigned above, so getOrderDate can return null.
            this.orderDate = null;
        }
        this.salesOrder = orderResult.SalesOrder;
        this.purchaseOrder = orderResult.PurchaseOrder;
        this.statusId = orderResult.OrderStatusId;
        this.statusName = orderResult.OrderStatusName;
    }
}
