/*
 * Holds one account row, looking up its number and name text views once in the constructor so that
 * each bind only sets text on them. The layout must contain both ids, or the setters throw on a
 * null view.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.R;

public class AccountViewHolder extends RecyclerView.ViewHolder {

    private TextView accountNumberView;
    private TextView accountNameView;

    public AccountViewHolder(View itemView) {
        super(itemView);

        this.accountNumberView = itemView.findViewById(R.id.account_number);
        this.accountNameView = itemView.findViewById(R.id.account_name);
    }

    public void setAccountName(String accountName) {
        this.accountNameView.setText(accountName);
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumberView.setText(accountNumber);
    }
}
