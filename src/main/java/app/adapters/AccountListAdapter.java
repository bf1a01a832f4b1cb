/*
 * Shows a list of web store accounts in a RecyclerView, one row per account with its number and
 * name. onCreateViewHolder inflates the row layout, applies the font through fontApplier and wraps
 * the row in an AccountViewHolder. onBindViewHolder then writes the account at that position into
 * the holder. The list is held by reference, so its size and contents are read at each count and
 * bind call.
 */
package app.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.webmethods.models.WebStoreAccount;

import java.util.List;

import app.interfaces.FontApplier;

public class AccountListAdapter extends RecyclerView.Adapter<AccountViewHolder> implements View.OnClickListener {

    private List<WebStoreAccount> accounts;
    private final FontApplier fontApplier;

    public AccountListAdapter(List<WebStoreAccount> accounts, FontApplier fontApplier) {
        this.accounts = accounts;
        this.fontApplier = fontApplier;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        if (accounts == null) {
            return 0;
        }
        return accounts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View view) {
        Log.e("Tap", String.valueOf(view));
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        holder.setAccountNumber(accounts.get(position).AccountNumber);
        holder.setAccountName(accounts.get(position).Name);
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_account, viewGroup, false);
        fontApplier.applyFont(v, "");
        return new AccountViewHolder(v);
    }


}
